/*
 * Keeps the incoming, outgoing and contacts tables in step with chat events, all through the
 * content resolver. Jabber arrivals go through one single-thread executor, which first resolves or
 * creates the sender's contact and then inserts the incoming row, so these inserts run one at a
 * time in submission order. Writes such as marking seen, sending and deleting go through a second
 * single-thread executor. Status updates, lookups and cancelAllInProgress run on the calling
 * thread. Callers of the executor-backed methods get no result and cannot tell when the write has
 * landed.
 */
package com.dalmenix.app.data.chat;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.IncomingMessageEntity;
import com.dalmenix.app.db.entities.MessageStatus;
import com.dalmenix.app.db.entities.MessageType;
import com.dalmenix.app.db.entities.OutgoingMessageEntity;
import com.dalmenix.app.net.NetworkManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.android.content.ContentObservable;
import rx.functions.Func1;

/**
 * Messages get/send/update logic layer
 */
@Singleton
public class MessageManager {

    private static final String TAG = MessageManager.class.getSimpleName();
    /**
     * Serializes the seen, send and delete writes. Because the field is static, every
     * MessageManager instance shares it.
     */
    private static ExecutorService sExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Kept separate for the jabber inserts, so two messages from the same unknown jid resolve
     * their contact one after the other and never at the same time.
     */
    private static ExecutorService sSingleThreadExecutor = Executors.newSingleThreadExecutor();
    private final ContentResolver mContentResolver;
    private final ContactsManager mContactsManager;
    private final NetworkManager mNetworkManager;
    private final MessageFilesManager mMessageFilesManager;
    private final Context mContext;

    @Inject
    public MessageManager(ContentResolver contentResolver,
                          ContactsManager contactsManager,
                          NetworkManager networkManager,
                          MessageFilesManager messageFilesManager,
                          Context context) {
        this.mContentResolver = contentResolver;
        mContactsManager = contactsManager;
        this.mNetworkManager = networkManager;
        mMessageFilesManager = messageFilesManager;
        mContext = context;
    }

