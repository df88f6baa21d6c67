/*
 * Binds the photo preview screen. inject first runs the base injector for the shared back and
 * share buttons, then stores the required photo_preview view as mPhotoPreview. reset undoes both
 * in the same order.
 */
package com.dalmenix.app.ui.activity.messages.outgoing;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalmenix.app.R;

public class OutgoingPhotoMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, OutgoingPhotoMessageActivity target, Object source) {
    BaseOutgoingMessageActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.photo_preview, "field 'mPhotoPreview'");
    target.mPhotoPreview = (ImageView) view;
  }

  public static void reset(OutgoingPhotoMessageActivity target) {
    BaseOutgoingMessageActivity$$ViewInjector.reset(target);
    target.mPhotoPreview = null;
  }
}
