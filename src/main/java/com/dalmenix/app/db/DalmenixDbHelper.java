/*
 * Opens the app's SQLite database through SQLiteOpenHelper, which calls onCreate when no database
 * file exists yet and onUpgrade when the stored version is lower than DATABASE_VERSION. Both
 * callbacks visit the same seven tables in the same order, and each table gets the same old and
 * new version, so each table decides on its own which upgrade steps apply. SQLiteOpenHelper runs
 * each callback inside one transaction, so a failing step rolls back the whole create or upgrade.
 */
package com.dalmenix.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmenix.app.db.tables.ContactsTable;
import com.dalmenix.app.db.tables.IncomingMessagesTable;
import com.dalmenix.app.db.tables.LocalFilesTable;
import com.dalmenix.app.db.tables.OutgoingMessagesTable;
import com.dalmenix.app.db.tables.RemoteFilesTable;
import com.dalmenix.app.db.tables.UserFiltersTable;
import com.dalmenix.app.db.tables.UserGalleryTable;

/**
 * Opens the app's database and creates or upgrades every table. The version is the last step of
 * UserFiltersTable.onUpgrade.
 */
public class DalmenixDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dalmenix.db";
    /**
     * Raising this number makes the next open call onUpgrade with the version stored on the device
     * as oldVersion.
     */
    private static final int DATABASE_VERSION = 59;

    /**
     * The two message tables are used through instances because their create and onUpgrade are
     * instance methods.
     */
    private final IncomingMessagesTable mIncomingMessagesTable = new IncomingMessagesTable();
    private final OutgoingMessagesTable mOutgoingMessagesTable = new OutgoingMessagesTable();

    public DalmenixDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failure partway leaves no table behind, since the whole of onCreate is rolled back.
        ContactsTable.create(db);
        UserGalleryTable.create(db);
        UserFiltersTable.create(db);
        LocalFilesTable.create(db);
        RemoteFilesTable.create(db);
        mIncomingMessagesTable.create(db);
        mOutgoingMessagesTable.create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ContactsTable.onUpgrade(db, oldVersion, newVersion);
        UserGalleryTable.onUpgrade(db, oldVersion, newVersion);
        UserFiltersTable.onUpgrade(db, oldVersion, newVersion);
        LocalFilesTable.onUpgrade(db, oldVersion, newVersion);
        RemoteFilesTable.onUpgrade(db, oldVersion, newVersion);
        mIncomingMessagesTable.onUpgrade(db, oldVersion, newVersion);
        mOutgoingMessagesTable.onUpgrade(db, oldVersion, newVersion);
    }
}
