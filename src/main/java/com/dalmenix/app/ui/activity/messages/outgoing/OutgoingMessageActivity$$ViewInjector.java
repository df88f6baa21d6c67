/*
 * Binds the activity's pager field. inject looks up gallery_pager in source and fails if it is
 * missing. reset sets the field back to null.
 */
package com.dalmenix.app.ui.activity.messages.outgoing;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dalmenix.app.R;

public class OutgoingMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OutgoingMessageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gallery_pager, "field 'mPager'");
    target.mPager = (ViewPager) view;
  }

  public static void reset(OutgoingMessageActivity target) {
    target.mPager = null;
  }
}
