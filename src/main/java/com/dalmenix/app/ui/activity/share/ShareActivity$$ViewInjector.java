/*
 * Binds the share activity's views. It finds the contact grid and stores it in the target's field,
 * then wires the more-contacts button so that debounced clicks call the target's handler. reset
 * clears only the grid reference; the button's listener stays on the view.
 */
package com.dalmenix.app.ui.activity.share;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class ShareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmenix.app.ui.activity.share.ShareActivity target, Object source) {
    View view;
    // The string names the field or method that needs the view, for ButterKnife's error when the
    // id is not found in source.
    view = finder.findRequiredView(source, R.id.share_contact_list, "field 'mContactsList'");
    target.mContactsList = (GridView) view;
    view = finder.findRequiredView(source, R.id.btn_more_contacts, "method 'handleMoreContactsBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.handleMoreContactsBtn();
        }
      });
  }

  public static void reset(com.dalmenix.app.ui.activity.share.ShareActivity target) {
    target.mContactsList = null;
  }
}
