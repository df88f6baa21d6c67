/*
 * Feeds a vertical store list whose optional first row shows the first external-link banner and
 * whose other rows each show one filter collection. Each swap method replaces its backing list by
 * reference and redraws everything, and swapBanners also removes every banner that is not
 * EXTERNAL_URL from the list it is given. Row count and view type both depend on whether any
 * banner is left, so collection rows are shifted down by one when one is. Each collection row owns
 * a horizontal list with its own StoreFiltersAdapter, which on bind receives that collection's
 * filters and the shared user filters. Clicks open the collection's category screen or the
 * banner's URL.
 */
package com.dalmenix.app.ui.adapter.filterstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.FilterStoreCollection;
import com.dalmenix.app.data.entity.StoreBanner;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.ui.activity.filterstore.FiltersInCategoryActivity;
import com.dalmenix.app.ui.widget.recyclerview.itemdecorations.SpacesItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StoreIndexAdapter extends RecyclerView.Adapter {

    /**
     * These are the only two view types onCreateViewHolder accepts; any other value throws.
     */
    private static final int ITEM_VIEW_TYPE_BANNER = 1;
    private static final int ITEM_VIEW_TYPE_COLLECTION = 2;

    private final LayoutInflater mLayoutInflater;
    /**
     * The swap methods assign the caller's list here without copying it, so rows read whatever
     * that list holds.
     */
    private List<FilterStoreCollection> mCollections = new ArrayList<>();
    private List<StoreBanner> mBanners = new ArrayList<>();
    private List<UserFilter> mUserFilters = new ArrayList<>();

    public StoreIndexAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    //region RecyclerView.Adapter

    @Override
    public int getItemCount() {
        // Banners take at most one row however many there are: 3 collections plus 2 banners give 4
        // rows, and 3 collections with no banners give 3.
        return mCollections.size() + getBannersCount();
    }

    private int getBannersCount() {
        return hasBanners() ? 1 : 0;
    }

    private boolean hasBanners() {
        return !mBanners.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the banner row only while at least one banner exists; otherwise every
        // position, including 0, is a collection.
        return position == 0 && hasBanners() ? ITEM_VIEW_TYPE_BANNER : ITEM_VIEW_TYPE_COLLECTION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case ITEM_VIEW_TYPE_COLLECTION: {
                View itemView = mLayoutInflater.inflate(R.layout.list_item_filter_store_collection, parent, false);
                holder = new StoreCollectionViewHolder(itemView);
                break;
            }
            case ITEM_VIEW_TYPE_BANNER: {
                View itemView = mLayoutInflater.inflate(R.layout.list_item_filter_store_banners, parent, false);
                StoreBannersViewHolder vh = new StoreBannersViewHolder(itemView);
                // The first banner and its image are attached here and again in onBindViewHolder,
                // so a later swapBanners call is reflected on a reused holder.
                vh.mBanner = mBanners.get(0);
                Picasso.with(parent.getContext()).load(mBanners.get(0).getImageUrl()).into(vh.mBannerIv);
                holder = vh;
                break;
            }
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StoreBannersViewHolder) {
            // banner is bound on every bind so a changed first banner replaces the old one
            StoreBannersViewHolder bannersViewHolder = (StoreBannersViewHolder) holder;
            bannersViewHolder.mBanner = mBanners.get(0);
            Picasso.with(holder.itemView.getContext()).load(mBanners.get(0).getImageUrl()).into(bannersViewHolder.mBannerIv);
        } else if (holder instanceof StoreCollectionViewHolder) {
            // Subtracts the banner row so the first collection is index 0. With banners, position
            // 1 reads get(1 - 1) = get(0); without banners, position 0 reads get(0).
            FilterStoreCollection avatarStoreCollection = mCollections.get(position - getBannersCount());
            StoreCollectionViewHolder collectionViewHolder = (StoreCollectionViewHolder) holder;
            collectionViewHolder.mTitleTv.setText(avatarStoreCollection.getName());
            collectionViewHolder.mStoreFiltersAdapter.swapFilters(avatarStoreCollection.getFilters());
            // Every collection row is handed the same user filter list.
            collectionViewHolder.mStoreFiltersAdapter.swapUserFilters(mUserFilters);
            // The view-all click uses this to know which collection the reused holder shows now.
            collectionViewHolder.mCollection = avatarStoreCollection;

            // The inner horizontal list goes back to its start only when the holder was at a
            // different position before, so a row rebound in place keeps its scroll offset.
            if (collectionViewHolder.getOldPosition() != position) {
                collectionViewHolder.mFiltersRv.scrollToPosition(0);
            }
        }
    }

    //endregion

    public void swapCollections(List<FilterStoreCollection> collections) {
        mCollections = collections;
        notifyDataSetChanged();
    }

    public void swapBanners(List<StoreBanner> banners) {

        //leaving only banners with external links
        Iterator<StoreBanner> iterator = banners.iterator();
        while (iterator.hasNext()) {
            StoreBanner banner = iterator.next();
            if (banner.getBannerType() != StoreBanner.BannerType.EXTERNAL_URL) {
                iterator.remove();
            }
        }

        mBanners = banners;
        notifyDataSetChanged();
    }

    public void swapUserFilters(List<UserFilter> userFilters) {
        mUserFilters = userFilters;
        notifyDataSetChanged();
    }

    //region View Holders
    protected static class StoreCollectionViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_title) TextView mTitleTv;
        @InjectView(R.id.tv_view_all) TextView mViewAllTv;
        @InjectView(R.id.rv_avatars) RecyclerView mFiltersRv;
        StoreFiltersAdapter mStoreFiltersAdapter;
        FilterStoreCollection mCollection;

        /**
         * Each holder builds its inner adapter and horizontal layout once, so binding only swaps
         * data into them.
         */
        public StoreCollectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            mStoreFiltersAdapter = new StoreFiltersAdapter(itemView.getContext());

            mFiltersRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            mFiltersRv.setAdapter(mStoreFiltersAdapter);

            // The spacing decoration is added once here; adding it during binding would stack one
            // more decoration on every bind.
            mFiltersRv.addItemDecoration(new SpacesItemDecoration.SpacesItemDecorationBuilder()
                    .setLeftSpacingRes(R.dimen.avatar_store_collection_avatar_left_spacing, false)
                    .build());
        }

        @OnClick(R.id.tv_view_all) void onViewAllClick(View v) {
            // Casts the view's context to Activity, so the list must be hosted in an Activity, and
            // passes the collection set by the last bind.
            FiltersInCategoryActivity.showActivity((Activity) v.getContext(), mCollection);
        }

    }

    protected static class StoreBannersViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_banner) ImageView mBannerIv;
        StoreBanner mBanner;

        public StoreBannersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @OnClick(R.id.iv_banner) void onBannerClick(View v) {
            try {
                // mBanner is set both when the banner holder is created and on every bind, and its
                // open URL is launched with ACTION_VIEW.
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mBanner.getOpenUrl())));
            } catch (Exception e) {
                //in case some exception happened on opening banner link, just ignore it
            }

        }
    }

    //endregion
}
