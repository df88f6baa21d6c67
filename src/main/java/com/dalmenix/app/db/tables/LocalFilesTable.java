/*
 * Defines the schema of the local files table: an autoincrement id, text columns for on-device
 * paths of the main, thumbnail, audio, metadata and avatar files, an avatar id, and an integer
 * privacy flag. Callers build the table through create and use the column constants to read and
 * write rows.
 */
package com.dalmenix.app.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public final class LocalFilesTable implements BaseColumns {

    public static final String TABLE_NAME = "_private_local_files_table";

    public static final String COL_MAIN_PATH = "_main_path";
    public static final String COL_THUMB_PATH = "_thumb_path";
    public static final String COL_AUDIO_PATH = "_audio_path";
    public static final String COL_METADATA_PATH = "_metadata_path";
    public static final String COL_AVATAR_PATH = "_avatar_path";
    public static final String COL_AVATAR_ID = "_avatar_id";
    public static final String COL_IS_PRIVATE = "_is_private";

    /**
     * No column has a default, so any column omitted on insert reads as null, and create fails if
     * the table already exists.
     */
    public static final String TABLE_CREATE_SQL = "create table " + TABLE_NAME + "(" +
            _ID + " integer primary key autoincrement," +
            COL_MAIN_PATH + " text," +
            COL_THUMB_PATH + " text," +
            COL_AUDIO_PATH + " text," +
            COL_METADATA_PATH + " text," +
            COL_AVATAR_PATH + " text," +
            COL_AVATAR_ID + " text," +
            COL_IS_PRIVATE + " integer" +
            ");";

    public static void create(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE_SQL);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
