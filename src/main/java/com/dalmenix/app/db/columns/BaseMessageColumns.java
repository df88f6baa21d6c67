package com.dalmenix.app.db.columns;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Columns shared by the incoming and outgoing message tables. A subclass names its table and
 * appends its own columns to getCreateColumnsString.
 */
public abstract class BaseMessageColumns implements BaseColumns {

    public static final String COL_TYPE = "_type";
    public static final String COL_STATUS = "_status";
    public static final String COL_TIME = "_time";
    public static final String COL_LOCAL_FILES_ID = "_local_files_id";
    public static final String COL_REMOTE_FILES_ID = "_remote_files_id";
    public static final String COL_IS_PRIVATE = "_is_private";

    protected abstract String getTableName();

    /**
     * The shared column list, without a trailing comma. The two file ids default to 0 rather than
     * NULL: the provider's cleanup selects file rows with "_id NOT IN (SELECT ...)", which matches
     * nothing once the subquery yields a NULL.
     */
    public String getCreateColumnsString() {
        return _ID + " integer primary key autoincrement," +
                COL_TYPE + " text," +
                COL_STATUS + " text," +
                COL_TIME + " integer," +
                COL_LOCAL_FILES_ID + " integer DEFAULT 0," +
                COL_REMOTE_FILES_ID + " integer DEFAULT 0," +
                COL_IS_PRIVATE + " integer";
    }

    public void create(SQLiteDatabase db) {
        db.execSQL("create table " + getTableName() + "(" + getCreateColumnsString() + ");");
    }

    /**
     * Upgrades leave the message tables unchanged.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
