/*
 * Immutable Serializable bundle of three long ids: an incoming message, its sender and its local
 * files record. It lets the three travel together as one value.
 */
package com.dalmenix.app.data.entity;

import java.io.Serializable;

public class IncomingMessageParams implements Serializable {
    private final long mFromId;
    private final long mMessageId;
    private final long mLocalFilesId;

    public IncomingMessageParams(long fromId, long messageId, long localFilesId) {
        mFromId = fromId;
        mMessageId = messageId;
        mLocalFilesId = localFilesId;
    }

    public long getFromId() {
        return mFromId;
    }

    public long getMessageId() {
        return mMessageId;
    }

    public long getLocalFilesId() {
        return mLocalFilesId;
    }
}
