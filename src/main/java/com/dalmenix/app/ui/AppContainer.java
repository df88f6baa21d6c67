package com.dalmenix.app.ui;

import android.app.Activity;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public interface AppContainer {
  /** Default AppContainer implemenation. */
  AppContainer DEFAULT = new AppContainer() {
    @Override
    public ViewGroup get(Activity activity) {
      return (ViewGroup) ButterKnife.findById(activity, android.R.id.content);
    }
  };

  /**
   * Set the content of {@code activity} and return the container in which screen hierarchies
   * should be placed.
   */
  ViewGroup get(Activity activity);

}
