/*
 * Sends outgoing public messages that were saved locally but not yet sent, through an SmsSender.
 * On every content change it queries public outgoing messages with status OutSentToLocalDb and
 * gives each row its own asynchronous chain. That chain claims the id in mInProgress, uploads the
 * row's local files with uploadPublicMessageContent, persists the remote files and records their
 * id, then reloads those files together with the recipient contact. It hands both to the SMS
 * sender and marks the row OutSent. No per-file subscribeUser step happens before sending, and ids
 * leave the shared in-progress set only on failure.
 */
package com.dalmenix.app.net;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.SmsSender;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.db.entities.MessageStatus;
import com.dalmenix.app.db.entities.OutgoingMessageEntity;
import com.dalmenix.app.db.entities.RemoteFilesEntity;
import com.dalmenix.app.ui.activity.SyncServiceScope;

import java.util.concurrent.ConcurrentSkipListSet;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.content.ContentObservable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@SyncServiceScope
public class OutgoingPublicMessageObserver extends ContentObserver {

    private static final String TAG = OutgoingPublicMessageObserver.class.getSimpleName();

    private final ContentResolver mContentResolver;

    private final MessageFilesManager mMessageFilesManager;

    private final FileUploader mFileUploader;

    private final MessageManager mMessageManager;

    private final ContactsManager mContactsManager;

    private final SmsSender mSmsSender;

    /**
     * Holds the ids of rows whose chain is running or has succeeded. The concurrent type lets io
     * threads add and remove ids without extra locking.
     */
    private final ConcurrentSkipListSet<Long> mInProgress = new ConcurrentSkipListSet<Long>();
    
    /**
     * The handler passed to ContentObserver is the thread onChange is delivered on.
     */
    @Inject
    public OutgoingPublicMessageObserver(
            Handler handler,
            ContentResolver contentResolver,
            MessageFilesManager messageFilesManager,
            FileUploader fileUploader,
            MessageManager messageManager,
            ContactsManager contactsManager,
            SmsSender smsSender) {
        super(handler);
        mContentResolver = contentResolver;
        mMessageFilesManager = messageFilesManager;
        mFileUploader = fileUploader;
        mMessageManager = messageManager;
        mContactsManager = contactsManager;
        mSmsSender = smsSender;
    }

