/*
 * Copies one incoming message row between a Cursor and ContentValues. fromCursor fills this object
 * in place from the row the cursor stands on, and toContentValues writes the fields back for an
 * insert or update. Status and type are stored as enum names, and a null on either side stays
 * null. The id is read but never written, so an insert gets a fresh id and an update has to name
 * the row in its selection.
 */
package com.dalmenix.app.db.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalmenix.app.db.tables.IncomingMessagesTable;

/**
 * One row of the incoming messages table. The private flag is left to the provider, which sets it
 * from the URI the row is inserted through.
 */
public class IncomingMessageEntity {

    /**
     * 0 until fromCursor has read a row.
     */
    private long mId;
    private long mFromId;
    private long mLocalFilesId;
    private long mRemoteFilesId;
    private MessageStatus mStatus;
    private MessageType mMessageType;
    private long mTime;
    private String mMessageId;

    public IncomingMessageEntity() {
    }

    /**
     * Reads the row the cursor stands on.
     */
    public void fromCursor(Cursor cursor) {
        // getColumnIndex returns -1 for a column the query did not select, so the cursor's
        // projection must contain every column read here.
        mId = cursor.getLong(cursor.getColumnIndex(IncomingMessagesTable._ID));
        mFromId = cursor.getLong(cursor.getColumnIndex(IncomingMessagesTable.COL_FROM));
        mLocalFilesId = cursor.getLong(cursor.getColumnIndex(IncomingMessagesTable.COL_LOCAL_FILES_ID));
        mRemoteFilesId = cursor.getLong(cursor.getColumnIndex(IncomingMessagesTable.COL_REMOTE_FILES_ID));
        String status = cursor.getString(cursor.getColumnIndex(IncomingMessagesTable.COL_STATUS));
        // valueOf throws IllegalArgumentException when the stored text matches no constant, for
        // example "Sent" instead of "OutSent".
        mStatus = status != null ? MessageStatus.valueOf(status) : null;
        String type = cursor.getString(cursor.getColumnIndex(IncomingMessagesTable.COL_TYPE));
        mMessageType = type != null ? MessageType.valueOf(type) : null;
        mTime = cursor.getLong(cursor.getColumnIndex(IncomingMessagesTable.COL_TIME));
        // Read as a string, so a NULL column gives null.
        mMessageId = cursor.getString(cursor.getColumnIndex(IncomingMessagesTable.COL_MESSAGE_ID));
    }

    /**
     * _ID is not put, so these values never change a row's id.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(IncomingMessagesTable.COL_FROM, mFromId);
        cv.put(IncomingMessagesTable.COL_LOCAL_FILES_ID, mLocalFilesId);
        cv.put(IncomingMessagesTable.COL_REMOTE_FILES_ID, mRemoteFilesId);
        // A null status is stored as SQL NULL, which fromCursor turns back into null.
        cv.put(IncomingMessagesTable.COL_STATUS, mStatus != null ? mStatus.toString() : null);
        cv.put(IncomingMessagesTable.COL_TYPE, mMessageType != null ? mMessageType.toString() : null);
        cv.put(IncomingMessagesTable.COL_TIME, mTime);
        cv.put(IncomingMessagesTable.COL_MESSAGE_ID, mMessageId);
        return cv;
    }

    public long getId() {
        return mId;
    }

    public long getFromId() {
        return mFromId;
    }

    public void setFromId(long fromId) {
        mFromId = fromId;
    }

    public long getLocalFilesId() {
        return mLocalFilesId;
    }

    public void setLocalFilesId(long localFilesId) {
        mLocalFilesId = localFilesId;
    }

    public long getRemoteFilesId() {
        return mRemoteFilesId;
    }

    public void setRemoteFilesId(long remoteFilesId) {
        mRemoteFilesId = remoteFilesId;
    }

    public void setStatus(MessageStatus status) {
        mStatus = status;
    }

    public MessageType getMessageType() {
        return mMessageType;
    }

    public void setMessageType(MessageType messageType) {
        mMessageType = messageType;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }
}
