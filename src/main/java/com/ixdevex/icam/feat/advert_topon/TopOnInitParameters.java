/*
 * Holds the TopOn SDK settings for the whole process as mutable static fields: app id, app key, an
 * init flag and a test-mode flag. Static getters and setters read and write them with no
 * synchronization or checks. Values start as empty strings and false, and the setters accept null.
 */
package com.ixdevex.icam.feat.advert_topon;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TopOnInitParameters {
    @NotNull
    public static final TopOnInitParameters INSTANCE = new TopOnInitParameters();

    @Nullable
    public static String appId = "";

    @JvmStatic
    public static void getAppId$annotations() {
    }

    @Nullable
    public static final String getAppId() {
        return appId;
    }

    public static final void setAppId(@Nullable String str) {
        appId = str;
    }

    @Nullable
    public static String appKey = "";

    @JvmStatic
    public static void getAppKey$annotations() {
    }

    @Nullable
    public static final String getAppKey() {
        return appKey;
    }

    public static final void setAppKey(@Nullable String str) {
        appKey = str;
    }


    public static boolean initSdk = false;

    @JvmStatic
    public static void getInitSdk$annotations() {
    }

    public static final boolean getInitSdk() {
        return initSdk;
    }

    public static final void setInitSdk(boolean z) {
        initSdk = z;
    }

    @Nullable
    public static Boolean testMode = false;

    @JvmStatic
    public static void getTestMode$annotations() {
    }

    @Nullable
    public static final Boolean getTestMode() {
        return testMode;
    }

    public static final void setTestMode(@Nullable Boolean bool) {
        testMode = bool;
    }

}
