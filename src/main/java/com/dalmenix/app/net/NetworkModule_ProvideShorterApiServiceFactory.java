/*
 * Turns a RestAdapter from the shorter adapter provider into a ShorterApiService through
 * NetworkModule.provideShorterApiService. The provider is asked again on each get(), and the
 * factory throws NullPointerException rather than return null.
 */
package com.dalmenix.app.net;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * Builds ShorterApiService from its own RestAdapter provider, kept apart from the provider used
 * for DalmenixApiService.
 */
public final class NetworkModule_ProvideShorterApiServiceFactory implements Factory<ShorterApiService> {
  private final NetworkModule module;
  /**
   * Has the same Provider<RestAdapter> type as the Dalmenix adapter provider, so the compiler
   * cannot catch the two being swapped. Only the code that builds this factory keeps them apart.
   */
  private final Provider<RestAdapter> shorterRestAdapterProvider;

  public NetworkModule_ProvideShorterApiServiceFactory(NetworkModule module,
      Provider<RestAdapter> shorterRestAdapterProvider) {
    // The assertion runs only when assertions are enabled. A null stored otherwise fails on the
    // first get().
    assert module != null;
    this.module = module;
    assert shorterRestAdapterProvider != null;
    this.shorterRestAdapterProvider = shorterRestAdapterProvider;
  }

  @Override
  public ShorterApiService get() {
    ShorterApiService result =
        module.provideShorterApiService(
            shorterRestAdapterProvider.get());
    // A null service from the module is rejected here.
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<ShorterApiService> create(NetworkModule module,
      Provider<RestAdapter> shorterRestAdapterProvider) {
    return new NetworkModule_ProvideShorterApiServiceFactory(module, shorterRestAdapterProvider);
  }
}
