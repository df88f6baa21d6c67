/*
 * Binds the views of UserGalleryActivity's layout to its fields and attaches three click handlers,
 * looking up each id through the ButterKnife Finder in source. inject has to run after the layout
 * is set, because every lookup is required. reset nulls the eight view fields so the activity
 * stops referring to them, while the listeners stay attached to the views.
 */
package com.dalmenix.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class UserGalleryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserGalleryActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent; the description string only names the field
    // and method for that error.
    view = finder.findRequiredView(source, R.id.user_profile_gallery, "field 'mGridView' and method 'handleGalleryItemClick'");
    target.mGridView = (GridView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is passed on; the parent, the item view and the row id are
          // dropped.
          target.handleGalleryItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.user_profile_name, "field 'mUserName'");
    target.mUserName = (EditText) view;
    view = finder.findRequiredView(source, R.id.user_profile_avatar, "field 'mUserAvatar' and method 'handleUserAvatarClick'");
    target.mUserAvatar = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.handleUserAvatarClick();
        }
      });
    view = finder.findRequiredView(source, R.id.user_profile_gallery_sync_switcher, "field 'mSwitch'");
    target.mSwitch = (Switch) view;
    view = finder.findRequiredView(source, R.id.user_profile_line, "field 'mBottomNameLine'");
    target.mBottomNameLine = (android.view.View) view;
    view = finder.findRequiredView(source, R.id.no_videos_message, "field 'mNoVideos'");
    target.mNoVideos = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.no_videos_message_text, "field 'mNoVideosMessageText'");
    target.mNoVideosMessageText = (TextView) view;
    view = finder.findRequiredView(source, R.id.no_message_suggest, "field 'mNoRecordingsTextView'");
    target.mNoRecordingsTextView = (TextView) view;
    // This view gets only a click handler and no field, which is why reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.camera_plate, "method 'openCamera'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openCamera();
        }
      });
  }

  public static void reset(UserGalleryActivity target) {
    target.mGridView = null;
    target.mUserName = null;
    target.mUserAvatar = null;
    target.mSwitch = null;
    target.mBottomNameLine = null;
    target.mNoVideos = null;
    target.mNoVideosMessageText = null;
    target.mNoRecordingsTextView = null;
  }
}
