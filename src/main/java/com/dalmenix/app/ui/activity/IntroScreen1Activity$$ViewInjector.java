/*
 * Wires IntroScreen1Activity's go_next_btn to goNext through a debounced click listener. No fields
 * are bound, so reset has nothing to clear.
 */
package com.dalmenix.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class IntroScreen1Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntroScreen1Activity target, Object source) {
    View view;
    // Fails if go_next_btn is absent, so the layout must be set before injection.
    view = finder.findRequiredView(source, R.id.go_next_btn, "method 'goNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goNext();
        }
      });
  }

  public static void reset(IntroScreen1Activity target) {
  }
}
