/*
 * Adapts NetworkModule's provideDownloadManager to Dagger's Factory. Each get() first pulls a
 * Context from the injected provider, passes it to the module, and rejects a null result with a
 * NullPointerException.
 */
package com.dalmenix.app.net;

import android.app.DownloadManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the system DownloadManager from a Context.
 */
public final class NetworkModule_ProvideDownloadManagerFactory implements Factory<DownloadManager> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideDownloadManagerFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadManager get() {
    // The Context is fetched on every get(), so this factory holds no Context of its own and uses
    // whatever contextProvider returns at that moment.
    DownloadManager result =
        module.provideDownloadManager(contextProvider.get());
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<DownloadManager> create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideDownloadManagerFactory(module, contextProvider);
  }
}
