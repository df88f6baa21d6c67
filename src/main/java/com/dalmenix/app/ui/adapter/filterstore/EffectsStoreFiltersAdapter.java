/*
 * Backs the effects store list, which mixes one optional banner carousel row with a row per free
 * filter. Each of the three lists (filters, banners and the user's own filters) is replaced
 * through a swap method that triggers a full rebind. Position 0 becomes the banner row whenever
 * any banners exist, and every filter position is shifted by that count. Each filter row is then
 * drawn as owned, loading or downloadable from the matching user filter, or as free or paid when
 * the user has none.
 */
package com.dalmenix.app.ui.adapter.filterstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.FilterDTO;
import com.dalmenix.app.data.entity.StoreBanner;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.ui.activity.filterstore.FilterDetailsActivity;
import com.dalmenix.app.ui.widget.BannerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Uses the raw Adapter type so onCreateViewHolder can return either holder class; onBindViewHolder
 * tells them apart with instanceof.
 */
public class EffectsStoreFiltersAdapter extends RecyclerView.Adapter {

    private static final String TAG = EffectsStoreFiltersAdapter.class.getSimpleName();

    public static final int ITEM_VIEW_TYPE_BANNER = 1;
    public static final int ITEM_VIEW_TYPE_EFFECT = 2;

    private List<FilterDTO> mFilters = new ArrayList<>();

    private List<UserFilter> mUserFilters = new ArrayList<>();

    private List<StoreBanner> mBanners = new ArrayList<>();

    private final LayoutInflater mLayoutInflater;

    public EffectsStoreFiltersAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // All banners share one row, so 3 banners and 5 filters give 6 items, and no banners with
        // 5 filters give 5.
        return mFilters.size() + getBannersCount();
    }

    private int getBannersCount() {
        return hasBanners() ? 1 : 0;
    }

    private boolean hasBanners() {
        return !mBanners.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row can be the banner row, and only while banners exist.
        if (position == 0 && hasBanners()) {
            return ITEM_VIEW_TYPE_BANNER;
        }

        return ITEM_VIEW_TYPE_EFFECT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case ITEM_VIEW_TYPE_BANNER:
                View view = mLayoutInflater.inflate(R.layout.list_item_effects_store_banners, parent, false);
                viewHolder = new EffectsStoreBannersViewHolder(view);

                ((EffectsStoreBannersViewHolder) viewHolder).mBannerView.setData(mBanners);
                break;

            case ITEM_VIEW_TYPE_EFFECT:
                viewHolder = new FilterViewHolder(mLayoutInflater.inflate(R.layout.list_item_store_filter, parent, false));
                break;

            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof EffectsStoreBannersViewHolder) return;

        // Subtracts the banner row: with banners, position 1 maps to mFilters[0]; without banners,
        // position 1 maps to mFilters[1].
        FilterDTO filter = mFilters.get(position - getBannersCount());

        FilterViewHolder filterViewHolder = (FilterViewHolder) viewHolder;

        filterViewHolder.mFilter = filter;

        filterViewHolder.mNameTv.setText(filter.getName());

        Picasso.with(filterViewHolder.mIconIv.getContext())
                .load(filter.getIconUrl())
                .resizeDimen(R.dimen.store_filter_icon_width, R.dimen.sotre_filter_icon_height)
                .error(R.drawable.avatar_grid_placeholder)
                .placeholder(R.drawable.avatar_grid_placeholder)
                .into(filterViewHolder.mIconIv);

        UserFilter userFilter = findUserFilterById(filter.getFilterId());

        if (userFilter != null) {
            // A filter that is still loading gets a disabled row, which also suppresses its tap;
            // every other status keeps the row tappable.
            filterViewHolder.itemView.setEnabled(userFilter.getStatus() != UserFilter.Status.LOADING);

            filterViewHolder.mIconProgress.setVisibility(userFilter.getStatus() == UserFilter.Status.LOADING ? View.VISIBLE : View.GONE);
            // NOT_LOADED shows the download icon and hides the spinner, LOADING shows only the
            // spinner, and any other status hides both.
            filterViewHolder.mDownloadIcon.setVisibility(userFilter.getStatus() == UserFilter.Status.NOT_LOADED ? View.VISIBLE : View.GONE);

            filterViewHolder.mPriceTv.setText(R.string.OWNED);
            filterViewHolder.mPriceTv.setTextColor(filterViewHolder.mPriceTv.getContext().getResources().getColor(R.color.price_owned));
        } else {
            // Each view is reset here too, since a recycled holder may still carry the owned state
            // of an earlier filter.
            filterViewHolder.itemView.setEnabled(true);

            filterViewHolder.mPriceTv.setText(filter.getPurchaseType() == FilterDTO.PurchaseType.FREE ? R.string.FREE : R.string.PAID);
            filterViewHolder.mPriceTv.setTextColor(filterViewHolder.mPriceTv.getContext().getResources().getColor(R.color.price_default));

            filterViewHolder.mIconProgress.setVisibility(View.GONE);
            filterViewHolder.mDownloadIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Removes non-free entries from the caller's list in place. The list must therefore support
     * Iterator.remove or an UnsupportedOperationException follows, and the caller sees the
     * shortened list afterwards.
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

    public void swapBanners(List<StoreBanner> banners) {
        // Banners of UNKNOWN type are removed in place from the passed list, so a list holding
        // only such banners leaves hasBanners false and shows no banner row.
        for (Iterator<StoreBanner> iter = banners.iterator(); iter.hasNext(); ) {
            StoreBanner item = iter.next();
            if (item.getBannerType() == StoreBanner.BannerType.UNKNOWN) {
                iter.remove();
            }
        }

        mBanners = banners;
        notifyDataSetChanged();
    }

    public void swapUserFilters(List<UserFilter> filters) {
        // Compares references, not contents: passing the same list object again, even after
        // changing it, does not trigger a refresh.
        if (mUserFilters != filters) {
            mUserFilters = filters;
            notifyDataSetChanged();
        }
    }

    @Nullable
    private UserFilter findUserFilterById(String filterId) {
        // Linear scan that returns the first user filter whose id equals filterId, or null when
        // none matches, which sends the row to the not-owned branch.
        for (UserFilter filter : mUserFilters) {
            if (filter.getFilterId().equals(filterId)) return filter;
        }

        return null;
    }

    protected static class EffectsStoreBannersViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.banner_view)
        BannerView mBannerView;

        public EffectsStoreBannersViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);
        }

        @OnClick(R.id.banner_view)
        void onBannerClick(BannerView v) {
            // Any failure here, such as no app to handle the URL or no current banner, is caught
            // and only logged at debug level.
            try {
                StoreBanner banner = v.getCurrentBanner();

                switch (banner.getBannerType()) {
                    case EXTERNAL_URL:
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getOpenUrl()));
                        v.getContext().startActivity(intent);
                        break;
                    case AVATAR_ID:
                        // For AVATAR_ID banners, the openUrl field is passed as the identifier for
                        // the details screen.
                        FilterDetailsActivity.showActivity(v.getContext(), banner.getOpenUrl());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.d(TAG, "Error open banner", e);
            }
        }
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
            // Casts the row's context to Activity, so the adapter's Context must be an Activity.
            FilterDetailsActivity.showActivity((Activity) v.getContext(), mFilter);
        }
    }
}
