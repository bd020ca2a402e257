/*
 * Follows the doorbell call from push to hang-up against the cloud store and a device registered
 * with DeviceStandIn. The ring helper sets up the device and broadcasts a push event. It checks
 * that VideoChatQueryActivity starts, builds it, checks that this screen then leads to
 * VideoChatActivity, and returns that built call screen. Each test then drives the call screen:
 * answering and hanging up, recreating it with the quality menu open, cancelling from the device,
 * and answering a call whose cloud liveTime is -2.
 */
package com.brirolin.feature.video.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brirolin.feature.video.call.chat.VideoChatActivity;
import com.brirolin.feature.video.call.chat.ui.dialog.DefinitionBottomDialogFragment;
import com.brirolin.feature.video.call.query.VideoChatQueryActivity;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.call.R;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;
import com.tg.appcommon.android.TGApplicationBase;
import com.brirolin.core.backend.service.http.HttpConfigurations;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import com.norrator.icam365.StartTest;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudStore;

/** A doorbell ring opens the call screen; answering reaches the device, hanging up is reported. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoChatTest extends CloudScreenTest {

    /**
     * Empties CameraHub after each test so nothing one test's call put there carries into the next
     * test.
     */
    @After
    public void tearDown() {
        CameraHub.getInstance().removeAll();
    }

    private DeviceStandIn.Device bell;
    private CloudStore.Device cloudBell;

    /** A doorbell ring reaches the app's receiver; the call screen it leads to is returned. */
    private VideoChatActivity ring(long liveTime) throws Exception {
        // The nanoTime suffix gives each ring its own DID. The cloud record copies that DID and
        // the password, so it points at this device.
        bell = DeviceStandIn.start().addDevice("BELL-CALL-" + System.nanoTime(), "bellpass");
        cloudBell = cloud.store.addDevice(ann, bell.did, "doorbell");
        cloudBell.p2pId = bell.did;
        cloudBell.password = bell.password;
        cloudBell.liveTime = liveTime;

        // ShadowMediaPlayer needs media info for the doorbell resource URI, built from the app's
        // package name. MediaInfo(1000, 0) gives it a length of 1000 ms and no preparation delay.
        Application app = RuntimeEnvironment.getApplication();
        // the ring tone the call screen plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.doorbell),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        TGApplicationBase.getInstance().putGlobalObject(TGApplicationBase.APP_TOKEN, HttpConfigurations.getInstance().getUserToken());
        // start_ts is the current time in whole seconds. The receiver test shows that a start one
        // hour old opens no screen.
        String extraMap = new JSONObject().put("tag", "doorbell").put("uuid", bell.did)
                .put("start_ts", System.currentTimeMillis() / 1000).toString();
        app.sendBroadcast(new Intent("com.brirolin.push.action.RECEIVE").setPackage(app.getPackageName())
                .putExtra("extraMap", extraMap));
        // Peeking leaves the started intent queued for the getNextStartedActivity call below.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent query = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoChatQueryActivity.class.getName(), query.getComponent().getClassName());

        Robolectric.buildActivity(VideoChatQueryActivity.class, query).setup();
        Intent[] call = new Intent[1];
        // The one-element array lets the lambda keep the intent it takes off the queue, because
        // getNextStartedActivity removes that intent.
        waitFor(() -> (call[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(VideoChatActivity.class.getName(), call[0].getComponent().getClassName());
        return Robolectric.buildActivity(VideoChatActivity.class, call[0]).setup().get();
    }

    @Test
    public void ringOpensTheCallAnswerReachesTheDeviceHangupIsReported() throws Exception {
        VideoChatActivity activity = ring(0);
        StartTest.draw(activity, "VideoChatActivity-ringing");
        activity.findViewById(R.id.bottom_ringing_layout_answer_btn).performClick();
        // 1104 is the command code the test expects the device to have received once Answer is
        // tapped. The assert after the wait fails the test if that code never arrived.
        waitFor(() -> bell.received.contains(1104));
        assertTrue(bell.received.contains(1104));
        // the call's time shows once it runs (a second at a time, on the main looper)
        TextView callTime = activity.findViewById(R.id.chatting_duration_tv);
        // Each poll advances the main looper by one second, so the call timer can tick until the
        // duration view shows. The text must then be two digits, a colon and two digits, for
        // example 00:05.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return callTime.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, callTime.getVisibility());
        assertTrue(callTime.getText().toString().matches("\\d\\d:\\d\\d"));
        StartTest.draw(activity, "VideoChatActivity-answered");
        activity.findViewById(R.id.bottom_answered_layout_hangup).performClick();
        waitFor(() -> cloudBell.callStates.contains("hangup"));
        assertEquals(Arrays.asList("answered", "hangup"), cloudBell.callStates);
        assertTrue(activity.isFinishing());
    }

    /** Turned with its quality menu open, the call screen is made again, the menu fragment with it. */
    @Test
    public void aCallTurnedWithTheQualityMenuOpenIsMadeAgain() throws Exception {
        VideoChatActivity activity = ring(0);
        activity.findViewById(R.id.bottom_ringing_layout_answer_btn).performClick();
        waitFor(() -> bell.received.contains(1104));
        activity.findViewById(R.id.definitionState).performClick(); // the quality button's tap
        BooleanSupplier menuOpen = () -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DefinitionBottomDialogFragment);
        waitFor(menuOpen);
        assertTrue(menuOpen.getAsBoolean());
        // No assertion follows. The test passes if recreating the screen with the menu fragment
        // and then idling the main looper throw nothing.
        activity.recreate(); // the system makes the screen and its menu fragment again
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDeviceCancellingTheRingClosesTheCallScreen() throws Exception {
        VideoChatActivity activity = ring(0);
        // the device's "cancelled" event, as TGSdkHelper.sendRingBroadcast passes it on
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.brirolin.push.action.RECEIVE").setPackage(app.getPackageName())
                .putExtra("extra", VideoChatActivity.INTENT_ACTION_RING));
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCallAnsweredOnAnotherPhoneIsNotAnsweredHere() throws Exception {
        // The liveTime of -2 is the only difference from the other tests. With it, tapping Answer
        // must show the answered-by-others toast.
        VideoChatActivity activity = ring(-2);
        activity.findViewById(R.id.bottom_ringing_layout_answer_btn).performClick();
        // the app read the call's state and said so
        waitFor(() -> activity.getString(R.string.video_chat_answered_by_others).equals(ShadowToast.getTextOfLatestToast()));
        // Neither a cloud call state nor the 1104 command may appear, so the answer must stop
        // before it reaches the cloud or the device.
        assertTrue(cloudBell.callStates.isEmpty());
        assertFalse(bell.received.contains(1104));
    }
}
