/*
 * Wraps ActivityModule's activity() as a Dagger Factory. get() returns what the module holds and
 * throws NullPointerException when that is null, so a module built with a null Activity fails at
 * first lookup.
 */
package com.dalmenix.app.ui.activity;

import android.app.Activity;

import dagger.internal.Factory;

/**
 * Supplies the activity held by ActivityModule.
 */
public final class ActivityModule$$ActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule$$ActivityFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    Activity provided = module.activity();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Activity> create(ActivityModule module) {
    return new ActivityModule$$ActivityFactory(module);
  }
}
