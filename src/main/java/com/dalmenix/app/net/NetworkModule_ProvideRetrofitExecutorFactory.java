/*
 * Wraps NetworkModule's provideRetrofitExecutor as a Dagger Factory of the plain
 * java.util.concurrent Executor. get() delegates to the module every time and throws
 * NullPointerException on null.
 */
package com.dalmenix.app.net;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

/**
 * Supplies the executor that runs Retrofit's HTTP calls.
 */
public final class NetworkModule_ProvideRetrofitExecutorFactory implements Factory<Executor> {
  private final NetworkModule module;

  public NetworkModule_ProvideRetrofitExecutorFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Executor get() {
    Executor result = module.provideRetrofitExecutor();
    // The message states the @Provides contract: a module method without @Nullable must return an
    // object.
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<Executor> create(NetworkModule module) {
    return new NetworkModule_ProvideRetrofitExecutorFactory(module);
  }
}
