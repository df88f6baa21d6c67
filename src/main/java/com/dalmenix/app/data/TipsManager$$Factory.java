/*
 * Builds a new TipsManager on each get call, using the preferences the provider returns at that
 * moment. The null check on the provider runs only when assertions are enabled.
 */
package com.dalmenix.app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final  class TipsManager$$Factory implements Factory<TipsManager> {
  private final Provider<DalmenixPreferences> prefsProvider;
  public TipsManager$$Factory(Provider<DalmenixPreferences> prefsProvider) {
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }
  @Override public TipsManager get() {
    return new TipsManager(prefsProvider.get());
  }
  public static Factory<TipsManager> create(Provider<DalmenixPreferences> prefsProvider) {
    return new TipsManager$$Factory(prefsProvider);
  }
}
