/*
 * Finds the banner holder's image view by id, stores it in mBannerIv and sends its clicks to
 * onBannerClick. The clicks pass through ButterKnife's DebouncingOnClickListener, and reset nulls
 * the field so the holder drops its view reference.
 */
package com.dalmenix.app.ui.adapter.filterstore;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class StoreIndexAdapter$StoreBannersViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmenix.app.ui.adapter.filterstore.StoreIndexAdapter.StoreBannersViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'mBannerIv' and method 'onBannerClick'");
    target.mBannerIv = (ImageView) view;
    // The debouncing listener ignores a repeat click that arrives before the first has been
    // dispatched, so a quick double tap opens the banner link once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBannerClick(p0);
        }
      });
  }

  public static void reset(com.dalmenix.app.ui.adapter.filterstore.StoreIndexAdapter.StoreBannersViewHolder target) {
    target.mBannerIv = null;
  }
}