    /**
     * Discards the uri, so every notification leads to one full rescan whatever changed.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Log.i(TAG, "Onchange invoked.");
        // Rows are picked by status alone, with all columns and no ordering. A row already handed
        // to a running chain matches again and is dropped by the filter below.
        Cursor c = mContentResolver.query(
                DalmenixContentProvider.OUTGOING_PUBLIC_MESSAGES_URI, 
                null, 
                "_status = ?", 
                new String[] {MessageStatus.OutSentToLocalDb.toString()}, 
                null);

        // Each cursor row becomes a new entity and starts its own chain in the action below. Rows
        // are therefore sent independently, and one row's failure leaves the others running.
        ContentObservable.fromCursor(c)
                .map(new Func1<Cursor, OutgoingMessageEntity>() {
                    @Override
                    public OutgoingMessageEntity call(Cursor cursor) {
                        OutgoingMessageEntity entity = new OutgoingMessageEntity();
                        entity.fromCursor(cursor);
                        return entity;
                    }
                })
                .subscribe(new Action1<OutgoingMessageEntity>() {
                    @Override
                    public void call(final OutgoingMessageEntity outgoingMessageEntity) {
                        // just() wraps this one entity, so the whole chain, including the claim,
                        // runs under the io scheduler applied at its end.
                        Observable
                                .just(outgoingMessageEntity)
                                .filter(new Func1<OutgoingMessageEntity, Boolean>() {
                                    @Override
                                    public Boolean call(OutgoingMessageEntity outgoingMessageEntity) {
                                        // The pipeline runs on io threads, so two scans can reach
                                        // this row at once: the id is claimed here, in one step,
                                        // before the upload starts.
                                        return mInProgress.add(outgoingMessageEntity.getId());
                                    }
                                })
                                .flatMap(new Func1<OutgoingMessageEntity, Observable<OutgoingMessageEntity>>() {
                                    @Override
                                    public Observable<OutgoingMessageEntity> call(final OutgoingMessageEntity outgoingMessageEntity) {
                                        // An empty result from getLocalFilesById makes the chain
                                        // complete with no send and no onError, which leaves the
                                        // id claimed and the row unsent.
                                        return mMessageFilesManager
                                                .getLocalFilesById(outgoingMessageEntity.getLocalFilesId())
                                                .flatMap(new Func1<LocalFilesEntity, Observable<RemoteFilesEntity>>() {
                                                    @Override
                                                    public Observable<RemoteFilesEntity> call(LocalFilesEntity localFilesEntity) {
                                                        return mFileUploader.uploadPublicMessageContent(localFilesEntity);
                                                    }
                                                })
                                                .map(new Func1<RemoteFilesEntity, Long>() {
                                                    @Override
                                                    public Long call(RemoteFilesEntity filesEntity) {
                                                        // The Long returned by persist is what the send step
                                                        // uses as the remote files id.
                                                        return mMessageFilesManager.persist(filesEntity);
                                                    }
                                                })
                                                .map(new Func1<Long, OutgoingMessageEntity>() {
                                                    @Override
                                                    public OutgoingMessageEntity call(Long remoteFilesId) {
                                                        // Writes into the captured outer entity, so the send
                                                        // step and onNext see the new id on the same object.
                                                        outgoingMessageEntity.setRemoteFilesId(remoteFilesId);
                                                        return outgoingMessageEntity;
                                                    }
                                                });
                                    }
                                })
                                .flatMap(new Func1<OutgoingMessageEntity, Observable<OutgoingMessageEntity>>() {
                                    @Override
                                    public Observable<OutgoingMessageEntity> call(final OutgoingMessageEntity outgoingMessageEntity) {
                                        // The files are reloaded by id and zipped with the
                                        // contact. zip takes the first item of each, so a missing
                                        // contact or files row gives no pair and no send.
                                        return mMessageFilesManager.getRemoteFilesById(outgoingMessageEntity.getRemoteFilesId())
                                                .zipWith(
                                                        mContactsManager.getContactObservableById(outgoingMessageEntity.getToId()),
                                                        new Func2<RemoteFilesEntity, Contact, Pair<RemoteFilesEntity, Contact>>() {
                                                            @Override
                                                            public Pair<RemoteFilesEntity, Contact> call(RemoteFilesEntity filesEntity, Contact contact) {
                                                                return new Pair<RemoteFilesEntity, Contact>(filesEntity, contact);
                                                            }
                                                        })
                                                .flatMap(new Func1<Pair<RemoteFilesEntity, Contact>, Observable<Object>>() {
                                                    @Override
                                                    public Observable<Object> call(Pair<RemoteFilesEntity, Contact> filesEntityContactPair) {
                                                        // The remote files go first and the contact second,
                                                        // matching sendMessage's parameter order.
                                                        return mSmsSender.sendMessage(filesEntityContactPair.first, filesEntityContactPair.second);
                                                    }
                                                })
                                                .map(new Func1<Object, OutgoingMessageEntity>() {
                                                    @Override
                                                    public OutgoingMessageEntity call(Object o) {
                                                        // The sender's item is discarded, and each one
                                                        // triggers one status update. A sender that
                                                        // completes without emitting leaves the row at
                                                        // OutSentToLocalDb with its id still claimed.
                                                        return outgoingMessageEntity;
                                                    }
                                                });
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Subscriber<OutgoingMessageEntity>() {
                                    // Completion leaves mInProgress alone, so a row finished here
                                    // is not sent again by this observer.
                                    @Override
                                    public void onCompleted() {
                                        // Nothing to do.
                                    }

                                    // The outer row's entity is used because a failure carries no
                                    // entity. Releasing the id lets the next notification retry
                                    // the row. The failure is logged with the row id.
                                    @Override
                                    public void onError(Throwable throwable) {
                                        Log.e(TAG, "Sending outgoing public message " + outgoingMessageEntity.getId() + " failed.", throwable);
                                        mInProgress.remove(outgoingMessageEntity.getId());
                                    }

                                    @Override
                                    public void onNext(OutgoingMessageEntity outgoingMessageEntity) {
                                        // Passes OutSent for the entity. The onChange query
                                        // selects only OutSentToLocalDb rows.
                                        mMessageManager.updateOutgoingStatus(outgoingMessageEntity, MessageStatus.OutSent);
                                    }
                                })
                        ;
                    }
                }, new Action1<Throwable>() {
                    // Failures while reading the cursor are dropped without logging, and the scan
                    // just ends.
                    @Override
                    public void call(Throwable throwable) {
                        // Nothing to do.
                    }
                });
    }
}
