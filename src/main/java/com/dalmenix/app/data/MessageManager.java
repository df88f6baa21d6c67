/*
 * Keeps the app's message rows in the content provider. It inserts incoming messages received over
 * Jabber and outgoing ones the user sends, changes their status and local files, deletes them and
 * answers lookups. Fire-and-forget writes go to one of two static single-thread executors, so each
 * queue runs its jobs in submission order after the call has returned; the other methods work on
 * the calling thread. Incoming messages need a sender contact id, which getContactIdByJid finds or
 * creates through ContactsManager, NetworkManager and the contacts URI. Statuses are stored in
 * _status as MessageStatus.toString() text.
 */
package com.dalmenix.app.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.dalmenix.app.data.entity.ContactEntity;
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

@Singleton
public class MessageManager {

    /**
     * Both executors are static and shared by every instance: this one runs the user-side writes,
     * sSingleThreadExecutor runs the Jabber inserts, and the two queues can run at the same time
     * as each other.
     */
    private static ExecutorService sExecutorService = Executors.newSingleThreadExecutor();
    private static ExecutorService sSingleThreadExecutor = Executors.newSingleThreadExecutor();

    private final ContentResolver mContentResolver;

    private final boolean MAGIC_AVATAR_FLAG = false;

    private static final String TAG = MessageManager.class.getSimpleName();
    private final ContactsManager mContactsManager;
    private final NetworkManager mNetworkManager;
    private final MessageFilesManager mMessageFilesManager;
    private final Context mContext;

    @Inject
    public MessageManager(ContentResolver contentResolver, ContactsManager contactsManager,
                          NetworkManager networkManager,
                          MessageFilesManager messageFilesManager, Context context) {
        mContentResolver = contentResolver;
        mContactsManager = contactsManager;
        mNetworkManager = networkManager;
        mMessageFilesManager = messageFilesManager;
        mContext = context;
    }

