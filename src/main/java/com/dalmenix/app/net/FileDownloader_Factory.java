/*
 * Assembles a FileDownloader from a network manager, a files manager, a message manager, a
 * contacts manager and file network utilities. Each get() pulls one value from each of the five
 * providers in constructor order and returns a new FileDownloader built from them. The create
 * method wraps the same five providers and adds no checks of its own.
 */
package com.dalmenix.app.net;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.chat.MessageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileDownloader_Factory implements Factory<FileDownloader> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<FilesManager> filesManagerProvider;

  private final Provider<MessageManager> messageManagerProvider;

  private final Provider<ContactsManager> contactsManagerProvider;

  private final Provider<FileNetworkUtils> fileNetworkUtilsProvider;

  public FileDownloader_Factory(
      Provider<NetworkManager> networkManagerProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<MessageManager> messageManagerProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<FileNetworkUtils> fileNetworkUtilsProvider) {
    // The asserts fire only when assertions are enabled; in a normal run a null provider is
    // accepted here and fails at the first get().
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

  @Override
  public FileDownloader get() {
    // Arguments are evaluated left to right, from networkManagerProvider to
    // fileNetworkUtilsProvider. An exception from any provider aborts construction, and no
    // FileDownloader is returned.
    return new FileDownloader(
        networkManagerProvider.get(),
        filesManagerProvider.get(),
        messageManagerProvider.get(),
        contactsManagerProvider.get(),
        fileNetworkUtilsProvider.get());
  }

  public static Factory<FileDownloader> create(
      Provider<NetworkManager> networkManagerProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<MessageManager> messageManagerProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<FileNetworkUtils> fileNetworkUtilsProvider) {
    return new FileDownloader_Factory(
        networkManagerProvider,
        filesManagerProvider,
        messageManagerProvider,
        contactsManagerProvider,
        fileNetworkUtilsProvider);
  }
}
