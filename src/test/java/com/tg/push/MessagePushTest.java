/*
 * Runs push registration on Robolectric's bare phone, which has no vendor push service. It then
 * checks where registration ends up, through the pusher that PushManager holds and the statuses
 * the listener collects.
 */
package com.tg.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.tg.push.initialization.MessagePush;
import com.tg.push.initialization.PushingConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Error path: with no vendor push service on the phone, registration ends on the fallback channel and reports its failure. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushTest {

    @Test
    public void registrationWithoutAPushServiceReportsTheFailure() {
        Application app = RuntimeEnvironment.getApplication();
        List<PushingConfiguration> statuses = new ArrayList<>();
        Consumer<PushingConfiguration> listener = statuses::add;

        MessagePush.INSTANCE.requireBinding(app, listener);
        // Runs the tasks that registration posted to the main looper, so the status has been
        // reported before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PushManager.getPusher() instanceof AliyunPusher);
        assertEquals(1, statuses.size());
        PushingConfiguration status = statuses.get(0);
        assertNotNull(status);
        assertFalse(status.getSuccess());
        // The status's toString doubles as the assertion message, so a failure shows what was
        // actually reported.
        assertTrue(status.toString(), status.toString().contains("unavailable"));
    }
}
