/*
 * Binds the outgoing-message screen's views and clicks. inject looks up the required delete_last
 * view, stores it in mBackButton and sends its clicks to deletePhotoClick, then sends share_btn
 * clicks to shareButtonClick. The photo and video injectors run this first.
 */
package com.dalmenix.app.ui.activity.messages.outgoing;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class BaseOutgoingMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmenix.app.ui.activity.messages.outgoing.BaseOutgoingMessageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delete_last, "field 'mBackButton' and method 'deletePhotoClick'");
    target.mBackButton = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.deletePhotoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.share_btn, "method 'shareButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareButtonClick();
        }
      });
  }

  /**
   * Only the stored field is cleared; the click listeners set by inject stay on the views.
   */
  public static void reset(com.dalmenix.app.ui.activity.messages.outgoing.BaseOutgoingMessageActivity target) {
    target.mBackButton = null;
  }
}
