package com.brirolin.base.toolkit.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.brirolin.base.toolkit.core";
  public static final String BUILD_TYPE = "release";
  public static final String CORE_POM_BRANCH_NAME = "fix-deskey";
  public static final String CORE_POM_VERSION_NAME = "2025.0619.0711.21314";
}
