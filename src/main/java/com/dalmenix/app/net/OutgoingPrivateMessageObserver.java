/*
 * Sends outgoing private messages that were saved locally but not yet sent. Each content change
 * notification rescans the provider for rows with status OutSentToLocalDb and gives every row its
 * own asynchronous chain. That chain claims the row id in mInProgress, loads and uploads the row's
 * local files, persists the returned remote files and stores their id on the entity, then fetches
 * the recipient contact. It then calls subscribeUser with the contact's jid for each non-null file
 * name, sends the chat message and marks the row OutSent. The in-progress set is the only state
 * the chains share, and an id leaves it only when its chain fails.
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
import com.dalmenix.app.data.chat.LsChatManager;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.db.entities.MessageStatus;
import com.dalmenix.app.db.entities.OutgoingMessageEntity;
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
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@SyncServiceScope
public class OutgoingPrivateMessageObserver extends ContentObserver {

    private static final String TAG = OutgoingPrivateMessageObserver.class.getSimpleName();

    private final ContentResolver mContentResolver;

    private final MessageFilesManager mMessageFilesManager;

    private final FileUploader mFileUploader;

    private final MessageManager mMessageManager;

    private final LsChatManager mLsChatManager;

    private final ContactsManager mContactsManager;

    private final NetworkManager mNetworkManager;

    /**
     * Holds the ids of rows whose chain has started and not failed. It is a concurrent set because
     * chains from different notifications add and remove ids on io threads. A row sent
     * successfully keeps its id here for the life of this instance.
     */
    private final Set<Long> mInProgress = new ConcurrentSkipListSet<Long>();
    
    /**
     * The handler passed to ContentObserver decides which thread receives onChange notifications.
     */
    @Inject
    public OutgoingPrivateMessageObserver(
            Handler handler, ContentResolver contentResolver, MessageFilesManager messageFilesManager, FileUploader fileUploader, 
            MessageManager messageManager, LsChatManager lsChatManager, ContactsManager contactsManager, NetworkManager networkManager) {
        super(handler);
        mContentResolver = contentResolver;
        mMessageFilesManager = messageFilesManager;
        mFileUploader = fileUploader;
        mMessageManager = messageManager;
        mLsChatManager = lsChatManager;
        mContactsManager = contactsManager;
        mNetworkManager = networkManager;
    }

    /**
     * The changed uri is ignored, so any notification triggers the same full rescan.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Selects all columns of rows whose _status is the OutSentToLocalDb value, with no
        // ordering. A row whose chain is still running matches again here and is dropped by the
        // mInProgress filter below.
        Cursor c = mContentResolver.query(
                DalmenixContentProvider.OUTGOING_PRIVATE_MESSAGES_URI, 
                null, 
                "_status = ?", 
                new String[] {MessageStatus.OutSentToLocalDb.toString()}, 
                null);

        // Each cursor row is read into a new entity, and the action below starts a separate chain
        // for it. A failure in one row's chain reaches only that chain's subscriber, so the other
        // rows keep going.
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
                        // Wrapping the single entity in just() gives each row its own chain. The
                        // io scheduler set at the end of that chain applies to every step,
                        // including the claim in the filter.
                        Observable
                                .just(outgoingMessageEntity)
                                .filter(new Func1<OutgoingMessageEntity, Boolean>() {
                                    @Override
                                    public Boolean call(OutgoingMessageEntity outgoingMessageEntity) {
                                        // The logged contains() result is read separately from the
                                        // add below, so under concurrent scans it may not match
                                        // what add returns.
                                        Log.i(TAG, "Filter message with id = " + outgoingMessageEntity.getId() +
                                                "  : " + mInProgress.contains(outgoingMessageEntity.getId()));
                                        // The pipeline runs on io threads, so two scans can reach
                                        // this row at once: the id is claimed here, in one step,
                                        // before the upload starts.
                                        return mInProgress.add(outgoingMessageEntity.getId());
                                    }
                                })
                                .flatMap(new Func1<OutgoingMessageEntity, Observable<OutgoingMessageEntity>>() {
                                    @Override
                                    public Observable<OutgoingMessageEntity> call(final OutgoingMessageEntity outgoingMessageEntity) {
                                        // If getLocalFilesById emits nothing, the chain completes
                                        // without sending. Because only onError releases the id,
                                        // the row then stays claimed.
                                        return mMessageFilesManager
                                                .getLocalFilesById(outgoingMessageEntity.getLocalFilesId())
                                                .flatMap(new Func1<LocalFilesEntity, Observable<RemoteFilesEntity>>() {
                                                    @Override
                                                    public Observable<RemoteFilesEntity> call(LocalFilesEntity localFiles) {
                                                        return mFileUploader.uploadPrivateMessageContent(localFiles);
                                                    }
                                                })
                                                .map(new Func1<RemoteFilesEntity, Long>() {
                                                    @Override
                                                    public Long call(RemoteFilesEntity remoteFiles) {
                                                        // The Long returned by persist becomes the remote
                                                        // files id. The send step uses that id to reload the
                                                        // files, instead of reusing this object.
                                                        return mMessageFilesManager.persist(remoteFiles);
                                                    }
                                                })
                                                .map(new Func1<Long, OutgoingMessageEntity>() {
                                                    @Override
                                                    public OutgoingMessageEntity call(Long remoteFilesId) {
                                                        // This changes the entity captured from the outer
                                                        // row, so the same object, now carrying the remote
                                                        // files id, reaches the send step and onNext.
                                                        outgoingMessageEntity.setRemoteFilesId(remoteFilesId);
                                                        return outgoingMessageEntity;
                                                    }
                                                });
                                    }
                                })
                                        // Let send message
                                .flatMap(new Func1<OutgoingMessageEntity, Observable<OutgoingMessageEntity>>() {
                                    @Override
                                    public Observable<OutgoingMessageEntity> call(final OutgoingMessageEntity outgoingMessage) {
                                        // zipWith pairs the first contact with the first remote
                                        // files item. If either lookup emits nothing, no pair
                                        // forms, nothing is sent, and the chain completes with the
                                        // id still claimed.
                                        return mContactsManager
                                                .getContactObservableById(outgoingMessage.getToId())
                                                .zipWith(
                                                        mMessageFilesManager.getRemoteFilesById(outgoingMessage.getRemoteFilesId()),
                                                        new Func2<Contact, RemoteFilesEntity, Pair<Contact, RemoteFilesEntity>>() {
                                                            @Override
                                                            public Pair<Contact, RemoteFilesEntity> call(Contact contact, RemoteFilesEntity remoteFilesEntity) {
                                                                return new Pair<Contact, RemoteFilesEntity>(contact, remoteFilesEntity);
                                                            }
                                                        })
                                                .doOnNext(new Action1<Pair<Contact, RemoteFilesEntity>>() {
                                                    @Override
                                                    public void call(Pair<Contact, RemoteFilesEntity> contactRemoteFilesEntityPair) {
                                                        // Up to three subscribeUser calls run, one for each
                                                        // non-null main, metadata or audio file name. All of
                                                        // them happen before sendMessage is called for this
                                                        // pair.
                                                        RemoteFilesEntity files = contactRemoteFilesEntityPair.second;
                                                        Contact contact = contactRemoteFilesEntityPair.first;
                                                        try {
                                                            if (files.getMainFileName() != null) {
                                                                mNetworkManager.subscribeUser(contact.getJid(), files.getMainFileName());
                                                            }
                                                            if (files.getMetadataFileName() != null) {
                                                                mNetworkManager.subscribeUser(contact.getJid(), files.getMetadataFileName());
                                                            }
                                                            if (files.getAudioFileName() != null) {
                                                                mNetworkManager.subscribeUser(contact.getJid(), files.getAudioFileName());
                                                            }
                                                        } catch (Throwable th) {
                                                            // Any throwable, checked ones included, is wrapped
                                                            // so it can leave the Action1. Rx turns it into
                                                            // onError, which releases the id, so a later
                                                            // notification retries the whole row starting again
                                                            // from the upload.
                                                            throw new RuntimeException(th);
                                                        }
                                                    }
                                                })
                                                .flatMap(new Func1<Pair<Contact, RemoteFilesEntity>, Observable<Void>>() {
                                                    @Override
                                                    public Observable<Void> call(Pair<Contact, RemoteFilesEntity> contactAndFiles) {
                                                        return mLsChatManager.sendMessage(contactAndFiles.second, contactAndFiles.first);
                                                    }
                                                })
                                                .map(new Func1<Void, OutgoingMessageEntity>() {
                                                    @Override
                                                    public OutgoingMessageEntity call(Void aVoid) {
                                                        // The Void item is dropped and the row's entity
                                                        // passed on, so each item sendMessage emits causes
                                                        // one status update. If sendMessage completes
                                                        // without emitting, onNext never runs: the row stays
                                                        // at OutSentToLocalDb and its id stays claimed.
                                                        return outgoingMessage;
                                                    }
                                                });
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Subscriber<OutgoingMessageEntity>() {
                                    // Completion does not release the id, so a row that completed
                                    // here is not sent again by this instance.
                                    @Override
                                    public void onCompleted() {
                                    }

                                    // The error carries no entity, so the outer row's entity
                                    // supplies the id. Removing that id lets the next change
                                    // notification pick the row up again.
                                    @Override
                                    public void onError(Throwable throwable) {
                                        Log.e(TAG, "OnError.", throwable);
                                        mInProgress.remove(outgoingMessageEntity.getId());
                                    }

                                    @Override
                                    public void onNext(OutgoingMessageEntity outgoingMessageEntity) {
                                        Log.i(TAG, "Send success.");
                                        // Passes OutSent for this entity. The onChange query
                                        // selects only OutSentToLocalDb rows.
                                        mMessageManager.updateOutgoingStatus(outgoingMessageEntity, MessageStatus.OutSent);
                                    }
                                })
                        ;
                    }
                }, new Action1<Throwable>() {
                    // Errors while reading the cursor are ignored: the scan ends without logging
                    // and waits for the next notification.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
