/*
 * Defines the schema of the filters table and migrates older databases to it. create builds the
 * full current table. onUpgrade adds, through ALTER TABLE, the columns that later versions
 * introduced, so a fresh install and an upgraded database end up with the same columns. The two
 * paths are alternatives: running onUpgrade's steps on a table made by create would fail on
 * duplicate columns.
 */
package com.dalmenix.app.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public final class UserFiltersTable implements BaseColumns {

    public static final String TABLE_NAME = "user_filters_table";

    public static final String COL_FILTER_ID = "_filter_id";
    public static final String COL_NAME = "_name";
    public static final String COL_DESCRIPTION = "_description";
    public static final String COL_ICON_URL = "_icon_url";
    public static final String COL_ICON_ID = "_icon_id";
    public static final String COL_HINT_ID = "_hint_id";
    public static final String COL_FILTER_PATH = "_filter_path";
    public static final String COL_VERSION = "_version";
    public static final String COL_PURCHASE_TYPE = "_purchase_type";
    public static final String COL_TYPE = "_type";
    public static final String COL_IS_VISIBLE_ON_CAMERA = "_is_visible_on_camera";
    public static final String COL_STATUS = "_status";
    public static final String COL_DOWNLOAD_VERSION = "_downloaded_version";
    public static final String COL_DOWNLOAD_ID = "_download_id";
    public static final String COL_EFFECTS = "_effects";
    public static final String COL_HAS_SOUND = "_has_sound";
    public static final String COL_USE_WATERMARK = "_use_watermark";

    /**
     * The filter id column is not null and unique, so inserting a row without one, or with an id
     * already stored, breaks the constraint.
     */
    private static final String TABLE_CREATE_SQL = "create table " + TABLE_NAME + "(" +
            _ID + " integer primary key autoincrement," +
            COL_FILTER_ID + " text not null unique," +
            COL_NAME + " text," +
            COL_DESCRIPTION + " text," +
            COL_ICON_URL + " text," +
            COL_ICON_ID + " text," +
            COL_HINT_ID + " text," +
            COL_FILTER_PATH + " text," +
            COL_VERSION + " integer," +
            COL_PURCHASE_TYPE + " text," +
            COL_TYPE + " text," +
            COL_IS_VISIBLE_ON_CAMERA + " integer," +
            COL_STATUS + " text," +
            COL_DOWNLOAD_VERSION + " integer," +
            COL_DOWNLOAD_ID + " integer," +
            COL_EFFECTS + " text," +
            COL_HAS_SOUND + " integer default 0," +
            COL_USE_WATERMARK + " integer default 0" +
            ");";

    private UserFiltersTable() {
    }

    public static void create(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE_SQL);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step checks oldVersion on its own, so the steps chain: upgrading from 57 runs both,
        // from 58 only the second, and from 59 or later none.
        if (oldVersion < 58) {
            Log.d("MIGRATE", "execute sql");
            db.execSQL("alter table " + TABLE_NAME + " add column " + COL_HAS_SOUND + " integer default 0;");
        }
        // Runs after the sound column step, so the column order matches the create statement.
        if (oldVersion < 59) {
            String sql = "alter table " + TABLE_NAME + " add column " + COL_USE_WATERMARK + " integer default 0;";
            Log.d("MIGRATE", "Execute sql: " + sql);
            db.execSQL(sql);
        }
    }
}
