package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brirolin.module.camera.hub.CameraHub;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.camera.Camera;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

/** Auto tracking switched on in the device settings reaches the camera. */
@RunWith(RobolectricTestRunner.class)
public class AutoTrackingActivityTest extends CloudScreenTest {

    @After
    public void tearDown() {
        // Clears the singleton hub so the next test's getCamera starts without this test's camera.
        CameraHub.getInstance().removeAll();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 20 s, running the main looper each round so that callbacks
        // posted by the connection get handled.
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more looper pass, then the check; a condition still false after 20 s fails with
        // "timed out".
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The settings row opens the screen (DeviceSettingHelper.doJump) for a camera of the hub, connected or not. */
    private static AutoTrackingActivity open(DeviceStandIn.Device cam, boolean connected) throws InterruptedException {
        DeviceItem item = new DeviceItem();
        item.uuid = cam.did;
        item.password = cam.password;
        Camera camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(item));
        if (connected) {
            camera.connect();
            await(camera::isConnected);
        }
        // Only the device id is set, so the screen has to learn the tracking state from the device
        // itself.
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.uuid = cam.did;
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingHelper.doJump(settings, DeviceSettingsActivity.AUTO_TRACKING_ACTIVITY, info, item);
        Intent started = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(AutoTrackingActivity.class, started).setup().get();
    }

    @Test
    public void switchedOnTheCameraTracks() throws Exception {
        DeviceStandIn.Device cam = DeviceStandIn.start().addDevice("CAM-TRACK-1", "secret8");
        AutoTrackingActivity tracking = open(cam, true);
        assertFalse(tracking.autoTrackSwitch.isChecked());

        // The click goes to the inner switch view the screen listens on, not to the row wrapping
        // it.
        tracking.autoTrackSwitch.mSwitch.performClick();
        await(() -> cam.settings.containsKey(32800));
        // The device stores this setting as little-endian ints, with the tracking state at offset
        // 4; 1 means on.
        assertEquals(1, ByteBuffer.wrap(cam.settings.get(32800)).order(ByteOrder.LITTLE_ENDIAN).getInt(4));
        assertTrue(tracking.autoTrackSwitch.isChecked());
        assertTrue(tracking.isAutoTrackingOn());
    }

    @Test
    public void anUnreachableCameraKeepsTheSwitchOff() throws Exception {
        DeviceStandIn.Device cam = DeviceStandIn.start().addDevice("CAM-TRACK-2", "secret8");
        cam.online = false;
        AutoTrackingActivity tracking = open(cam, false);

        tracking.autoTrackSwitch.mSwitch.performClick();
        // No wait is needed: with no connection, the refusal and its toast come straight from the
        // click.
        assertFalse(tracking.autoTrackSwitch.isChecked());
        assertEquals(tracking.getString(R.string.txt_network_anomaly), ShadowToast.getTextOfLatestToast());
    }
}
