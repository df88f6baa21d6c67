/*
 * Binds the filter icon ImageView of a FiltersAdapter filter holder: inject looks it up by id in
 * the given source and fails if it is absent, and reset clears the field again.
 */
package com.dalmenix.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalmenix.app.R;

public class FiltersAdapter$FilterViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmenix.app.ui.adapter.FiltersAdapter.FilterViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_icon, "field 'mImageView'");
    target.mImageView = (ImageView) view;
  }

  public static void reset(com.dalmenix.app.ui.adapter.FiltersAdapter.FilterViewHolder target) {
    target.mImageView = null;
  }
}
