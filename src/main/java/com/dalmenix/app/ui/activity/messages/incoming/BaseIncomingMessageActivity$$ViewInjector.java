/*
 * Binds the progress bar, the user photo and the user name views of a BaseIncomingMessageActivity
 * to their fields, and wires the close button to closeMessage. reset clears only the three view
 * fields; the click listener stays on the button.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class BaseIncomingMessageActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final BaseIncomingMessageActivity target, Object source) {
    View view;

    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;

    view = finder.findRequiredView(source, R.id.user_photo, "field 'mUserPhoto'");
    target.mUserPhoto = (ImageView) view;

    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (TextView) view;

    // The close button has no field of its own; the finder is used only to attach the click
    // handler, and it fails if the view is missing.
    view = finder.findRequiredView(source, R.id.incoming_message_close, "method 'closeMessage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.closeMessage();
        }
      });
  }

  public static void reset(BaseIncomingMessageActivity target) {
    target.mProgressBar = null;
    target.mUserPhoto = null;
    target.mUserName = null;
  }
}
