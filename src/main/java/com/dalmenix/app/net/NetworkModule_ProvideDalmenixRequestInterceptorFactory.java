/*
 * Adapts NetworkModule.provideDalmenixRequestInterceptor to the Factory interface: get() passes
 * the current DalmenixPreferences to the module and returns its interceptor. No instance is
 * cached, so whether repeated calls share an interceptor depends on the module alone.
 */
package com.dalmenix.app.net;

import com.dalmenix.app.data.DalmenixPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;

/**
 * Produces the RequestInterceptor from DalmenixPreferences. The preferences are fetched on every
 * get(), so each interceptor gets whatever object the provider returns at that moment.
 */
public final class NetworkModule_ProvideDalmenixRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final NetworkModule module;
  private final Provider<DalmenixPreferences> dalmenixPreferencesProvider;

  public NetworkModule_ProvideDalmenixRequestInterceptorFactory(NetworkModule module,
      Provider<DalmenixPreferences> dalmenixPreferencesProvider) {
    // The assertions are checked only when enabled. With them off, a null stored here fails on the
    // first get() as a NullPointerException.
    assert module != null;
    this.module = module;
    assert dalmenixPreferencesProvider != null;
    this.dalmenixPreferencesProvider = dalmenixPreferencesProvider;
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor result =
        module.provideDalmenixRequestInterceptor(
            dalmenixPreferencesProvider.get());
    // Rejects a null interceptor at once rather than returning null to the caller.
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<RequestInterceptor> create(NetworkModule module,
      Provider<DalmenixPreferences> dalmenixPreferencesProvider) {
    return new NetworkModule_ProvideDalmenixRequestInterceptorFactory(
        module, dalmenixPreferencesProvider);
  }
}
