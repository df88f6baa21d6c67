/*
 * Reads the id, recipient id and the two file-row ids of one outgoing message row into this
 * object. No other column is read, and nothing is written back from here, so setRemoteFilesId
 * changes only this object.
 */
package com.dalmenix.app.db.entities;

import android.database.Cursor;

import com.dalmenix.app.db.tables.OutgoingMessagesTable;

/**
 * One row of the outgoing messages table.
 */
public class OutgoingMessageEntity {

    private long mId;
    private long mToId;
    private long mLocalFilesId;
    private long mRemoteFilesId;

    public OutgoingMessageEntity() {
    }

    /**
     * Reads the row the cursor stands on.
     */
    public void fromCursor(Cursor cursor) {
        // The cursor's projection must include these four columns; a missing one gives index -1.
        mId = cursor.getLong(cursor.getColumnIndex(OutgoingMessagesTable._ID));
        mToId = cursor.getLong(cursor.getColumnIndex(OutgoingMessagesTable.COL_TO));
        mLocalFilesId = cursor.getLong(cursor.getColumnIndex(OutgoingMessagesTable.COL_LOCAL_FILES_ID));
        mRemoteFilesId = cursor.getLong(cursor.getColumnIndex(OutgoingMessagesTable.COL_REMOTE_FILES_ID));
    }

    public long getId() {
        return mId;
    }

    public long getToId() {
        return mToId;
    }

    public long getLocalFilesId() {
        return mLocalFilesId;
    }

    public long getRemoteFilesId() {
        return mRemoteFilesId;
    }

    /**
     * Changes only this object; the table row keeps its old value until a caller writes it.
     */
    public void setRemoteFilesId(long remoteFilesId) {
        mRemoteFilesId = remoteFilesId;
    }
}
