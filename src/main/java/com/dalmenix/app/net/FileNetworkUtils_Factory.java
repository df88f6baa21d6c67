/*
 * Supplies a new FileNetworkUtils on every get() through one shared enum constant that has no
 * dependencies.
 */
package com.dalmenix.app.net;

import dagger.internal.Factory;

public enum FileNetworkUtils_Factory implements Factory<FileNetworkUtils> {
  INSTANCE;

  @Override
  public FileNetworkUtils get() {
    return new FileNetworkUtils();
  }

  public static Factory<FileNetworkUtils> create() {
    return INSTANCE;
  }
}
