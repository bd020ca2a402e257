package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.device.list.DeviceListTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudStore;

/** F0/F11: the settings of a camera opened from its card; deleting the camera unbinds it in the cloud, cancelling keeps it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsActivityTest extends CloudScreenTest {

    @After
    public void closeCameras() {
        DeviceListTest.closeHome();
    }

    private DeviceSettingsActivity openAndDelete(CloudStore.Device device) throws Exception {
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class,
                DeviceListTest.tap(R.id.btn_device_list_item_setting)).setup().get();
        settings.findViewById(R.id.btn_settings_delete_device).performClick();
        return settings;
    }

    @Test
    public void deletedCameraIsUnboundInTheCloud() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000090", "wifi");
        DeviceSettingsActivity settings = openAndDelete(device);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(settings::isFinishing);
        assertNull(device.ownerId);
    }

    @Test
    public void cancelledDeleteKeepsTheCamera() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000091", "wifi");
        DeviceSettingsActivity settings = openAndDelete(device);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        waitFor(() -> false);
        assertFalse(settings.isFinishing());
        assertEquals(Integer.valueOf(ann.id), device.ownerId);
    }
}
