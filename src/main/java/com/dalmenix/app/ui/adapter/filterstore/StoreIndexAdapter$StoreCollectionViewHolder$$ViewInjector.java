/*
 * Finds the collection row's title text, view-all text and inner list by id, in that order, and
 * casts each into its field on the holder. Only the view-all text gets a click listener, which is
 * debounced and routed to onViewAllClick. reset nulls all three fields.
 */
package com.dalmenix.app.ui.adapter.filterstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class StoreIndexAdapter$StoreCollectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmenix.app.ui.adapter.filterstore.StoreIndexAdapter.StoreCollectionViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_view_all, "field 'mViewAllTv' and method 'onViewAllClick'");
    target.mViewAllTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewAllClick(p0);
        }
      });
    // The holder's constructor runs this injection first and only then gives this list its layout
    // manager, adapter and spacing, so the field must be set by this point.
    view = finder.findRequiredView(source, R.id.rv_avatars, "field 'mFiltersRv'");
    target.mFiltersRv = (RecyclerView) view;
  }

  public static void reset(com.dalmenix.app.ui.adapter.filterstore.StoreIndexAdapter.StoreCollectionViewHolder target) {
    target.mTitleTv = null;
    target.mViewAllTv = null;
    target.mFiltersRv = null;
  }
}
