/*
 * Obtains an AnalyticsManager by delegating to a provider method on a NetworkModule instance. It
 * passes that method a tracker, a context and preferences, each drawn from its provider on every
 * get() call. The module object is held directly rather than through a provider, so every call
 * goes to the same module instance. A null result is rejected before it can reach callers.
 */
package com.dalmenix.app.net;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.dalmenix.app.data.AnalyticsManager;
import com.dalmenix.app.data.DalmenixPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvideAnalyticsManagerFactory
    implements Factory<AnalyticsManager> {
  private final NetworkModule module;

  private final Provider<Tracker> trackerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DalmenixPreferences> prefsProvider;

  public NetworkModule_ProvideAnalyticsManagerFactory(
      NetworkModule module,
      Provider<Tracker> trackerProvider,
      Provider<Context> contextProvider,
      Provider<DalmenixPreferences> prefsProvider) {
    // Like the provider asserts, this check on the module runs only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public AnalyticsManager get() {
    // The tracker, context and preferences providers are queried in that order before the module
    // method runs.
    AnalyticsManager provided =
        module.provideAnalyticsManager(
            trackerProvider.get(), contextProvider.get(), prefsProvider.get());
    // A null from the module method becomes an immediate NullPointerException with this message
    // rather than a null returned to the caller.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AnalyticsManager> create(
      NetworkModule module,
      Provider<Tracker> trackerProvider,
      Provider<Context> contextProvider,
      Provider<DalmenixPreferences> prefsProvider) {
    return new NetworkModule_ProvideAnalyticsManagerFactory(
        module, trackerProvider, contextProvider, prefsProvider);
  }
}
