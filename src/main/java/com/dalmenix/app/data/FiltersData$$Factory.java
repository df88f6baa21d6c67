/*
 * Supplies FiltersData objects. Each get() asks the provider for DalmenixPreferences and builds a
 * new FiltersData around it; create() wraps the constructor.
 */
package com.dalmenix.app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FiltersData$$Factory implements Factory<FiltersData> {
  private final Provider<DalmenixPreferences> dalmenixPreferencesProvider;

  public FiltersData$$Factory(Provider<DalmenixPreferences> dalmenixPreferencesProvider) {
    assert dalmenixPreferencesProvider != null;
    this.dalmenixPreferencesProvider = dalmenixPreferencesProvider;
  }

  @Override public FiltersData get() {
    return new FiltersData(dalmenixPreferencesProvider.get());
  }

  public static Factory<FiltersData> create(Provider<DalmenixPreferences> dalmenixPreferencesProvider) {
    return new FiltersData$$Factory(dalmenixPreferencesProvider);
  }
}
