/*
 * Builds the app's preferences wrapper from SharedPreferences: get() first pulls SharedPreferences
 * from its provider, then passes it to the module, which wraps it in a new DalmenixPreferences.
 * The factory therefore needs the SharedPreferences binding to exist first and to be passed in at
 * construction.
 */
package com.dalmenix.app;

import android.content.SharedPreferences;

import com.dalmenix.app.data.DalmenixPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a DalmenixPreferences over the SharedPreferences from its provider. Each get() builds
 * a new wrapper.
 */
public final class DalmenixApplicationModule$$ProvidePreferencesManagerFactory implements Factory<DalmenixPreferences> {
  private final DalmenixApplicationModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DalmenixApplicationModule$$ProvidePreferencesManagerFactory(DalmenixApplicationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DalmenixPreferences get() {
    // The provider is consulted on every call, so that binding's scoping decides whether the
    // wrappers share one preferences store.
    DalmenixPreferences provided = module.providePreferencesManager(sharedPreferencesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DalmenixPreferences> create(DalmenixApplicationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DalmenixApplicationModule$$ProvidePreferencesManagerFactory(module, sharedPreferencesProvider);
  }
}
