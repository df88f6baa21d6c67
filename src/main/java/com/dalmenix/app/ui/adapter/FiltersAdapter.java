/*
 * Feeds a RecyclerView with filter tiles and store tiles taken from a shared FiltersData. The
 * adapter registers itself as an observer of the filters observable, and every notification
 * triggers a full refresh. Filter tiles load a remote icon through Picasso with the holder as the
 * target, or a local drawable otherwise, and the tile at the stored selected position is drawn
 * activated; taps go to the FilterClickListener, while a store tile opens a store screen.
 */
package com.dalmenix.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.R;
import com.dalmenix.app.data.FiltersData;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.ui.activity.filterstore.EffectsStoreActivity;
import com.dalmenix.app.ui.activity.filterstore.StoreIndexActivity;
import com.dalmenix.app.utils.ResourcesUtils;
import com.dalmenix.app.utils.picasso.transformations.MaskTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class FiltersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Observer {

    private static final String TAG = FiltersAdapter.class.getSimpleName();
    private static final int ITEM_VIEW_TYPE_OPEN_STORE = 1;
    private static final int ITEM_VIEW_TYPE_FILTER = 2;
    private final FiltersData mFiltersData;
    private LayoutInflater mInflater;
    private FilterClickListener mFilterClickListener;
    private Context mContext;

    public FiltersAdapter(Context context, FiltersData filtersData) {

        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mFiltersData = filtersData;
        this.mFiltersData.getFiltersObservable().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getFilters().size();
    }

    @Override
    public long getItemId(int position) {
        // Derived from the filter id's hash, so equal ids give equal item ids regardless of
        // position.
        return mFiltersData.getFilters().get(position).getFilterId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Filters of type STORE_ICON get the store tile; all other types get a filter tile.
        return mFiltersData.getFilters().get(position).getType() == Filter.Type.STORE_ICON
                ? ITEM_VIEW_TYPE_OPEN_STORE
                : ITEM_VIEW_TYPE_FILTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case ITEM_VIEW_TYPE_OPEN_STORE: {
                View v = mInflater.inflate(R.layout.open_store_item, parent, false);
                vh = new OpenStoreViewHolder(v);
                break;
            }
            case ITEM_VIEW_TYPE_FILTER: {
                View v = mInflater.inflate(R.layout.filter_item, parent, false);
                // The listener is captured when the holder is created, so setFilterClickListener
                // must be called before holders exist; later calls do not reach existing holders.
                vh = new FilterViewHolder(v, mFilterClickListener);
                break;
            }
            default:
                throw new RuntimeException(
                        "there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Store tiles hold no per-item data, so only filter tiles are bound.
        if (vh instanceof FilterViewHolder) {
            FilterViewHolder holder = (FilterViewHolder) vh;

            holder.mFilter = getFilters().get(position);

            // Selection is matched by the position FiltersData reports, not by filter identity.
            boolean item_selected = position == mFiltersData.getSelectedFilterPosition();

            holder.mImageView.setActivated(item_selected);

            if (holder.mFilter.getIconUrl() != null) {
                // The old background is cleared first so a recycled tile does not keep the
                // previous filter's icon while the new one loads; the result arrives through the
                // holder's Target callbacks.
                holder.mImageView.setBackgroundResource(R.drawable.empty);
                Picasso.with(mContext)
                        .load(holder.mFilter.getIconUrl())
                        .placeholder(R.drawable.filter_loading)
                        .error(R.drawable.filter_loading)
                        .resizeDimen(R.dimen.filter_icon_width, R.dimen.filter_icon_height)
                        .transform(new MaskTransformation(mContext.getResources(),
                                R.drawable.filter_active_mask)).into(holder);
            } else {
                // Cancels any pending remote load for this recycled holder so a late bitmap cannot
                // replace the local icon set below.
                Picasso.with(mContext).cancelRequest(holder);
                String imgResource = holder.mFilter.getIconId();
                int drawableId = ResourcesUtils.getDrawableId(mContext, imgResource);
                holder.mImageView.setBackgroundResource(drawableId);
            }

            // The active overlay is set as the image, drawn above whichever icon was set as
            // background.
            holder.mImageView.setImageResource(R.drawable.filter_active_bg);
        }
    }

    public void setFilterClickListener(FilterClickListener filterClickListener) {
        this.mFilterClickListener = filterClickListener;
    }

    public void setSelectedFilter(Filter filter) {
        // Stores the chosen filter's id in FiltersData and redraws every tile so the activated
        // state moves.
        mFiltersData.setLastFilter(filter.getFilterId());
        notifyDataSetChanged();
    }

    private List<Filter> getFilters() {
        return mFiltersData.getFilters();

    }

    public void setOpenAvatarStoreItemEnabled(boolean enabled) {
        // Refreshes only when the value actually changes.
        if (mFiltersData.isOpenAvatarStoreItemEnabled() != enabled) {
            mFiltersData.setOpenAvatarStoreItemEnabled(enabled);
            notifyDataSetChanged();
        }
    }

    public static interface FilterClickListener {

        public void onFilterClicked(View v, Filter filterWithIcon, int pos);
    }

    public static class OpenStoreViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public OpenStoreViewHolder(View v) {
            super(v);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The view's context must be an Activity; the build flavor decides which store screen
            // opens.
            if (ResourcesUtils.isDalmenixFlavor()) {
                EffectsStoreActivity.showActivity((Activity) v.getContext());
            } else {
                StoreIndexActivity.showActivityFromFilters((Activity) v.getContext());
            }
        }
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, Target {

        @InjectView(R.id.filter_icon)
        ImageView mImageView;

        Filter mFilter;
        private FilterClickListener mFilterClickListener;

        public FilterViewHolder(View v, FilterClickListener clickListener) {
            super(v);
            this.mFilterClickListener = clickListener;
            ButterKnife.inject(this, v);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored when no listener was supplied at creation.
            if (mFilterClickListener != null) {
                mFilterClickListener.onFilterClicked(view, mFilter,
                        getPosition());
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Each Picasso callback replaces the icon background: the placeholder while loading,
            // the error drawable on failure and the bitmap on success.
            mImageView.setBackground(new BitmapDrawable(mImageView.getContext().getResources(),
                    bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            mImageView.setBackground(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            mImageView.setBackground(placeHolderDrawable);
        }
    }
}
