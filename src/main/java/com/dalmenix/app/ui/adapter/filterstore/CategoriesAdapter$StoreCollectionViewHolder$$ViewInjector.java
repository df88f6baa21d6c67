/*
 * Binds the two views of a category row to the holder's name and icon fields by resource id, and
 * clears both fields again on reset.
 */
package com.dalmenix.app.ui.adapter.filterstore;

import android.view.View;

import com.dalmenix.app.R;

public class CategoriesAdapter$StoreCollectionViewHolder$$ViewInjector {
  public static void inject(final butterknife.ButterKnife.Finder finder, final com.dalmenix.app.ui.adapter.filterstore.CategoriesAdapter.StoreCollectionViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_category_name, "field 'mNameTv'");
    target.mNameTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_category_icon, "field 'mIconIv'");
    target.mIconIv = (android.widget.ImageView) view;
  }
  /**
   * Nulls the same two fields that inject sets, so the holder stops referring to those views.
   */
  public static void reset(com.dalmenix.app.ui.adapter.filterstore.CategoriesAdapter.StoreCollectionViewHolder target) {
    target.mNameTv = null;
    target.mIconIv = null;
  }
}
