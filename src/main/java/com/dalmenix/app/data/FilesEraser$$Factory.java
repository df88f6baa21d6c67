/*
 * Builds FilesEraser objects for Dagger injection. The constructor stores four providers. Each
 * get() call pulls a value from every provider and passes them, in this order, to the FilesEraser
 * constructor: the application folder path, the public folder path, the MessageManager and the
 * UserGalleryManager. create() is a static shortcut for the constructor.
 */
package com.dalmenix.app.data;

import com.dalmenix.app.data.chat.MessageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilesEraser$$Factory implements Factory<FilesEraser> {
  private final Provider<String> applicationFolderProvider;
  private final Provider<String> publicFolderProvider;
  private final Provider<MessageManager> messageManagerProvider;
  private final Provider<UserGalleryManager> userGalleryManagerProvider;

  public FilesEraser$$Factory(Provider<String> applicationFolderProvider, Provider<String> publicFolderProvider, Provider<MessageManager> messageManagerProvider, Provider<UserGalleryManager> userGalleryManagerProvider) {
    // These asserts run only when the JVM has assertions enabled. Without them a null provider is
    // stored and only fails with a NullPointerException inside get().
    assert applicationFolderProvider != null;
    this.applicationFolderProvider = applicationFolderProvider;
    assert publicFolderProvider != null;
    this.publicFolderProvider = publicFolderProvider;
    assert messageManagerProvider != null;
    this.messageManagerProvider = messageManagerProvider;
    assert userGalleryManagerProvider != null;
    this.userGalleryManagerProvider = userGalleryManagerProvider;
  }

  @Override public FilesEraser get() {
    // Nothing is cached here, so each call constructs a new FilesEraser.
    return new FilesEraser(applicationFolderProvider.get(), publicFolderProvider.get(), messageManagerProvider.get(), userGalleryManagerProvider.get());
  }

  public static Factory<FilesEraser> create(Provider<String> applicationFolderProvider, Provider<String> publicFolderProvider, Provider<MessageManager> messageManagerProvider, Provider<UserGalleryManager> userGalleryManagerProvider) {
    return new FilesEraser$$Factory(applicationFolderProvider, publicFolderProvider, messageManagerProvider, userGalleryManagerProvider);
  }
}
