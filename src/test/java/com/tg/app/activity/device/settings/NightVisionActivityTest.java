package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.brirolin.module.camera.hub.CameraHub;
import com.norrator.icam365.StartTest;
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
import org.robolectric.annotation.GraphicsMode;

/** F2: the night-vision mode picked on its page (opened as the settings row opens it) is taken by the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightVisionActivityTest extends CloudScreenTest {

    @After
    public void tearDown() {
        CameraHub.getInstance().removeAll();
    }

    @Test
    public void pickedModeIsTakenByTheCamera() throws Exception {
        DeviceStandIn.Device cam = DeviceStandIn.start().addDevice("CAM-NIGHT-1", "secret8");
        DeviceItem item = new DeviceItem();
        item.uuid = cam.did;
        item.password = cam.password;
        // the settings the page is opened from hold the connected camera
        Camera camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(item));
        camera.connect();
        for (int i = 0; i < 5 && !camera.isConnected(); i++) waitFor(camera::isConnected);
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.uuid = cam.did;
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingHelper.doJump(settings, DeviceSettingsActivity.NIGHT_VISION_ACTIVITY, info, item);
        NightVisionActivity page = Robolectric.buildActivity(NightVisionActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        ListView modes = page.findViewById(R.id.night_vision_list);
        modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1); // always night
        for (int i = 0; i < 5 && page.deviceSettingsInfo.nightVision != 2; i++) waitFor(() -> page.deviceSettingsInfo.nightVision == 2);
        assertEquals(2, page.deviceSettingsInfo.nightVision);
        assertEquals(2, cam.nightVision);
        StartTest.draw(page, "F2-night-vision");
    }
}
