/*
 * Supplies the application context by asking the module on each get(); the module returns its
 * DalmenixApplication itself, so this object is the same one the Application binding yields.
 */
package com.dalmenix.app;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Supplies the application context.
 */
public final class DalmenixApplicationModule$$ProvideApplicationContextFactory implements Factory<Context> {
  private final DalmenixApplicationModule module;

  public DalmenixApplicationModule$$ProvideApplicationContextFactory(DalmenixApplicationModule module) {
    // Checked only when Java assertions are enabled; otherwise a null module shows up as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideApplicationContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(DalmenixApplicationModule module) {
    return new DalmenixApplicationModule$$ProvideApplicationContextFactory(module);
  }
}
