/*
 * Wraps NetworkModule's provideFileUploader as a Dagger Factory of FileNetworkUtils. get() asks
 * the module each time and throws NullPointerException rather than returning null.
 */
package com.dalmenix.app.net;

import dagger.internal.Factory;

/**
 * Supplies FileNetworkUtils; the name follows the module method, not the type.
 */
public final class NetworkModule_ProvideFileUploaderFactory implements Factory<FileNetworkUtils> {
  private final NetworkModule module;

  public NetworkModule_ProvideFileUploaderFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FileNetworkUtils get() {
    FileNetworkUtils result = module.provideFileUploader();
    // A null from the module fails at this lookup instead of later, at the field it would have
    // been injected into.
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<FileNetworkUtils> create(NetworkModule module) {
    return new NetworkModule_ProvideFileUploaderFactory(module);
  }
}
