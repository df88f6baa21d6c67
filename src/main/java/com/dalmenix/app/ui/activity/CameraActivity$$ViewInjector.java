/*
 * Binds the views of a CameraActivity's layout to its fields and attaches its click handlers.
 * inject looks up each id through the Finder on the given source and casts the result to the
 * field's type. For the ten clickable views it also sets a DebouncingOnClickListener that calls
 * the matching activity method. It then builds four lists of views whose ids are also bound to
 * single fields. reset sets every field filled by inject back to null.
 */
package com.dalmenix.app.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;
import com.dalmenix.app.ui.widget.GL2SurfaceView;

public class CameraActivity$$ViewInjector {
  /**
   * source is the object searched for the ids; in CameraActivity.onCreate it is the activity
   * itself, through ButterKnife.inject(this). The text passed to findRequiredView names the field
   * and method for the error raised when an id is missing, so a layout without one of these ids
   * fails here instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final CameraActivity target, Object source) {
    // One View variable is reused for each lookup that needs a listener, because the listener is
    // set on the raw View after the cast copy is stored in the field.
    View view;
    view = finder.findRequiredView(source, R.id.camera_preview_screen, "field 'mSurfaceView' and method 'restartTracking'");
    // If the layout declares a different widget type for this id, the cast throws
    // ClassCastException during inject.
    target.mSurfaceView = (GL2SurfaceView) view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap on the preview
    // does not call restartTracking twice in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is declared final so the anonymous listener can call it; each listener keeps
          // the activity reachable for as long as its view holds the listener.
          target.restartTracking();
        }
      });
    // Views without a click method are cast straight from the lookup and need no local variable.
    target.mVideoProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.video_progress, "field 'mVideoProgressBar'");
    view = finder.findRequiredView(source, R.id.bottom_controls_filter_settings, "field 'mSettingsBtn' and method 'changeSettings'");
    target.mSettingsBtn = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeSettings();
        }
      });
    // The record button both starts and stops recording through makeVideo, so this single listener
    // serves both states.
    view = finder.findRequiredView(source, R.id.bottom_controls_rec_btn, "field 'mRecBtn' and method 'makeVideo'");
    target.mRecBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.makeVideo();
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_controls_pic_btn, "field 'mPicBtn' and method 'capturePhoto'");
    target.mPicBtn = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.capturePhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_messages_count, "field 'mMessageCountBtn' and method 'showNewMessages'");
    target.mMessageCountBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showNewMessages();
        }
      });
    // Only the views bound in this section and the one before, plus mRootView, get no click
    // listener; their behavior is driven from the activity.
    target.mFilterHint = (TextView) finder.findRequiredView(source, R.id.filter_hint_view, "field 'mFilterHint'");
    view = finder.findRequiredView(source, R.id.filter_name_view, "field 'mFilterName'");
    target.mFilterName = (TextView) view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRootView'");
    target.mRootView = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'cancelCameraActivity'");
    target.mCancelBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancelCameraActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_cancel_record, "field 'mCancelRecording' and method 'handleCancelRecording'");
    target.mCancelRecording = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.handleCancelRecording();
        }
      });
    view = finder.findRequiredView(source, R.id.top_bar_open_user_profile, "field 'mOpenGalleryButton' and method 'openGallery'");
    target.mOpenGalleryButton = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openGallery();
        }
      });
    target.mHintImageView = (ImageView) finder.findRequiredView(source, R.id.hint_image, "field 'mHintImageView'");
    view = finder.findRequiredView(source, R.id.rv_filters, "field 'mFiltersList'");
    target.mFiltersList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rv_filter_settings, "field 'mFilterSettingsList'");
    target.mFilterSettingsList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_filter_store_hint, "field 'mFilterStoreHint'");
    target.mFilterStoreHint = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.top_bar_avatar_store_btn, "field 'mOpenStoreBtn' and method 'openAvatarStore'");
    target.mOpenStoreBtn = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openAvatarStore();
        }
      });
    view = finder.findRequiredView(source, R.id.top_bar_switch_camera_btn, "field 'mSwitchCameraBtn' and method 'handleSwitchCameraButton'");
    target.mSwitchCameraBtn = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.handleSwitchCameraButton();
        }
      });
    // The group lists look the same ids up again, so the same View object appears both in a single
    // field and in one or more lists. For example, bottom_messages_count is in all four lists, so
    // a visibility change through any list also affects mMessageCountBtn.
    target.mFiltersSettingsGroup = ButterKnife.Finder.listOf(
      finder.findRequiredView(source, R.id.bottom_messages_count, "mFiltersSettingsGroup"), 
      finder.findRequiredView(source, R.id.top_bar_avatar_store_btn, "mFiltersSettingsGroup"), 
      finder.findRequiredView(source, R.id.top_bar_open_user_profile, "mFiltersSettingsGroup"), 
      finder.findRequiredView(source, R.id.bottom_controls_pic_btn, "mFiltersSettingsGroup")
    );
    target.mExtraFuncViews = ButterKnife.Finder.listOf(
      finder.findRequiredView(source, R.id.top_bar_avatar_store_btn, "mExtraFuncViews"), 
      finder.findRequiredView(source, R.id.top_bar_open_user_profile, "mExtraFuncViews"), 
      finder.findRequiredView(source, R.id.bottom_messages_count, "mExtraFuncViews"), 
      finder.findRequiredView(source, R.id.bottom_controls_rec_btn, "mExtraFuncViews")
    );
    target.mFirstLaunchInvisibleGroup = ButterKnife.Finder.listOf(
      finder.findRequiredView(source, R.id.top_bar_switch_camera_btn, "mFirstLaunchInvisibleGroup"), 
      finder.findRequiredView(source, R.id.top_bar_avatar_store_btn, "mFirstLaunchInvisibleGroup"), 
      finder.findRequiredView(source, R.id.top_bar_open_user_profile, "mFirstLaunchInvisibleGroup"), 
      finder.findRequiredView(source, R.id.bottom_messages_count, "mFirstLaunchInvisibleGroup"), 
      finder.findRequiredView(source, R.id.bottom_controls_filter_settings, "mFirstLaunchInvisibleGroup")
    );
    target.mCameraFlavorViews = ButterKnife.Finder.listOf(
      finder.findRequiredView(source, R.id.top_bar_avatar_store_btn, "mCameraFlavorViews"), 
      finder.findRequiredView(source, R.id.top_bar_open_user_profile, "mCameraFlavorViews"), 
      finder.findRequiredView(source, R.id.bottom_messages_count, "mCameraFlavorViews")
    );
  }

  /**
   * Only the fields are cleared. The click listeners set in inject stay attached to the views, and
   * the lists are dropped rather than emptied.
   */
  public static void reset(CameraActivity target) {
    target.mSurfaceView = null;
    target.mVideoProgressBar = null;
    target.mSettingsBtn = null;
    target.mRecBtn = null;
    target.mPicBtn = null;
    target.mMessageCountBtn = null;
    target.mFilterHint = null;
    target.mFilterName = null;
    target.mRootView = null;
    target.mCancelBtn = null;
    target.mCancelRecording = null;
    target.mOpenGalleryButton = null;
    target.mHintImageView = null;
    target.mFiltersList = null;
    target.mFilterSettingsList = null;
    target.mFilterStoreHint = null;
    target.mOpenStoreBtn = null;
    target.mSwitchCameraBtn = null;
    target.mFiltersSettingsGroup = null;
    target.mExtraFuncViews = null;
    target.mFirstLaunchInvisibleGroup = null;
    target.mCameraFlavorViews = null;
  }
}
