/*
 * Wires the five views of a StoreFiltersAdapter filter row into the holder's fields, matching each
 * resource id to a field and casting it to its widget type, and nulls them all in reset.
 */
package com.dalmenix.app.ui.adapter.filterstore;

import android.view.View;

import com.dalmenix.app.R;

public class StoreFiltersAdapter$FilterViewHolder$$ViewInjector {
  public static void inject(final butterknife.ButterKnife.Finder finder, final com.dalmenix.app.ui.adapter.filterstore.StoreFiltersAdapter.FilterViewHolder target, Object source) {
    View view;
    // Each lookup is required: a layout without one of these ids makes injection fail, and the
    // error names the field.
    view = finder.findRequiredView(source, R.id.tv_filter_name, "field 'mNameTv'");
    target.mNameTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_filter_icon, "field 'mIconIv'");
    target.mIconIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_avatar_price, "field 'mPriceTv'");
    target.mPriceTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pb_iv_filter, "field 'mIconProgress'");
    target.mIconProgress = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.iv_download_icon, "field 'mDownloadIcon'");
    target.mDownloadIcon = (android.widget.ImageView) view;
  }
  /**
   * Clears every reference that inject set.
   */
  public static void reset(com.dalmenix.app.ui.adapter.filterstore.StoreFiltersAdapter.FilterViewHolder target) {
    target.mNameTv = null;
    target.mIconIv = null;
    target.mPriceTv = null;
    target.mIconProgress = null;
    target.mDownloadIcon = null;
  }
}
