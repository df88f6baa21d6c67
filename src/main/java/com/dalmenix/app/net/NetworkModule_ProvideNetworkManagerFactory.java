/*
 * Assembles a NetworkManager from five providers: the preferences, the file network utilities, the
 * two API services and a Context. It does this through NetworkModule.provideNetworkManager. get()
 * fetches all five again on every call and keeps no instance, and a null from the module becomes a
 * NullPointerException. The constructor and create take the same providers in the same order as
 * the module method.
 */
package com.dalmenix.app.net;

import android.content.Context;

import com.dalmenix.app.data.DalmenixPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvideNetworkManagerFactory implements Factory<NetworkManager> {
  private final NetworkModule module;
  private final Provider<DalmenixPreferences> dalmenixPreferencesProvider;
  private final Provider<FileNetworkUtils> fileNetworkUtilsProvider;
  private final Provider<DalmenixApiService> dalmenixApiServiceProvider;
  private final Provider<ShorterApiService> shorterApiServiceProvider;
  private final Provider<Context> applicationContextProvider;

  public NetworkModule_ProvideNetworkManagerFactory(NetworkModule module,
      Provider<DalmenixPreferences> dalmenixPreferencesProvider,
      Provider<FileNetworkUtils> fileNetworkUtilsProvider,
      Provider<DalmenixApiService> dalmenixApiServiceProvider,
      Provider<ShorterApiService> shorterApiServiceProvider,
      Provider<Context> applicationContextProvider) {
    // The assertions are active only when enabled. Otherwise a null provider is kept and fails as
    // a NullPointerException once get() calls it.
    assert module != null;
    this.module = module;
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
   * Arguments are resolved left to right, so preferences and file utilities come before either API
   * service and the Context comes last. A provider that throws stops the later ones and the module
   * call.
   */
  @Override
  public NetworkManager get() {
    // Resolving DalmenixApiService and ShorterApiService can in turn build their RestAdapters. So
    // one get() may create a whole chain of objects unless those bindings are scoped.
    NetworkManager result =
        module.provideNetworkManager(
            dalmenixPreferencesProvider.get(),
            fileNetworkUtilsProvider.get(),
            dalmenixApiServiceProvider.get(),
            shorterApiServiceProvider.get(),
            applicationContextProvider.get());
    // Turns a null NetworkManager into an immediate exception rather than returning it.
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<NetworkManager> create(NetworkModule module,
      Provider<DalmenixPreferences> dalmenixPreferencesProvider,
      Provider<FileNetworkUtils> fileNetworkUtilsProvider,
      Provider<DalmenixApiService> dalmenixApiServiceProvider,
      Provider<ShorterApiService> shorterApiServiceProvider,
      Provider<Context> applicationContextProvider) {
    // Forwards the providers unchanged, in the constructor's order.
    return new NetworkModule_ProvideNetworkManagerFactory(
        module,
        dalmenixPreferencesProvider,
        fileNetworkUtilsProvider,
        dalmenixApiServiceProvider,
        shorterApiServiceProvider,
        applicationContextProvider);
  }
}
