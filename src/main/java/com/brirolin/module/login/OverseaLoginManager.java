package com.brirolin.module.login;

import android.app.Activity;

import com.brirolin.module.login.facebook.FacebookLoginProxy;
import com.brirolin.module.login.google.GoogleLoginProxy;
import com.tg.appcommon.android.TGLog;

/**
 * Third-party sign-in for overseas accounts: Facebook and Google go through their proxies. This
 * build has no LINE SDK, so a LINE sign-in starts nothing and a LINE sign-out has nothing to undo.
 */
public class OverseaLoginManager {
    private static final String TAG = "OverseaLoginManager";

    public static void loginFacebook(Activity activity, int requestCode) {
        FacebookLoginProxy.launch(activity, requestCode);
    }

    public static void loginGoogle(Activity activity, int requestCode) {
        GoogleLoginProxy.launch(activity, requestCode);
    }

    public static void loginLine(Activity activity, int requestCode) {
        TGLog.i(TAG, "loginLine: LINE sign-in is not available");
    }

    public static void logoutFacebook(Activity activity, Runnable runnable) {
        FacebookLoginProxy.logout(activity, runnable);
    }

    public static void logoutGoogle(Activity activity, Runnable runnable) {
        GoogleLoginProxy.logout(activity, runnable);
    }

    public static void logoutLine(Activity activity, Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
