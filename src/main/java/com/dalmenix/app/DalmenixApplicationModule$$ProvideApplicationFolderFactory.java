/*
 * Supplies the absolute path of the app's internal files folder, calling the module's
 * provideApplicationFolder() on each get() and refusing a null path.
 */
package com.dalmenix.app;

import dagger.internal.Factory;

/**
 * Supplies the private application folder path.
 */
public final class DalmenixApplicationModule$$ProvideApplicationFolderFactory implements Factory<String> {
  private final DalmenixApplicationModule module;

  public DalmenixApplicationModule$$ProvideApplicationFolderFactory(DalmenixApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    // Each call re-reads getFilesDir() through the module; this factory keeps no copy of the path.
    String provided = module.provideApplicationFolder();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(DalmenixApplicationModule module) {
    return new DalmenixApplicationModule$$ProvideApplicationFolderFactory(module);
  }
}
