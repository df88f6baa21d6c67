/*
 * A Dagger factory that builds a MessagesDownloader from five providers, one per constructor
 * argument. The providers are captured once, at construction or through create(). Each call to
 * get() then asks every provider for a value and passes the values to the constructor in its
 * declared order. Whether those dependencies are shared or fresh on each call depends on how each
 * provider is scoped.
 */
package com.dalmenix.app.net;

import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagesDownloader$$Factory implements Factory<MessagesDownloader> {
  private final Provider<MessageFilesManager> messageFilesManagerProvider;
  private final Provider<MessageManager> messageManagerProvider;
  private final Provider<FileDownloader> fileDownloaderProvider;
  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;
  private final Provider<FileNetworkUtils> fileNetworkUtilsProvider;

  public MessagesDownloader$$Factory(Provider<MessageFilesManager> messageFilesManagerProvider, Provider<MessageManager> messageManagerProvider, Provider<FileDownloader> fileDownloaderProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<FileNetworkUtils> fileNetworkUtilsProvider) {
    // These asserts only run when the JVM enables assertions. Without that, a null provider is
    // stored and only fails later, when get() calls it.
    assert messageFilesManagerProvider != null;
    this.messageFilesManagerProvider = messageFilesManagerProvider;
    assert messageManagerProvider != null;
    this.messageManagerProvider = messageManagerProvider;
    assert fileDownloaderProvider != null;
    this.fileDownloaderProvider = fileDownloaderProvider;
    assert localBroadcastManagerProvider != null;
    this.localBroadcastManagerProvider = localBroadcastManagerProvider;
    assert fileNetworkUtilsProvider != null;
    this.fileNetworkUtilsProvider = fileNetworkUtilsProvider;
  }

  @Override
  public MessagesDownloader get() {
    // The argument order must match the MessagesDownloader constructor. Swapping two providers of
    // different types would not compile, so the order is checked at build time.
    return new MessagesDownloader(
        messageFilesManagerProvider.get(),
        messageManagerProvider.get(),
        fileDownloaderProvider.get(),
        localBroadcastManagerProvider.get(),
        fileNetworkUtilsProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor.
   */
  public static Factory<MessagesDownloader> create(Provider<MessageFilesManager> messageFilesManagerProvider, Provider<MessageManager> messageManagerProvider, Provider<FileDownloader> fileDownloaderProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<FileNetworkUtils> fileNetworkUtilsProvider) {
    return new MessagesDownloader$$Factory(messageFilesManagerProvider, messageManagerProvider, fileDownloaderProvider, localBroadcastManagerProvider, fileNetworkUtilsProvider);
  }
}
