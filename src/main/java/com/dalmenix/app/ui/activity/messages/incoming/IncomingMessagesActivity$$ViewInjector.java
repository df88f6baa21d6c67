/*
 * Binds the views of an IncomingMessagesActivity to its fields and wires two listeners that call
 * back into the activity: list item clicks go to listItemClick and camera plate clicks go to
 * openCamera. reset clears the stored view fields but leaves both listeners attached.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class IncomingMessagesActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.dalmenix.app.ui.activity.messages.incoming.IncomingMessagesActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method affected in that error.
    view = finder.findRequiredView(source, R.id.im_messages_list, "field 'mMessagesList' and method 'listItemClick'");
    target.mMessagesList = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is forwarded; the parent, the row view and the row id are
          // dropped.
          target.listItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.no_videos_message, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.incoming_messages_tap_to_authorize_layout, "field 'mAuthorizeLayout'");
    target.mAuthorizeLayout = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.im_auth_button, "field 'mTapToAuthorize'");
    target.mTapToAuthorize = view;
    view = finder.findRequiredView(source, R.id.no_message_suggest, "field 'mNoRecordingsTextView'");
    target.mNoRecordingsTextView = (android.widget.TextView) view;
    // The camera plate is not kept in a field, so only its click listener refers to it.
    view = finder.findRequiredView(source, R.id.camera_plate, "method 'openCamera'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.openCamera();
        }
      });
  }

  public static void reset(com.dalmenix.app.ui.activity.messages.incoming.IncomingMessagesActivity target) {
    target.mMessagesList = null;
    target.mEmptyView = null;
    target.mAuthorizeLayout = null;
    target.mTapToAuthorize = null;
    target.mNoRecordingsTextView = null;
  }
}
