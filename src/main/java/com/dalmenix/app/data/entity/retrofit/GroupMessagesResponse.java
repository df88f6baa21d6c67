/*
 * Holds one message entry, made up of an id, a link and a sent time. Gson fills it from the JSON
 * keys named in the SerializedName annotations, and the fields have only getters.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class GroupMessagesResponse {

    @SerializedName("message_id")
    String mMessageId;

    @SerializedName("link")
    String mLink;

    @SerializedName("sent_time")
    long mSentTime;

    public String getMessageId() {
        return mMessageId;
    }

    public String getLink() {
        return mLink;
    }

    public long getSentTime() {
        return mSentTime;
    }

    /**
     * Lets a caller build an entry directly, without going through Gson.
     */
    public GroupMessagesResponse(String messageId, String link, long sentTime) {
        mMessageId = messageId;
        mLink = link;
        mSentTime = sentTime;
    }
}
