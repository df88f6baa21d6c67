/*
 * Binds the avatar surface view of an IncomingAvatarMessageActivity after running the base
 * injector for the inherited views and the close button. reset also clears the base fields first,
 * then the surface field.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmenix.app.R;
import com.dalmenix.app.ui.widget.ProgressObservableGL2SurfaceView;

public class IncomingAvatarMessageActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final IncomingAvatarMessageActivity target, Object source) {
    BaseIncomingMessageActivity$$ViewInjector.inject(finder, target, source);

    View view;

    view = finder.findRequiredView(source, R.id.video_preview, "field 'mGL2SurfaceView'");
    target.mGL2SurfaceView = (ProgressObservableGL2SurfaceView) view;
  }

  public static void reset(IncomingAvatarMessageActivity target) {
    BaseIncomingMessageActivity$$ViewInjector.reset(target);

    target.mGL2SurfaceView = null;
  }
}
