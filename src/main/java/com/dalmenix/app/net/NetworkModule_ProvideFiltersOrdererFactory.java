/*
 * Builds a FiltersOrderer by giving a NetworkManager and DalmenixPreferences from their providers
 * to NetworkModule.provideFiltersOrderer. Each get() resolves both again, keeps no instance, and
 * turns a null result into a NullPointerException.
 */
package com.dalmenix.app.net;

import com.dalmenix.app.data.FiltersOrderer;
import com.dalmenix.app.data.DalmenixPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvideFiltersOrdererFactory implements Factory<FiltersOrderer> {
  private final NetworkModule module;
  private final Provider<NetworkManager> networkManagerProvider;
  private final Provider<DalmenixPreferences> prefsProvider;

  public NetworkModule_ProvideFiltersOrdererFactory(NetworkModule module,
      Provider<NetworkManager> networkManagerProvider,
      Provider<DalmenixPreferences> prefsProvider) {
    // These checks apply only when assertions are enabled. A null stored otherwise fails on the
    // first get().
    assert module != null;
    this.module = module;
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public FiltersOrderer get() {
    FiltersOrderer result =
        module.provideFiltersOrderer(
            networkManagerProvider.get(), prefsProvider.get());
    // Guarantees a non-null FiltersOrderer or an exception, never a null return.
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<FiltersOrderer> create(NetworkModule module,
      Provider<NetworkManager> networkManagerProvider,
      Provider<DalmenixPreferences> prefsProvider) {
    return new NetworkModule_ProvideFiltersOrdererFactory(
        module, networkManagerProvider, prefsProvider);
  }
}
