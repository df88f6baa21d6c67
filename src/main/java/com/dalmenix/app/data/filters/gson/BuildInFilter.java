package com.dalmenix.app.data.filters.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A filter shipped with the app, read by Gson from the built-in filters resource. Its icon is a
 * drawable and its name a string resource, both named by id; its files are under the unpacked
 * assets at filesPath.
 */
public class BuildInFilter {

    @SerializedName("id")
    private String mFilterId;

    @SerializedName("icon")
    private String mIconUrl;

    @SerializedName("iconId")
    private String mIconId;

    @SerializedName("hintId")
    private String mHintId;

    @SerializedName("filesPath")
    private String mFilesPath;

    @SerializedName("effects")
    private List<CoreFilter> mCoreFilters;

    @SerializedName("hasSound")
    private boolean mHasSound;

    @SerializedName("useWatermark")
    private boolean mUseWatermark;

    public String getFilterId() {
        return mFilterId;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getIconId() {
        return mIconId;
    }

    public String getHintId() {
        return mHintId;
    }

    public String getFilesPath() {
        return mFilesPath;
    }

    public List<CoreFilter> getCoreFilters() {
        return mCoreFilters;
    }

    public boolean hasSound() {
        return mHasSound;
    }

    public boolean getUseWatermark() {
        return mUseWatermark;
    }
}
