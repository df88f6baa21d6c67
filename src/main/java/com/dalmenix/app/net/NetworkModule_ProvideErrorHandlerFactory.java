/*
 * Wraps NetworkModule's provideErrorHandler as a Dagger Factory. get() delegates to the module on
 * every call and stops a null result from reaching the caller by throwing NullPointerException.
 */
package com.dalmenix.app.net;

import dagger.internal.Factory;

import retrofit.ErrorHandler;

/**
 * Supplies the error handler that maps Retrofit failures to app exceptions.
 */
public final class NetworkModule_ProvideErrorHandlerFactory implements Factory<ErrorHandler> {
  private final NetworkModule module;

  public NetworkModule_ProvideErrorHandlerFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ErrorHandler get() {
    ErrorHandler result = module.provideErrorHandler();
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  /**
   * Static entry point for building the graph; it does the same as calling the constructor.
   */
  public static Factory<ErrorHandler> create(NetworkModule module) {
    return new NetworkModule_ProvideErrorHandlerFactory(module);
  }
}
