/*
 * Builds RateAppManager instances for Dagger: get() draws one preferences object, one
 * NetworkManager and one LocalBroadcastManager from the stored providers and passes them, in that
 * order, to a new RateAppManager.
 */
package com.dalmenix.app.data;

import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.net.NetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RateAppManager$$Factory implements Factory<RateAppManager> {
  private final Provider<DalmenixPreferences> preferenceManagerProvider;
  private final Provider<NetworkManager> networkManagerProvider;
  private final Provider<LocalBroadcastManager> broadcastManagerProvider;

  public RateAppManager$$Factory(
      Provider<DalmenixPreferences> preferenceManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<LocalBroadcastManager> broadcastManagerProvider) {
    // Runs only when Java assertions are enabled.
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;
    assert broadcastManagerProvider != null;
    this.broadcastManagerProvider = broadcastManagerProvider;
  }

  /**
   * Providers are queried on every call, so each instance gets whatever they supply at that
   * moment.
   */
  @Override public RateAppManager get() {
    return new RateAppManager(
        preferenceManagerProvider.get(),
        networkManagerProvider.get(),
        broadcastManagerProvider.get());
  }

  public static Factory<RateAppManager> create(
      Provider<DalmenixPreferences> preferenceManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<LocalBroadcastManager> broadcastManagerProvider) {
    return new RateAppManager$$Factory(
        preferenceManagerProvider, networkManagerProvider, broadcastManagerProvider);
  }
}
