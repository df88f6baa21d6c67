/*
 * Binds DebugAppContainer to its views through a ButterKnife finder: the debug_content view
 * becomes mContent, and the logout view gets a debounced click listener that calls logout.
 */
package com.dalmenix.app.ui;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class DebugAppContainer$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DebugAppContainer target, Object source) {
    View view;
    // findRequiredView fails with this description if source lacks the id, so the debug layouts
    // must already be in place.
    view = finder.findRequiredView(source, R.id.debug_content, "field 'mContent'");
    target.mContent = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.logout, "method 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.logout();
        }
      });
  }

  /**
   * Only the field is dropped; the click listener set in inject stays on the view.
   */
  public static void reset(DebugAppContainer target) {
    target.mContent = null;
  }
}
