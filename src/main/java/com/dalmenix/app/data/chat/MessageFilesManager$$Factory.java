/*
 * Dagger factory for MessageFilesManager that keeps providers for the content resolver and the
 * files manager, and asks each of them for a value whenever get() builds an instance.
 */
package com.dalmenix.app.data.chat;

import android.content.ContentResolver;

import com.dalmenix.app.data.FilesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageFilesManager$$Factory implements Factory<MessageFilesManager> {
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<FilesManager> filesManagerProvider;

  public MessageFilesManager$$Factory(Provider<ContentResolver> contentResolverProvider, Provider<FilesManager> filesManagerProvider) {
    // These null checks run only when Java assertions are enabled.
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert filesManagerProvider != null;
    this.filesManagerProvider = filesManagerProvider;
  }

  /**
   * Builds a new manager on every call; any reuse depends on the providers and the code that holds
   * this factory.
   */
  @Override public MessageFilesManager get() {
    return new MessageFilesManager(contentResolverProvider.get(), filesManagerProvider.get());
  }

  public static Factory<MessageFilesManager> create(Provider<ContentResolver> contentResolverProvider, Provider<FilesManager> filesManagerProvider) {
    return new MessageFilesManager$$Factory(contentResolverProvider, filesManagerProvider);
  }
}
