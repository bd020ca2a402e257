/*
 * Robolectric tests that hand AliMessageReceiver.onReceive the intents a push delivers, all built
 * by one helper with the same title, summary and JSON payload. They then read Robolectric's
 * shadows to see what the receiver did: the notifications posted, the broadcasts sent and the
 * activity started. The tap test must run the main looper forward before it looks for the
 * activity.
 */
package com.tg.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** An alarm pushed to the phone reaches the app's receiver, shows a notification and, tapped, opens the push page. */
@RunWith(RobolectricTestRunner.class)
public class AliMessageReceiverTest {
    /**
     * Compared as an exact string once it has been passed on, so the receiver must forward the
     * payload unchanged; its uuid is what the tap test expects on the started activity.
     */
    private static final String PAYLOAD = "{\"message_type\":\"alarm\",\"uuid\":\"cam-1\",\"tag\":\"body\",\"start_time\":\"2026-12-15 03:00:00\"}";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A static flag, so it is set here before each test rather than left over from an earlier
        // one; both tests are written for the false setting.
        AliMessageReceiver.directlyLaunchActivity = false;
    }

    private Intent message(String action) {
        Intent intent = new Intent(action);
        intent.putExtra(BasePushMessage.EXTRA_TITLE, "Person detected");
        intent.putExtra(BasePushMessage.EXTRA_SUMMARY, "Front door camera");
        intent.putExtra(BasePushMessage.EXTRA_MAP, PAYLOAD);
        return intent;
    }

    @Test
    public void pushedAlarmIsShownAndPassedOn() {
        new AliMessageReceiver().onReceive(app, message(BasePushMessage.ACTION_MESSAGE));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Person detected", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, so any sent before it don't affect the result.
        Intent received = sent.get(sent.size() - 1);
        assertEquals(BasePushMessage.ACTION_RECEIVE, received.getAction());
        assertEquals(PAYLOAD, received.getStringExtra(BasePushMessage.EXTRA_MAP));
    }

    @Test
    public void tappedNotificationOpensThePushPageWithTheMessage() {
        new AliMessageReceiver().onReceive(app, message(BasePushMessage.ACTION_OPENED));
        // Runs whatever is posted to the main looper within the next second, so delayed work from
        // the receiver has run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.brirolin.push.action_PUSH", started.getAction());
        assertEquals("cam-1", started.getStringExtra("uuid"));
        assertEquals("Person detected", started.getStringExtra("_ALIYUN_NOTIFICATION_TITLE_"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Handling the open posts no notification of its own.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
