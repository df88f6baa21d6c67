/*
 * Wraps NetworkModule.provideDalmenixApiService as a Factory. get() resolves a RestAdapter from
 * the stored provider, hands it to the module, and returns the result once it has been checked for
 * null.
 */
package com.dalmenix.app.net;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * Builds DalmenixApiService from the RestAdapter given by the provider. Each get() asks the
 * provider again and calls the module again.
 */
public final class NetworkModule_ProvideDalmenixApiServiceFactory implements Factory<DalmenixApiService> {
  private final NetworkModule module;
  private final Provider<RestAdapter> dalmenixRestAdapterProvider;

  public NetworkModule_ProvideDalmenixApiServiceFactory(NetworkModule module,
      Provider<RestAdapter> dalmenixRestAdapterProvider) {
    // These checks run only when Java assertions are enabled. Otherwise a null module or provider
    // is stored and first fails as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert dalmenixRestAdapterProvider != null;
    this.dalmenixRestAdapterProvider = dalmenixRestAdapterProvider;
  }

  @Override
  public DalmenixApiService get() {
    DalmenixApiService result =
        module.provideDalmenixApiService(
            dalmenixRestAdapterProvider.get());
    // A null from the module becomes a NullPointerException here, so get() never returns null.
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<DalmenixApiService> create(NetworkModule module,
      Provider<RestAdapter> dalmenixRestAdapterProvider) {
    return new NetworkModule_ProvideDalmenixApiServiceFactory(module, dalmenixRestAdapterProvider);
  }
}
