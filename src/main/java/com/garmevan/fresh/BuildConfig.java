package com.garmevan.fresh;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garmevan.fresh.business";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "business";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean LOG_DEBUG = false;
  public static final String urlPath = "https://api.example/";
}
