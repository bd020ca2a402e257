package com.norrator.icam365;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.norrator.kanjia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "full";
  public static final int VERSION_CODE = 422;
  public static final String VERSION_NAME = "3.51.5";
  public static final String GIT_COMMIT_TIME = "2025-07-15 17:58:41 +0800";
}
