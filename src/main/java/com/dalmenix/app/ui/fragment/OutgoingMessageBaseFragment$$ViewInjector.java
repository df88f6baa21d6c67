/*
 * Wires the base outgoing-message fragment: binds the delete_last TextView to mBackButton and
 * attaches click handlers for it and share_btn. Both handlers are ButterKnife
 * DebouncingOnClickListeners, which ignore rapid repeat taps. The subclass injectors call inject
 * and reset before binding their own fields.
 */
package com.dalmenix.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class OutgoingMessageBaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmenix.app.ui.fragment.OutgoingMessageBaseFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delete_last, "field 'mBackButton' and method 'deletePhotoClick'");
    target.mBackButton = (android.widget.TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.deletePhotoClick();
        }
      });
    // share_btn only gets a click handler and is not stored in a field, so reset has nothing of
    // its own to clear for it.
    view = finder.findRequiredView(source, R.id.share_btn, "method 'shareButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.shareButtonClick();
        }
      });
  }

  public static void reset(com.dalmenix.app.ui.fragment.OutgoingMessageBaseFragment target) {
    target.mBackButton = null;
  }
}
