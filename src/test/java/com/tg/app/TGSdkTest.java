/*
 * Calls initSdk twice in sequence, first with a token the cloud does not know and then with the
 * token HttpConfigurations holds. Each callback is waited for before the next call, so the
 * recorded results keep their order. After the accepted call, the test reads the SDK's flags and
 * the preferences under pre_token and pre_user_id. It then asks the SDK to show sign-in from a
 * host activity.
 */
package com.tg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tg.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A host app hands the SDK its user's token: the cloud refuses an unknown one; an accepted one initialises
 * the SDK, is kept for the next start, and lets the host open the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TGSdkTest extends CloudScreenTest {

    @Test
    public void hostAppHandsItsTokenToTheSdk() throws Exception {
        String token = HttpConfigurations.getInstance().getUserToken();
        List<String> results = new CopyOnWriteArrayList<>();
        TGSdk.getInstance().initSdk("host-app", "unknown-token", (ok, code, message) -> results.add("unknown " + ok));
        // Waiting here keeps the refused answer first in the list, whatever thread the callbacks
        // use.
        waitFor(() -> results.size() == 1);
        TGSdk.getInstance().initSdk("host-app", token, (ok, code, message) -> results.add("accepted " + ok));
        waitFor(() -> results.size() == 2);
        assertEquals("[unknown false, accepted true]", results.toString());
        assertTrue(TGSdk.getInstance().isInitSdk());
        assertTrue(TGSdk.getInstance().isThirdPartyApp());
        // The accepted token and the user's id are read back from the application's preferences,
        // not from the SDK object.
        assertEquals(token, PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "pre_token"));
        assertEquals(ann.id, PreferenceUtil.getInt(RuntimeEnvironment.getApplication(), "pre_user_id"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TGSdk.getInstance().showLoginActivity(host, (ok, code, message) -> results.add("login " + ok));
        // The sign-in screen is found as the next activity recorded on the application's shadow.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Opening the screen does not fire the login callback, so the list still holds only the
        // two init results.
        assertEquals(2, results.size());
    }
}