    public void markAsSeen(final long messageId) {
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = new ContentValues();
                // The write happens later on the executor, not before markAsSeen returns.
                cv.put("_status", MessageStatus.InSeen.toString());
                mContentResolver.update(DalmenixContentProvider.INCOMING_MESSAGES_URI, cv,
                        "_id = ?",
                        new String[]{String.valueOf(messageId)});
            }
        });
    }

    /**
     * Inserts into the private outgoing table for dalmenix users and the public one otherwise,
     * then bumps the contact's last interaction time.
     */
    public void sendNewMessage(final long localFilesId, final Contact contact) {
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Send new message  to " + contact);
                ContentValues cv = new ContentValues();
                cv.put("_to", contact.getId());
                cv.put("_local_files_id", localFilesId);
                // The timestamp is taken when the task runs, not when sendNewMessage was called.
                // It is read again, separately, for the contact update below.
                cv.put("_time", System.currentTimeMillis());
                cv.put("_status", MessageStatus.OutSentToLocalDb.toString());
                mContentResolver.insert(contact.isDalmenixUser() ?
                        DalmenixContentProvider.OUTGOING_PRIVATE_MESSAGES_URI :
                        DalmenixContentProvider.OUTGOING_PUBLIC_MESSAGES_URI, cv);
                mContactsManager.updateContactLastInteractionById(contact.getId(), System.currentTimeMillis());
            }
        });

    }

    public Observable<IncomingMessageEntity> getIncomingMessageEntityById(final long messageId) {
        // The query runs right away on the caller's thread; only the row mapping waits for
        // subscription.
        return ContentObservable.fromCursor(
                mContentResolver.query(DalmenixContentProvider.INCOMING_MESSAGES_URI,
                        null, "_id = ?",
                        new String[]{String.valueOf(messageId)}, null))
                .map(new Func1<Cursor, IncomingMessageEntity>() {
                    @Override
                    public IncomingMessageEntity call(Cursor cursor) {
                        final IncomingMessageEntity messageEntity = new IncomingMessageEntity();
                        // fromCursor fills this instance in place, unlike the static fromCursor
                        // factories of the file entities.
                        messageEntity.fromCursor(cursor);
                        return messageEntity;
                    }
                });
    }

    public void update(IncomingMessageEntity messageEntity) {
        // Overwrites every column the entity exports on the row matched by its id, and runs
        // synchronously on the caller's thread.
        mContentResolver.update(DalmenixContentProvider.INCOMING_MESSAGES_URI,
                messageEntity.toContentValues(),
                "_id = " + messageEntity.getId(), null);
    }

    public void updateIncomingStatus(long messageId, MessageStatus status) {
        final ContentValues cv = new ContentValues();
        cv.put("_status", status.toString());
        mContentResolver.update(DalmenixContentProvider.INCOMING_MESSAGES_URI, cv,
                "_id = " + messageId, null);
    }

    public void updateOutgoingStatus(OutgoingMessageEntity msg, MessageStatus status) {
        final ContentValues cv = new ContentValues();
        cv.put("_status", status.toString());
        mContentResolver.update(DalmenixContentProvider.OUTGOING_MESSAGES_URI, cv,
                "_id = " + msg.getId(), null);
    }

    /**
     * Gets contact id by jid. Creates new contact if it doesn't exist
     */
    public long getContactIdByJid(String jid) {
        Contact contact = mContactsManager.getContactByJid(jid);
        if (contact == null) {
            final ContentValues cv = new ContentValues();
            cv.put("_jid", jid);
            String phoneNumber;
            // A fixed bot jid takes its phone and display name from the BOT_NAME string resource
            // instead of a network lookup.
            if ("lookseryteam".equals(jid)) {
                phoneNumber = mContext.getResources().getString(com.dalmenix.app.R.string.BOT_NAME);
            } else {
                try {
                    // This call blocks the current thread until the lookup returns or throws; the
                    // jabber insert methods call it from their executor.
                    phoneNumber = mNetworkManager.getPhoneNumber(jid);
                } catch (Exception e) {
                    Log.e(TAG, "Can't get phone number, use empty phone and name.", e);
                    // On any failure the jid itself is stored as phone and name, so a contact row
                    // is still created.
                    phoneNumber = jid;
                }
            }
            cv.put("_phone", phoneNumber);
            cv.put("_name", phoneNumber);
            // Every contact created here is marked as a dalmenix user.
            cv.put("_is_dalmenix_user", 1);

            final Uri uri = mContentResolver.insert(DalmenixContentProvider.CONTACTS_URI, cv);
            // An explicit notify lets contact observers refresh right away; the returned id comes
            // from the insert URI.
            mContentResolver.notifyChange(DalmenixContentProvider.CONTACTS_URI, null);
            return ContentUris.parseId(uri);
        }
        return contact.getId();
    }


    /**
     * Add new incoming message entry to the DB
     */
    public void addPrivateMessageFromJabber(final long remoteFilesId, final String jid,
                                            final MessageType type, final String messageId) {
        sSingleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Resolving the contact inside the task keeps the network lookup off the caller's
                // thread.
                final long contactId = getContactIdByJid(jid);
                IncomingMessageEntity msg = new IncomingMessageEntity();
                msg.setRemoteFilesId(remoteFilesId);
                msg.setFromId(contactId);
                msg.setStatus(MessageStatus.InReceivedByJabber);
                msg.setMessageType(type);
                // Private messages are stamped with the arrival time, whereas public ones keep the
                // time passed in by the caller.
                msg.setTime(System.currentTimeMillis());
                msg.setMessageId(messageId);
                mContentResolver.insert(DalmenixContentProvider.INCOMING_PRIVATE_MESSAGES_URI,
                        msg.toContentValues());
            }
        });
    }

    public void addPublicMessageFromJabber(final long remoteFilesId, final String jid,
                                           final MessageType type, final String messageId,
                                           final long time) {
        sSingleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final long contactId = getContactIdByJid(jid);

                final IncomingMessageEntity msg = new IncomingMessageEntity();
                msg.setRemoteFilesId(remoteFilesId);
                msg.setFromId(contactId);
                msg.setStatus(MessageStatus.InReceivedByJabber);
                msg.setTime(time);
                msg.setMessageType(type);
                msg.setMessageId(messageId);
                mContentResolver.insert(DalmenixContentProvider.INCOMING_PUBLIC_MESSAGES_URI, msg.toContentValues());
            }
        });
    }

    /**
     * Returns true when no local-files row references localPath in its main, audio or metadata
     * column.
     */
    public boolean isFileNotUseful(String localPath) {
        Cursor cur = null;
        try {
            // The same path is bound three times, once for each OR clause.
            cur = mContentResolver.query(DalmenixContentProvider.LOCAL_FILES_URI,
                    null,
                    "_main_path = ? OR _audio_path = ? OR _metadata_path = ?",
                    new String[]{localPath, localPath, localPath}, null);
            return !cur.moveToFirst();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Resets all in-progress incoming messages back to ready-for-download
     */
    public void cancelAllInProgress() {
        final ContentValues cv = new ContentValues();
        cv.put("_status", MessageStatus.InReadyForDownload.toString());

        // Runs synchronously on the caller's thread, and only rows still marked in progress
        // change.
        mContentResolver.update(DalmenixContentProvider.INCOMING_MESSAGES_URI, cv,
                "_status = ?",
                new String[]{MessageStatus.InInProgress.toString()});
    }

    public void deleteMessages(final List<Long> selectedMessages) {
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // Deletes by row id with one call per id; an id with no matching row deletes
                // nothing.
                for (Long selectedMessage : selectedMessages) {
                    mContentResolver.delete(
                            DalmenixContentProvider.INCOMING_MESSAGES_URI,
                            "_id = ?",
                            new String[]{selectedMessage.toString()});
                }
            }
        });
    }

    /**
     * Matches on the _message_id column, which holds the string id given to the jabber insert
     * methods, not on the numeric row id. A null cursor counts as absent.
     */
    public boolean existMessageWithId(String messageId) {
        Cursor cur = null;
        try {
            cur = mContentResolver.query(DalmenixContentProvider.INCOMING_MESSAGES_URI, null,
                    "_message_id = ?",
                    new String[]{messageId}, null);
            return (cur != null && cur.getCount() > 0);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

    }

    public void deleteOutgoingMessages() {
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // Only rows already marked sent are removed, so outgoing rows in any other status
                // stay.
                mContentResolver.delete(
                        DalmenixContentProvider.OUTGOING_MESSAGES_URI,
                        "_status = ?",
                        new String[]{MessageStatus.OutSent.toString()});
            }
        });
    }

    public void deleteAllMessages() {
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // Null selections delete every row in both message tables; contacts and file rows
                // are left in place.
                mContentResolver.delete(DalmenixContentProvider.INCOMING_MESSAGES_URI, null, null);
                mContentResolver.delete(DalmenixContentProvider.OUTGOING_MESSAGES_URI, null, null);
            }
        });
    }
}
