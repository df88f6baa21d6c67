/*
 * On each change, finds private incoming messages whose status is InReceivedByJabber, resolves
 * each one's remote files into local files, and then moves the message to InReadyForDownload.
 * Every row is first turned into an entity and claimed in the shared mInProgress set, so
 * overlapping scans skip rows that are already being handled. The file lookup, the conversion and
 * the final update run on the io scheduler. Rows whose chain fails give up their claim, so a later
 * change can retry them; rows that succeed keep their claim.
 */
package com.dalmenix.app.net;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.IncomingMessageEntity;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.db.entities.MessageStatus;
import com.dalmenix.app.db.entities.RemoteFilesEntity;
import com.dalmenix.app.ui.activity.SyncServiceScope;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.content.ContentObservable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@SyncServiceScope
public class IncomingPrivateMessageObserver extends ContentObserver {

    private static final String TAG = IncomingPrivateMessageObserver.class.getSimpleName();

    private final ContentResolver mContentResolver;
    private final MessageFilesManager mMessageFilesManager;
    private final MessageManager mMessageManager;

    /**
     * Ids of rows claimed for resolving, so a notification that arrives before a row's status
     * changes does not give the row a second set of local files. An id is released only on error.
     */
    private final Set<Long> mInProgress = new ConcurrentSkipListSet<Long>();

    @Inject
    public IncomingPrivateMessageObserver(final Handler handler,
                                          final ContentResolver contentResolver,
                                          final MessageFilesManager messageFilesManager,
                                          final MessageManager messageManager) {
        super(handler);
        mContentResolver = contentResolver;
        mMessageFilesManager = messageFilesManager;
        mMessageManager = messageManager;
    }

    @Override
    public void onChange(final boolean selfChange, final Uri uri) {
        onChange(selfChange);
    }

    @Override
    public void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        // The query runs on the thread that delivers onChange; reading its rows and everything
        // after that moves to the io scheduler.
        final Cursor changedCursor = mContentResolver.query(DalmenixContentProvider.INCOMING_PRIVATE_MESSAGES_URI, null,
                "_status = ?", new String[]{MessageStatus.InReceivedByJabber.toString()}, null);

        // Ids claimed by this stream and not yet updated, released if the stream ends with an error.
        final Set<Long> claimedIds = new ConcurrentSkipListSet<Long>();

        // Each emission is the cursor positioned at one row, so map copies that row into a new
        // entity before the next row is read.
        ContentObservable.fromCursor(changedCursor)
                .map(new Func1<Cursor, IncomingMessageEntity>() {
                    @Override
                    public IncomingMessageEntity call(final Cursor cursor) {
                        final IncomingMessageEntity incomingMessage = new IncomingMessageEntity();
                        incomingMessage.fromCursor(cursor);
                        return incomingMessage;
                    }
                })
                .filter(new Func1<IncomingMessageEntity, Boolean>() {
                    @Override
                    public Boolean call(final IncomingMessageEntity message) {
                        // add returns false when the id is already held by this scan or an earlier
                        // one, which drops the row. claimedIds records only the ids this stream
                        // took.
                        final boolean claimed = mInProgress.add(message.getId());
                        if (claimed) {
                            claimedIds.add(message.getId());
                        }
                        return claimed;
                    }
                })
                .flatMap(new Func1<IncomingMessageEntity, Observable<IncomingMessageEntity>>() {
                    @Override
                    public Observable<IncomingMessageEntity> call(final IncomingMessageEntity message) {
                        // Looks up the message's remote files and converts them to local files.
                        // Each local-files result stores its id on the same message object, which
                        // is then passed on to the subscriber.
                        return mMessageFilesManager.getRemoteFilesById(message.getRemoteFilesId())
                                .flatMap(new Func1<RemoteFilesEntity, Observable<LocalFilesEntity>>() {
                                    @Override
                                    public Observable<LocalFilesEntity> call(final RemoteFilesEntity remoteFiles) {
                                        return mMessageFilesManager.fromRemoteToLocal(remoteFiles);
                                    }
                                })
                                .map(new Func1<LocalFilesEntity, IncomingMessageEntity>() {
                                    @Override
                                    public IncomingMessageEntity call(final LocalFilesEntity localFiles) {
                                        message.setLocalFilesId(localFiles.getId());
                                        return message;
                                    }
                                })
                                .doOnError(new Action1<Throwable>() {
                                    @Override
                                    public void call(final Throwable error) {
                                        // Releases the claim so the row, still InReceivedByJabber,
                                        // can be picked up again by a later scan.
                                        mInProgress.remove(message.getId());
                                    }
                                })
                                // A row that fails is released for a later scan without ending
                                // the other rows' chains, which keep their claims.
                                .onErrorResumeNext(Observable.<IncomingMessageEntity>empty());
                    }
                })

                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<IncomingMessageEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable error) {
                        // Reached only for errors outside the per-row chains, such as a failure
                        // while reading a row. Ids of rows already updated were removed from
                        // claimedIds, so only rows still pending are released.
                        mInProgress.removeAll(claimedIds);
                    }

                    @Override
                    public void onNext(IncomingMessageEntity incomingMessageEntity) {
                        // The status changes before the update so that the row drops out of this
                        // observer's query; its id stays in mInProgress.
                        incomingMessageEntity.setStatus(MessageStatus.InReadyForDownload);
                        mMessageManager.update(incomingMessageEntity);
                        claimedIds.remove(incomingMessageEntity.getId());
                    }
                });
    }
}
