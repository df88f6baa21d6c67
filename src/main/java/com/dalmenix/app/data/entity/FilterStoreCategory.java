package com.dalmenix.app.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A store category, mapped from JSON by Gson and passed between screens as a Parcelable. The id
 * -10101 stands for "all filters" and is never sent by the server.
 */
public class FilterStoreCategory implements Parcelable {

    @SerializedName("id")
    private long mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("icon")
    private String mIconUrl;

    public FilterStoreCategory() {
    }

    /**
     * The category whose filters a store index collection shows.
     */
    public FilterStoreCategory(FilterStoreCollection collection) {
        mId = collection.getId();
        mName = collection.getName();
    }

    protected FilterStoreCategory(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mIconUrl = in.readString();
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mIconUrl);
    }

    public static final Creator<FilterStoreCategory> CREATOR = new Creator<FilterStoreCategory>() {
        @Override
        public FilterStoreCategory createFromParcel(Parcel in) {
            return new FilterStoreCategory(in);
        }

        @Override
        public FilterStoreCategory[] newArray(int size) {
            return new FilterStoreCategory[size];
        }
    };
}
