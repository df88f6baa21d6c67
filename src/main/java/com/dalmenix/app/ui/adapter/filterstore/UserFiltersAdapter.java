/*
 * Shows the user's filters as rows that reflect load status: a disabled row with a spinner while
 * loading, a download icon when not loaded, and a selected state for loaded filters. Selection
 * starts from each filter's isVisibleOnCamera value, and tapping a loaded row overrides it per
 * filter id in mSelectedFiltersLocal. Tapping any other row opens the filter details screen.
 * swapFilters prunes the given list in place down to free filters that pass the orderer's
 * filterFunction, and the override map is exposed by getFiltersLocalVisibility and emptied by
 * clearLocalFiltersVisibility.
 */
package com.dalmenix.app.ui.adapter.filterstore;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.R;
import com.dalmenix.app.data.FiltersOrderer;
import com.dalmenix.app.data.entity.FilterDTO;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.ui.activity.filterstore.FilterDetailsActivity;
import com.dalmenix.app.utils.ResourcesUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UserFiltersAdapter extends RecyclerView.Adapter<UserFiltersAdapter.UserFilterViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private FiltersOrderer mFiltersOrderer;
    private List<UserFilter> mUserFilters = new ArrayList<>();
    /**
     * Maps a filter id to its locally chosen visibility; an id with no entry falls back to the
     * filter's own isVisibleOnCamera.
     */
    private HashMap<String, Boolean> mSelectedFiltersLocal = new HashMap<>();

    public UserFiltersAdapter(Context context, FiltersOrderer filtersOrderer) {
        mLayoutInflater = LayoutInflater.from(context);
        mFiltersOrderer = filtersOrderer;
    }

    @Override
    public UserFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView =  mLayoutInflater.inflate(R.layout.list_item_user_filter, parent, false);
        // mFilterClickListener is set by a field initializer, so it is already non-null here and
        // every holder shares the same listener.
        return new UserFilterViewHolder(newView, mFilterClickListener);
    }

    @Override
    public void onBindViewHolder(UserFilterViewHolder holder, int position) {
        UserFilter userFilter = getItem(position);

        // A loading row cannot be clicked, and isFilterSelected returns false for any filter that
        // is not LOADED.
        holder.itemView.setEnabled(userFilter.getStatus() != UserFilter.Status.LOADING);
        holder.itemView.setSelected(isFilterSelected(userFilter));

        holder.mIconProgress.setVisibility(userFilter.getStatus() == UserFilter.Status.LOADING ? View.VISIBLE : View.GONE);
        holder.mDownloadIcon.setVisibility(userFilter.getStatus() == UserFilter.Status.NOT_LOADED ? View.VISIBLE : View.GONE);

        Context context = holder.mIconIv.getContext();

        // The pending Picasso request for this reused ImageView is cancelled first so an earlier
        // remote icon cannot load over the resource image.
        if (userFilter.getType() == Filter.Type.BUILT_IN) {
            Picasso.with(context).cancelRequest(holder.mIconIv);
            holder.mNameTv.setText(ResourcesUtils.getLocalizedFilterName(context, userFilter.getFilterId()));
            holder.mIconIv.setImageResource(ResourcesUtils.getDrawableId(context, userFilter.getIconId()));
        } else {
            // Remote icons are resized to the store icon dimensions and show the grid placeholder
            // while loading or on error.
            holder.mNameTv.setText(userFilter.getName());
            Picasso.with(context)
                    .load(userFilter.getIconUrl())
                    .resizeDimen(R.dimen.store_filter_icon_width, R.dimen.sotre_filter_icon_height)
                    .error(R.drawable.avatar_grid_placeholder)
                    .placeholder(R.drawable.avatar_grid_placeholder).into(holder.mIconIv);
        }
    }

    @Override
    public int getItemCount() {
        return mUserFilters.size();
    }

    public UserFilter getItem(int position) {
        return mUserFilters.get(position);
    }



    public void swapFilters(List<UserFilter> filters) {
        // Passing the list already held does nothing, neither pruning again nor redrawing. Any
        // other list is pruned in place, so the caller's list also loses the excluded filters.
        if (mUserFilters != filters) {
            Iterator<UserFilter> iterator = filters.iterator();
            while (iterator.hasNext()) {
                UserFilter filter = iterator.next();
                if (exclude(filter)) {
                    iterator.remove();
                }
            }
            mUserFilters = filters;
            notifyDataSetChanged();
        }
    }

    public HashMap<String, Boolean> getFiltersLocalVisibility() {
        return mSelectedFiltersLocal;
    }

    public void clearLocalFiltersVisibility() {
        // Redraws only if something was cleared; afterwards every row falls back to
        // isVisibleOnCamera.
        if (!mSelectedFiltersLocal.isEmpty()) {
            mSelectedFiltersLocal.clear();
            notifyDataSetChanged();
        }
    }

    //region private methods

    private boolean exclude(UserFilter filter) {
        // keeps only free filters accepted by the orderer's filter function
        return !(filter.getPurchaseType() == FilterDTO.PurchaseType.FREE &&
                mFiltersOrderer.filterFunction.call(filter));
    }

    /**
     * Example: a LOADED filter with isVisibleOnCamera true and no map entry reads selected, and
     * after one toggle the map holds false for its id, so it reads unselected. A LOADING or
     * NOT_LOADED filter reads false whatever the map holds.
     */
    private boolean isFilterSelected(UserFilter filter) {
        boolean selected;
        if (filter.getStatus() != UserFilter.Status.LOADED) {
            selected = false;
        } else {
            Boolean isLocalVisible = mSelectedFiltersLocal.get(filter.getFilterId());
            selected = isLocalVisible != null ? isLocalVisible : filter.isVisibleOnCamera();
        }
        return selected;
    }

    private void toggleFilterSelection(UserFilter filter) {
        // Stores the inverse of the current effective state rather than of the map entry, so the
        // first toggle works even with no entry yet.
        mSelectedFiltersLocal.put(filter.getFilterId(), !isFilterSelected(filter));
        notifyDataSetChanged();
    }

    //endregion

    //region static classes

    protected static class UserFilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.tv_filter_name) TextView mNameTv;
        @InjectView(R.id.iv_filter_icon) ImageView mIconIv;
        @InjectView(R.id.iv_filter_cover) ImageView mIconCover;
        @InjectView(R.id.pb_iv_filter) ProgressBar mIconProgress;
        @InjectView(R.id.iv_download_icon) ImageView mDownloadIcon;
        private FilterClickListener mFilterClickListener;

        public UserFilterViewHolder(View itemView, FilterClickListener clickListener) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            mFilterClickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mFilterClickListener != null) {
                // getPosition gives the holder's position at click time, which the shared listener
                // uses to look up the filter.
                mFilterClickListener.onClick(v, getPosition());
            }
        }

        public interface FilterClickListener {
            void onClick(View view, int position);
        }
    }

    //endregion

    //region click listeners

    private UserFilterViewHolder.FilterClickListener mFilterClickListener = new UserFilterViewHolder.FilterClickListener() {
        @Override
        public void onClick(View v, int position) {
            // Loaded filters toggle their selection in place; every other status opens the details
            // screen, with the view's context cast to Activity.
            UserFilter filter = getItem(position);
            if (filter.getStatus() == UserFilter.Status.LOADED) {
                toggleFilterSelection(filter);
            } else {
                FilterDetailsActivity.showActivity((Activity) v.getContext(), filter);
            }
        }
    };

    //endregion
}
