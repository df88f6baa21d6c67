/*
 * Assembles a MessageFilesManager from a content resolver and a files manager, each fetched from
 * its provider on every get() call. The static create method only forwards its arguments to the
 * constructor.
 */
package com.dalmenix.app.data.chat;

import android.content.ContentResolver;

import com.dalmenix.app.data.FilesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageFilesManager_Factory implements Factory<MessageFilesManager> {
  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<FilesManager> filesManagerProvider;

  public MessageFilesManager_Factory(
      Provider<ContentResolver> contentResolverProvider,
      Provider<FilesManager> filesManagerProvider) {
    // These asserts are checked only when assertions are enabled; without them a null provider is
    // kept and fails at get().
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert filesManagerProvider != null;
    this.filesManagerProvider = filesManagerProvider;
  }

  @Override
  public MessageFilesManager get() {
    return new MessageFilesManager(contentResolverProvider.get(), filesManagerProvider.get());
  }

  public static Factory<MessageFilesManager> create(
      Provider<ContentResolver> contentResolverProvider,
      Provider<FilesManager> filesManagerProvider) {
    return new MessageFilesManager_Factory(contentResolverProvider, filesManagerProvider);
  }
}
