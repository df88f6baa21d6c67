/*
 * Shows a list of filter-store categories in a RecyclerView, one row per category with a name and
 * an icon loaded through Picasso. swapCategories replaces the whole list and triggers a full
 * rebind. onBindViewHolder then stores the row's category on its holder, so a tap on the row can
 * open the filters-in-category screen for it. Every row uses the same layout and holder type.
 */
package com.dalmenix.app.ui.adapter.filterstore;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.FilterStoreCategory;
import com.dalmenix.app.ui.activity.filterstore.FiltersInCategoryActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.StoreCollectionViewHolder> {

    /**
     * Starts empty, so getItemCount returns zero before the first swapCategories call.
     */
    private List<FilterStoreCategory> mCategories = new ArrayList<>();

    private final LayoutInflater mLayoutInflater;

    public CategoriesAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    @Override
    public StoreCollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View collectionView = mLayoutInflater.inflate(R.layout.list_item_filter_store_category, parent, false);
        return new StoreCollectionViewHolder(collectionView);
    }

    @Override
    public void onBindViewHolder(StoreCollectionViewHolder holder, int position) {
        FilterStoreCategory filterStoreCategory = mCategories.get(position);

        // Kept on the holder because onClick has no position and needs the category last bound to
        // this recycled row.
        holder.mFilterStoreCategory = filterStoreCategory;

        holder.mNameTv.setText(filterStoreCategory.getName());

        // The "all" category has no icon and uses a larger title
        if (filterStoreCategory.getId() == -10101L) {
            holder.mIconIv.setVisibility(View.GONE);

            holder.mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.mNameTv.getContext().getResources().getDimension(R.dimen.text_size_category_name_all));
        } else {
            // Visibility and text size are set in both branches because holders are recycled; a
            // row last used for the special category would otherwise keep its hidden icon and
            // larger title.
            holder.mIconIv.setVisibility(View.VISIBLE);

            holder.mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.mNameTv.getContext().getResources().getDimension(R.dimen.text_size_category_name_normal));

            // Picasso shows the placeholder while loading and the same drawable on failure,
            // resizing to the icon dimensions before display.
            Picasso.with(holder.mIconIv.getContext())
                    .load(filterStoreCategory.getIconUrl())
                    .resizeDimen(R.dimen.avatar_store_category_icon_width, R.dimen.avatar_store_category_icon_height)
                    .error(R.drawable.categories_list_placeholder)
                    .placeholder(R.drawable.categories_list_placeholder)
                    .into(holder.mIconIv);
        }

    }

    public void swapCategories(List<FilterStoreCategory> categories) {
        // The caller's list is kept by reference, so later changes to it show up only after
        // another notify.
        mCategories = categories;
        notifyDataSetChanged();
    }

    protected static class StoreCollectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.tv_category_name)
        TextView mNameTv;

        @InjectView(R.id.iv_category_icon)
        ImageView mIconIv;

        FilterStoreCategory mFilterStoreCategory;

        public StoreCollectionViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The row was inflated with the Context given to the constructor, and its context is
            // cast to Activity here, so that Context must be an Activity or the tap throws
            // ClassCastException.
            FiltersInCategoryActivity.showActivity((Activity) v.getContext(), mFilterStoreCategory);
        }
    }
}
