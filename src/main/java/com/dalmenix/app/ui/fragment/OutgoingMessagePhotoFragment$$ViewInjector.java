/*
 * Runs the base fragment's bindings first, then binds the photo preview ImageView. reset clears in
 * the same order.
 */
package com.dalmenix.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmenix.app.R;

public class OutgoingMessagePhotoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmenix.app.ui.fragment.OutgoingMessagePhotoFragment target, Object source) {
    com.dalmenix.app.ui.fragment.OutgoingMessageBaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.photo_preview, "field 'mPhotoPreview'");
    target.mPhotoPreview = (android.widget.ImageView) view;
  }

  public static void reset(com.dalmenix.app.ui.fragment.OutgoingMessagePhotoFragment target) {
    com.dalmenix.app.ui.fragment.OutgoingMessageBaseFragment$$ViewInjector.reset(target);
    target.mPhotoPreview = null;
  }
}
