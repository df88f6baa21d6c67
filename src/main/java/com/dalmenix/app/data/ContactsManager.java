/*
 * Keeps the app's contacts table in step with the Android address book and with the back end. An
 * observer on the Android contacts URI, or an explicit request, schedules a sync on a
 * single-thread executor. That executor also runs last-interaction updates and table wipes, so all
 * of that work runs one task at a time. A sync reads both sources, splits them into new, changed
 * and unchanged contacts, asks the network layer which phone numbers belong to users, marks
 * jid-only rows that now match an address-book contact, and writes everything in one batch. The
 * read methods query the provider on the caller's thread.
 */
package com.dalmenix.app.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.net.NetworkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class ContactsManager {
    private static final String TAG = ContactsManager.class.getSimpleName();
    private static final boolean DEBUG = false;
    /**
     * Age after which a contact's back-end data counts as stale: three days, which is 259,200,000
     * ms.
     */
    private static final long MILLIS_BEFORE_FULL_SYNC = TimeUnit.DAYS.toMillis(3);
    /**
     * Single worker thread; because it runs one task at a time, sync batches and row updates never
     * overlap one another.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Handle of the most recent sync task; volatile and read under the requestSyncContacts lock to
     * decide whether a new sync may start.
     */
    private volatile Future<?> mLastSyncFuture = null;

    @Inject
    public ContactsManager(NetworkManager networkManager,
                           ContentResolver contentResolver, 
                           PhoneNumberValidator phoneNumberValidator,
                           DalmenixPreferences dalmenixPreferences) {
        mNetworkManager = networkManager;
        mContentResolver = contentResolver;
        mPhoneNumberValidator = phoneNumberValidator;
        mPrefs = dalmenixPreferences;
    }

    /**
     * Passing true for notifyForDescendants means changes to any URI under the contacts URI also
     * trigger an incremental sync.
     */
    public void registerAndroidContactsObserver() {
        mContentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mAndroidContactsObserver);
    }

    public void unRegisterAndroidContactsObserver() {
        mContentResolver.unregisterContentObserver(mAndroidContactsObserver);
    }

    public void requestFullContactsSync() {
        requestSyncContacts(true);
    }

    public void requestIncrementalContactsSync() {
        requestSyncContacts(false);
    }

    /**
     * Starts a sync only when none is queued or running; a request made while one is pending is
     * dropped, not queued, even a full-sync request arriving during an incremental one.
     * Synchronized so two callers cannot both see an idle future and submit twice.
     */
    private synchronized void requestSyncContacts(final boolean fullSync) {
        if (mLastSyncFuture == null || mLastSyncFuture.isDone()) {
            mLastSyncFuture = mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    syncContacts(fullSync);
                }
            });
        }
    }

    /**
     * Looks up the row carrying this jid; if several rows share it, the first one in descending
     * _android_contact_id order is returned.
     */
    @Nullable
    public Contact getContactByJid(String jid) {
        Cursor c = null;
        try {
            c = mContentResolver.query(DalmenixContentProvider.CONTACTS_URI, null, 
                    "_jid = ?", new String[] { jid }, 
                    "_android_contact_id " + "DESC");
            if (!c.moveToFirst()) {
                return null;
            }
            return Contact.createFromCursor(c);
        } finally {
            if (c != null) c.close();
        }
    }

    @Nullable
    public Contact getContactById(long id) {
        Cursor c = null;
        try {
            c = mContentResolver.query(DalmenixContentProvider.CONTACTS_URI, null, 
                    "_id = ?", new String[] { String.valueOf(id) }, null);
            if (!c.moveToFirst()) {
                return null;
            }
            return Contact.createFromCursor(c);
        } finally {
            if (c != null) c.close();
        }
    }
    
    /**
     * The query runs at subscribe time on the subscribing thread, not when the Observable is
     * built; a missing row is signalled through onError instead of an empty completion.
     */
    public Observable<Contact> getContactObservableById(final long id) {
        return Observable.create(new Observable.OnSubscribe<Contact>() {
            @Override
            public void call(Subscriber<? super Contact> subscriber) {
                Contact contact = getContactById(id);
                if (contact == null) {
                    subscriber.onError(new Exception("No such contact."));
                } else {
                    subscriber.onNext(contact);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Runs on the sync executor, so this update is applied after any sync already queued, and
     * observers of the contacts URI are notified afterwards.
     */
    public void updateContactLastInteractionById(final long contactId, final long timeMillis) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = new ContentValues();
                cv.put("_last_interaction_time", timeMillis);
                mContentResolver.update(
                        DalmenixContentProvider.CONTACTS_URI, 
                        cv, 
                        "_id = ?", new String[] { String.valueOf(contactId) });
                mContentResolver.notifyChange(DalmenixContentProvider.CONTACTS_URI, null);
            }
        });
    }

    /**
     * Deletes every row in the contacts table, queued behind any pending sync on the same
     * executor.
     */
    public void removeAllContacts() {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                mContentResolver.delete(DalmenixContentProvider.CONTACTS_URI, null, null);
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, unlike the update methods above, and sends no
     * change notification. Every row with this exact phone string gets the jid and is flagged as a
     * user; returns true if at least one row matched.
     */
    public boolean updateContactJid(String phone, String jid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_jid", jid);
        contentValues.put("_is_dalmenix_user", true);
        return mContentResolver.update(DalmenixContentProvider.CONTACTS_URI, contentValues, "_phone = ?",
                new String[]{phone}) > 0;
    }

    /**
     * Runs on the executor thread. The steps depend on their order: extraction moves contacts
     * between the lists, the back-end step fills in jids and may move more contacts into
     * modifiedLocalContacts, and only then can jid-only rows be compared against those jids.
     */
    private void syncContacts(boolean fullSync) {
        List<Contact> localContacts = getLocalContactsWithAndroidContactsRelation();
        List<Contact> newContacts = getAndroidContactsWithPhones();
        // After this call newContacts holds only address-book contacts with no linked local row,
        // and localContacts holds the local rows whose name and photo were unchanged.
        List<Contact> modifiedLocalContacts = extractModifiedLocalContacts(newContacts, localContacts);
        syncContactsWithBackEnd(fullSync, localContacts, newContacts, modifiedLocalContacts);
        
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Hiding is only considered when something will be inserted or updated, because only those
        // contacts can take over a jid-only row.
        if (!modifiedLocalContacts.isEmpty() || !newContacts.isEmpty()) {
            // Marks the matched rows through _should_be_deleted instead of deleting them. For
            // example, ids 4 and 9 produce the selection "_id IN ( 4,9)".
            List<Long> jidContactIdsToHide = extractJidContactsToHide(newContacts, modifiedLocalContacts);
            if (!jidContactIdsToHide.isEmpty()) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newUpdate(DalmenixContentProvider.CONTACTS_URI)
                        .withSelection("_id IN ( " + TextUtils.join(",", jidContactIdsToHide) + ")", null)
                        .withValue("_should_be_deleted", true);
                ops.add(builder.build());
            }
        }

        // Each new contact becomes its own insert, carrying any jid and sync time set by the
        // back-end step.
        for (Contact contact : newContacts) {
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(DalmenixContentProvider.CONTACTS_URI)
                    .withValues(contact.toContentValues());
            ops.add(builder.build());
        }

        // Updates are matched by row id, so a contact's values are written back to the row it was
        // read from.
        for (Contact contact : modifiedLocalContacts) {
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newUpdate(DalmenixContentProvider.CONTACTS_URI)
                    .withSelection("_id = " + contact.getId(), null)
                    .withValues(contact.toContentValues());
            ops.add(builder.build());
        }
        
        // All operations go through one applyBatch on the provider authority; if the batch throws,
        // the exception is dropped and no change notification is sent.
        try {
            mContentResolver.applyBatch("com.dalmenix.app.provider.authority.DalmenixContentProvider", ops);
            mContentResolver.notifyChange(DalmenixContentProvider.CONTACTS_URI, null);
        } catch (Exception e) {
        }
    }

    /**
     * Pairs address-book and local contacts by Android contact id, editing both input lists in
     * place. A matched address-book contact is always removed from androidContacts; its local
     * partner is updated and moved into the result only if the name or photo differs. Example:
     * address-book entry 7 "Ann" against local row 7 "Anna" renames the local row to "Ann", moves
     * it into the result and drops entry 7 from androidContacts.
     */
    private List<Contact> extractModifiedLocalContacts(List<Contact> androidContacts, List<Contact> localContacts) {
        List<Contact> updatedContacts;
        if (androidContacts.isEmpty() || localContacts.isEmpty()) {
            updatedContacts = new ArrayList<>();
        } else {
            updatedContacts = new ArrayList<>();
            for (Iterator<Contact> androidContactsIterator = androidContacts.iterator();
                 androidContactsIterator.hasNext(); /* empty */) {
                Contact androidContact = androidContactsIterator.next();
                for (Iterator<Contact> localContactsIterator = localContacts.iterator();
                     localContactsIterator.hasNext(); /* empty */) {
                    Contact localContact = localContactsIterator.next();
                    // TextUtils.equals treats two nulls as equal, so contacts without a photo on
                    // both sides do not count as changed.
                    if (TextUtils.equals(androidContact.getAndroidContactId(), localContact.getAndroidContactId())) {
                        boolean updated = false;
                        if (!TextUtils.equals(androidContact.getName(), localContact.getName())) {
                            localContact.setName(androidContact.getName());
                            updated = true;
                        }
                        if (!TextUtils.equals(androidContact.getPhotoUri(), localContact.getPhotoUri())) {
                            localContact.setPhotoUri(androidContact.getPhotoUri());
                            updated = true;
                        }
                        if (updated) {
                            updatedContacts.add(localContact);
                            localContactsIterator.remove();
                        }
                        // The break after removal stops at the first local match, so each
                        // address-book contact pairs with at most one local row.
                        androidContactsIterator.remove();
                        break;
                    }
                }
            }
        }
        return updatedContacts;
    }

    /**
     * Mutates all three lists: it sets jids and sync times, and moves stale or fully synced rows
     * from localContacts into modifiedLocalContacts so the batch writes them back. Without
     * authorization nothing is sent or changed.
     */
    private void syncContactsWithBackEnd(boolean fullSync, 
                                         List<Contact> localContacts, 
                                         List<Contact> newContacts, 
                                         List<Contact> modifiedLocalContacts) {
        if (!mPrefs.isAuthorized()) {
            return;
        }
        List<String> phonesToSync = new ArrayList<>();
        for (Contact contact : newContacts) {
            phonesToSync.add(contact.getPhoneNumber());
        }
        // One timestamp is used for every contact in this pass, both for the staleness check and
        // as the stored sync time.
        long currentTimeMillis = System.currentTimeMillis();
        
        for (Contact contact : modifiedLocalContacts) {
            // A contact is stale once its last sync plus three days lies in the past; a contact
            // with a sync time of 0 is therefore always included.
            if (fullSync || contact.getLastSyncTimeWithBackEnd() + MILLIS_BEFORE_FULL_SYNC < currentTimeMillis) {
                phonesToSync.add(contact.getPhoneNumber());
            }
        }
        
        for (Contact contact : localContacts) {
            if (fullSync || contact.getLastSyncTimeWithBackEnd() + MILLIS_BEFORE_FULL_SYNC < currentTimeMillis) {
                phonesToSync.add(contact.getPhoneNumber());
            }
        }

        if (!phonesToSync.isEmpty()) {
            // Sync data with back-end
            try {
                // Maps phone number to jid; numbers absent from the result get a null jid below.
                // If this call throws, no contact has been changed yet, so the new contacts are
                // still inserted, without jids.
                Map<String, String> dalmenixUsers = mNetworkManager.getDalmenixUsers(phonesToSync);
                for (Contact contact : newContacts) {
                    // Every new contact was added to phonesToSync, so each one gets its jid or
                    // null here.
                    contact.setJid(dalmenixUsers.get(contact.getPhoneNumber()));
                    contact.setLastSyncTimeWithBackEnd(currentTimeMillis);
                }
                for (Contact contact : modifiedLocalContacts) {
                    if (phonesToSync.contains(contact.getPhoneNumber())) {
                        contact.setJid(dalmenixUsers.get(contact.getPhoneNumber()));
                        contact.setLastSyncTimeWithBackEnd(currentTimeMillis);
                    }
                }
                // An iterator is used so a contact can be removed from localContacts while the
                // loop walks it.
                for (Iterator<Contact> localContactsIterator = localContacts.iterator(); 
                     localContactsIterator.hasNext(); /* empty */) {
                    Contact contact = localContactsIterator.next();
                    if (phonesToSync.contains(contact.getPhoneNumber())) {
                        contact.setJid(dalmenixUsers.get(contact.getPhoneNumber()));
                        contact.setLastSyncTimeWithBackEnd(currentTimeMillis);
                        // Moving the contact into modifiedLocalContacts is what makes the batch in
                        // syncContacts write its new jid and sync time.
                        modifiedLocalContacts.add(contact);
                        localContactsIterator.remove();
                    }
                }
            } catch (Exception e) {
            }            
        }
    }

    /**
     * Returns the ids of rows that carry a jid but no Android contact link and whose jid now
     * belongs to a new or modified contact. Also copies interaction times from those rows onto the
     * contacts that replace them. Returns an empty list when the user is not authorized.
     */
    private List<Long> extractJidContactsToHide(List<Contact> newContacts, List<Contact> modifiedLocalContacts) {
        List<Long> contactsToHide;
        if (!mPrefs.isAuthorized()) {
            contactsToHide = new ArrayList<>();
        } else {
            List<Contact> jidContacts = getLocalXmppContacts();
            contactsToHide = new ArrayList<>();
            for (Contact jidContact : jidContacts) {
                boolean found = false;
                for (Contact newContact : newContacts) {
                    // newContact.getJid() may be null after the back-end step; equals then returns
                    // false and the contact is skipped.
                    if (jidContact.getJid().equals(newContact.getJid())) {
                        // A new contact has no earlier interaction time of its own, so it takes
                        // the hidden row's value outright.
                        newContact.setLastInteractionTime(jidContact.getLastInteractionTime());
                        contactsToHide.add(jidContact.getId());
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    for (Contact updatedContact : modifiedLocalContacts) {
                        if (jidContact.getJid().equals(updatedContact.getJid())) {
                            // An existing contact keeps the later of the two times, for example
                            // 500 against 300 keeps 500.
                            if (updatedContact.getLastInteractionTime() < jidContact.getLastInteractionTime()) {
                                updatedContact.setLastInteractionTime(jidContact.getLastInteractionTime());
                            }
                            contactsToHide.add(jidContact.getId());
                            break;
                        }
                    }   
                }
            }
        }
        return contactsToHide;
    }
    
    /**
     * Reads every local row linked to an Android contact, which is the set that
     * extractModifiedLocalContacts compares against.
     */
    private List<Contact> getLocalContactsWithAndroidContactsRelation() {
        Cursor c = null;
        List<Contact> contacts = new ArrayList<>();
        try {
            c = mContentResolver.query(DalmenixContentProvider.CONTACTS_URI,
                    null,
                    "_android_contact_id IS NOT NULL", null, null);
            if (c.moveToFirst()) {
                do {
                    Contact contact = Contact.createFromCursor(c);
                    contacts.add(contact);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) c.close();
        }
        return contacts;
    }

    /**
     * Reads rows known only by jid that are not yet marked for deletion; these are the candidates
     * for hiding.
     */
    private List<Contact> getLocalXmppContacts() {
        Cursor c = null;
        List<Contact> contacts = new ArrayList<>();
        try {
            c = mContentResolver.query(DalmenixContentProvider.CONTACTS_URI,
                    null,
                    "_android_contact_id IS NULL" +
                            " and " +
                            "_jid IS NOT NULL" +
                            " and " +
                            "_should_be_deleted = 0", null, null);
            if (c.moveToFirst()) {
                do {
                    Contact contact = Contact.createFromCursor(c);
                    contacts.add(contact);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) c.close();
        }
        return contacts;
    }

    /**
     * Builds one Contact per address-book entry flagged as having a phone number, in display-name
     * order, issuing one phone query per entry. Entries whose numbers all fail formatting are left
     * out.
     */
    private List<Contact> getAndroidContactsWithPhones() {
        Cursor c = null;
        List<Contact> contacts = new ArrayList<>();
        try {
            c = mContentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                    new String[] {
                            ContactsContract.Contacts._ID,
                            ContactsContract.Contacts.HAS_PHONE_NUMBER,
                            ContactsContract.Contacts.DISPLAY_NAME,
                            ContactsContract.Contacts.PHOTO_URI
                    },
                    ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1", null,
                    ContactsContract.Contacts.DISPLAY_NAME + " ASC");
            if (c.moveToFirst()) {
                do {
                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    String photoUri = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_URI));
                    // Only one number is kept per contact, chosen by
                    // getFormattedPhoneByAndroidContactId.
                    String formattedNumber = getFormattedPhoneByAndroidContactId(id);
                    if (formattedNumber != null) {
                        Contact contact = new Contact();
                        contact.setAndroidContactId(id);
                        contact.setName(name);
                        contact.setPhoneNumber(formattedNumber);
                        contact.setPhotoUri(photoUri);
                        contacts.add(contact);
                    }
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) c.close();
        }
        return contacts;
    }

    /**
     * Returns one normalized number for an Android contact, or null when it has none. A single
     * number is formatted and returned directly; with several, numbers that format to empty are
     * dropped and the best-ranked of the rest wins.
     */
    @Nullable
    private String getFormattedPhoneByAndroidContactId(String contactId) {
        Cursor cur = null;
        try {
            cur = mContentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] {
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.TYPE, 
                            ContactsContract.CommonDataKinds.Phone.IS_PRIMARY
                    },
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId}, null);

            if (!cur.moveToFirst()) {
                return null;
            }
            // The single-number path skips the empty check, so whatever toCommonFormat returns is
            // passed back unchanged.
            if (cur.getCount() == 1) {
                return mPhoneNumberValidator.toCommonFormat(cur.getString(cur.getColumnIndexOrThrow(
                        ContactsContract.CommonDataKinds.Phone.NUMBER)));
            } else {
                // Contact with a few phone-numbers 
                ArrayList<AndroidFormattedPhoneNumber> phoneNumberList = new ArrayList<>();

                final int numberColumnId = cur.getColumnIndexOrThrow(
                        ContactsContract.CommonDataKinds.Phone.NUMBER);
                final int typeColumnId = cur.getColumnIndexOrThrow(
                        ContactsContract.CommonDataKinds.Phone.TYPE);
                final int isPrimaryColumnId = cur.getColumnIndexOrThrow(
                        ContactsContract.CommonDataKinds.Phone.IS_PRIMARY);
                do {
                    String formattedNumber = mPhoneNumberValidator.toCommonFormat(
                            cur.getString(numberColumnId));
                    // A number that formats to empty or null is skipped; if none survive, the
                    // method returns null.
                    if (!TextUtils.isEmpty(formattedNumber)) {
                        phoneNumberList.add(new AndroidFormattedPhoneNumber(
                                formattedNumber, 
                                cur.getInt(typeColumnId),
                                cur.getInt(isPrimaryColumnId) != 0));
                    }
                } while (cur.moveToNext());
                if (phoneNumberList.isEmpty()) return null;
                // The comparator sorts by descending score, so the first element is the best;
                // Collections.sort is stable, so equal scores keep cursor order.
                Collections.sort(phoneNumberList, mAndroidPhoneNumbersComparator);
                return phoneNumberList.get(0).phoneNumber;
            }
        } finally {
            if (cur != null) cur.close();
        }
    }

    /**
     * Created without a Handler, so onChange runs on the thread that delivers the notification; it
     * only schedules work, and the sync itself runs on the executor.
     */
    private ContentObserver mAndroidContactsObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            requestIncrementalContactsSync();
        }
    };

    /**
     * One formatted number together with the phone type and primary flag used to rank it.
     */
    private static class AndroidFormattedPhoneNumber {
        public final String phoneNumber;
        public final int type;
        public final boolean isPrimary;

        public AndroidFormattedPhoneNumber(String phoneNumber, int type, boolean isPrimary) {
            this.phoneNumber = phoneNumber;
            this.type = type;
            this.isPrimary = isPrimary;
        }
    }
    /**
     * Orders numbers from highest to lowest score from getPoints. Returning -1 when the left score
     * is larger places it first.
     */
    private Comparator<? super AndroidFormattedPhoneNumber> mAndroidPhoneNumbersComparator =
            new Comparator<AndroidFormattedPhoneNumber>() {
                @Override
                public int compare(AndroidFormattedPhoneNumber lhs, AndroidFormattedPhoneNumber rhs) {
                    final int lhsPoints = getPoints(lhs);
                    final int rhsPoints = getPoints(rhs);
                    if (lhsPoints > rhsPoints) {
                        return -1;
                    } else if (lhsPoints < rhsPoints) {
                        return 1;
                    } else {
                        return 0;
                    }
                }

                // Scores add the primary bonus to a type score. A primary mobile number gets 1000
                // + 2147482617 = 2147483617, still below Integer.MAX_VALUE, and a primary work
                // mobile gets 2147483616. A plain mobile at 2147482617 therefore still outranks
                // any primary number of another type, whose score is 1000 plus its type code.
                public int getPoints(AndroidFormattedPhoneNumber number) {
                    int points = 0;
                    if (number.isPrimary) {
                        points += 1000;
                    }
                    // Types other than the two mobile kinds score by their own type code, so among
                    // them a higher code ranks first.
                    if (number.type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                        points += 2147482617;
                    } else if (number.type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE) {
                        points += 2147482616;
                    } else {
                        points += number.type;
                    }
                    return points;
                }
            };
    
    /**
     * Collaborators set once in the constructor; the sync, the read methods and the observer
     * callback all reach the provider through mContentResolver.
     */
    private NetworkManager mNetworkManager;
    private ContentResolver mContentResolver;
    private PhoneNumberValidator mPhoneNumberValidator;
    private DalmenixPreferences mPrefs;
}
