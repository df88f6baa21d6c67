/*
 * Binds the banner row's BannerView to the holder field and routes taps on it to the holder's
 * onBannerClick, passing the tapped view cast back to BannerView; reset clears the field.
 */
package com.dalmenix.app.ui.adapter.filterstore;

import android.view.View;

import com.dalmenix.app.R;

public class EffectsStoreFiltersAdapter$EffectsStoreBannersViewHolder$$ViewInjector {
  public static void inject(final butterknife.ButterKnife.Finder finder, final com.dalmenix.app.ui.adapter.filterstore.EffectsStoreFiltersAdapter.EffectsStoreBannersViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_view, "field 'mBannerView' and method 'onBannerClick'");
    target.mBannerView = (com.dalmenix.app.ui.widget.BannerView) view;
    // ButterKnife's debouncing listener drops further clicks that arrive before the first one has
    // been handled.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onBannerClick(
            (com.dalmenix.app.ui.widget.BannerView) p0
          );
        }
      });
  }
  public static void reset(com.dalmenix.app.ui.adapter.filterstore.EffectsStoreFiltersAdapter.EffectsStoreBannersViewHolder target) {
    target.mBannerView = null;
  }
}
