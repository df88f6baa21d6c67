/*
 * Supplies NetworkManager objects through Dagger's Factory interface. It keeps one Provider for
 * each of the five constructor arguments, and on every get() it asks each Provider for a value and
 * passes the values to the constructor in a fixed order: preferences, file utilities, main API
 * service, shortener service, context.
 */
package com.dalmenix.app.net;

import android.content.Context;

import com.dalmenix.app.data.DalmenixPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkManager$$Factory implements Factory<NetworkManager> {
  private final Provider<DalmenixPreferences> dalmenixPreferencesProvider;
  private final Provider<FileNetworkUtils> fileNetworkUtilsProvider;
  private final Provider<DalmenixApiService> dalmenixApiServiceProvider;
  private final Provider<ShorterApiService> shorterApiServiceProvider;
  private final Provider<Context> applicationContextProvider;

  /**
   * Each assert rejects a null Provider only when Java assertions are enabled at run time; with
   * assertions off, a null Provider is stored and fails later with a NullPointerException inside
   * get().
   */
  public NetworkManager$$Factory(Provider<DalmenixPreferences> dalmenixPreferencesProvider, Provider<FileNetworkUtils> fileNetworkUtilsProvider, Provider<DalmenixApiService> dalmenixApiServiceProvider, Provider<ShorterApiService> shorterApiServiceProvider, Provider<Context> applicationContextProvider) {
    assert dalmenixPreferencesProvider != null;
    this.dalmenixPreferencesProvider = dalmenixPreferencesProvider;
    assert fileNetworkUtilsProvider != null;
    this.fileNetworkUtilsProvider = fileNetworkUtilsProvider;
    assert dalmenixApiServiceProvider != null;
    this.dalmenixApiServiceProvider = dalmenixApiServiceProvider;
    assert shorterApiServiceProvider != null;
    this.shorterApiServiceProvider = shorterApiServiceProvider;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
  }

  /**
   * Every call builds a new NetworkManager and calls get() on all five Providers, so two calls
   * return two distinct objects; this class does not keep the first instance.
   */
  @Override public NetworkManager get() {
    return new NetworkManager(dalmenixPreferencesProvider.get(), fileNetworkUtilsProvider.get(), dalmenixApiServiceProvider.get(), shorterApiServiceProvider.get(), applicationContextProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor, taking the Providers in the same order.
   */
  public static Factory<NetworkManager> create(Provider<DalmenixPreferences> dalmenixPreferencesProvider, Provider<FileNetworkUtils> fileNetworkUtilsProvider, Provider<DalmenixApiService> dalmenixApiServiceProvider, Provider<ShorterApiService> shorterApiServiceProvider, Provider<Context> applicationContextProvider) {
    return new NetworkManager$$Factory(dalmenixPreferencesProvider, fileNetworkUtilsProvider, dalmenixApiServiceProvider, shorterApiServiceProvider, applicationContextProvider);
  }
}
