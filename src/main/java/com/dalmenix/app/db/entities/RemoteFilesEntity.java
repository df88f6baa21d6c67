/*
 * Holds the backend file names of one message, or the public link of a shared one, and moves them
 * between the remote files table and this object. fromCursor builds a new object from the cursor's
 * current row; toContentValues writes all five columns back, with null stored as NULL. The id is
 * read but never written, so each insert gets a new row.
 */
package com.dalmenix.app.db.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalmenix.app.db.tables.RemoteFilesTable;

/**
 * One row of the remote files table: the backend file names of one message's files, or the public
 * link of a message shared by link.
 */
public class RemoteFilesEntity {

    private long mId;
    private String mMainFileName;
    private String mAudioFileName;
    private String mMetadataFileName;
    private String mAvatarId;
    private String mPublicLink;

    public RemoteFilesEntity() {
    }

    /**
     * Fills only the link, so an insert of this object stores NULL in the file name and avatar
     * columns.
     */
    public RemoteFilesEntity(String publicLink) {
        mPublicLink = publicLink;
    }

    /**
     * Reads the row the cursor stands on.
     */
    public static RemoteFilesEntity fromCursor(Cursor cursor) {
        // The query's projection must include each of these columns, since a missing one gives
        // index -1.
        RemoteFilesEntity entity = new RemoteFilesEntity();
        entity.mId = cursor.getLong(cursor.getColumnIndex(RemoteFilesTable._ID));
        entity.mMainFileName = cursor.getString(cursor.getColumnIndex(RemoteFilesTable.COL_MAIN_FILENAME));
        entity.mAudioFileName = cursor.getString(cursor.getColumnIndex(RemoteFilesTable.COL_AUDIO_FILENAME));
        entity.mMetadataFileName = cursor.getString(cursor.getColumnIndex(RemoteFilesTable.COL_METADATA_FILENAME));
        entity.mAvatarId = cursor.getString(cursor.getColumnIndex(RemoteFilesTable.COL_AVATAR_ID));
        entity.mPublicLink = cursor.getString(cursor.getColumnIndex(RemoteFilesTable.COL_PUBLIC_LINK));
        return entity;
    }

    /**
     * The id is left out, so an insert gets a new one.
     */
    public ContentValues toContentValues() {
        // Null names are put as NULL too, so an update with these values clears any column this
        // object leaves empty.
        ContentValues cv = new ContentValues();
        cv.put(RemoteFilesTable.COL_MAIN_FILENAME, mMainFileName);
        cv.put(RemoteFilesTable.COL_AUDIO_FILENAME, mAudioFileName);
        cv.put(RemoteFilesTable.COL_METADATA_FILENAME, mMetadataFileName);
        cv.put(RemoteFilesTable.COL_AVATAR_ID, mAvatarId);
        cv.put(RemoteFilesTable.COL_PUBLIC_LINK, mPublicLink);
        return cv;
    }

    public String getMainFileName() {
        return mMainFileName;
    }

    public void setMainFileName(String mainFileName) {
        mMainFileName = mainFileName;
    }

    public String getAudioFileName() {
        return mAudioFileName;
    }

    public void setAudioFileName(String audioFileName) {
        mAudioFileName = audioFileName;
    }

    public String getMetadataFileName() {
        return mMetadataFileName;
    }

    public void setMetadataFileName(String metadataFileName) {
        mMetadataFileName = metadataFileName;
    }

    public String getAvatarId() {
        return mAvatarId;
    }

    public void setAvatarId(String avatarId) {
        mAvatarId = avatarId;
    }

    public String getPublicLink() {
        return mPublicLink;
    }

    public void setPublicLink(String publicLink) {
        mPublicLink = publicLink;
    }
}
