/*
 * Hands the module's Application to the injection graph: each get() asks the module again and
 * rejects null, and create() builds one factory per module.
 */
package com.dalmenix.app;

import android.app.Application;

import dagger.internal.Factory;

/**
 * Supplies the application held by DalmenixApplicationModule.
 */
public final class DalmenixApplicationModule$$ApplicationFactory implements Factory<Application> {
  private final DalmenixApplicationModule module;

  public DalmenixApplicationModule$$ApplicationFactory(DalmenixApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    Application provided = module.application();
    // A null result fails here, at lookup, instead of reaching a dependent.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Application> create(DalmenixApplicationModule module) {
    return new DalmenixApplicationModule$$ApplicationFactory(module);
  }
}
