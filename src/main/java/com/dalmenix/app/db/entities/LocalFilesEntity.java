/*
 * Holds the local paths of one message's files and moves them between the local files table and
 * this object. fromCursor builds a new object from the cursor's current row, and toContentValues
 * writes every path column back, with a null path stored as NULL. All fields are long or String,
 * so default Java serialization carries the whole row in an extra.
 */
package com.dalmenix.app.db.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalmenix.app.db.tables.LocalFilesTable;

import java.io.Serializable;

/**
 * One row of the local files table: the paths on this device of the files of one message.
 * Serializable, because screens pass it in intent extras.
 */
public class LocalFilesEntity implements Serializable {

    /**
     * 0 until read from a cursor or set by setId.
     */
    private long mId;
    private String mMainPath;
    private String mThumbPath;
    private String mAudioPath;
    private String mMetadataPath;
    private String mAvatarPath;
    private String mAvatarId;

    public LocalFilesEntity() {
    }

    /**
     * Reads the row the cursor stands on.
     */
    public static LocalFilesEntity fromCursor(Cursor cursor) {
        // A new object on each call, holding no reference to the cursor, so the cursor may move on
        // or close afterwards.
        LocalFilesEntity entity = new LocalFilesEntity();
        // Every column read here must be in the query's projection, since a missing column gives
        // index -1.
        entity.mId = cursor.getLong(cursor.getColumnIndex(LocalFilesTable._ID));
        entity.mMainPath = cursor.getString(cursor.getColumnIndex(LocalFilesTable.COL_MAIN_PATH));
        entity.mThumbPath = cursor.getString(cursor.getColumnIndex(LocalFilesTable.COL_THUMB_PATH));
        entity.mAudioPath = cursor.getString(cursor.getColumnIndex(LocalFilesTable.COL_AUDIO_PATH));
        entity.mMetadataPath = cursor.getString(cursor.getColumnIndex(LocalFilesTable.COL_METADATA_PATH));
        entity.mAvatarPath = cursor.getString(cursor.getColumnIndex(LocalFilesTable.COL_AVATAR_PATH));
        entity.mAvatarId = cursor.getString(cursor.getColumnIndex(LocalFilesTable.COL_AVATAR_ID));
        return entity;
    }

    /**
     * The id is left out, so an insert gets a new one.
     */
    public ContentValues toContentValues() {
        // Each path is put even when null, so an update through these values also clears columns
        // that this object leaves null.
        ContentValues cv = new ContentValues();
        cv.put(LocalFilesTable.COL_MAIN_PATH, mMainPath);
        cv.put(LocalFilesTable.COL_THUMB_PATH, mThumbPath);
        cv.put(LocalFilesTable.COL_AUDIO_PATH, mAudioPath);
        cv.put(LocalFilesTable.COL_METADATA_PATH, mMetadataPath);
        cv.put(LocalFilesTable.COL_AVATAR_PATH, mAvatarPath);
        cv.put(LocalFilesTable.COL_AVATAR_ID, mAvatarId);
        return cv;
    }

    public long getId() {
        return mId;
    }

    /**
     * Lets a caller record the id an insert returned, since toContentValues never writes it.
     */
    public void setId(long id) {
        mId = id;
    }

    public String getMainPath() {
        return mMainPath;
    }

    public void setMainPath(String mainPath) {
        mMainPath = mainPath;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public void setThumbPath(String thumbPath) {
        mThumbPath = thumbPath;
    }

    public String getAudioPath() {
        return mAudioPath;
    }

    public void setAudioPath(String audioPath) {
        mAudioPath = audioPath;
    }

    public String getMetadataPath() {
        return mMetadataPath;
    }

    public void setMetadataPath(String metadataPath) {
        mMetadataPath = metadataPath;
    }

    public String getAvatarPath() {
        return mAvatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        mAvatarPath = avatarPath;
    }

    public String getAvatarId() {
        return mAvatarId;
    }

    public void setAvatarId(String avatarId) {
        mAvatarId = avatarId;
    }
}
