/*
 * Entry points for the Facebook login screen. launch opens FacebookLoginActivity for a result
 * under the caller's request code. logout revokes the app's permissions with an asynchronous Graph
 * DELETE on /me/permissions/, then clears the SDK session and runs a callback.
 */
package com.brirolin.module.login.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.tg.appcommon.android.TGLog;

public class FacebookLoginProxy {
    public static final String TAG = "FacebookLoginProxy";

    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FacebookLoginActivity.class), requestCode);
    }

    public static void logout(Activity activity,  Runnable runnable) {
        // With no current token, no request is sent and the runnable is not run.
        if ( AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        new GraphRequest(AccessToken.getCurrentAccessToken(),
                "/me/permissions/",
                null,
                HttpMethod.DELETE,
                graphResponse -> {
                    onLogoutResponse(runnable, graphResponse);
                }).executeAsync();

        TGLog.i(TAG, "logout request send !");
    }

    public static void onLogoutResponse(Runnable runnable, GraphResponse graphResponse) {
        TGLog.i(TAG, "logout graphResponse = " + graphResponse);
        // Runs for any response, errors included: the local token and LoginManager state are
        // cleared before the runnable, so a relogin started from it begins with no session.
        AccessToken.setCurrentAccessToken(null);
        LoginManager.getInstance().logOut();

        if (null != runnable) {
            runnable.run();
        }
    }
}
