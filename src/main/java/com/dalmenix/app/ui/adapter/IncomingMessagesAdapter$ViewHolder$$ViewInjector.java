/*
 * Binds each view field of an incoming-message row holder to the view with the matching id in that
 * row, and clears them again. inject looks up every id through the finder and casts the view to
 * the field's type. reset nulls the same eight fields, so the holder stops referring to the row's
 * views.
 */
package com.dalmenix.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmenix.app.R;
import com.dalmenix.app.ui.widget.CircularProgressBar;

public class IncomingMessagesAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the row view passed in by the holder's constructor. The finder's findRequiredView
   * fails with the quoted field name when the id is missing from the layout. A cast fails if the
   * layout uses a different widget type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final IncomingMessagesAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_item_image, "field 'mUserAvatarView'");
    target.mUserAvatarView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.im_item_from_text, "field 'mTextView'");
    target.mTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.im_item_play_text, "field 'mPlayText'");
    target.mPlayText = (TextView) view;
    view = finder.findRequiredView(source, R.id.im_item_open_text, "field 'mOpenText'");
    target.mOpenText = (TextView) view;
    view = finder.findRequiredView(source, R.id.im_item_play_icon, "field 'mPlayIcon'");
    target.mPlayIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mCircularProgressBar'");
    target.mCircularProgressBar = (CircularProgressBar) view;
    view = finder.findRequiredView(source, R.id.im_item_tap_to_play, "field 'mTapTo'");
    target.mTapTo = (TextView) view;
    view = finder.findRequiredView(source, R.id.incoming_messages_checked, "field 'mChecked'");
    target.mChecked = (ImageView) view;
  }

  /**
   * Undoes inject field by field, covering exactly the fields inject assigned.
   */
  public static void reset(IncomingMessagesAdapter.ViewHolder target) {
    target.mUserAvatarView = null;
    target.mTextView = null;
    target.mPlayText = null;
    target.mOpenText = null;
    target.mPlayIcon = null;
    target.mCircularProgressBar = null;
    target.mTapTo = null;
    target.mChecked = null;
  }
}
