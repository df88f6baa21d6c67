/*
 * Binds the activity's views by resource id and wires two click handlers. inject looks up eight
 * required views from the given source and casts each one to its field type. It attaches
 * debouncing click listeners to the action and cancel buttons, which forward taps to the
 * activity's handlers. reset nulls the same eight fields and leaves the views and their listeners
 * untouched.
 */
package com.dalmenix.app.ui.activity.filterstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class FilterDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FilterDetailsActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text only names the field in
    // that error message.
    view = finder.findRequiredView(source, R.id.iv_filter_icon, "field 'mAvatarIcon'");
    target.mAvatarIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_filter_name, "field 'mFilterName'");
    target.mFilterName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_filter_description, "field 'mFilterDescription'");
    target.mFilterDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_action, "field 'mActionBtn' and method 'onActionBtnClick'");
    target.mActionBtn = (TextView) view;
    // The debouncing listener drops rapid repeat taps, so onActionBtnClick runs once per burst of
    // clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // target is final so this listener can reach it, and the listener holds that reference
          // for as long as the view keeps it.
          target.onActionBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_filter_loading_failed, "field 'mLoadingFailed'");
    target.mLoadingFailed = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mCancelBtn' and method 'onCancelBtnClick'");
    target.mCancelBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onCancelBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.v_decor_line, "field 'mDecorLine'");
    // The decor line is stored as a plain View, so no cast is needed.
    target.mDecorLine = view;
    view = finder.findRequiredView(source, R.id.pb_iv_filter, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
  }

  /**
   * Clears only the eight fields that inject set. It does not remove the click listeners attached
   * to the views.
   */
  public static void reset(FilterDetailsActivity target) {
    target.mAvatarIcon = null;
    target.mFilterName = null;
    target.mFilterDescription = null;
    target.mActionBtn = null;
    target.mLoadingFailed = null;
    target.mCancelBtn = null;
    target.mDecorLine = null;
    target.mProgress = null;
  }
}
