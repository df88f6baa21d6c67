/*
 * Downloads the files attached to an incoming chat message and reports progress through local
 * broadcasts. Given a message id, it loads the message, then pairs its local and remote file
 * records. It then streams (current, max) progress pairs from the private or public download path.
 * Progress is throttled and broadcast along with the message id. When the stream completes, the
 * message status is set to InFileDownloaded and a completion broadcast is sent. On error, the
 * status is set back to InReadyForDownload.
 */
package com.dalmenix.app.net;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.Pair;

import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.db.entities.IncomingMessageEntity;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.db.entities.MessageStatus;
import com.dalmenix.app.db.entities.RemoteFilesEntity;
import com.dalmenix.app.ui.activity.SyncServiceScope;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Scoped with SyncServiceScope, so the component that owns that scope reuses one instance.
 */
@SyncServiceScope
public class MessagesDownloader {
  private static final String TAG = MessagesDownloader.class.getSimpleName();

  /**
   * The action and extra keys all start with the class's simple name, so receivers must build
   * their filters from these constants rather than literal strings.
   */
  public static final String DOWNLOADED_ACTION = TAG + ".action.message_downloaded";
  public static final String COMPLETED_ACTION = TAG + ".action.message_completed";
  public static final String MESSAGE_ID_EXTRA = TAG + ".extra.message_id";
  public static final String CURRENT_PROGRESS_EXTRA = TAG + ".extra.current_progress";
  public static final String MAX_PROGRESS_EXTRA = TAG + ".extra.max_progress";

  private final FileNetworkUtils mFileNetworkUtils;
  private final MessageFilesManager mMessageFilesManager;
  private final MessageManager mMessageManager;
  private final FileDownloader mFileDownloader;
  private final LocalBroadcastManager mLocalBroadcastManager;

  @Inject
  public MessagesDownloader(MessageFilesManager messageFilesManager,
                            MessageManager messageManager,
                            FileDownloader fileDownloader,
                            LocalBroadcastManager localBroadcastManager,
                            FileNetworkUtils fileNetworkUtils) {
    mMessageFilesManager = messageFilesManager;
    mMessageManager = messageManager;
    mFileDownloader = fileDownloader;
    mFileNetworkUtils = fileNetworkUtils;
    mLocalBroadcastManager = localBroadcastManager;

  }

  /**
   * The returned Subscription is the caller's handle for stopping the download by unsubscribing.
   * isPrivate selects the downloader for every file pair of the message.
   */
  public Subscription downloadPrivateMessage(final long incomingMessageId, final boolean isPrivate) {
    Log.i(TAG, "id = " + incomingMessageId);
    return mMessageManager.getIncomingMessageEntityById(incomingMessageId)
        .flatMap(new Func1<IncomingMessageEntity, Observable<Pair<Long, Long>>>() {

          @Override
          public Observable<Pair<Long, Long>> call(final IncomingMessageEntity message) {
            // zipWith pairs the first emission of each source. If either lookup emits nothing, no
            // pair is formed and the stream completes without downloading.
            return mMessageFilesManager.getLocalFilesById(message.getLocalFilesId())
                .zipWith(
                    mMessageFilesManager.getRemoteFilesById(message.getRemoteFilesId()),
                    new Func2<LocalFilesEntity, RemoteFilesEntity, Pair<LocalFilesEntity, RemoteFilesEntity>>() {
                      @Override
                      public Pair<LocalFilesEntity, RemoteFilesEntity> call(final
                                                                            LocalFilesEntity localFilesEntity,
                                                                            RemoteFilesEntity remoteFilesEntity) {
                        return new Pair<>(localFilesEntity, remoteFilesEntity);
                      }
                    })
                .flatMap(isPrivate ? mDownloadPrivateFile.withParameter(message) : mDownloadPublicFile);
          }
        })
        .throttleLast(150l, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new Observer<Pair<Long, Long>>() {

          @Override
          public void onCompleted() {
            Log.i(TAG, "On completed.");
            // The status is updated before the broadcast, so a receiver that reacts to
            // COMPLETED_ACTION by reading the message already sees InFileDownloaded.
            mMessageManager.updateIncomingStatus(incomingMessageId, MessageStatus.InFileDownloaded);

            Intent intent = new Intent(COMPLETED_ACTION);
            intent.putExtra(MESSAGE_ID_EXTRA, incomingMessageId);
            mLocalBroadcastManager.sendBroadcast(intent);
          }

          @Override
          public void onError(Throwable e) {
            Log.i(TAG, "On error", e);
            // No broadcast is sent on error. Listeners only see progress stop, while the stored
            // status returns to InReadyForDownload.
            mMessageManager.updateIncomingStatus(incomingMessageId, MessageStatus.InReadyForDownload);
          }

          @Override
          public void onNext(Pair<Long, Long> progress) {
            // progress.first is the current amount and progress.second the maximum. Both are sent
            // as long extras.
            Intent intent = new Intent(DOWNLOADED_ACTION);
            intent.putExtra(CURRENT_PROGRESS_EXTRA, progress.first);
            intent.putExtra(MAX_PROGRESS_EXTRA, progress.second);
            intent.putExtra(MESSAGE_ID_EXTRA, incomingMessageId);
            mLocalBroadcastManager.sendBroadcast(intent);
          }
        });
  }

