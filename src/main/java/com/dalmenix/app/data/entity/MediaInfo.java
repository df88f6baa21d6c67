/*
 * Serializable pair of filter ids attached to a message's media: one for a face filter and one for
 * a post filter. Both can be changed after construction and may be null. toString prints both for
 * logging.
 */
package com.dalmenix.app.data.entity;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    private String mFaceFilterId;
    private String mPostFilterId;

    public MediaInfo(String faceFilterId, String postFilterId) {
        mFaceFilterId = faceFilterId;
        mPostFilterId = postFilterId;
    }

    public String getFaceFilterId() {
        return mFaceFilterId;
    }

    public void setFaceFilterId(String faceFilterId) {
        mFaceFilterId = faceFilterId;
    }

    public String getPostFilterId() {
        return mPostFilterId;
    }

    public void setPostFilterId(String postFilterId) {
        mPostFilterId = postFilterId;
    }

    @Override
    public String toString() {
        return "MediaInfo{" +
                "mFaceFilterId='" + mFaceFilterId + '\'' +
                ", mPostFilterId='" + mPostFilterId + '\'' +
                '}';
    }
}
