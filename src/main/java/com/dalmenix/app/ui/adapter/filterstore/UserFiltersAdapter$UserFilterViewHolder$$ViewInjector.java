/*
 * Finds the five views of a user filter row by id and stores each one, cast to its widget type, in
 * the matching holder field. The description string given to findRequiredView names the field in
 * the error raised when a view is missing. reset nulls the same five fields, and no click
 * listeners are attached here because the holder sets one on the whole row itself.
 */
package com.dalmenix.app.ui.adapter.filterstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmenix.app.R;

public class UserFiltersAdapter$UserFilterViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmenix.app.ui.adapter.filterstore.UserFiltersAdapter.UserFilterViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_filter_name, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_filter_icon, "field 'mIconIv'");
    target.mIconIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_filter_cover, "field 'mIconCover'");
    target.mIconCover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pb_iv_filter, "field 'mIconProgress'");
    target.mIconProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.iv_download_icon, "field 'mDownloadIcon'");
    target.mDownloadIcon = (ImageView) view;
  }

  public static void reset(com.dalmenix.app.ui.adapter.filterstore.UserFiltersAdapter.UserFilterViewHolder target) {
    target.mNameTv = null;
    target.mIconIv = null;
    target.mIconCover = null;
    target.mIconProgress = null;
    target.mDownloadIcon = null;
  }
}
