/*
 * Defines the SQLite schema for the contacts table as column-name constants and a create
 * statement, and builds alias-qualified column names for queries that refer to the table as USR.
 * The private constructor keeps the class from being instantiated, so callers use only its static
 * members.
 */
package com.dalmenix.app.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public final class ContactsTable implements BaseColumns {

    public static final String TABLE_NAME = "contacts_table";

    /**
     * addPrefix uses this alias, so a query must alias the table with this same name for prefixed
     * columns to resolve.
     */
    public static final String ALIAS = "USR";

    public static final String COL_ANDROID_CONTACT_ID = "_android_contact_id";
    public static final String COL_NAME = "_name";
    public static final String COL_PHONE = "_phone";
    public static final String COL_JID = "_jid";
    public static final String COL_IS_DALMENIX_USER = "_is_dalmenix_user";
    public static final String COL_PHOTO_URI = "_photo_uri";
    public static final String COL_HAS_PHOTO = "_has_photo";
    public static final String COL_LAST_INTERACTION_TIME = "_last_interaction_time";
    public static final String COL_LAST_SYNC_TIME_WITH_BACK_END = "_last_sync_time_with_back_end";
    public static final String COL_SHOULD_BE_DELETED = "_should_be_deleted";


    /**
     * The last three columns default to 0, so rows inserted without them read as zero rather than
     * null.
     */
    private static final String TABLE_CREATE_SQL = "create table " + TABLE_NAME + "(" +
            _ID + " integer primary key autoincrement," +
            COL_ANDROID_CONTACT_ID + " text," +
            COL_NAME + " text," +
            COL_PHONE + " text," +
            COL_JID + " text," +
            COL_IS_DALMENIX_USER + " integer," +
            COL_PHOTO_URI + " text," +
            COL_HAS_PHOTO + " integer," +
            COL_LAST_INTERACTION_TIME + " integer DEFAULT 0," +
            COL_LAST_SYNC_TIME_WITH_BACK_END + " integer DEFAULT 0,"+
            COL_SHOULD_BE_DELETED + " integer DEFAULT 0"+
            ");";

    private ContactsTable() {
    }

    /**
     * Uses a plain create table, so SQLite raises an error if the table already exists.
     */
    public static void create(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE_SQL);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * For example, addPrefix(COL_NAME) returns "USR._name".
     */
    public static String addPrefix(String column) {
        return ALIAS + "." + column;
    }
}
