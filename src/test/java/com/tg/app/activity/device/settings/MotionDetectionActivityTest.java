/*
 * Starts a device through DeviceStandIn, connects a CameraHub camera to it, then opens the motion
 * screen through DeviceSettingHelper.doJump and clicks its views. The device's settings map is
 * keyed by command number and holds the bodies the device keeps. level reads little-endian ints
 * out of those bodies, so the tests assert on what the device stored and not only on the screen.
 * The hub and the shared feature record are cleared after every test.
 */
package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Motion sensitivity and PIR level picked on the phone are kept by the device; an offline camera confirms nothing
 * and the screen says so; the detection area picked on the grid is kept by the device.
 */
@RunWith(RobolectricTestRunner.class)
public class MotionDetectionActivityTest extends CloudScreenTest {

    /**
     * The DeviceStandIn device of the current test; open sets it, and level and the tests read it.
     */
    private DeviceStandIn.Device cam;
    /**
     * The hub camera connected to cam; it stays registered until tearDown empties the hub.
     */
    private Camera camera;

    @After
    public void tearDown() {
        // Both the hub and StoredFeatures.feature are static, so they are reset here to keep one
        // test's camera or feature record from reaching the next test.
        CameraHub.getInstance().removeAll();
        SpeakerVolumeActivityTest.StoredFeatures.feature = null;
    }

    /** Opens the screen as the settings row does (DeviceSettingHelper.doJump) for a camera of low sensitivity. */
    private MotionDetectionActivity open(String did, boolean online) throws Exception {
        // The DeviceItem below copies did and password from this device, so the camera connects
        // with matching credentials.
        cam = DeviceStandIn.start().addDevice(did, "secret8");
        cam.online = online;
        // Seeds command 806 with a body built from parseContent(1, 1, null); info.sensitivity = 1
        // below matches it, so the screen opens with low checked.
        cam.settings.put(806, AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(1, 1, null));
        DeviceItem item = new DeviceItem();
        item.uuid = cam.did;
        item.password = cam.password;
        camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(item));
        camera.connect();
        // Only an online device answers, so the wait is skipped offline; the offline test then
        // relies on the screen's own failure path.
        if (online) answered(camera::isConnected);
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.uuid = cam.did;
        info.sensitivity = 1;
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingHelper.doJump(settings, DeviceSettingsActivity.MOTION_DETECTION_ACTIVITY, info, item);
        return Robolectric.buildActivity(MotionDetectionActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /** The level the device keeps for a command, at the given offset of its stored body (-1: none yet). */
    private int level(int command, int offset) {
        byte[] body = cam.settings.get(command);
        // Example: after the high pick, level(806, 8) reads the int at bytes 8 to 11 of the 806
        // body and gets 5; a command the device never stored gives -1.
        return body == null ? -1 : ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt(offset);
    }

    /** Waits up to 20 s for the device's answer over its socket. */
    private static void answered(BooleanSupplier condition) throws InterruptedException {
        // Repeats waitFor up to five times and stops as soon as the condition holds; it never
        // fails on its own, so the assertions after each call are what report a timeout.
        for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) waitFor(condition);
    }

    @Test
    public void pickedLevelsReachTheDevice() throws Exception {
        MotionDetectionActivity activity = open("CAM-MOTION-1", true);
        // Waits until motionDetectBuffer is filled from the device's reply before checking which
        // level is marked.
        answered(() -> activity.motionDetectBuffer != null);
        assertTrue(activity.motionLowView.isCheck());

        activity.motionHighView.performClick();
        // Both the screen's copy and the device's stored body are waited on, because they are
        // updated separately.
        answered(() -> activity.settingsInfo.sensitivity == 5 && level(806, 8) == 5);
        assertEquals(5, level(806, 8));
        assertTrue(activity.motionHighView.isCheck());
        assertFalse(activity.motionLowView.isCheck());

        activity.pirMiddleView.performClick();
        // PIR is kept under its own command: the first int of the 1096 body becomes 2 for the
        // middle level.
        answered(() -> activity.settingsInfo.pir == 2 && level(1096, 0) == 2);
        assertEquals(2, level(1096, 0));
        assertTrue(activity.pirMiddleView.isCheck());
    }

    @Test
    public void offlineCameraGetsNoSensitivity() throws Exception {
        MotionDetectionActivity activity = open("CAM-MOTION-2", false);
        activity.motionHighView.performClick();
        // Moves the main looper's clock 15 seconds ahead, so the screen's delayed failure handling
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(activity.getString(R.string.setting_fail), ShadowToast.getTextOfLatestToast());
        // The failed pick leaves the sensitivity at the 1 the intent carried, and the device never
        // received command 804.
        assertEquals(1, activity.settingsInfo.sensitivity);
        assertFalse(cam.received.contains(804));
    }

    @Test
    @Config(shadows = SpeakerVolumeActivityTest.StoredFeatures.class,
            instrumentedPackages = "com.brirolin.module.device.feature.DeviceFeatureObjectBox")
    public void detectionAreaPickedOnTheGridIsKeptByTheDevice() throws Exception {
        // the device's feature record: it detects in zones
        DeviceFeature feature = SpeakerVolumeActivityTest.StoredFeatures.feature = new DeviceFeature();
        // With supportDetectZone set, the screen offers the detection zone row that is clicked
        // below.
        feature.supportDetectZone = true;
        MotionDetectionActivity motion = open("CAM-MOTION-3", true);
        // the device detects in the top left cell of its 5x5 grid (cells of 2000 units)
        cam.settings.put(806, ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putShort((short) 1)
                .putShort((short) 0).putInt(1).put((byte) 1).put((byte) 0).putShort((short) 1)
                .putInt(0).putInt(0).putInt(2000).putInt(2000).array());
        // The 806 body is replaced after open, so the area page reads this layout: the short at
        // offset 14 is 1, and the four ints at offsets 16 to 31 are 0, 0, 2000, 2000.
        motion.detectionZoneView.performClick();
        DetectionAreaActivity area = Robolectric.buildActivity(DetectionAreaActivity.class,
                shadowOf(motion).getNextStartedActivity()).setup().get();
        // Cell 0 showing as selected means the area page has read the device's layout.
        answered(() -> area.areaSelectionMap.getOrDefault(0, false));
        RecyclerView grid = area.recyclerView;
        // Cell 12 is the centre of the 5 by 5 grid; the wait lets the RecyclerView lay it out
        // before it is clicked.
        answered(() -> grid.findViewHolderForAdapterPosition(12) != null);

        // the centre cell added, then saved
        grid.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.tv_detection_area_item).performClick();
        area.findViewById(R.id.detection_area_submit).performClick();
        answered(area::isFinishing);
        // The success toast and the finished page show the device answered the save.
        assertEquals(area.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
        ByteBuffer kept = ByteBuffer.wrap(cam.settings.get(806)).order(ByteOrder.LITTLE_ENDIAN);
        // Worked example: cell 12 is row 12 / 5 = 2 and column 12 % 5 = 2. With 2000-unit cells
        // the new entry starts at 4000, 4000, in the ints at offsets 32 and 36, and the short at
        // offset 14 rises from 1 to 2.
        assertEquals(2, kept.getShort(14));
        assertEquals(4000, kept.getInt(32));
        assertEquals(4000, kept.getInt(36));
    }
}
