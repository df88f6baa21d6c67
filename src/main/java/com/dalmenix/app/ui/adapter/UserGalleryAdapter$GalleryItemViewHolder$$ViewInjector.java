/*
 * Binds each view field of a gallery item holder to the view with the matching id in that item's
 * layout, casting each view to the field's type. reset nulls the same four fields so the holder
 * releases them. inject fails with the quoted field name when an id is missing.
 */
package com.dalmenix.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalmenix.app.R;

public class UserGalleryAdapter$GalleryItemViewHolder$$ViewInjector {
  /**
   * source is the item view handed to the holder's constructor.
   */
  public static void inject(ButterKnife.Finder finder, final UserGalleryAdapter.GalleryItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_gallery_item_thumbnail, "field 'mItemThumbnail'");
    target.mItemThumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_gallery_item_view, "field 'mRelativeLayout'");
    target.mRelativeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.user_gallery_item_play_icon, "field 'mPlayIcon'");
    target.mPlayIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_gallery_item_overlay, "field 'mOverlay'");
    target.mOverlay = (ImageView) view;
  }

  public static void reset(UserGalleryAdapter.GalleryItemViewHolder target) {
    target.mItemThumbnail = null;
    target.mRelativeLayout = null;
    target.mPlayIcon = null;
    target.mOverlay = null;
  }
}
