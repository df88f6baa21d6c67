/*
 * Binds FiltersInCategoryActivity's views on top of the base bindings: inject first lets
 * BaseStoreActivity's binder attach the shared views and then sets mFiltersRv, and reset clears
 * both layers in the same order.
 */
package com.dalmenix.app.ui.activity.filterstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalmenix.app.R;

// Generated code from Butter Knife. Do not modify!
public class FiltersInCategoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmenix.app.ui.activity.filterstore.FiltersInCategoryActivity target, Object source) {
    BaseStoreActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails, quoting this field name, when the layout has no rc_filters view, so
    // the layout and this id must stay in step.
    view = finder.findRequiredView(source, R.id.rc_filters, "field 'mFiltersRv'");
    target.mFiltersRv = (RecyclerView) view;
  }

  public static void reset(com.dalmenix.app.ui.activity.filterstore.FiltersInCategoryActivity target) {
    BaseStoreActivity$$ViewInjector.reset(target);
    target.mFiltersRv = null;
  }
}
