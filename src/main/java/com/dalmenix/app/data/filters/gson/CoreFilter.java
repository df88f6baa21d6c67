package com.dalmenix.app.data.filters.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * One effect of the engine's filter conveyor, read by Gson from the built-in filters resource and
 * from the store's filter files, and kept as JSON in the filters table. The "Post" effect gets its
 * settings from the post resource, preselected from its parameters.
 */
public class CoreFilter {

    @SerializedName("id")
    private String mId;

    @SerializedName("parameters")
    private Map<String, String> mParameters;

    @SerializedName("settings")
    private List<Setting> mSettings;

    public String getId() {
        return mId;
    }

    public Map<String, String> getParameters() {
        return mParameters;
    }

    public List<Setting> getSettings() {
        return mSettings;
    }

    public void setSettings(List<Setting> settings) {
        mSettings = settings;
    }

    @Override
    public String toString() {
        return "CoreFilter{" +
                "mId='" + mId + '\'' +
                ", mParameters=" + mParameters +
                ", mSettings=" + mSettings +
                '}';
    }
}
