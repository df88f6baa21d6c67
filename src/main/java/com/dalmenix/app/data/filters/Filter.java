package com.dalmenix.app.data.filters;

import com.dalmenix.app.data.filters.gson.CoreFilter;

import java.util.Collections;
import java.util.List;

/**
 * A camera filter as the filter bar and the video filter controller see it: a built-in or store
 * filter, or the pseudo-filter that opens the avatar store.
 */
public interface Filter {

    /**
     * Stored by name in the filters table's _type column.
     */
    enum Type {
        BUILT_IN, FROM_STORE, STORE_ICON, TEMP
    }

    /**
     * The item of the filter bar that opens the avatar store instead of filtering.
     */
    Filter OPEN_AVATAR_STORE = new Filter() {
        @Override
        public Type getType() {
            return Type.STORE_ICON;
        }

        @Override
        public String getFilterId() {
            return "openAvatarStore";
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public String getIconId() {
            return null;
        }

        @Override
        public String getHintId() {
            return null;
        }

        @Override
        public String getFilesPath() {
            return null;
        }

        @Override
        public List<CoreFilter> getCoreFilters() {
            return Collections.emptyList();
        }

        @Override
        public boolean hasSound() {
            return false;
        }
    };

    Type getType();

    String getFilterId();

    String getName();

    String getIconUrl();

    String getIconId();

    String getHintId();

    String getFilesPath();

    List<CoreFilter> getCoreFilters();

    boolean hasSound();
}
