/*
 * Binds the photo preview ImageView after the base activity's views, and reset clears them in the
 * same order.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmenix.app.R;

public class IncomingPhotoMessageActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.dalmenix.app.ui.activity.messages.incoming.IncomingPhotoMessageActivity target, Object source) {
    // Base views are bound first, so fields declared in BaseIncomingMessageActivity are set before
    // the subclass's.
    BaseIncomingMessageActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.photo_preview, "field 'mPhotoPreview'");
    target.mPhotoPreview = (android.widget.ImageView) view;
  }

  public static void reset(com.dalmenix.app.ui.activity.messages.incoming.IncomingPhotoMessageActivity target) {
    BaseIncomingMessageActivity$$ViewInjector.reset(target);
    target.mPhotoPreview = null;
  }
}
