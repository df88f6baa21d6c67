/*
 * Describes one store banner as Gson fills it from JSON: an id, an image URL, a URL to open and a
 * banner type. It offers setters for each field except the id.
 */
package com.dalmenix.app.data.entity;

import com.google.gson.annotations.SerializedName;

public class StoreBanner {
    @SerializedName("id")
    private long mId;
    @SerializedName("image")
    private String mImageUrl;
    @SerializedName("url")
    private String mOpenUrl;
    @SerializedName("type")
    private BannerType mBannerType;

    public BannerType getBannerType() {
        return mBannerType;
    }

    public void setBannerType(BannerType bannerType) {
        mBannerType = bannerType;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getOpenUrl() {
        return mOpenUrl;
    }

    public void setOpenUrl(String openUrl) {
        mOpenUrl = openUrl;
    }

    public enum BannerType {
        EXTERNAL_URL,
        AVATAR_ID,
        UNKNOWN;

        /**
         * Matches constant names without regard to case, so "external_url" gives EXTERNAL_URL,
         * while null or any unmatched text gives UNKNOWN.
         */
        public static BannerType fromString(String value) {
            if (value != null) {
                for (BannerType type : BannerType.values()) {
                    if (type.toString().equalsIgnoreCase(value)) {
                        return type;
                    }
                }
            }
            return UNKNOWN;
        }
    }
}
