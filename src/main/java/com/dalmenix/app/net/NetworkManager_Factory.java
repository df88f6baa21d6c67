/*
 * Builds a NetworkManager from preferences, file network utilities, two API service objects and
 * the application context. The factory holds one provider for each of these. Each get() queries
 * every provider once, in constructor order, and returns a new NetworkManager. The static create
 * method forwards the same providers to the constructor unchanged.
 */
package com.dalmenix.app.net;

import android.content.Context;

import com.dalmenix.app.data.DalmenixPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkManager_Factory implements Factory<NetworkManager> {
  private final Provider<DalmenixPreferences> dalmenixPreferencesProvider;

  private final Provider<FileNetworkUtils> fileNetworkUtilsProvider;

  private final Provider<DalmenixApiService> dalmenixApiServiceProvider;

  private final Provider<ShorterApiService> shorterApiServiceProvider;

  private final Provider<Context> applicationContextProvider;

  public NetworkManager_Factory(
      Provider<DalmenixPreferences> dalmenixPreferencesProvider,
      Provider<FileNetworkUtils> fileNetworkUtilsProvider,
      Provider<DalmenixApiService> dalmenixApiServiceProvider,
      Provider<ShorterApiService> shorterApiServiceProvider,
      Provider<Context> applicationContextProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider is stored and the
    // error appears at get().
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

  @Override
  public NetworkManager get() {
    // Arguments are evaluated left to right, from preferences to application context. A provider
    // that throws stops construction, and the providers after it are not consulted.
    return new NetworkManager(
        dalmenixPreferencesProvider.get(),
        fileNetworkUtilsProvider.get(),
        dalmenixApiServiceProvider.get(),
        shorterApiServiceProvider.get(),
        applicationContextProvider.get());
  }

  public static Factory<NetworkManager> create(
      Provider<DalmenixPreferences> dalmenixPreferencesProvider,
      Provider<FileNetworkUtils> fileNetworkUtilsProvider,
      Provider<DalmenixApiService> dalmenixApiServiceProvider,
      Provider<ShorterApiService> shorterApiServiceProvider,
      Provider<Context> applicationContextProvider) {
    return new NetworkManager_Factory(
        dalmenixPreferencesProvider,
        fileNetworkUtilsProvider,
        dalmenixApiServiceProvider,
        shorterApiServiceProvider,
        applicationContextProvider);
  }
}
