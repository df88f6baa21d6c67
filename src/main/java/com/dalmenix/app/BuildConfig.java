package com.dalmenix.app;

public final class BuildConfig {
  public static final boolean DEBUG       = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.dalmenix.app";
  public static final String BUILD_TYPE   = "release";
  public static final String FLAVOR       = "cameraProductionServer";
  public static final String FLAVOR_app = "camera";
  public static final String FLAVOR_server = "productionServer";
  public static final int    VERSION_CODE = 2029;
  public static final String VERSION_NAME = "3.0.0";

  public static final String BUILD_TIME = "01.04.2015_19:45";
  public static final String GIT_SHA = "f126b8d";
  public static final String RESOURCES_VERSION = "237";
}
