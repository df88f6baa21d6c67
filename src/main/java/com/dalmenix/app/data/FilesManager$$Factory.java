/*
 * Supplies FilesManager objects. Each get() reads the application folder path and the public
 * folder path from the stored providers and builds a new FilesManager with them. create() wraps
 * the constructor.
 */
package com.dalmenix.app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilesManager$$Factory implements Factory<FilesManager> {
  private final Provider<String> applicationFolderPathProvider;
  private final Provider<String> publicFolderProvider;

  public FilesManager$$Factory(Provider<String> applicationFolderPathProvider, Provider<String> publicFolderProvider) {
    // These checks take effect only when assertions are enabled.
    assert applicationFolderPathProvider != null;
    this.applicationFolderPathProvider = applicationFolderPathProvider;
    assert publicFolderProvider != null;
    this.publicFolderProvider = publicFolderProvider;
  }

  @Override public FilesManager get() {
    return new FilesManager(applicationFolderPathProvider.get(), publicFolderProvider.get());
  }

  public static Factory<FilesManager> create(Provider<String> applicationFolderPathProvider, Provider<String> publicFolderProvider) {
    return new FilesManager$$Factory(applicationFolderPathProvider, publicFolderProvider);
  }
}
