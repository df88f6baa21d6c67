/*
 * Decides the order and visibility of filters from a group order and a built-in filter list. The
 * constructor loads the last saved order from preferences, and syncFiltersOrderWithBackendIfNeeded
 * fetches a newer one when the sync period has passed, feeding both through processResponse.
 * Callers apply filterFunction to drop filters and sortFunction to compare them; both read the
 * group indexes and list processResponse last set.
 */
package com.dalmenix.app.data;

import com.dalmenix.app.config.Config;
import com.dalmenix.app.data.entity.retrofit.ResponseFiltersOrder;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.utils.ResourcesUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class FiltersOrderer {

    /**
     * Set before a request starts and cleared in onCompleted or onError, so overlapping calls
     * return early.
     */
    private boolean mIsSyncing;

    private NetworkManager mNetworkManager;
    private DalmenixPreferences mDalmenixPreferences;

    private List<String> mPreInstalledFiltersOrder;

    /**
     * Group positions used before any order is known: built-in first (1), store filters second
     * (2), store icon last (3).
     */
    private int mStoreIconIndex = 3;
    private int mStoreFiltersIndex = 2;
    private int mPreInstalledFiltersIndex = 1;

    @Inject
    public FiltersOrderer(NetworkManager networkManager, DalmenixPreferences dalmenixPreferences) {
        mDalmenixPreferences = dalmenixPreferences;
        mNetworkManager = networkManager;

        // Applies the cached order at once, so sorting reflects the last sync even before any
        // network call.
        ResponseFiltersOrder order = mDalmenixPreferences.getFiltersAndGroupsOrder();
        processResponse(order);
    }

    /**
     * Only three types have a group; any other type, TEMP included, throws, so filterFunction must
     * remove TEMP filters before sorting.
     */
    private int getGroupIndexByFilterType(Filter.Type filterType) {
        int result;
        switch (filterType) {
            case STORE_ICON:
                result = mStoreIconIndex;
            break;
            case FROM_STORE:
                result = mStoreFiltersIndex;
            break;
            case BUILT_IN:
                result = mPreInstalledFiltersIndex;
            break;
            default:
                throw new IllegalArgumentException("Unsupported filter type " +  filterType);
        }

        return result;
    }

    public void syncFiltersOrderWithBackendIfNeeded() {
        // Camera flavor never syncs; otherwise the call proceeds only when idle and the period has
        // elapsed.
        if (ResourcesUtils.isCameraFlavor() || mIsSyncing || !isSyncDue()) return;

        mIsSyncing = true;

        Observable<ResponseFiltersOrder> filtersOrder = mNetworkManager.getFiltersOrder();
        filtersOrder
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new Subscriber<ResponseFiltersOrder>() {
            @Override
            public void onCompleted() {
                mIsSyncing = false;
            }

            @Override
            public void onError(Throwable e) {
                mIsSyncing = false;
            }

            @Override
            public void onNext(ResponseFiltersOrder responseFiltersOrder) {
                // Indexes update before saving, and storing the sync time makes isSyncDue false
                // until the next period passes.
                processResponse(responseFiltersOrder);

                mDalmenixPreferences.saveFiltersAndGroupsOrder(responseFiltersOrder);
                mDalmenixPreferences.setLastSyncTimeFiltersAndGroupsOrder(System.currentTimeMillis());
            }
        });

    }

    private void processResponse(ResponseFiltersOrder responseFiltersOrder) {
        // A null response changes nothing. Groups missing from the list keep their previous index,
        // and unknown names are ignored; for ["storeIcon", "preinstalledFilters", "storeFilters"]
        // the store icon gets 1, built-in 2 and store filters 3.
        if (responseFiltersOrder != null) {
            List<String> groupsOrder = responseFiltersOrder.getGroupsOrder();
            // group indexes are 1-based positions in the backend order
            for (int i = 0; i < groupsOrder.size(); i++) {
                String currentGroup = groupsOrder.get(i);

                switch (currentGroup) {
                    case "storeIcon":
                        mStoreIconIndex = i + 1;
                    break;
                    case "storeFilters":
                        mStoreFiltersIndex = i + 1;
                    break;
                    case "preinstalledFilters":
                        mPreInstalledFiltersIndex = i + 1;
                    break;
                }
            }

            // Replaces the built-in list with whatever the response holds.
            mPreInstalledFiltersOrder = responseFiltersOrder.getPreinstalledFiltersOrder();
        }
    }

    private boolean isSyncDue() {
        long lastSyncTime = mDalmenixPreferences.getLastSyncTimeFiltersAndGroupsOrder();
        // A last sync of 0 (never synced) makes the sum just the period, which is normally already
        // past, so the first check is due.
        return (lastSyncTime + Config.BACKEND.FILTERS_ORDER_SYNC_PERIOD) <= System.currentTimeMillis();
    }

    /**
     * Orders by group index first; within one group, when a built-in list is known, by position in
     * that list, where indexOf gives -1 for an absent id so those come first.
     */
    public final Func2<Filter, Filter, Integer> sortFunction = new Func2<Filter, Filter, Integer>() {
        @Override
        public Integer call(Filter filter, Filter filter2) {
            int filterTypePriority = getGroupIndexByFilterType(filter.getType());
            int filterType2Priority = getGroupIndexByFilterType(filter2.getType());

            if (filterTypePriority != filterType2Priority) {
                return filterTypePriority - filterType2Priority;
            } else {
                if (mPreInstalledFiltersOrder != null) {
                    int indexFilter1 = mPreInstalledFiltersOrder.indexOf(filter.getFilterId());
                    int indexFilter2 = mPreInstalledFiltersOrder.indexOf(filter2.getFilterId());
                    return indexFilter1 - indexFilter2;
                }
            }

            return 0;
        }
    };


    public final Func1<Filter, Boolean> filterFunction = new Func1<Filter, Boolean>() {
        @Override
        public Boolean call(Filter filter) {
            // TEMP filters (dropped from the user's collection by the sync) are never shown.
            boolean result = filter.getType() != Filter.Type.TEMP;
            // Built-in filters absent from the backend list are dropped too. With no list known,
            // every other filter is kept.
            if (mPreInstalledFiltersOrder != null && filter.getType() == Filter.Type.BUILT_IN) {
                String filterId = filter.getFilterId();
                result = mPreInstalledFiltersOrder.contains(filterId);
            }
            return result;
        }
    };
}
