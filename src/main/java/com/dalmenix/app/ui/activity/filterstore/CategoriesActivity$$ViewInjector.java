/*
 * Binds CategoriesActivity's views. Both methods first run the BaseStoreActivity binder and then
 * handle the categories RecyclerView, so the load, error and retry bindings come along.
 */
package com.dalmenix.app.ui.activity.filterstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalmenix.app.R;

public class CategoriesActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final CategoriesActivity target, Object source) {
    BaseStoreActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rv_categories, "field 'mCategoriesRv'");
    // The cast fails if this id belongs to a view that is not a RecyclerView.
    target.mCategoriesRv = (RecyclerView) view;
  }

  public static void reset(CategoriesActivity target) {
    BaseStoreActivity$$ViewInjector.reset(target);
    target.mCategoriesRv = null;
  }
}
