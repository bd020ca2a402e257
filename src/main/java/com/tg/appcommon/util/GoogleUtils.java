package com.tg.appcommon.util;

import com.tg.app.BuildConfig;

public class GoogleUtils {

    /**
     * Whether this build is the Google Play one.
     */
    public static boolean isGoogleChannel() {
        return BuildConfig.IS_GOOGLE_PLAY;
    }
}
