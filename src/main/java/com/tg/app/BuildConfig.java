package com.tg.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public static final boolean DEBUG = Boolean.parseBoolean("false");
	public static final String LIBRARY_PACKAGE_NAME = "com.tg.app";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "full";
	public static final boolean IS_GOOGLE_PLAY = Boolean.parseBoolean("false");
	public static final boolean IS_FCM_ON = Boolean.parseBoolean("false");
	public static final boolean MANUAL_LOCAL_CONNECTION = Boolean.parseBoolean("true");
	public static final String APP_ID_JXW = "YOUR_JXW_APP_ID";
	public static final String APP_ID_SPEECH = "YOUR_SPEECH_APP_ID";
	public static final String DEVICE_AP_PREFIX = "AICAM";
	public static final String GIT_COMMIT_TIME = "2025-07-15 17:58:41 +0800";
}
