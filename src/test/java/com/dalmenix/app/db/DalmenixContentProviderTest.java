/*
 * Checks two provider rules through the app's resolver. First, the private and public message
 * paths set _is_private on insert and filter by it on query, for both the incoming and outgoing
 * tables. Second, a database file left at an older schema version is upgraded when the provider
 * opens it, and its rows are kept. Rows are read back as status:flag strings ordered by _id.
 */
package com.dalmenix.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalmenix.app.AppTestBase;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rules of the provider that the message jobs rest on, through the app's content resolver.
 */
public class DalmenixContentProviderTest extends AppTestBase {

    @Test
    public void privateAndPublicPathsForceAndFilterThePrivateFlag() {
        ContentResolver resolver = component().contentResolver();
        // Each row lists a table's base uri, its private path and its public path, in that order;
        // the loop runs the same checks on both tables.
        Uri[][] tables = {
                {DalmenixContentProvider.INCOMING_MESSAGES_URI,
                        DalmenixContentProvider.INCOMING_PRIVATE_MESSAGES_URI,
                        DalmenixContentProvider.INCOMING_PUBLIC_MESSAGES_URI},
                {DalmenixContentProvider.OUTGOING_MESSAGES_URI,
                        DalmenixContentProvider.OUTGOING_PRIVATE_MESSAGES_URI,
                        DalmenixContentProvider.OUTGOING_PUBLIC_MESSAGES_URI}};
        for (Uri[] table : tables) {
            // The flag the caller gives is overridden by the path.
            resolver.insert(table[1], message("a", 0));
            // Rows b and c ask to be private but are inserted on the public path, so both must be
            // stored with flag 0, as the base-uri read expects.
            resolver.insert(table[2], message("b", 1));
            resolver.insert(table[2], message("c", 1));

            // The base uri returns every row of the table whatever its flag.
            assertEquals(Arrays.asList("a:1", "b:0", "c:0"), rows(resolver, table[0], null, null));
            assertEquals(Arrays.asList("a:1"), rows(resolver, table[1], null, null));
            assertEquals(Arrays.asList("b:0", "c:0"), rows(resolver, table[2], null, null));
            // The caller's own selection and its arguments still apply.
            assertEquals(Arrays.asList("c:0"), rows(resolver, table[2], "_status = ?", new String[]{"c"}));
            // Row c is public, so the private path's filter combined with the caller's selection
            // returns nothing.
            assertEquals(new ArrayList<String>(), rows(resolver, table[1], "_status = ?", new String[]{"c"}));
        }
    }

    /** A database of the version before the filters' sound and watermark flags is upgraded in place. */
    @Test
    public void databaseOfAnEarlierVersionIsUpgradedKeepingItsRows() {
        // The test builds the old file itself, so none must exist before the provider opens the
        // database.
        File file = app().getDatabasePath("dalmenix.db");
        assertFalse(file.exists());
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Creates the current schema, then drops the two flag columns to reproduce the older
        // layout and adds one row that must survive the upgrade.
        new DalmenixDbHelper(app()).onCreate(old);
        old.execSQL("alter table user_filters_table drop column _use_watermark");
        old.execSQL("alter table user_filters_table drop column _has_sound");
        old.execSQL("insert into user_filters_table (_filter_id) values ('old')");
        // The stored version marks the file as older, so opening it through the provider is
        // expected to run the upgrade.
        old.setVersion(57);
        old.close();

        ContentResolver resolver = component().contentResolver();
        ContentValues flags = new ContentValues();
        flags.put("_has_sound", 1);
        flags.put("_use_watermark", 1);
        // An update count of 1 shows both that the old row survived and that the two flag columns
        // exist again.
        assertEquals(1, resolver.update(DalmenixContentProvider.USER_FILTERS_URI, flags, "_filter_id = ?",
                new String[]{"old"}));
    }

    private static ContentValues message(String status, int isPrivate) {
        ContentValues cv = new ContentValues();
        cv.put("_status", status);
        cv.put("_is_private", isPrivate);
        return cv;
    }

    /**
     * Reads the status and private flag of each row as status:flag strings, ordered by _id.
     */
    private static List<String> rows(ContentResolver resolver, Uri uri, String selection, String[] args) {
        Cursor c = resolver.query(uri, new String[]{"_status", "_is_private"}, selection, args, "_id");
        List<String> rows = new ArrayList<String>();
        while (c.moveToNext()) {
            rows.add(c.getString(0) + ":" + c.getInt(1));
        }
        c.close();
        return rows;
    }
}
