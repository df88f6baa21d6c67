/*
 * Assembles a MessagesDownloader from a message files manager, a message manager, a file
 * downloader, a local broadcast manager and file network utilities. Each get() fetches one value
 * from each of the five providers and passes them in constructor order. Whether the message
 * manager passed here is the same object as one held elsewhere, for example inside the file
 * downloader, depends on how the providers are scoped.
 */
package com.dalmenix.app.net;

import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagesDownloader_Factory implements Factory<MessagesDownloader> {
  private final Provider<MessageFilesManager> messageFilesManagerProvider;

  private final Provider<MessageManager> messageManagerProvider;

  private final Provider<FileDownloader> fileDownloaderProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private final Provider<FileNetworkUtils> fileNetworkUtilsProvider;

  public MessagesDownloader_Factory(
      Provider<MessageFilesManager> messageFilesManagerProvider,
      Provider<MessageManager> messageManagerProvider,
      Provider<FileDownloader> fileDownloaderProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<FileNetworkUtils> fileNetworkUtilsProvider) {
    // Asserts are evaluated only when assertions are enabled; a null provider otherwise remains
    // and fails in get().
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
    // Providers are asked left to right; fetching the file downloader may itself construct further
    // objects, and an exception from any provider aborts the whole call.
    return new MessagesDownloader(
        messageFilesManagerProvider.get(),
        messageManagerProvider.get(),
        fileDownloaderProvider.get(),
        localBroadcastManagerProvider.get(),
        fileNetworkUtilsProvider.get());
  }

  public static Factory<MessagesDownloader> create(
      Provider<MessageFilesManager> messageFilesManagerProvider,
      Provider<MessageManager> messageManagerProvider,
      Provider<FileDownloader> fileDownloaderProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<FileNetworkUtils> fileNetworkUtilsProvider) {
    return new MessagesDownloader_Factory(
        messageFilesManagerProvider,
        messageManagerProvider,
        fileDownloaderProvider,
        localBroadcastManagerProvider,
        fileNetworkUtilsProvider);
  }
}
