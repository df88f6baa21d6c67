/*
 * Supplies a LocalBroadcastManager for the application context; the module calls
 * LocalBroadcastManager.getInstance with the application on every get(), and this factory turns a
 * null answer into an exception.
 */
package com.dalmenix.app;

import android.support.v4.content.LocalBroadcastManager;

import dagger.internal.Factory;

/**
 * Supplies the process-wide LocalBroadcastManager.
 */
public final class DalmenixApplicationModule$$ProvideLocalBroadcastManagerFactory implements Factory<LocalBroadcastManager> {
  private final DalmenixApplicationModule module;

  public DalmenixApplicationModule$$ProvideLocalBroadcastManagerFactory(DalmenixApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LocalBroadcastManager get() {
    // getInstance keeps one manager per process, so repeated get() calls hand back the same
    // instance, which lets senders and receivers reach each other.
    LocalBroadcastManager provided = module.provideLocalBroadcastManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LocalBroadcastManager> create(DalmenixApplicationModule module) {
    return new DalmenixApplicationModule$$ProvideLocalBroadcastManagerFactory(module);
  }
}
