/*
 * Opens settings screens the way the device settings page does, through DeviceSettingHelper.doJump
 * from a bare activity, and then checks what reaches the device or the cloud. The volume test
 * connects a Camera from CameraHub to a DeviceStandIn device whose setting 1080 holds 40, drags
 * the seek bar and reads the new value back from the device's bytes. The speaker tests fill the
 * cloud store's speaker list, or use another account's device, and check either the listed row and
 * the page it opens, or the error toast and closing. tearDown clears the hub and the feature
 * record so that no test sees another's state.
 */
package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.google.gson.JsonObject;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.camera.Camera;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.widget.RangeSeekBar;
import com.zaldefen.view.SettingItemTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudStore;

/** The speaker volume moved on the bar reaches the device; the smart speakers the cloud lists open their page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakerVolumeActivityTest.StoredFeatures.class,
        instrumentedPackages = "com.brirolin.module.device.feature.DeviceFeatureObjectBox")
public class SpeakerVolumeActivityTest extends CloudScreenTest {

    /** The feature record the device sent, as ObjectBox's store (native, x86_64 only) would hold it. */
    @Implements(DeviceFeatureObjectBox.class)
    public static class StoredFeatures {
        /**
         * Returned for every uuid; it is null except in the volume test, which sets a record with
         * speaker tuning on.
         */
        static DeviceFeature feature;

        @Implementation
        protected static DeviceFeature queryDeviceFeature(String uuid) {
            return feature;
        }
    }

    @After
    public void tearDown() {
        // CameraHub is one shared instance, so a camera connected here would otherwise be found by
        // the next test.
        CameraHub.getInstance().removeAll();
        StoredFeatures.feature = null;
    }

    /** The device settings' row opens the screen (DeviceSettingHelper.doJump); built as started. */
    private static <A extends Activity> A jump(int clickItem, DeviceSettingsInfo info, DeviceItem item, Class<A> type) {
        // The plain activity only serves as the page doJump starts from; the intent it records is
        // checked for the expected class and then used to build the real screen, so the screen
        // gets exactly the extras doJump writes.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingHelper.doJump(settings, clickItem, info, item);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 20 seconds and idles the main looper between checks, so that posted
        // callbacks run while the connection or cloud work goes on; a final idle and check let a
        // late success count, and a timeout fails with a message.
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void touch(RangeSeekBar bar, int action, float fraction) {
        long now = SystemClock.uptimeMillis();
        // The touch lands at the given fraction of the bar's width, so the bar must already be
        // laid out, as the width check before the drag confirms.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.getWidth() * fraction, 1, 0));
    }

    @Test
    public void speakerVolumeMovedOnTheBarReachesTheDevice() throws Exception {
        DeviceStandIn.Device cam = DeviceStandIn.start().addDevice("CAM-VOLUME-1", "secret8");
        // Eight little-endian bytes: an int 0, then the volume 40 at offset 4, the offset that is
        // read back after the drag.
        cam.settings.put(1080, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(40).array());
        StoredFeatures.feature = new DeviceFeature();
        StoredFeatures.feature.supportSpeakerTune = true;
        DeviceItem item = new DeviceItem();
        item.uuid = cam.did;
        item.password = cam.password;
        // the device settings the screen is opened from hold the connected camera
        Camera camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(item));
        camera.connect();
        await(camera::isConnected);
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.uuid = cam.did;
        SpeakerVolumeActivity volume = jump(DeviceSettingsActivity.SPEAKER_VOLUME_ACTIVITY, info, item, SpeakerVolumeActivity.class);
        // The test expects text "4" for the stored 40, and "7" for 70 at the end, which shows the
        // screen displays the value read from the device.
        await(() -> "4".equals(volume.speakerVolumeText.getText().toString()));

        RangeSeekBar bar = volume.speakerVolumeSeekBar;
        assertTrue(bar.getWidth() > 0);
        touch(bar, MotionEvent.ACTION_DOWN, 0.4f);
        touch(bar, MotionEvent.ACTION_MOVE, 0.6f);
        touch(bar, MotionEvent.ACTION_UP, 0.75f);
        // A press at 0.4 of the width, a move to 0.6 and a release at 0.75 are expected to end at
        // 70, which is checked in the screen's settings, in the device's bytes and in the text.
        await(() -> volume.settingsInfo.speakerVolume == 70);
        assertEquals(70, ByteBuffer.wrap(cam.settings.get(1080)).order(ByteOrder.LITTLE_ENDIAN).getInt(4));
        assertEquals("7", volume.speakerVolumeText.getText().toString());
    }

    @Test
    public void smartSpeakersOfTheDeviceAreListedAndOpenTheirPage() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000310", "wifi");
        JsonObject speaker = new JsonObject();
        speaker.addProperty("name", "Kitchen speaker");
        speaker.addProperty("url", "https://speaker.example/link");
        device.smartSpeakers.add(speaker);
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.uuid = device.uuid;
        info.deviceID = device.id;
        SmartSpeakerActivity speakers = jump(DeviceSettingsActivity.SMART_SPEAKERS_SETTING, info, null, SmartSpeakerActivity.class);
        // The list is filled from the cloud's answer, so the test waits for one speaker before it
        // reads the adapter.
        await(() -> speakers.speakers.size() == 1);

        ListView list = speakers.findViewById(com.tg.app.R.id.user_list);
        SettingItemTextView row = (SettingItemTextView) list.getAdapter().getView(0, null, list);
        assertEquals("Kitchen speaker", row.nameView.getText().toString());
        // Clicking the row should start CloudServiceActivity with the speaker's url in key_weburl.
        list.performItemClick(row, 0, 0);
        Intent page = shadowOf(speakers).getNextStartedActivity();
        assertEquals(CloudServiceActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://speaker.example/link", page.getStringExtra("key_weburl"));
    }

    @Test
    public void smartSpeakersOfAnotherAccountsDeviceCloseTheScreen() throws Exception {
        // The device is added under a newly created second account, so the cloud answers "no such
        // device" and the screen closes itself.
        CloudStore.Device other = cloud.store.addDevice(cloud.store.addAccount("bob@example.com", "bob-pass"), "CAM000000311", "wifi");
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.uuid = other.uuid;
        info.deviceID = other.id;
        SmartSpeakerActivity speakers = jump(DeviceSettingsActivity.SMART_SPEAKERS_SETTING, info, null, SmartSpeakerActivity.class);
        await(speakers::isFinishing);
        assertEquals("no such device", ShadowToast.getTextOfLatestToast());
    }
}
