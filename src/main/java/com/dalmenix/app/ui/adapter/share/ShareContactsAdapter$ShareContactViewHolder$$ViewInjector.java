/*
 * Binds the share-contact row views to the holder's fields and clears them again. inject looks up
 * each view by id in the source and casts it to the type its field holds. ButterKnife's
 * findRequiredView fails, quoting the given field description, when an id is missing from the
 * layout. reset nulls the same five fields.
 */
package com.dalmenix.app.ui.adapter.share;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmenix.app.R;

public class ShareContactsAdapter$ShareContactViewHolder$$ViewInjector {
  /**
   * Each lookup is paired with a cast to the field's declared type, so a layout that gives one of
   * these ids to a different widget class fails here.
   */
  public static void inject(ButterKnife.Finder finder, final ShareContactsAdapter.ShareContactViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mask, "field 'mPhotoMask'");
    target.mPhotoMask = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.photo, "field 'mPhoto'");
    target.mPhoto = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.dalmenix_contact_badge, "field 'mDalmenixContactBadge'");
    target.mDalmenixContactBadge = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.cancel_progress, "field 'mCircularProgressBar'");
    target.mCircularProgressBar = (com.dalmenix.app.ui.widget.CircularProgressBar) view;
  }

  public static void reset(ShareContactsAdapter.ShareContactViewHolder target) {
    target.mPhotoMask = null;
    target.mName = null;
    target.mPhoto = null;
    target.mDalmenixContactBadge = null;
    target.mCircularProgressBar = null;
  }
}
