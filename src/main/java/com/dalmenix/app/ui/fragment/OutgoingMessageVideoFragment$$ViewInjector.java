/*
 * Runs the base fragment's bindings, then binds the video preview view and its progress bar. Each
 * cast must match the widget class the layout uses for these ids. reset clears the base fields
 * first, then these two.
 */
package com.dalmenix.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmenix.app.R;

public class OutgoingMessageVideoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmenix.app.ui.fragment.OutgoingMessageVideoFragment target, Object source) {
    com.dalmenix.app.ui.fragment.OutgoingMessageBaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.video_preview, "field 'mVideoPreview'");
    target.mVideoPreview = (com.dalmenix.app.ui.widget.ProgressObservableVideoView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mVideoProgressBar'");
    target.mVideoProgressBar = (android.widget.ProgressBar) view;
  }

  public static void reset(com.dalmenix.app.ui.fragment.OutgoingMessageVideoFragment target) {
    com.dalmenix.app.ui.fragment.OutgoingMessageBaseFragment$$ViewInjector.reset(target);
    target.mVideoPreview = null;
    target.mVideoProgressBar = null;
  }
}
