/*
 * Binds ReplyMessageActivity's root view and wires the reply and not-reply buttons to its methods.
 * Every lookup is required, so each view must exist in the inflated layout. reset only clears
 * mRootView; the click listeners stay on the views.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class ReplyMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReplyMessageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reply_root_view, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.reply_button, "method 'replyMessage'");
    // The debouncing listener ignores a repeat click that arrives before the first one is handled.
    // This keeps a quick double tap from running replyMessage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.replyMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.not_reply_button, "method 'notReplyMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.notReplyMessage();
      }
    });
  }

  public static void reset(ReplyMessageActivity target) {
    target.mRootView = null;
  }
}
