/*
 * Starts a DeviceStandIn device with a watermark body under command 886, opens the picture screen
 * through DeviceSettingHelper.doJump, and follows its rows to the watermark and rotate pages.
 * Results are checked in the device's stored bodies and in the set of commands it received, so the
 * assertions reflect what the device kept. A child page's result is handed back to the picture
 * screen with receiveResult. An offline device shows a flip being reverted with a network toast.
 */
package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import android.widget.EditText;
import org.robolectric.annotation.GraphicsMode;
import com.norrator.icam365.StartTest;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Picture settings opened from the device settings; the OSD watermark is switched off, the picture flipped. */
@RunWith(RobolectricTestRunner.class)
public class PictureSettingsActivityTest extends CloudScreenTest {
    /**
     * Set by open and read by the tests; it is the device the picture screen connects to.
     */
    private DeviceStandIn.Device cam;
    /**
     * Built in open; jump passes it to doJump for every screen opened.
     */
    private DeviceItem item;
    /**
     * JUnit makes a new test object for each test, so this info starts empty each time; open fills
     * its uuid and jump reuses it.
     */
    private final DeviceSettingsInfo info = new DeviceSettingsInfo();

    @After
    public void tearDown() {
        // Empties the camera hub, which is shared across tests.
        CameraHub.getInstance().removeAll();
    }

    /** The device settings' row opens the screen (DeviceSettingHelper.doJump); built as started. */
    private <A extends Activity> A jump(Activity from, int clickItem, Class<A> type) {
        DeviceSettingHelper.doJump(from, clickItem, info, item);
        Intent started = shadowOf(from).getNextStartedActivity();
        // Fails at once if doJump routed the click to another screen than the one expected.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private PictureSettingsActivity open(String did, boolean online) throws Exception {
        cam = DeviceStandIn.start().addDevice(did, "secret8");
        // An offline device does not answer; the flip test relies on that.
        cam.online = online;
        // OSD: UTF-8, 32 bytes of text, one text item "Home" shown (flags 0)
        cam.settings.put(886, ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putShort((short) 1)
                .putShort((short) 32).putInt(4).putInt(1).putShort((short) 7).putShort((short) 0).putInt(1).putLong(0)
                .putInt(4).put("Home".getBytes(StandardCharsets.UTF_8)).array());
        item = new DeviceItem();
        item.uuid = cam.did;
        item.password = cam.password;
        info.uuid = cam.did;
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        return jump(settings, DeviceSettingsActivity.PICTURE_SETTINGS_ACTIVITY, PictureSettingsActivity.class);
    }

    /** Socket answers come on other threads: a generous bound. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 20 seconds, running main-looper work each round so that
        // answers posted from socket threads reach the views.
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last idle lets work posted by the final answer run before the check.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void watermarkSwitchedOffAndPictureFlippedReachTheDevice() throws Exception {
        PictureSettingsActivity picture = open("CAM-PICTURE-1", true);
        // The row turns visible after the device's 886 body has been read.
        await(() -> picture.watermarkItem.getVisibility() == View.VISIBLE);
        assertEquals(picture.getString(R.string.txt_open_water_mark), picture.watermarkItem.contentView.getText().toString());
        StartTest.draw(picture, "picture");

        picture.watermarkItem.performClick();
        Intent started = shadowOf(picture).getNextStartedActivity();
        WaterMarkActivity watermark = Robolectric.buildActivity(WaterMarkActivity.class, started).setup().get();
        assertEquals("Home", watermark.waterMarkTextView.getText().toString());
        StartTest.draw(watermark, "WaterMarkActivity");
        watermark.waterMarkSwitch.mSwitch.performClick();
        // Waits until command 884 reaches the device. Worked example: the text item starts at
        // offset 16 of the 886 body, so its flags at the item's offset 2 sit at 18 and go from 0
        // to 2.
        await(() -> cam.received.contains(884));
        // the device keeps the text item hidden (flags 2 at the item's offset 2)
        assertEquals(2, ByteBuffer.wrap(cam.settings.get(886)).order(ByteOrder.LITTLE_ENDIAN).getShort(18));
        assertEquals(View.GONE, watermark.waterMarkTextView.getVisibility());
        // Waits until the page's copy of the reply has open set to -1 before leaving the page.
        await(() -> watermark.mGetOsdRespBean.open == -1);
        watermark.findViewById(R.id.back_toolbar).performClick();
        // The result is handed to the picture screen by hand, using the watermark page's result
        // code and intent.
        shadowOf(picture).receiveResult(started, shadowOf(watermark).getResultCode(), shadowOf(watermark).getResultIntent());
        assertEquals(picture.getString(R.string.txt_close_water_mark), picture.watermarkItem.contentView.getText().toString());

        // the feature record the device sent (held in ObjectBox's store, whose native library only x86_64 has)
        picture.deviceFeature = new DeviceFeature();
        picture.updateItemVisibility();
        // The rotate row is opened only after updateItemVisibility runs with the new feature
        // record.
        picture.rotateItem.performClick();
        RotateActivity rotate = Robolectric.buildActivity(RotateActivity.class, shadowOf(picture).getNextStartedActivity()).setup().get();
        rotate.rotateSwitch.performClick();
        await(() -> picture.rotateItem.contentView.getText().toString().equals(picture.getString(R.string.opposite_direction)));
        // Byte 4 of the 882 body reads 3 after the flip.
        assertEquals(3, cam.settings.get(882)[4]);
        assertTrue(rotate.rotateSwitch.isChecked());
    }

    /** Watermark text typed in its editor reaches the device, and the screen shows it. */
    @Test
    public void watermarkTextTypedInItsEditorReachesTheDevice() throws Exception {
        PictureSettingsActivity picture = open("CAM-PICTURE-3", true);
        await(() -> picture.watermarkItem.getVisibility() == View.VISIBLE);
        picture.watermarkItem.performClick();
        WaterMarkActivity watermark = Robolectric.buildActivity(WaterMarkActivity.class, shadowOf(picture).getNextStartedActivity()).setup().get();
        assertEquals("Home", watermark.waterMarkTextView.getText().toString());

        watermark.contentItemView.performClick();
        // The editor opens in a popup window, which is taken as the application's latest popup.
        View editor = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) editor.findViewById(R.id.edt_scan_qrcode_uuid)).setText("Gate");
        editor.findViewById(R.id.btn_pos).performClick();
        await(() -> "Gate".equals(watermark.waterMarkTextView.getText().toString()));
        // The new text must appear in the device's stored 886 body when it is decoded as UTF-8.
        assertTrue(new String(cam.settings.get(886), StandardCharsets.UTF_8).contains("Gate"));
    }

    @Test
    public void flipOfAnUnreachableCameraIsUndone() throws Exception {
        PictureSettingsActivity picture = open("CAM-PICTURE-2", false);
        // RotateActivity is jumped to from the picture screen itself; with no answer the switch
        // snaps back, a network toast shows, and 880 never reaches the device.
        RotateActivity rotate = jump(picture, DeviceSettingsActivity.ROTATE_ACTIVITY, RotateActivity.class);
        rotate.rotateSwitch.performClick();
        assertFalse(rotate.rotateSwitch.isChecked());
        assertEquals(rotate.getString(R.string.txt_network_anomaly), ShadowToast.getTextOfLatestToast());
        assertFalse(cam.received.contains(880));
    }
}
