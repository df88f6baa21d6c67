/*
 * Supplies the application's default SharedPreferences, obtained through the module from
 * PreferenceManager.getDefaultSharedPreferences on each get(); other bindings, such as the
 * preferences wrapper, receive it through a Provider.
 */
package com.dalmenix.app;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * Supplies the application's default SharedPreferences.
 */
public final class DalmenixApplicationModule$$ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final DalmenixApplicationModule module;

  public DalmenixApplicationModule$$ProvideSharedPreferencesFactory(DalmenixApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    // A null from the module throws here with the standard message instead of flowing into a
    // dependent.
    SharedPreferences provided = module.provideSharedPreferences();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPreferences> create(DalmenixApplicationModule module) {
    return new DalmenixApplicationModule$$ProvideSharedPreferencesFactory(module);
  }
}
