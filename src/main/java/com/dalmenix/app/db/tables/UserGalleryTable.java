/*
 * Defines the schema of the gallery table: each row has a type, URLs for video, photo, metadata,
 * thumbnail and audio, a filter name and two filter ids. onUpgrade has no migration steps, so
 * changes to the create statement reach only databases created fresh.
 */
package com.dalmenix.app.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public final class UserGalleryTable implements BaseColumns {

    public static final String TABLE_NAME = "gallery_table";

    public static final String COL_TYPE = "_type";

    public static final String COL_VIDEO_URL = "_video_url";
    public static final String COL_PHOTO_URL = "_photo_url";
    public static final String COL_METADATA_URL = "_metadata_url";
    public static final String COL_THUMBNAIL_URL = "_thumbnail_url";
    public static final String COL_AUDIO_URL = "_audio_url";

    public static final String COL_FILTER_NAME = "_filter_name";
    /**
     * The stored column names differ from the constant names, so queries must go through these
     * constants. For example, COL_POST_FILTER_ID maps to "_media_post_filter_id".
     */
    public static final String COL_FACE_FILTER_ID = "_media_face_filter_id";
    public static final String COL_POST_FILTER_ID = "_media_post_filter_id";

    /**
     * Every column except the id is text with no default, so the filter ids are stored as strings
     * and omitted values read as null.
     */
    private static final String TABLE_CREATE_SQL = "create table " + TABLE_NAME + "(" +
            _ID + " integer primary key autoincrement," +
            COL_TYPE + " text," +
            COL_VIDEO_URL + " text," +
            COL_PHOTO_URL + " text," +
            COL_METADATA_URL + " text," +
            COL_THUMBNAIL_URL + " text," +
            COL_AUDIO_URL + " text," +
            COL_FILTER_NAME + " text," +
            COL_FACE_FILTER_ID + " text," +
            COL_POST_FILTER_ID + " text" +
            ");";

    private UserGalleryTable() {
    }

    /**
     * Fails if the table already exists.
     */
    public static void create(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE_SQL);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
