/*
 * Adapts SyncServiceModule's provideHandler to Dagger's Factory. A null Handler from the module is
 * turned into a NullPointerException, so the caller never receives null.
 */
package com.dalmenix.app.net.sync;

import android.os.Handler;

import dagger.internal.Factory;

/**
 * Supplies the Handler made by SyncServiceModule; each get() asks the module again.
 */
public final class SyncServiceModule$$ProvideHandlerFactory implements Factory<Handler> {
  private final SyncServiceModule module;

  public SyncServiceModule$$ProvideHandlerFactory(SyncServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Handler get() {
    Handler provided = module.provideHandler();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static counterpart of the constructor, used when wiring a component.
   */
  public static Factory<Handler> create(SyncServiceModule module) {
    return new SyncServiceModule$$ProvideHandlerFactory(module);
  }
}
