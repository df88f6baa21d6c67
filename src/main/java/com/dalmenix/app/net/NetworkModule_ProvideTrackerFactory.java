/*
 * Produces a Google Play services analytics Tracker by handing a Context and DalmenixPreferences
 * to NetworkModule.provideTracker. Each get() calls the module again without caching, and a null
 * Tracker is rejected with NullPointerException.
 */
package com.dalmenix.app.net;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.dalmenix.app.data.DalmenixPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;
  private final Provider<DalmenixPreferences> prefsProvider;

  public NetworkModule_ProvideTrackerFactory(NetworkModule module,
      Provider<Context> contextProvider,
      Provider<DalmenixPreferences> prefsProvider) {
    // The assertions run only when enabled. Otherwise a null stored here fails on the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Tracker get() {
    // The Context is fetched before the preferences, and a failure in its provider skips the
    // second fetch and the module call.
    Tracker result =
        module.provideTracker(contextProvider.get(), prefsProvider.get());
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<Tracker> create(NetworkModule module,
      Provider<Context> contextProvider,
      Provider<DalmenixPreferences> prefsProvider) {
    return new NetworkModule_ProvideTrackerFactory(module, contextProvider, prefsProvider);
  }
}
