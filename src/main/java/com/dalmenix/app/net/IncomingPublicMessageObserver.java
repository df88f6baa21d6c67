/*
 * Runs the same pipeline as the private-message observer, but on the public incoming-messages URI:
 * rows with status InReceivedByJabber get their remote files converted to local files and are then
 * moved to InReadyForDownload. Here the outer subscription names no scheduler, so the cursor is
 * read on the thread that delivers onChange. Each row that wins its claim in mInProgress starts
 * its own separate subscription on the io scheduler. A failed row logs the error and releases its
 * claim; a successful row keeps it.
 */
package com.dalmenix.app.net;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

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
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@SyncServiceScope
public class IncomingPublicMessageObserver extends ContentObserver {

    private static final String TAG = IncomingPublicMessageObserver.class.getSimpleName();

    private final ContentResolver mContentResolver;
    private final MessageFilesManager mMessageFilesManager;
    private final MessageManager mMessageManager;

    /**
     * Ids of rows claimed for resolving, so a notification that arrives before a row's status
     * changes does not give the row a second set of local files. An id is released only on error.
     */
    private final Set<Long> mInProgress = new ConcurrentSkipListSet<Long>();

    @Inject
    public IncomingPublicMessageObserver(final Handler handler,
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

        // The query runs on the thread that delivers onChange.
        Cursor cursor = mContentResolver.query(DalmenixContentProvider.INCOMING_PUBLIC_MESSAGES_URI, null,
                "_status = ?",
                new String[]{MessageStatus.InReceivedByJabber.toString()}, null);

        // With no subscribeOn on this outer chain, every row is read, and each row's chain is
        // started, before onChange returns.
        ContentObservable.fromCursor(cursor)
                .map(new Func1<Cursor, IncomingMessageEntity>() {
                    @Override
                    public IncomingMessageEntity call(final Cursor cursor) {
                        IncomingMessageEntity incomingMessage = new IncomingMessageEntity();
                        incomingMessage.fromCursor(cursor);
                        return incomingMessage;
                    }
                })
                .subscribe(new Subscriber<IncomingMessageEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    // An error while reading rows ends the scan without logging. Claims already
                    // made are kept, and row chains that have already started keep running.
                    @Override
                    public void onError(final Throwable error) {
                    }

                    @Override
                    public void onNext(final IncomingMessageEntity incomingMessageEntity) {
                        // Skips a row whose id is already claimed by this scan or an earlier one
                        // whose chain has not failed.
                        if (!mInProgress.add(incomingMessageEntity.getId())) {
                            return;
                        }
                        // Each row runs as its own chain, so a failure in one row does not stop
                        // the others.
                        Observable.just(incomingMessageEntity)
                                .flatMap(new Func1<IncomingMessageEntity, Observable<IncomingMessageEntity>>() {
                                    @Override
                                    public Observable<IncomingMessageEntity> call(final IncomingMessageEntity incomingMessage) {
                                        return mMessageFilesManager.getRemoteFilesById(incomingMessage.getRemoteFilesId())
                                                .flatMap(new Func1<RemoteFilesEntity, Observable<LocalFilesEntity>>() {
                                                    @Override
                                                    public Observable<LocalFilesEntity> call(final RemoteFilesEntity remoteFilesEntity) {
                                                        return mMessageFilesManager.fromRemoteToLocal(remoteFilesEntity);
                                                    }
                                                })
                                                .map(new Func1<LocalFilesEntity, IncomingMessageEntity>() {
                                                    @Override
                                                    public IncomingMessageEntity call(final LocalFilesEntity localFilesEntity) {
                                                        // Records the local files id on the message; the
                                                        // message is then passed on for the status update.
                                                        incomingMessage.setLocalFilesId(localFilesEntity.getId());
                                                        return incomingMessage;
                                                    }
                                                });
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
                                        Log.e(TAG, "OnError.", error);
                                        // Uses the outer row's entity, so the claim released
                                        // belongs to the row whose chain failed; that row is
                                        // retried on a later change.
                                        mInProgress.remove(incomingMessageEntity.getId());
                                    }

                                    @Override
                                    public void onNext(final IncomingMessageEntity incomingMessageEntity) {
                                        // Moving the row out of InReceivedByJabber keeps it out of
                                        // later queries, even though its id is never released from
                                        // mInProgress.
                                        incomingMessageEntity.setStatus(MessageStatus.InReadyForDownload);
                                        mMessageManager.update(incomingMessageEntity);
                                    }
                                });
                    }
                });
    }
}
