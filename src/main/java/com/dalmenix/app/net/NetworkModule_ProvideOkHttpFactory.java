/*
 * Wraps NetworkModule's provideOkHttp as a Dagger Factory. get() calls the module on each request
 * and throws NullPointerException on a null client.
 */
package com.dalmenix.app.net;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

/**
 * Supplies the OkHttp client shared by both REST adapters.
 */
public final class NetworkModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  /**
   * The module is set once in the constructor and is the only state this factory keeps.
   */
  private final NetworkModule module;

  public NetworkModule_ProvideOkHttpFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient result = module.provideOkHttp();
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<OkHttpClient> create(NetworkModule module) {
    return new NetworkModule_ProvideOkHttpFactory(module);
  }
}
