/*
 * Shows a user's gallery items from an in-memory list that swapItems replaces as a whole, plus a
 * set of selected item ids. getView reuses a row through its holder tag, shows the overlay for
 * selected items, shows the play icon for Video or Character items, and loads the thumbnail from a
 * local file with Picasso. Every selection change redraws the list. getSelectedFiles walks the
 * items in list order and returns one URL for each selected item.
 */
package com.dalmenix.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.MessageInfo;
import com.dalmenix.app.data.entity.UserGalleryItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserGalleryAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, so changes the caller makes later show up here once the
     * adapter redraws.
     */
    private ArrayList<UserGalleryItem> mItems = new ArrayList<>();
    private Set<Long> mSelectedIds = new HashSet<>();
    private final LayoutInflater mLayoutInflater;

    public UserGalleryAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public UserGalleryItem getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        GalleryItemViewHolder viewHolder;

        // A null view means no row is available for reuse, so one is inflated and its holder
        // stored as the tag.
        if (null == view) {
            view = mLayoutInflater.inflate(R.layout.user_gallery_item_layout, viewGroup, false);
            viewHolder = new GalleryItemViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GalleryItemViewHolder) view.getTag();
        }

        UserGalleryItem item = getItem(i);

        // Set on every bind because a recycled row may still show a previous item's overlay.
        viewHolder.mOverlay
                .setVisibility(mSelectedIds.contains(item.getId()) ? View.VISIBLE : View.GONE);

        // Character items are treated like videos for the play icon.
        boolean isVideo = MessageInfo.Type.Video.equals(item.getType()) || MessageInfo.Type.Character.equals(item.getType());

        viewHolder.mPlayIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // The thumbnail URL is used as a file path, so it must name a local file.
        Picasso.with(view.getContext())
                .load(new File(item.getThumbnailUrl()))
                .into(viewHolder.mItemThumbnail);

        return view;
    }

    public void swapItems(ArrayList<UserGalleryItem> items) {
        // No copy is made; getItems later returns this same list.
        mItems = items;
        notifyDataSetChanged();
    }

    public void toggleSelection(long messageId, boolean isSelected) {

        // Adding an id that is already present, or removing one that is absent, leaves the set as
        // it was.
        if (isSelected)
            mSelectedIds.add(messageId);
        else
            mSelectedIds.remove(messageId);

        this.notifyDataSetChanged();
    }

    public void cancelSelection() {

        mSelectedIds.clear();
        this.notifyDataSetChanged();
    }

    public List<Long> getSelectedFilesIds() {
        // Copies the ids; the order follows the HashSet, not the item list.
        return new ArrayList<>(mSelectedIds);
    }

    public List<String> getSelectedFiles() {

        ArrayList<String> files = new ArrayList<>();

        // Selected ids with no matching item in the current list add nothing. The video URL wins
        // over the photo URL, and an item with neither adds nothing.
        for (UserGalleryItem item : mItems) {
            if (mSelectedIds.contains(item.getId())) {
                if (null != item.getVideoUrl()) {
                    files.add(item.getVideoUrl());
                } else if (null != item.getPhotoUrl()){
                    files.add(item.getPhotoUrl());
                }
            }
        }

        return files;
    }

    public ArrayList<UserGalleryItem> getItems() {
        return mItems;
    }

    /**
     * The fields are package-private so the injector class in the same package can assign them.
     */
    static class GalleryItemViewHolder {

        @InjectView(R.id.user_gallery_item_thumbnail)
        ImageView mItemThumbnail;

        @InjectView(R.id.user_gallery_item_view)
        RelativeLayout mRelativeLayout;

        @InjectView(R.id.user_gallery_item_play_icon)
        ImageView mPlayIcon;

        @InjectView(R.id.user_gallery_item_overlay)
        ImageView mOverlay;

        public GalleryItemViewHolder(View view) {
            // Fills all four annotated fields from the item view.
            ButterKnife.inject(this, view);
        }
    }
}
