package com.ixdevex.icam.feat.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A1: the launcher sends a user who never signed in to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void aNewUserIsSentToSignIn() {
        GlobalApplicationContext.setApplication(RuntimeEnvironment.getApplication());
        TGApplicationBase.init(RuntimeEnvironment.getApplication());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(launch).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
