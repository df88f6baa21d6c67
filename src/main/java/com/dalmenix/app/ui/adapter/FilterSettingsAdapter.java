/*
 * Turns a Filter's core filters into a flat list of tappable tiles for a RecyclerView and writes
 * taps straight back into the shared Setting objects. Each setting of an ordinary core filter
 * becomes a CoreFilterParam whose tile cycles through its options; the first setting of the "Post"
 * core filter becomes one PostFilterParam per option, and these act like radio buttons because
 * they share one selected index. Both kinds are exposed through CoreFilterParamsItem, and each tap
 * is reported to the FilterParamChangeListener with the item and its adapter position.
 */
package com.dalmenix.app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmenix.app.R;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.data.filters.gson.CoreFilter;
import com.dalmenix.app.data.filters.gson.Option;
import com.dalmenix.app.data.filters.gson.Setting;
import com.dalmenix.app.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = FilterSettingsAdapter.class.getSimpleName();
    private static final int ITEM_VIEW_TYPE_PARAM = 1;
    private static final int ITEM_VIEW_TYPE_SETTINGS = 2;
    /**
     * Flattened items: all CoreFilterParam entries first, then all PostFilterParam entries.
     */
    private List<CoreFilterParamsItem> mCoreFilterParams = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    private FilterParamChangeListener mFilterParamChangeListener;

    public FilterSettingsAdapter(Context context, Filter filter) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);

        List<CoreFilterParam> coreFilterParams = new ArrayList<>();
        List<PostFilterParam> postFilterParams = new ArrayList<>();
        List<CoreFilter> coreFilters = filter.getCoreFilters();
        for (int i = 0; i < coreFilters.size(); i++) {
            CoreFilter coreFilter = coreFilters.get(i);
            List<Setting> settings = coreFilter.getSettings();
            // Only the first setting of the "Post" core filter is used, yielding one item per
            // option; any other core filter yields one item per setting.
            if ("Post".equals(coreFilter.getId())) {
                Setting setting = coreFilter.getSettings().get(0);
                for (int j = 0; j < setting.getOptions().size(); j++) {
                    postFilterParams.add(new PostFilterParam(setting, j));
                }
            } else {
                for (int j = 0; j < settings.size(); j++) {
                    Setting setting = settings.get(j);
                    coreFilterParams.add(new CoreFilterParam(coreFilter, setting));
                }
            }
        }
        // Core params go before post params whatever the order of core filters: filters A (2
        // settings), Post (3 options), B (1 setting) give A1, A2, B1, Post0, Post1, Post2.
        mCoreFilterParams.addAll(coreFilterParams);
        mCoreFilterParams.addAll(postFilterParams);
    }

    @Override
    public int getItemCount() {
        return mCoreFilterParams.size();
    }

    @Override
    public int getItemViewType(int position) {

        CoreFilterParamsItem coreFilterParamsItem = mCoreFilterParams.get(position);
        if (coreFilterParamsItem instanceof CoreFilterParam) {
            return ITEM_VIEW_TYPE_PARAM;
        } else if (coreFilterParamsItem instanceof PostFilterParam) {
            return ITEM_VIEW_TYPE_SETTINGS;
        } else {
            // Only the two item classes built in the constructor are expected, so any other
            // CoreFilterParamsItem implementation ends here.
            throw new RuntimeException("Unknown type at position: " + position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case ITEM_VIEW_TYPE_PARAM: {
                View v = mInflater.inflate(R.layout.filter_item, parent, false);
                vh = new ParamViewHolder(v);
                break;
            }
            case ITEM_VIEW_TYPE_SETTINGS: {
                // Both kinds use the same tile layout; only the holder class and its click
                // behaviour differ.
                View v = mInflater.inflate(R.layout.filter_item, parent, false);
                vh = new SettingsViewHolder(v);
            }
            break;
            default:
                throw new RuntimeException("There is no type that matches the type: " + viewType + " +. Make sure your using types correctly.");
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case ITEM_VIEW_TYPE_PARAM:
                ParamViewHolder pvh = (ParamViewHolder) holder;
                CoreFilterParam coreFilterParam = (CoreFilterParam) mCoreFilterParams.get(position);
                pvh.mParam = coreFilterParam;
                // The tile background is looked up by the image name of the currently selected
                // option, so rebinding shows the latest choice.
                int imageResource = ResourcesUtils.getDrawableId(mContext, coreFilterParam.getSelectedOption().getImageName());
                pvh.itemView.setBackgroundResource(imageResource);
                break;
            case ITEM_VIEW_TYPE_SETTINGS:
                SettingsViewHolder svh = (SettingsViewHolder) holder;
                PostFilterParam postFilterParam = (PostFilterParam) mCoreFilterParams.get(position);
                svh.mParam = postFilterParam;
                // Activated only while the shared setting's selected index equals this item's
                // option index.
                svh.itemView.setActivated(postFilterParam.isEnabled());
                int imgResource = ResourcesUtils.getDrawableId(mContext, svh.mParam.getSelectedOption().getImageName());
                svh.itemView.setBackgroundResource(imgResource);
                // The tile layout's root view must be an ImageView for this cast; the foreground
                // image is set over the option background.
                ImageView itemView = (ImageView) svh.itemView;
                itemView.setImageResource(R.drawable.filter_active_bg);
                break;
        }
    }

    public void setFilterParamChangeListener(FilterParamChangeListener filterParamChangeListener) {
        this.mFilterParamChangeListener = filterParamChangeListener;
    }

    public interface FilterParamChangeListener {

        void onCoreFilterParamChanged(CoreFilterParamsItem param, int position);
    }

    /**
     * Wraps one Setting of a core filter and reads and writes its selected index directly, so a
     * change is seen by anything else holding that Setting.
     */
    public static class CoreFilterParam implements CoreFilterParamsItem {

        final CoreFilter mCoreFilter;
        final Setting mSetting;

        public CoreFilterParam(CoreFilter coreFilter, Setting setting) {
            this.mCoreFilter = coreFilter;
            this.mSetting = setting;
        }

        public int getSelectedOptionIndex() {
            return mSetting.getSelectedIndex();
        }

        @Override
        public Option getSelectedOption() {
            // Requires the setting's selected index to lie within its options.
            return mSetting.getOptions().get(getSelectedOptionIndex());
        }

        public String getCoreFilterName() {
            return mCoreFilter.getId();
        }

        public String getParameterName() {
            return mSetting.getName();
        }

        public String getValue() {
            return getSelectedOption().getValue();
        }

        public List<Option> getOptions() {
            return mSetting.getOptions();
        }

        public void setSelectedOptionIndex(int selectedOptionIndex) {
            // The index wraps around the option count: with 3 options, index 2 plus one gives 3,
            // stored as 0. A setting with no options would divide by zero here.
            mSetting.setSelectedIndex(selectedOptionIndex % getOptions().size());
        }
    }

    /**
     * Stands for one option of the Post setting; several instances share the same Setting and use
     * its selected index as a single choice, with -1 meaning none is chosen.
     */
    public static class PostFilterParam implements CoreFilterParamsItem {

        Setting mSetting;
        int mItemIndex;

        public PostFilterParam(Setting mSetting, int mItemIndex) {
            this.mSetting = mSetting;
            this.mItemIndex = mItemIndex;
        }

        @Override
        public String getCoreFilterName() {
            return "Post";
        }

        @Override
        public String getParameterName() {
            return mSetting.getName();
        }

        @Override
        public String getValue() {
            // An option that is not the chosen one reports "-1" instead of its own value.
            return isEnabled() ? getSelectedOption().getValue() : "-1";
        }

        @Override
        public Option getSelectedOption() {
            return mSetting.getOptions().get(mItemIndex);
        }

        public boolean isEnabled() {
            return mSetting.getSelectedIndex() == mItemIndex;
        }

        public void enable() {
            // Enabling one option overwrites the shared index, which also turns off whichever
            // sibling was enabled.
            mSetting.setSelectedIndex(mItemIndex);
        }

        public void disable() {
            mSetting.setSelectedIndex(-1);
        }
    }

    public static interface CoreFilterParamsItem {

        public String getCoreFilterName();

        public String getParameterName();

        public String getValue();

        Option getSelectedOption();
    }

    private class SettingsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        PostFilterParam mParam;

        public SettingsViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Tapping toggles this option; only this position goes to the listener, though other
            // Post tiles sharing the setting may also have changed. The listener must be set
            // before any tap, as it is called without a null check.
            if (!mParam.isEnabled()) {
                mParam.enable();
            } else {
                mParam.disable();
            }

            mFilterParamChangeListener.onCoreFilterParamChanged(mParam, getPosition());
        }
    }

    private class ParamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CoreFilterParam mParam;

        public ParamViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Drawable background = itemView.getBackground();
            int selectedOptionLevel = mParam.getSelectedOptionIndex();
            mParam.setSelectedOptionIndex(selectedOptionLevel + 1);
            // The background drawable's level follows the new, wrapped index.
            background.setLevel(mParam.getSelectedOptionIndex());

            mFilterParamChangeListener.onCoreFilterParamChanged(mParam, getPosition());
        }
    }
}
