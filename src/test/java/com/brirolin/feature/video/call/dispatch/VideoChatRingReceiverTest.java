/*
 * Checks the ring receiver and the query screen it opens, driving them with push events sent by
 * the ring helper. The helper writes a doorbell JSON event for uuid bell-1 with the given start_ts
 * in seconds and sends it to the app's own package. It then idles the main looper so the receiver
 * has run before any check. The first test follows the started intents from the application to the
 * query screen, and from that screen to the call screen. The call screen's DeviceItem carries the
 * name of the cloud device.
 */
package com.brirolin.feature.video.call.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import android.view.View;

import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.feature.video.call.chat.VideoChatActivity;
import com.brirolin.module.device.call.R;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.data.bean.DeviceItem;
import com.brirolin.feature.video.call.query.VideoChatQueryActivity;
import com.tg.app.CloudScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A doorbell ring pushed to the app opens the call screen, ringing, which finds the device in the cloud and opens the call; a ring that is long over opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatRingReceiverTest extends CloudScreenTest {

    private void ring(long startSeconds) {
        String event = "{\"tag\":\"doorbell\",\"uuid\":\"bell-1\",\"device_id\":1,\"start_ts\":" + startSeconds + "}";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(VideoChatRingReceiver.ACTION_RECEIVE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(VideoChatRingReceiver.EXTRA_MAP, event));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void ringingDoorbellOpensTheCallScreenWithItsRingingControls() throws Exception {
        cloud.store.addDevice(ann, "bell-1", "doorbell").name = "Front door";
        // as the app's sign-in keeps it (LoginHelper.saveUserInfo)
        TGApplicationBase.getInstance().putGlobalObject("TGApp_token", HttpConfigurations.getInstance().getUserToken());
        // The value is in seconds, like the start_ts the helper writes, so a start of now counts
        // as a live ring.
        long now = System.currentTimeMillis() / 1000;
        ring(now);

        Intent query = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoChatQueryActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("bell-1", query.getStringExtra(VideoChatRequestDistribution.PARAM_DEVICE_UUID));
        VideoChatQueryActivity screen = Robolectric.buildActivity(VideoChatQueryActivity.class, query).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_ringing_layout).getVisibility());

        Intent[] call = new Intent[1];
        // The query screen starts the call screen, so this intent is read from that screen's
        // shadow and kept in the array the lambda assigns.
        waitFor(() -> (call[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(VideoChatActivity.class.getName(), call[0].getComponent().getClassName());
        DeviceItem device = call[0].getParcelableExtra(VideoChatRequestDistribution.PARAM_DEVICE_ITEM);
        assertEquals("Front door", device.name);
    }

    @Test
    public void ringThatEndedLongAgoOpensNothing() {
        // The start_ts is 3600 seconds before now. No activity may be started, not even the query
        // screen.
        ring(System.currentTimeMillis() / 1000 - 3600);
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
