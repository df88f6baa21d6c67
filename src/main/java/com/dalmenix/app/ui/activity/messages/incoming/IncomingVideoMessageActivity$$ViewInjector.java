/*
 * Binds and unbinds the video preview of IncomingVideoMessageActivity. inject first runs the base
 * incoming-message binding, then looks up the required view by id and casts it. reset clears the
 * base bindings first and then this field.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmenix.app.R;
import com.dalmenix.app.ui.widget.ProgressObservableVideoView;

public class IncomingVideoMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IncomingVideoMessageActivity target, Object source) {
    BaseIncomingMessageActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.video_preview, "field 'mVideoPreview'");
    target.mVideoPreview = (ProgressObservableVideoView) view;
  }

  public static void reset(IncomingVideoMessageActivity target) {
    BaseIncomingMessageActivity$$ViewInjector.reset(target);
    target.mVideoPreview = null;
  }
}
