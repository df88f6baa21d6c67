package com.dalmenix.app.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The user's profile as the backend reads and writes it at /profile/me: the display name and the
 * address of the avatar image. A field left null is left out of the request body.
 */
public class UserProfile {

    @SerializedName("fullName")
    private String mFullName;

    @SerializedName("avatarUrl")
    private String mAvatarUrl;

    public UserProfile() {
    }

    public UserProfile(String fullName) {
        mFullName = fullName;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    @Override
    public String toString() {
        return "UserProfile{" +
                "mFullName='" + mFullName + '\'' +
                ", mAvatarUrl='" + mAvatarUrl + '\'' +
                '}';
    }
}
