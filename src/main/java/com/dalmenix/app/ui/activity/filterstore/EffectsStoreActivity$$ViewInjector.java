/*
 * Binds EffectsStoreActivity's views on top of the BaseStoreActivity bindings. inject stores the
 * filters RecyclerView and wires the avatars image to openMyAvatars, while reset clears the base
 * fields and the RecyclerView field.
 */
package com.dalmenix.app.ui.activity.filterstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class EffectsStoreActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final EffectsStoreActivity target, Object source) {
    BaseStoreActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rc_filters, "field 'mFiltersRv'");
    target.mFiltersRv = (RecyclerView) view;
    // Only a listener is attached here and the avatars view is not kept, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.iv_my_avatars, "method 'openMyAvatars'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openMyAvatars();
        }
      });
  }

  public static void reset(EffectsStoreActivity target) {
    BaseStoreActivity$$ViewInjector.reset(target);
    target.mFiltersRv = null;
  }
}
