package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.device.list.DeviceListTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStore;

/** F0/F11: the settings of a camera opened from its card; deleting the camera unbinds it in the cloud, cancelling keeps it. F6: its SD card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceSettingsActivityTest extends CloudScreenTest {

    @After
    public void closeCameras() {
        DeviceListTest.closeHome();
    }

    private DeviceSettingsActivity open() throws Exception {
        return Robolectric.buildActivity(DeviceSettingsActivity.class,
                DeviceListTest.tap(R.id.btn_device_list_item_setting)).setup().get();
    }

    private DeviceSettingsActivity openAndDelete(CloudStore.Device device) throws Exception {
        DeviceSettingsActivity settings = open();
        settings.findViewById(R.id.btn_settings_delete_device).performClick();
        return settings;
    }

    @Test
    public void deletedCameraIsUnboundInTheCloud() throws Exception {
        CloudStore.Device device = DeviceListTest.heldCamera(cloud.store, ann, "CAM000000090");
        DeviceSettingsActivity settings = openAndDelete(device);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(settings::isFinishing);
        assertNull(device.ownerId);
    }

    @Test
    public void cancelledDeleteKeepsTheCamera() throws Exception {
        CloudStore.Device device = DeviceListTest.heldCamera(cloud.store, ann, "CAM000000091");
        DeviceSettingsActivity settings = openAndDelete(device);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        waitFor(() -> false);
        assertFalse(settings.isFinishing());
        assertEquals(Integer.valueOf(ann.id), device.ownerId);
    }

    @Test
    public void sdCardTheCameraReportsIsFormatted() throws Exception {
        DeviceListTest.heldCamera(cloud.store, ann, "CAM000000092");
        DeviceStandIn.Device cam = DeviceStandIn.start().device("CAM000000092");
        DeviceSettingsActivity settings = open();
        for (int i = 0; i < 5 && settings.mDeviceSettingsInfo.total == 0; i++) waitFor(() -> settings.mDeviceSettingsInfo.total != 0);
        assertEquals(30000, settings.mDeviceSettingsInfo.total);
        assertEquals(12000, settings.mDeviceSettingsInfo.free);
        StartTest.draw(settings, "F0-settings");

        settings.findViewById(R.id.rl_settings_sdcard_state).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        SDCardStateActivity sdCard = Robolectric.buildActivity(SDCardStateActivity.class, started).setup().get();
        waitFor(() -> sdCard.deviceSettingsInfo.free == 12000 && sdCard.formatbt.isEnabled());
        sdCard.formatbt.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        for (int i = 0; i < 5 && sdCard.deviceSettingsInfo.free != 30000; i++) waitFor(() -> sdCard.deviceSettingsInfo.free == 30000);
        assertEquals(cam.sdTotalMb, cam.sdFreeMb);
        assertEquals(sdCard.getString(R.string.format_success), ShadowToast.getTextOfLatestToast());
        StartTest.draw(sdCard, "F6-sdcard");
    }
}
