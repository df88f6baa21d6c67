/*
 * Holds the current filter list and resolves the last chosen filter, whose id lives in
 * DalmenixPreferences. swapFilters() installs a list and also keeps a copy without the store icon
 * entry, and getFilters() hands out one of the two depending on the store item flag. Lookups of
 * the last filter always search the full list. setLastFilter() and swapFilters() notify the
 * java.util.Observable so that listeners can refresh.
 */
package com.dalmenix.app.data;

import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.data.filters.gson.CoreFilter;
import com.dalmenix.app.data.filters.gson.Option;
import com.dalmenix.app.data.filters.gson.Setting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.inject.Inject;

public class FiltersData {

    public static final String TAG = FiltersData.class.getName();
    private static final int DEFAULT_FILTER_POSITION = 0;

    private final DalmenixPreferences mPrefs;
    /**
     * This list stays empty until swapFilters() is called, so before then every lookup returns
     * null or -1.
     */
    private List<Filter> mFilters = Collections.emptyList();
    /**
     * java.util.Observable only notifies after setChanged(), so the override sets the flag on
     * every call. notifyObservers() with no argument also lands here, passing null.
     */
    private Observable mFiltersObservable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };
    private boolean mOpenAvatarStoreItemEnabled = true;
    private List<Filter> mFilterWithoutStore = Collections.emptyList();

    @Inject
    public FiltersData(DalmenixPreferences dalmenixPreferences) {
        mPrefs = dalmenixPreferences;
    }

    public void setLastFilter(Filter filter) {
        setLastFilter(filter.getFilterId());
    }

    public void setLastFilter(String filterId) {
        mPrefs.setLastFilterId(filterId);
        mFiltersObservable.notifyObservers();
    }

    public Filter getLastFilter() {
        for (int i = 0; i < mFilters.size(); i++) {
            Filter f = mFilters.get(i);
            if (f.getFilterId().equals(mPrefs.getLastFilterId())) {
                return f;
            }
        }
        return null;
    }

    public String getLastFaceFilterId() {
        for (int i = 0; i < mFilters.size(); i++) {
            Filter f = mFilters.get(i);
            if (f.getFilterId().equals(mPrefs.getLastFilterId())) {
                return f.getFilterId();
            }
        }
        return null;
    }

    public String getLastPostFilterName() {
        for (int i = 0; i < mFilters.size(); i++) {
            Filter f = mFilters.get(i);
            if (f.getFilterId().equals(mPrefs.getLastFilterId())) {
                for (CoreFilter coreFilter : f.getCoreFilters()) {
                    for (Setting setting : coreFilter.getSettings()) {
                        // Only a setting named effectId counts. The first one whose selected index
                        // lies from 1 to options.size() - 1 wins: index 2 of three options returns
                        // the third option's name, while index 0 is skipped.
                        if ("effectId".equals(setting.getName())) {
                            int selected = setting.getSelectedIndex();
                            List<Option> options = setting.getOptions();
                            if (selected > 0 && selected < options.size()) {
                                return options.get(selected).getName();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public boolean isLastFilterCharacter() {
        return false;
    }


    public void swapFilters(List<Filter> filters) {
        // mFilters keeps the caller's list object, while the store-free list is a separate copy.
        mFilters = filters;
        mFilterWithoutStore = new ArrayList<>(mFilters);
        Iterator i = mFilterWithoutStore.iterator();
        while (i.hasNext()) {
            Filter filter = (Filter) i.next();
            if (filter.getType() == Filter.Type.STORE_ICON) {
                i.remove();
                // Only the first store icon is removed; any later store icon stays.
                break;
            }
        }
        mFiltersObservable.notifyObservers();
    }

    public Observable getFiltersObservable() {
        return mFiltersObservable;
    }

    public List<Filter> getFilters() {
        return mOpenAvatarStoreItemEnabled ? mFilters : mFilterWithoutStore;
    }

    public String getLastFilterId() {
        Filter lastFilter = getLastFilter();
        return lastFilter != null ? lastFilter.getFilterId() : null;
    }

    public int getSelectedFilterPosition() {
        // The index points into getFilters(), so it shifts with the flag. For [store icon, A, B]
        // with A last chosen, it is 1 with the store item enabled and 0 without it.
        for (int i = 0; i < getFilters().size(); i++) {
            Filter filter = getFilters().get(i);
            if (filter.getFilterId().equals(getLastFilterId())) {
                return i;
            }
        }
        return -1;
    }

    // The first filter, or the next one when the first is the store icon.
    private Filter getDefaultFilter() {
        if (mFilters.size() <= DEFAULT_FILTER_POSITION) {
            return null;
        }
        Filter defaultFilter = mFilters.get(DEFAULT_FILTER_POSITION);
        if (defaultFilter.getType() == Filter.Type.STORE_ICON) {
            int nextFilterIndex = DEFAULT_FILTER_POSITION + 1;
            // If the store icon is the only filter, the index falls back to 0 and the store icon
            // itself becomes the default.
            if (nextFilterIndex >= mFilters.size()) {
                nextFilterIndex = DEFAULT_FILTER_POSITION;
            }
            defaultFilter = mFilters.get(nextFilterIndex);
        }
        return defaultFilter;
    }

    public void setDefaultFilterIfNeeded() {
        Filter currentFilter = getLastFilter();
        // A default is stored only when the saved id matches no filter in the full list, which
        // includes the case where no id was saved.
        if (currentFilter == null) {
            Filter defaultFilter = getDefaultFilter();
            if (defaultFilter != null) {
                setLastFilter(defaultFilter);
            }
        }
    }

    public boolean isOpenAvatarStoreItemEnabled() {
        return mOpenAvatarStoreItemEnabled;
    }

    public void setOpenAvatarStoreItemEnabled(boolean openAvatarStoreItemEnabled) {
        // Changing the flag sends no notification, so observers see the other list only on their
        // next read.
        mOpenAvatarStoreItemEnabled = openAvatarStoreItemEnabled;
    }
}
