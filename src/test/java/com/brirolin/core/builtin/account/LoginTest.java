/*
 * Exercises sign-in, sign-out and password change against a server started by CloudStandIn, whose
 * CloudStore holds one account. setUp sets the app context, starts the server, points the default
 * host at it, clears the stored user token and adds the account. tearDown stops the server and
 * clears its host property. Each call reports through a callback run on the main looper, so the
 * tests store the result in an AtomicReference and pump the looper with await. The checks cover
 * the user token HttpConfigurations keeps after each call and the password the store holds after a
 * change.
 */
package com.brirolin.core.builtin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.data.structure.Resp;
import com.brirolin.core.data.structure.Ret;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudStore;

/** Sign-in and password change through the v2 client (Http), against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        GlobalApplicationContext.setApplication(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.startForApp();
        EnvironmentProxy.configureDefaultHost();
        // Emptying the token makes every test start signed out; the wrong-password case checks it
        // is still empty afterwards.
        HttpConfigurations.getInstance().setUserToken("");
        cloud.store.addAccount("13800000000", "right-pass");
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(CloudStandIn.HOST_PROPERTY);
    }

    /** Runs the main looper until the callback delivered something. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // This allows up to 500 rounds of idling plus a 10 ms sleep, about five seconds at least.
        // If nothing arrives it returns null, and the caller's next dereference fails.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void signInStoresTheTokenAndAWrongPasswordIsRefused() throws Exception {
        AtomicReference<Resp<LoginRet>> wrong = new AtomicReference<>();
        new Login().login("13800000000", "bad", "86", wrong::set);
        assertFalse(await(wrong).getSuccess());
        assertEquals(CloudStore.CODE_WRONG_PASSWORD, wrong.get().getCode());
        // A refused sign-in leaves no token behind.
        assertEquals("", HttpConfigurations.getInstance().getUserToken());

        AtomicReference<Resp<LoginRet>> right = new AtomicReference<>();
        new Login().login("13800000000", "right-pass", "86", right::set);
        assertTrue(await(right).getSuccess());
        // A successful sign-in stores the returned access token as the token for later requests.
        assertEquals(right.get().getData().getAccessToken(), HttpConfigurations.getInstance().getUserToken());
    }

    @Test
    public void signOutClearsTheToken() throws Exception {
        AtomicReference<Resp<LoginRet>> signedIn = new AtomicReference<>();
        new Login().login("13800000000", "right-pass", "86", signedIn::set);
        assertTrue(await(signedIn).getSuccess());

        AtomicReference<Ret> signedOut = new AtomicReference<>();
        new Login().logout(signedOut::set);
        assertTrue(await(signedOut).getSuccess());
        assertEquals("", HttpConfigurations.getInstance().getUserToken());
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        AtomicReference<Resp<LoginRet>> signedIn = new AtomicReference<>();
        new Login().login("13800000000", "right-pass", "86", signedIn::set);
        // Signing in first means the modify calls run with a user token set.
        await(signedIn);

        AtomicReference<Ret> refused = new AtomicReference<>();
        new Password().modify("not-it", "new-pass", refused::set);
        assertFalse(await(refused).getSuccess());

        AtomicReference<Ret> changed = new AtomicReference<>();
        new Password().modify("right-pass", "new-pass", changed::set);
        assertTrue(await(changed).getSuccess());
        // The new password in the store shows the change reached the server, not just a success
        // reply.
        assertEquals("new-pass", cloud.store.account("13800000000").password);
    }
}
