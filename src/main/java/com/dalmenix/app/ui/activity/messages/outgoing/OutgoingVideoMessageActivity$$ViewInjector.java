/*
 * Binds the video preview screen. inject runs the base injector for the back and share buttons,
 * then stores the required video_preview and progress views. findRequiredView throws if either id
 * is missing from the layout. reset clears the base field and then both video fields.
 */
package com.dalmenix.app.ui.activity.messages.outgoing;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.dalmenix.app.R;
import com.dalmenix.app.ui.widget.ProgressObservableVideoView;

public class OutgoingVideoMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, OutgoingVideoMessageActivity target, Object source) {
    BaseOutgoingMessageActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.video_preview, "field 'mVideoPreview'");
    target.mVideoPreview = (ProgressObservableVideoView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mVideoProgress'");
    target.mVideoProgress = (ProgressBar) view;
  }

  public static void reset(OutgoingVideoMessageActivity target) {
    BaseOutgoingMessageActivity$$ViewInjector.reset(target);
    target.mVideoPreview = null;
    target.mVideoProgress = null;
  }
}
