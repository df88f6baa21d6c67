package com.dalmenix.app.data.filters.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One adjustable parameter of a core filter: the parameter name, its options and the index of
 * the selected one (-1 when none is selected).
 */
public class Setting {

    @SerializedName("name")
    private String mName;

    @SerializedName("selectedIndex")
    private int mSelectedIndex;

    @SerializedName("options")
    private List<Option> mOptions;

    public String getName() {
        return mName;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }

    public List<Option> getOptions() {
        return mOptions;
    }

    @Override
    public String toString() {
        return "Setting{" +
                "mName='" + mName + '\'' +
                ", mSelectedIndex=" + mSelectedIndex +
                ", mOptions=" + mOptions +
                '}';
    }
}
