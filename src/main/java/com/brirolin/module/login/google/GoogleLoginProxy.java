/*
 * Static entry points for the Google login screen. launch opens GoogleLoginActivity for a result
 * under the caller's request code. logout signs the current Google account out, then runs a
 * callback. lastSignedInAccount reports whether a cached account exists.
 */
package com.brirolin.module.login.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.tg.appcommon.android.TGLog;

public class GoogleLoginProxy {
    public static final String TAG = "GoogleLoginProxy";

    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GoogleLoginActivity.class), requestCode);
    }

    public static void logout(Activity activity, Runnable runnable) {
        // These options match the ones GoogleLoginActivity.startNewLogin builds, client id
        // included, so this client uses the same sign-in configuration.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.brirolin_third_login_google_client_id))
                .build();
        // The completion listener is tied to the passed activity, so the runnable is delivered in
        // that activity's context once sign-out finishes.
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, gso);

        // Google sign out
        googleSignInClient.signOut()
                .addOnCompleteListener(activity,
                        task -> onSignOutComplete(runnable, task));
    }

    /**
     * Runs the runnable whether or not sign-out succeeded; the task's result is never inspected.
     */
    public static void onSignOutComplete(Runnable runnable, Task task) {
        TGLog.i(TAG, "onComplete ...");
        if (null != runnable) {
            runnable.run();
        }
    }

    /**
     * True for any cached account, expired or not; unlike GoogleLoginActivity.onCreate, this does
     * not check isExpired.
     */
    public static boolean lastSignedInAccount(Context context) {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
        return googleSignInAccount != null;
    }

}
