/*
 * Holds one message's id, link and send time, either read by Gson from snake_case keys or built
 * directly by the constructor.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a group message payload.
 */
public class ResponseGroupMessages {

    @SerializedName("message_id")
    String mMessageId;

    @SerializedName("link")
    String mLink;

    /**
     * A primitive long, so a missing "sent_time" key leaves it at 0.
     */
    @SerializedName("sent_time")
    long mSentTime;

    public ResponseGroupMessages(String messageId, String link, long sentTime) {
        mMessageId = messageId;
        mLink = link;
        mSentTime = sentTime;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getLink() {
        return mLink;
    }

    public long getSentTime() {
        return mSentTime;
    }
}
