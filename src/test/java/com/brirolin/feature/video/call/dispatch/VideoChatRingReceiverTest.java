package com.brirolin.feature.video.call.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import android.view.View;

import com.brirolin.module.device.call.R;
import com.brirolin.feature.video.call.query.VideoChatQueryActivity;
import com.tg.app.CloudScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D8: a doorbell ring pushed to the app opens the call screen, ringing; a ring that is long over opens nothing. */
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
    public void ringingDoorbellOpensTheCallScreenWithItsRingingControls() {
        cloud.store.addDevice(ann, "bell-1", "doorbell");
        long now = System.currentTimeMillis() / 1000;
        ring(now);

        Intent query = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoChatQueryActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("bell-1", query.getStringExtra(VideoChatRequestDistribution.PARAM_DEVICE_UUID));
        VideoChatQueryActivity screen = Robolectric.buildActivity(VideoChatQueryActivity.class, query).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_ringing_layout).getVisibility());
    }

    @Test
    public void ringThatEndedLongAgoOpensNothing() {
        ring(System.currentTimeMillis() / 1000 - 3600);
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
