/*
 * Starts the overseas Google sign-in from a plain host activity with request code 7. It builds the
 * GoogleLoginActivity that was launched for a result and idles the main looper. The screen must
 * then be finishing with result code 0 (RESULT_CANCELED), with the login_been_canceled text under
 * msg and the google_app_not_installed toast.
 */
package com.brirolin.module.login.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.module.login.OverseaLoginManager;
import com.tg.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The overseas sign-in opens Google's sign-in screen; on a phone without Google services it closes as cancelled and says why. */
@RunWith(RobolectricTestRunner.class)
public class GoogleLoginActivityTest {

    @Test
    public void withoutGoogleServicesSignInIsCancelled() {
        // The application is set before loginGoogle, so code that reads GlobalApplicationContext
        // gets the Robolectric application.
        GlobalApplicationContext.setApplication(RuntimeEnvironment.getApplication());
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        OverseaLoginManager.loginGoogle(login, 7);
        // The launch is read from the for-result queue, so a plain startActivity call would not
        // satisfy this check.
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(GoogleLoginActivity.class.getName(), started.getComponent().getClassName());

        GoogleLoginActivity google = Robolectric.buildActivity(GoogleLoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(google.isFinishing());
        assertEquals(0, shadowOf(google).getResultCode());
        assertEquals(google.getString(R.string.login_been_canceled), shadowOf(google).getResultIntent().getStringExtra("msg"));
        assertEquals(google.getString(R.string.google_app_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
