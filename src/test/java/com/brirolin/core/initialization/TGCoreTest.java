/*
 * Checks that a host app can initialize the core SDK and then sign in. It registers an account in
 * CloudStandIn's store, initializes TGCore with the app id "host-app", and confirms that the
 * HttpConfigurations singleton took that id. It then calls Login and polls until the callback has
 * delivered a response. The finally block clears CloudStandIn.HOST_PROPERTY so that a later test
 * does not inherit it.
 */
package com.brirolin.core.initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.builtin.account.Login;
import com.brirolin.core.builtin.account.LoginRet;
import com.brirolin.core.data.structure.Resp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.cloud.CloudStandIn;

/** A host app initializes the core SDK, then signs in through it against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TGCoreTest {

    @Test
    public void initializeAsAHostAppThenSignIn() throws Exception {
        CloudStandIn cloud = CloudStandIn.startForApp();
        try {
            cloud.store.addAccount("13800000000", "right-pass");
            TGCore.initialize(new Configurations.Builder(RuntimeEnvironment.getApplication())
                    .setAppId("host-app").setUserProtocolAgreed(false).build());
            assertEquals("host-app", HttpConfigurations.getInstance().getAppId());

            // The callback may run on a thread other than the test's, so the response is handed
            // over through an AtomicReference.
            AtomicReference<Resp<LoginRet>> signedIn = new AtomicReference<>();
            new Login().login("13800000000", "right-pass", "86", signedIn::set);
            // Each of the at most 500 rounds drains the main looper and then sleeps 10 ms, so the
            // wait is roughly 5 s. The loop stops as soon as a response arrives.
            for (int i = 0; i < 500 && signedIn.get() == null; i++) {
                // Work posted to Robolectric's main looper runs only when the looper is idled, and
                // the login callback can be among that work.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(signedIn.get().getSuccess());
        } finally {
            cloud.stop();
            System.clearProperty(CloudStandIn.HOST_PROPERTY);
        }
    }
}
