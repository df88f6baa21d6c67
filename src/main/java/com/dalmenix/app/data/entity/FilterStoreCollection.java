package com.dalmenix.app.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A named row of store filters on the store index, mapped from JSON by Gson. Its id is the id of
 * the store category whose filters "view all" opens.
 */
public class FilterStoreCollection {

    @SerializedName("id")
    private long mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("filters")
    private List<FilterDTO> mFilters;

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<FilterDTO> getFilters() {
        return mFilters;
    }
}
