/*
 * Summarises incoming messages from one row of a query that joins message and contact columns. The
 * row supplies the message type and status, a per-row count, sender details and a private flag.
 * fromCursor fills every field except the avatar id and avatar path, which stay null unless a
 * caller sets them. All fields are boxed types, so a getter can return null for a value nothing
 * has set.
 */
package com.dalmenix.app.data.entity;

import android.database.Cursor;

import com.dalmenix.app.db.entities.MessageStatus;
import com.dalmenix.app.db.entities.MessageType;

public class IncomingMessagesGroup {
    private static final String TAG = IncomingMessagesGroup.class.getSimpleName();

    private String mAvatarName;
    private String mAvatarPath;
    private String mJid;
    private MessageType mMessageType;
    private String mName;
    private String mPhotoUri;
    private Long mFrom;
    private Integer mCount;
    private Long mMsgId;
    private MessageStatus mStatus;
    private Long mLocalFilesId;
    private Boolean mIsPrivate;

    public static IncomingMessagesGroup fromCursor(Cursor cursor) {
        IncomingMessagesGroup group = new IncomingMessagesGroup();
        // getColumnIndex returns -1 instead of throwing when a column is absent, so the query must
        // select every column read in this method.
        final String type = cursor.getString(cursor.getColumnIndex("_type"));
        if (type != null) {
            // valueOf needs the stored text to equal a constant name exactly, case included, or it
            // throws IllegalArgumentException; a null column simply leaves the type null.
            group.setMessageType(MessageType.valueOf(type));
        }
        // The _id column becomes the message id that getId returns.
        group.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        // The count is taken from the MSG_USER_COUNT column as stored; nothing here computes it.
        group.setCount(cursor.getInt(cursor.getColumnIndex("MSG_USER_COUNT")));
        group.setName(cursor.getString(cursor.getColumnIndex("_name")));
        group.setPhotoUri(cursor.getString(cursor.getColumnIndex("_photo_uri")));
        group.setJid(cursor.getString(cursor.getColumnIndex("_jid")));
        group.setFrom(cursor.getLong(cursor.getColumnIndex("_from")));
        final String status = cursor.getString(cursor.getColumnIndex("_status"));
        if (status != null) {
            // Same rule as the type: exact constant name or an exception, while null leaves the
            // status unset.
            group.setStatus(MessageStatus.valueOf(status));
        }
        group.setLocalFilesId(cursor.getLong(cursor.getColumnIndex("_local_files_id")));
        // Any non-zero integer counts as private, and 0 as not private.
        group.setIsPrivate(cursor.getInt(cursor.getColumnIndex("_is_private")) != 0);
        return group;
    }

    public Boolean getIsPrivate() {
        return mIsPrivate;
    }

    public void setIsPrivate(Boolean isPrivate) {
        mIsPrivate = isPrivate;
    }

    public Long getLocalFilesId() {
        return mLocalFilesId;
    }

    public void setLocalFilesId(Long localFilesId) {
        mLocalFilesId = localFilesId;
    }

    public MessageType getMessageType() {
        return mMessageType;
    }

    public void setMessageType(MessageType type) {
        mMessageType = type;
    }

    public MessageStatus getStatus() {
        return mStatus;
    }

    public void setStatus(MessageStatus status) {
        mStatus = status;
    }

    /**
     * The avatar id is kept in the field named mAvatarName; fromCursor never fills it.
     */
    public String getAvatarId() {
        return mAvatarName;
    }

    public void setAvatarId(String avatarName) {
        mAvatarName = avatarName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPhotoUri() {
        return mPhotoUri;
    }

    public void setPhotoUri(String photoUri) {
        mPhotoUri = photoUri;
    }

    public Integer getCount() {
        return mCount;
    }

    public void setCount(Integer count) {
        mCount = count;
    }

    public Long getId() {
        return mMsgId;
    }

    public void setId(Long msgId) {
        mMsgId = msgId;
    }

    public Long getFrom() {
        return mFrom;
    }

    public void setFrom(Long from) {
        mFrom = from;
    }

    public String getAvatarPath() {
        return mAvatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        mAvatarPath = avatarPath;
    }

    public String getJid() {
        return mJid;
    }

    public void setJid(String jid) {
        mJid = jid;
    }
}
