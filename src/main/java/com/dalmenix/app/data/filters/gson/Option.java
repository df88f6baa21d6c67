package com.dalmenix.app.data.filters.gson;

import com.google.gson.annotations.SerializedName;

/**
 * One choice of a setting: its display name (also a string resource name), the value handed to
 * the engine and the name of the drawable that shows it.
 */
public class Option {

    @SerializedName("name")
    private String mName;

    @SerializedName("value")
    private String mValue;

    @SerializedName("imageName")
    private String mImageName;

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public String getImageName() {
        return mImageName;
    }

    @Override
    public String toString() {
        return "Option{" +
                "mName='" + mName + '\'' +
                ", mValue='" + mValue + '\'' +
                ", mImageName='" + mImageName + '\'' +
                '}';
    }
}
