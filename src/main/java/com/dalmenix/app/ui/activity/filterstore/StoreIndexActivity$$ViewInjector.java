/*
 * Binds StoreIndexActivity's views after the base-class binder runs: the avatars RecyclerView goes
 * into mHomeList, and a click on the my-avatars image calls openMyAvatars. reset clears the base
 * bindings and mHomeList.
 */
package com.dalmenix.app.ui.activity.filterstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

// Generated code from Butter Knife. Do not modify!
public class StoreIndexActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmenix.app.ui.activity.filterstore.StoreIndexActivity target, Object source) {
    BaseStoreActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rv_avatars, "field 'mHomeList'");
    target.mHomeList = (RecyclerView) view;
    // The required lookup fails with the quoted method name if iv_my_avatars is missing.
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // opens the collection only once.
    view = finder.findRequiredView(source, R.id.iv_my_avatars, "method 'openMyAvatars'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openMyAvatars();
        }
      });
  }

  public static void reset(com.dalmenix.app.ui.activity.filterstore.StoreIndexActivity target) {
    BaseStoreActivity$$ViewInjector.reset(target);
    target.mHomeList = null;
  }
}
