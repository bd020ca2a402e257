package com.brirolin.core.backend.service;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.brirolin.core.backend.service";
  public static final String BUILD_TYPE = "release";
  public static final int CORE_POM_BUILD_VERSION = 21314;
  public static final String CORE_POM_VERSION_NAME = "2025.0619.0711.21314";
}
