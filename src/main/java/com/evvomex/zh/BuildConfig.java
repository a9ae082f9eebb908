package com.evvomex.zh;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvomex.zh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ali_pay";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.8";
  public static final String BASE_URL = "http://www.api.example/";
}
