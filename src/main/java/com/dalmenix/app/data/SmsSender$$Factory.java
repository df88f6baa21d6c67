/*
 * Builds a new SmsSender on each get call, fetching the network manager, preferences and
 * application context from their providers at that moment rather than caching them. The static
 * create method is only a shorthand for the constructor. The null checks on the providers run only
 * when Java assertions are enabled, so without them a null provider fails later, at get.
 */
package com.dalmenix.app.data;

import android.content.Context;

import com.dalmenix.app.net.NetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final  class SmsSender$$Factory implements Factory<SmsSender> {
  private final Provider<NetworkManager> networkManagerProvider;
  private final Provider<DalmenixPreferences> dalmenixPreferencesProvider;
  private final Provider<Context> applicationContextProvider;
  public SmsSender$$Factory(Provider<NetworkManager> networkManagerProvider, Provider<DalmenixPreferences> dalmenixPreferencesProvider, Provider<Context> applicationContextProvider) {
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;
    assert dalmenixPreferencesProvider != null;
    this.dalmenixPreferencesProvider = dalmenixPreferencesProvider;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
  }
  @Override public SmsSender get() {
    return new SmsSender(networkManagerProvider.get(), dalmenixPreferencesProvider.get(), applicationContextProvider.get());
  }
  public static Factory<SmsSender> create(Provider<NetworkManager> networkManagerProvider, Provider<DalmenixPreferences> dalmenixPreferencesProvider, Provider<Context> applicationContextProvider) {
    return new SmsSender$$Factory(networkManagerProvider, dalmenixPreferencesProvider, applicationContextProvider);
  }
}
