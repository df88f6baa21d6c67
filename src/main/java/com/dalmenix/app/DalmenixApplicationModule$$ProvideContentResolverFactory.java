/*
 * Supplies the application's ContentResolver: get() delegates to the module, which reads it from
 * the application each time, and a null result throws instead of being injected.
 */
package com.dalmenix.app;

import android.content.ContentResolver;

import dagger.internal.Factory;

/**
 * Supplies the application's ContentResolver.
 */
public final class DalmenixApplicationModule$$ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final DalmenixApplicationModule module;

  public DalmenixApplicationModule$$ProvideContentResolverFactory(DalmenixApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ContentResolver get() {
    ContentResolver provided = module.provideContentResolver();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used to wire the binding; it only wraps the module, so nothing is resolved
   * until get().
   */
  public static Factory<ContentResolver> create(DalmenixApplicationModule module) {
    return new DalmenixApplicationModule$$ProvideContentResolverFactory(module);
  }
}
