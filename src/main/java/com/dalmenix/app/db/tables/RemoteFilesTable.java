/*
 * Defines the schema of the remote files table: server-side file names for the main, audio and
 * metadata parts, an avatar id, a public link and an integer privacy flag. Its avatar id and
 * privacy column names are the same strings as in LocalFilesTable.
 */
package com.dalmenix.app.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public final class RemoteFilesTable implements BaseColumns {

    public static final String TABLE_NAME = "_private_remote_files_table";

    public static final String COL_MAIN_FILENAME = "_main_filename";
    public static final String COL_AUDIO_FILENAME = "_audio_filename";
    public static final String COL_METADATA_FILENAME = "_metadata_filename";
    public static final String COL_AVATAR_ID = "_avatar_id";
    public static final String COL_PUBLIC_LINK = "_public_link";

    public static final String COL_IS_PRIVATE = "_is_private";

    /**
     * No column has a default, so omitted columns are null on insert, and create fails if the
     * table already exists.
     */
    public static final String TABLE_CREATE_SQL = "create table " + TABLE_NAME + "(" +
            _ID + " integer primary key autoincrement," +
            COL_MAIN_FILENAME + " text," +
            COL_AUDIO_FILENAME + " text," +
            COL_METADATA_FILENAME + " text," +
            COL_AVATAR_ID + " text," +
            COL_PUBLIC_LINK + " text," +
            COL_IS_PRIVATE + " integer" +
            ");";

    public static void create(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE_SQL);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
