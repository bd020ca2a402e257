/*
 * Shared string constants for the advert feature. They cover a log tag, negative error codes kept
 * as strings, a fallback platform name, keys with a pre_ prefix, and a test and a live open-API
 * host.
 */
package com.ixdevex.icam.feat.advert;

public final class TGAdvertKt {
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String ADVERT_LOG_TAG = "TGAdvertLog";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String ADVERT_UNINITIALIZED = "-1";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String PERMISSION_DENIED = "-2";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String ADVERT_UNENABLED = "-3";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String ADVERT_RESTRICTED_PERIOD = "-4";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String ADVERT_NO_PLATFORM = "-5";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String PRE_LOAD_NOT_SUPPORTED = "-6";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String ADVERT_TOPON_TIMEOUT = "-6";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String UNKNOWN_ERROR = "-999";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String BACKUP_PLATFORM_NAME = "ezviz";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String PRE_TOKEN = "pre_token";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String PRE_USER_ID = "pre_user_id";
    /**
     * The key text is spelled differently from the constant name, so search for the literal itself
     * when tracing where this key is read or written.
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String PRE_SERVER_OPEN_API_URL = "pre_sever_open_api_url";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String OPEN_API_HOST_TEST = "http://openapi-test.vendor.example";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String OPEN_API_HOST = "http://openapi-cn01.vendor.example";
}