    /**
     * Queues the update and returns at once, so a query made straight after the call may still see
     * the old status.
     */
    public void markAsSeen(final long messageId) {
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = new ContentValues();
                cv.put("_status", MessageStatus.InSeen.toString());

                mContentResolver.update(DalmenixContentProvider.INCOMING_MESSAGES_URI, cv,
                        "_id = ?", new String[]{String.valueOf(messageId)});
            }
        });
    }

    /**
     * Queues one insert of an outgoing row that points at a local files record, then stamps the
     * contact's last interaction. Each write calls System.currentTimeMillis() separately, so the
     * two times can differ slightly.
     */
    public void sendNewMessage(final long filesId, final ContactEntity contact) {
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Send new message" + "  to " + String.valueOf(contact));
                ContentValues cv = new ContentValues();
                cv.put("_to", contact.getId());
                cv.put("_local_files_id", filesId);
                cv.put("_time", System.currentTimeMillis());
                cv.put("_status", MessageStatus.OutSentToLocalDb.toString());

                // Dalmenix users get a private outgoing message, everyone else a public one.
                mContentResolver.insert(
                        contact.isDalmenixUser() ?
                                                 DalmenixContentProvider.OUTGOING_PRIVATE_MESSAGES_URI :
                                                 DalmenixContentProvider.OUTGOING_PUBLIC_MESSAGES_URI,
                        cv);
                mContactsManager.updateContactLastInteractionById(
                        contact.getId(), System.currentTimeMillis()
                );
            }
        });
    }

    /**
     * The query runs on the calling thread right away. ContentObservable.fromCursor emits the same
     * cursor once per row, moving it each time, so no match gives an observable that completes
     * with no items.
     */
    public Observable<IncomingMessageEntity> getIncomingMessageEntityById(long id) {
        return ContentObservable.fromCursor(mContentResolver.query(DalmenixContentProvider.INCOMING_MESSAGES_URI, null,
                                                                   "_id = ?",
                                                                   new String[]{String.valueOf(id)},
                                                                   null))
                .map(new Func1<Cursor, IncomingMessageEntity>() {
                    @Override
                    public IncomingMessageEntity call(Cursor cursor) {
                        IncomingMessageEntity entity = new IncomingMessageEntity();
                        // The values are copied into a new entity here, because the next emission
                        // moves the shared cursor to another row.
                        entity.fromCursor(cursor);
                        return entity;
                    }
                });
    }

    /**
     * Runs synchronously and matches the row by the entity's id on the private incoming URI.
     */
    public void updateLocalFiles(IncomingMessageEntity entity) {
        ContentValues cv = new ContentValues();
        cv.put("_local_files_id", entity.getLocalFilesId());
        mContentResolver.update(DalmenixContentProvider.INCOMING_PRIVATE_MESSAGES_URI, cv,
                                "_id = ?",
                                new String[]{String.valueOf(entity.getId())});
    }

    /**
     * Runs synchronously; the numeric id is put straight into the where clause, so no selection
     * arguments are passed.
     */
    public void updateIncomingStatus(final IncomingMessageEntity msg, final MessageStatus status) {
            ContentValues cv = new ContentValues();
            cv.put("_status", status.toString());
            mContentResolver.update(DalmenixContentProvider.INCOMING_MESSAGES_URI, cv,
                                    "_id = " + msg.getId(), null);

    }

    /**
     * Overwrites the row with every column that toContentValues produces for this entity, matched
     * by its id.
     */
    public void update(final IncomingMessageEntity msg) {
        mContentResolver.update(DalmenixContentProvider.INCOMING_MESSAGES_URI, msg.toContentValues(),
                                "_id = " + msg.getId(), null);

    }

    /**
     * Same update as the entity overload, for callers that hold only the id.
     */
    public void updateIncomingStatus(final long messageId, final MessageStatus status) {
        ContentValues cv = new ContentValues();
        cv.put("_status", status.toString());
        mContentResolver.update(DalmenixContentProvider.INCOMING_MESSAGES_URI, cv,
                                "_id = " + messageId, null);

    }

    /**
     * Runs synchronously against the outgoing messages URI, matched by the entity's id.
     */
    public void updateOutgoingStatus(final OutgoingMessageEntity msg, final MessageStatus status) {
        ContentValues cv = new ContentValues();
        cv.put("_status", status.toString());
        mContentResolver.update(DalmenixContentProvider.OUTGOING_MESSAGES_URI, cv,
                                "_id = " + msg.getId(), null);

    }

    /**
     * Returns the existing contact's id, or inserts a contact whose phone and name both get the
     * resolved phone string and returns the new row's id. It runs on the caller's thread and may
     * block on NetworkManager.getPhoneNumber. For example, with an unknown jid "alice" and a
     * failed lookup, the new contact's phone and name are both "alice".
     */
    public long getContactIdByJid(String jid) {
        long result;
        com.dalmenix.app.data.entity.Contact contact = mContactsManager.getContactByJid(jid);
        if (contact == null) {
            ContentValues cv = new ContentValues();
            cv.put("_jid", jid);
            String phoneNumber;
            // This one fixed jid takes its name from the BOT_NAME string resource and skips the
            // network lookup.
            if("lookseryteam".equals(jid)){
                phoneNumber = mContext.getResources().getString(com.dalmenix.app.R.string.BOT_NAME);
            } else {
                try {
                    phoneNumber = mNetworkManager.getPhoneNumber(jid);
                } catch (Exception e) {
                    // fall back to the jid as phone and name
                    Log.e(TAG, "Can't get phone number, use empty phone and name.", e);
                    // Any exception from the lookup is logged, and the jid itself is used as phone
                    // and name, so a contact is still created.
                    phoneNumber = jid;
                 }

            }
            cv.put("_phone", phoneNumber);
            cv.put("_name", phoneNumber);
            // Every contact created here is flagged as a Dalmenix user.
            cv.put("_is_dalmenix_user", 1);
            Uri uri = mContentResolver.insert(DalmenixContentProvider.CONTACTS_URI, cv);
            // Observers of the contacts URI are told about the new row. parseId reads the trailing
            // numeric path segment, so .../42 gives 42.
            mContentResolver.notifyChange(DalmenixContentProvider.CONTACTS_URI, null);
            result = ContentUris.parseId(uri);
        } else {
            result = contact.getId();
        }
        return result;
    }

    public void addPrivateMessageFromJabber(final long filesId, final String jid, final MessageType type, final String messageId) {
        // Runs on the dedicated Jabber queue, so two messages from the same new jid are handled
        // one after the other and the second finds the contact that the first created. The
        // received time is the moment the job runs.
        sSingleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                long contactId = getContactIdByJid(jid);

                IncomingMessageEntity msg = new IncomingMessageEntity();
                msg.setRemoteFilesId(filesId);
                msg.setFromId(contactId);
                msg.setStatus(MessageStatus.InReceivedByJabber);
                msg.setMessageType(type);
                msg.setTime(System.currentTimeMillis());
                msg.setMessageId(messageId);

                mContentResolver.insert(DalmenixContentProvider.INCOMING_PRIVATE_MESSAGES_URI,
                                         msg.toContentValues());
            }
        });
    }

    /**
     * Same flow as the private variant, but it keeps the time passed in by the caller instead of
     * the current time and inserts into the public incoming URI.
     */
    public void addPublicMessageFromJabber(final long filesId, final String jid, final MessageType type,
                                           final String messageId, final long time) {
        sSingleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                long contactId = getContactIdByJid(jid);
                IncomingMessageEntity msg = new IncomingMessageEntity();
                msg.setRemoteFilesId(filesId);
                msg.setFromId(contactId);
                msg.setStatus(MessageStatus.InReceivedByJabber);
                msg.setTime(time);
                msg.setMessageType(type);
                msg.setMessageId(messageId);

                mContentResolver.insert(DalmenixContentProvider.INCOMING_PUBLIC_MESSAGES_URI,
                                        msg.toContentValues());
            }
        });
    }

    /**
     * Returns true when no local files row refers to this path in its main, audio or metadata
     * column; the query runs synchronously.
     */
    public boolean isFileNotUseful(String localPath) {
        Cursor cur = null;
        try {
            cur = mContentResolver.query(DalmenixContentProvider.LOCAL_FILES_URI,
                                         null,
                                         "_main_path = ?" +
                                         " OR " + "_audio_path = ?" +
                                         " OR " + "_metadata_path = ?",
                                         new String[]{localPath, localPath, localPath}, null);
            // moveToFirst returns false on an empty cursor, which means no row uses the path.
            return !cur.moveToFirst();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Runs synchronously and moves every incoming message that is in InInProgress back to
     * InReadyForDownload in a single update.
     */
    public void cancelAllInProgress() {
        ContentValues cv = new ContentValues();
        cv.put("_status", MessageStatus.InReadyForDownload.toString());
        mContentResolver.update(DalmenixContentProvider.INCOMING_MESSAGES_URI, cv,
                                "_status = ?",
                                new String[] {MessageStatus.InInProgress.toString()});
    }

    /**
     * Deletes one row per id, in list order, when the job runs. The list is read only then, so
     * changes the caller makes after this call can affect what is deleted.
     */
    public void deleteMessages(final List<Long> selectedMessages) {
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                for (Long selectedMessage : selectedMessages) {
                    mContentResolver.delete(DalmenixContentProvider.INCOMING_MESSAGES_URI,
                            "_id = ?",
                            new String[] {selectedMessage.toString()});
                }
            }
        });
    }

    public boolean existMessageWithId(String messageId) {
        Cursor cur = null;
        try {
            cur = mContentResolver.query(DalmenixContentProvider.INCOMING_MESSAGES_URI,
                    null,
                    "_message_id = ?",
                    new String[] {messageId},
                    null
                    );
            boolean result;
            // A null cursor counts as no match, so the method returns false instead of failing.
            if (cur != null && cur.getCount() > 0 ) {
                result = true;
            } else {
                result = false;
            }

            return result;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

  /**
   * Queues the delete and removes only outgoing rows whose status is OutSent; rows in any other
   * outgoing status are kept.
   */
  public void deleteOutgoingMessages() {
      sExecutorService.submit(new Runnable() {
          @Override
          public void run() {
              mContentResolver.delete(DalmenixContentProvider.OUTGOING_MESSAGES_URI,
                                      "_status = ?",
                                      new String[] {MessageStatus.OutSent.toString()});
          }
      });

  }
}
