package com.garsavik.drawvideo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.garsavik.drawvideo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "adNormal";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
