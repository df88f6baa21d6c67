/*
 * Binds the RecyclerView with id rc_filters to mFiltersRv on inject, letting the finder fail if
 * the view is absent, and clears that field on reset.
 */
package com.dalmenix.app.ui.activity.filterstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalmenix.app.R;

public class UserFiltersActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final UserFiltersActivity target, Object source) {
    View view;

    view = finder.findRequiredView(source, R.id.rc_filters, "field 'mFiltersRv'");
    target.mFiltersRv = (RecyclerView) view;
  }

  public static void reset(UserFiltersActivity target) {
    target.mFiltersRv = null;
  }
}
