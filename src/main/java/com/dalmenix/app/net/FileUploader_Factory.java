/*
 * Builds a FileUploader from a network manager and a message manager, fetching each from its
 * provider on every get() call in the constructor's parameter order.
 */
package com.dalmenix.app.net;

import com.dalmenix.app.data.chat.MessageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileUploader_Factory implements Factory<FileUploader> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<MessageManager> messageManagerProvider;

  public FileUploader_Factory(
      Provider<NetworkManager> networkManagerProvider,
      Provider<MessageManager> messageManagerProvider) {
    // Asserts are checked only when assertions are enabled; otherwise a null provider is stored
    // and fails at get().
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;
    assert messageManagerProvider != null;
    this.messageManagerProvider = messageManagerProvider;
  }

  @Override
  public FileUploader get() {
    return new FileUploader(networkManagerProvider.get(), messageManagerProvider.get());
  }

  public static Factory<FileUploader> create(
      Provider<NetworkManager> networkManagerProvider,
      Provider<MessageManager> messageManagerProvider) {
    return new FileUploader_Factory(networkManagerProvider, messageManagerProvider);
  }
}
