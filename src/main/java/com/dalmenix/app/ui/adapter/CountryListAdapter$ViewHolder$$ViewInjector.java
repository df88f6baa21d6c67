/*
 * Binds the country name TextView of a CountryListAdapter row holder: inject looks it up by id in
 * the given source and fails if it is absent, and reset clears the field again.
 */
package com.dalmenix.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmenix.app.R;

public class CountryListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmenix.app.ui.adapter.CountryListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.country_name_text_view, "field 'textView'");
    target.textView = (TextView) view;
  }

  public static void reset(com.dalmenix.app.ui.adapter.CountryListAdapter.ViewHolder target) {
    target.textView = null;
  }
}
