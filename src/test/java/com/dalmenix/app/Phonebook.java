/*
 * An in-memory SQLite content provider that stands in for the contacts provider under Robolectric.
 * register builds it on the contacts authority, and onCreate makes two tables whose columns carry
 * the same names as the ContactsContract constants that add writes and queries read. Tests seed
 * rows with add and can stall every query with hold until release. The write methods of the
 * provider API throw.
 */
package com.dalmenix.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;

/**
 * The device's phonebook as the contacts sync reads it: contacts and their phone rows, served on
 * the contacts authority (Robolectric has no contacts provider of its own).
 */
public class Phonebook extends ContentProvider {

    private SQLiteDatabase mDb;
    /**
     * Volatile because the test thread sets and releases it while queries run on the sync's own
     * thread.
     */
    private volatile CountDownLatch mHold;

    public static Phonebook register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        return Robolectric.buildContentProvider(Phonebook.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database, so each registered provider starts empty.
        mDb = SQLiteDatabase.create(null);
        // These column names are the values of the ContactsContract constants: phone NUMBER is
        // data1 and TYPE is data2.
        mDb.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
                + " has_phone_number INTEGER, photo_uri TEXT)");
        mDb.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT,"
                + " data2 INTEGER, is_primary INTEGER)");
        return true;
    }

    /** Adds a contact with one mobile number; returns the contact's id. */
    public long add(String name, String number) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        contact.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        // In a fresh database the first contact gets id 1, and its phone row then has contact_id
        // 1.
        long id = mDb.insert("contacts", null, contact);
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        phone.put(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY, 1);
        mDb.insert("phones", null, phone);
        return id;
    }

    /** Holds every read of the phonebook, the contacts sync's first step, until release(). */
    public void hold() {
        // Each hold makes a new latch; release only opens the latest one, and once opened, queries
        // pass until hold is called again.
        mHold = new CountDownLatch(1);
    }

    public void release() {
        if (mHold != null) {
            mHold.countDown();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Read once, so a hold that starts meanwhile cannot change which latch this query waits
        // on.
        CountDownLatch hold = mHold;
        if (hold != null) {
            try {
                hold.await();
            } catch (InterruptedException e) {
                // An interrupted wait keeps the interrupt flag set and goes on to run the query.
                Thread.currentThread().interrupt();
            }
        }
        // Only exact matches of the two content URIs pick a table; a URI with an id or a query
        // appended matches neither.
        String table = uri.equals(ContactsContract.Contacts.CONTENT_URI) ? "contacts"
                : uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) ? "phones" : null;
        // Projection, selection and sort order go straight to SQLite, so callers must use the
        // table's column names.
        return mDb.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