  /**
   * A download function that can also produce a copy bound to a specific IncomingMessageEntity.
   * The flatMap above uses the bound copy.
   */
  private interface FuncParametrizedWithIncomingMessage extends
      Func1<Pair<LocalFilesEntity, RemoteFilesEntity>, Observable<Pair<Long, Long>>> {

    Func1<Pair<LocalFilesEntity, RemoteFilesEntity>, Observable<Pair<Long, Long>>> withParameter(IncomingMessageEntity message);

  }

  /**
   * call reads whichever message the latest withParameter stored. withParameter returns a separate
   * function bound to the given message, so each download sees its own message.
   */
  private final FuncParametrizedWithIncomingMessage mDownloadPrivateFile = new FuncParametrizedWithIncomingMessage() {

    private IncomingMessageEntity mMessage;

    @Override
    public Observable<Pair<Long, Long>> call(Pair<LocalFilesEntity, RemoteFilesEntity> p) {
      return mFileDownloader.downloadPrivateFiles(p.second, p.first, mMessage.getFromId());
    }

    @Override
    public Func1<Pair<LocalFilesEntity, RemoteFilesEntity>, Observable<Pair<Long, Long>>> withParameter(final IncomingMessageEntity message) {
      this.mMessage = message;
      return new Func1<Pair<LocalFilesEntity, RemoteFilesEntity>, Observable<Pair<Long, Long>>>() {
        @Override
        public Observable<Pair<Long, Long>> call(Pair<LocalFilesEntity, RemoteFilesEntity> p) {
          // Reads the sender id from the captured message argument, not from the shared mMessage
          // field.
          return mFileDownloader.downloadPrivateFiles(p.second, p.first, message.getFromId());
        }
      };
    }
  };

  /**
   * Downloads the remote record's public link into the file at the local record's main path, and
   * passes through the progress pairs that downloadFile emits.
   */
  private final Func1<Pair<LocalFilesEntity, RemoteFilesEntity>, Observable<Pair<Long, Long>>> mDownloadPublicFile = new Func1<Pair<LocalFilesEntity, RemoteFilesEntity>, Observable<Pair<Long, Long>>>() {

    @Override
    public Observable<Pair<Long, Long>> call(Pair<LocalFilesEntity, RemoteFilesEntity> p) {
      return mFileNetworkUtils.downloadFile(p.second.getPublicLink(),
          new File(p.first.getMainPath()));
    }
  };
}
