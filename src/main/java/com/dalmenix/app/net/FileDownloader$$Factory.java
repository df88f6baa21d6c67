/*
 * Builds FileDownloader instances for Dagger from one Provider per constructor dependency. The
 * providers are stored when the factory is made and read only in get, so each dependency is
 * resolved each time a FileDownloader is built.
 */
package com.dalmenix.app.net;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.chat.MessageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileDownloader$$Factory implements Factory<FileDownloader> {
  private final Provider<NetworkManager> networkManagerProvider;
  private final Provider<FilesManager> filesManagerProvider;
  private final Provider<MessageManager> messageManagerProvider;
  private final Provider<ContactsManager> contactsManagerProvider;
  private final Provider<FileNetworkUtils> fileNetworkUtilsProvider;

  /**
   * The assert checks run only when Java assertions are enabled; otherwise a null provider is
   * accepted here and surfaces only when get calls it.
   */
  public FileDownloader$$Factory(Provider<NetworkManager> networkManagerProvider, Provider<FilesManager> filesManagerProvider, Provider<MessageManager> messageManagerProvider, Provider<ContactsManager> contactsManagerProvider, Provider<FileNetworkUtils> fileNetworkUtilsProvider) {
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;
    assert filesManagerProvider != null;
    this.filesManagerProvider = filesManagerProvider;
    assert messageManagerProvider != null;
    this.messageManagerProvider = messageManagerProvider;
    assert contactsManagerProvider != null;
    this.contactsManagerProvider = contactsManagerProvider;
    assert fileNetworkUtilsProvider != null;
    this.fileNetworkUtilsProvider = fileNetworkUtilsProvider;
  }

  /**
   * Each call builds a new FileDownloader, passing arguments in the constructor's order: network,
   * files, message, contacts, file utilities.
   */
  @Override public FileDownloader get() {
    return new FileDownloader(networkManagerProvider.get(), filesManagerProvider.get(), messageManagerProvider.get(), contactsManagerProvider.get(), fileNetworkUtilsProvider.get());
  }

  /**
   * Static helper equivalent to calling the constructor.
   */
  public static  Factory<FileDownloader> create(Provider<NetworkManager> networkManagerProvider, Provider<FilesManager> filesManagerProvider, Provider<MessageManager> messageManagerProvider, Provider<ContactsManager> contactsManagerProvider, Provider<FileNetworkUtils> fileNetworkUtilsProvider) {
    return new FileDownloader$$Factory(networkManagerProvider, filesManagerProvider, messageManagerProvider, contactsManagerProvider, fileNetworkUtilsProvider);
  }
}
