package com.garsavik.ad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garsavik.ad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "adNormal";
  public static final int VERSION_CODE = 500;
  public static final String VERSION_NAME = "5.0.0";
}
