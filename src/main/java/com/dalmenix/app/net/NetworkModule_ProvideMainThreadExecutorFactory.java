/*
 * Wraps NetworkModule's provideMainThreadExecutor as a Dagger Factory. Every get() calls the
 * module, so reusing one executor depends on the module or on a scoping provider placed around
 * this factory. A null result throws NullPointerException.
 */
package com.dalmenix.app.net;

import dagger.internal.Factory;

import retrofit.android.MainThreadExecutor;

/**
 * Supplies the executor that delivers Retrofit callbacks on the main thread.
 */
public final class NetworkModule_ProvideMainThreadExecutorFactory implements Factory<MainThreadExecutor> {
  private final NetworkModule module;

  public NetworkModule_ProvideMainThreadExecutorFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MainThreadExecutor get() {
    MainThreadExecutor result = module.provideMainThreadExecutor();
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<MainThreadExecutor> create(NetworkModule module) {
    return new NetworkModule_ProvideMainThreadExecutorFactory(module);
  }
}
