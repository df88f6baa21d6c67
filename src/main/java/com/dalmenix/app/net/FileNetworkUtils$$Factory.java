/*
 * Singleton Dagger factory whose get returns a new FileNetworkUtils, each with its own
 * OkHttpClient.
 */
package com.dalmenix.app.net;

import dagger.internal.Factory;

public enum FileNetworkUtils$$Factory implements Factory<FileNetworkUtils> {
  INSTANCE;

  @Override public FileNetworkUtils get() {
    return new FileNetworkUtils();
  }

  public static  Factory<FileNetworkUtils> create() {
    return INSTANCE;
  }
}
