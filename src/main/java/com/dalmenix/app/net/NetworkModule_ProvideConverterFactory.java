/*
 * Adapts NetworkModule's provideConverter to Dagger's Factory so the graph can ask for a
 * Converter. Each get() calls the module anew and turns a null result into a NullPointerException.
 */
package com.dalmenix.app.net;

import dagger.internal.Factory;

import retrofit.converter.Converter;

/**
 * Supplies the Gson converter of the backend adapter.
 */
public final class NetworkModule_ProvideConverterFactory implements Factory<Converter> {
  private final NetworkModule module;

  public NetworkModule_ProvideConverterFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Converter get() {
    Converter result = module.provideConverter();
    // Consumers of this factory never see null; a missing converter fails here, at lookup time.
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<Converter> create(NetworkModule module) {
    return new NetworkModule_ProvideConverterFactory(module);
  }
}
