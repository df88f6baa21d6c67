/*
 * Lists store filters without a banner row, one row per free filter, using the same row layout and
 * state rules as the effects store list. swapFilters and swapUserFilters each replace their list
 * and rebind everything. onBindViewHolder pairs each filter with the user's copy of it by id to
 * pick the owned, loading or downloadable look. The holder keeps its filter for the tap that opens
 * the details screen.
 */
package com.dalmenix.app.ui.adapter.filterstore;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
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
import com.dalmenix.app.data.entity.FilterDTO;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.ui.activity.filterstore.FilterDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StoreFiltersAdapter extends RecyclerView.Adapter<StoreFiltersAdapter.FilterViewHolder> {

    private static final String TAG = StoreFiltersAdapter.class.getSimpleName();

    private List<FilterDTO> mFilters = new ArrayList<>();

    /**
     * Starts empty, so until swapUserFilters is called every row is drawn as not owned.
     */
    private List<UserFilter> mUserFilters = new ArrayList<>();

    private final LayoutInflater mLayoutInflater;

    public StoreFiltersAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.list_item_store_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder filterViewHolder, int position) {
        FilterDTO avatar = mFilters.get(position);

        // Stored so onClick can open details for the filter this recycled holder shows right now.
        filterViewHolder.mFilter = avatar;

        filterViewHolder.mNameTv.setText(avatar.getName());

        Picasso.with(filterViewHolder.mIconIv.getContext())
                .load(avatar.getIconUrl())
                .resizeDimen(R.dimen.store_filter_icon_width, R.dimen.sotre_filter_icon_height)
                .error(R.drawable.avatar_grid_placeholder)
                .placeholder(R.drawable.avatar_grid_placeholder)
                .into(filterViewHolder.mIconIv);

        UserFilter userFilter = findUserFilterById(avatar.getFilterId());

        if (userFilter != null) {
            // A LOADING filter gets a disabled row so it cannot be tapped; the OWNED text and
            // colour apply to every status.
            filterViewHolder.itemView.setEnabled(userFilter.getStatus() != UserFilter.Status.LOADING);

            filterViewHolder.mIconProgress.setVisibility(userFilter.getStatus() == UserFilter.Status.LOADING ? View.VISIBLE : View.GONE);
            // NOT_LOADED shows the download icon, LOADING shows the spinner, and any other status
            // shows neither.
            filterViewHolder.mDownloadIcon.setVisibility(userFilter.getStatus() == UserFilter.Status.NOT_LOADED ? View.VISIBLE : View.GONE);

            filterViewHolder.mPriceTv.setText(R.string.OWNED);
            filterViewHolder.mPriceTv.setTextColor(filterViewHolder.mPriceTv.getContext().getResources().getColor(R.color.price_owned));
        } else {
            filterViewHolder.itemView.setEnabled(true);

            // Lists set through swapFilters hold only FREE filters, so this shows FREE for them;
            // PAID is reached only by other purchase types.
            filterViewHolder.mPriceTv.setText(avatar.getPurchaseType() == FilterDTO.PurchaseType.FREE ? R.string.FREE : R.string.PAID);
            filterViewHolder.mPriceTv.setTextColor(filterViewHolder.mPriceTv.getContext().getResources().getColor(R.color.price_default));

            // Hidden explicitly because a recycled holder may still show the spinner or download
            // icon of an owned filter.
            filterViewHolder.mIconProgress.setVisibility(View.GONE);
            filterViewHolder.mDownloadIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mFilters.size();
    }

    /**
     * Filters the caller's list in place before keeping it, so the list must be mutable and is
     * left holding only free filters.
     */
    public void swapFilters(List<FilterDTO> filters) {
        // Only free filters are shown
        for (Iterator<FilterDTO> iter = filters.iterator(); iter.hasNext(); ) {
            FilterDTO item = iter.next();
            if (item.getPurchaseType() != FilterDTO.PurchaseType.FREE) {
                iter.remove();
            }
        }

        mFilters = filters;
        notifyDataSetChanged();
    }

    public void swapUserFilters(List<UserFilter> filters) {
        // Reference check only: the same list object passed again is ignored even if its contents
        // changed.
        if (mUserFilters != filters) {
            mUserFilters = filters;
            notifyDataSetChanged();
        }
    }

    @Nullable
    private UserFilter findUserFilterById(String filterId) {
        // The first id match wins; returns null when the user has no such filter.
        for (UserFilter filter : mUserFilters) {
            if (filter.getFilterId().equals(filterId)) return filter;
        }

        return null;
    }

    protected static class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.tv_filter_name)
        TextView mNameTv;

        @InjectView(R.id.iv_filter_icon)
        ImageView mIconIv;

        @InjectView(R.id.tv_avatar_price)
        TextView mPriceTv;

        @InjectView(R.id.pb_iv_filter)
        ProgressBar mIconProgress;

        @InjectView(R.id.iv_download_icon)
        ImageView mDownloadIcon;

        FilterDTO mFilter;

        public FilterViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The row's context comes from the constructor's Context and is cast to Activity, so
            // the adapter must be created with an Activity.
            FilterDetailsActivity.showActivity((Activity) v.getContext(), mFilter);
        }
    }
}
