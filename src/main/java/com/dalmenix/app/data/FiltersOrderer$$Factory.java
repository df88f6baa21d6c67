/*
 * Builds FiltersOrderer instances for Dagger: each get() call pulls a NetworkManager and a
 * DalmenixPreferences from the providers held since construction and passes them to a new
 * FiltersOrderer.
 */
package com.dalmenix.app.data;

import com.dalmenix.app.net.NetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FiltersOrderer$$Factory implements Factory<FiltersOrderer> {
  private final Provider<NetworkManager> networkManagerProvider;
  private final Provider<DalmenixPreferences> dalmenixPreferencesProvider;

  public FiltersOrderer$$Factory(
      Provider<NetworkManager> networkManagerProvider,
      Provider<DalmenixPreferences> dalmenixPreferencesProvider) {
    // Java assertions run only when enabled, so these null checks are normally skipped.
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;
    assert dalmenixPreferencesProvider != null;
    this.dalmenixPreferencesProvider = dalmenixPreferencesProvider;
  }

  @Override public FiltersOrderer get() {
    return new FiltersOrderer(
        networkManagerProvider.get(),
        dalmenixPreferencesProvider.get());
  }

  public static Factory<FiltersOrderer> create(
      Provider<NetworkManager> networkManagerProvider,
      Provider<DalmenixPreferences> dalmenixPreferencesProvider) {
    return new FiltersOrderer$$Factory(networkManagerProvider, dalmenixPreferencesProvider);
  }
}
