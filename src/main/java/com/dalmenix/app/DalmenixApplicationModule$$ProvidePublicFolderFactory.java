/*
 * Supplies the public folder path: the module returns the external files folder, or the internal
 * files folder when the external one comes back null, and get() rejects a null path.
 */
package com.dalmenix.app;

import dagger.internal.Factory;

/**
 * Supplies the public folder path on external storage.
 */
public final class DalmenixApplicationModule$$ProvidePublicFolderFactory implements Factory<String> {
  private final DalmenixApplicationModule module;

  public DalmenixApplicationModule$$ProvidePublicFolderFactory(DalmenixApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    String provided = module.providePublicFolder();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only stores the module; the folder is resolved at get().
   */
  public static Factory<String> create(DalmenixApplicationModule module) {
    return new DalmenixApplicationModule$$ProvidePublicFolderFactory(module);
  }
}
