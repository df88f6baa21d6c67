/*
 * Builds a DeviceCompatibilityManager for the injection graph from three providers: preferences,
 * network manager and local broadcast manager. Every get() pulls one value from each provider, in
 * that order, and passes them to the constructor, so the new manager sees whatever those bindings
 * yield at that moment. create() is the static way to wire it.
 */
package com.dalmenix.app.config;

import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.net.NetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceCompatibilityManager$$Factory implements Factory<DeviceCompatibilityManager> {
  private final Provider<DalmenixPreferences> preferencesProvider;
  private final Provider<NetworkManager> networkManagerProvider;
  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  public DeviceCompatibilityManager$$Factory(Provider<DalmenixPreferences> preferencesProvider, Provider<NetworkManager> networkManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider) {
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;
    assert localBroadcastManagerProvider != null;
    this.localBroadcastManagerProvider = localBroadcastManagerProvider;
  }

  @Override public DeviceCompatibilityManager get() {
    // Unlike the module factories, no null check is made: the result of a constructor call can
    // never be null.
    return new DeviceCompatibilityManager(preferencesProvider.get(), networkManagerProvider.get(), localBroadcastManagerProvider.get());
  }

  public static Factory<DeviceCompatibilityManager> create(Provider<DalmenixPreferences> preferencesProvider, Provider<NetworkManager> networkManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider) {
    return new DeviceCompatibilityManager$$Factory(preferencesProvider, networkManagerProvider, localBroadcastManagerProvider);
  }
}
