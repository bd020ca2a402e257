package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brirolin.feature.device.query.DeviceQuery;
import com.google.gson.JsonObject;
import com.norrator.icam365.StartTest;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.DeviceUpdateActivity;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.data.bean.DeviceItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStore;

/**
 * The device menu's "Update" shows the firmware the cloud offers; confirming asks the cloud to update the device,
 * which runs the new version when done. (The upgrade record and its progress on the home screen are kept in ObjectBox,
 * whose native library this host has only on x86, and counted by UpgradeService, a JobIntentService that the test
 * host's JobScheduler never runs: no test follows them.)
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpdateTest extends CloudScreenTest {

    @After
    public void closeHome() {
        DeviceListTest.closeHome();
    }

    private DeviceBusinessActivity menuOf(CloudStore.Device device) throws InterruptedException {
        device.currentVersion = "ipc-1.0.3";
        device.offeredFirmware = new JsonObject();
        device.offeredFirmware.addProperty("version_no", "1.1.0");
        device.offeredFirmware.addProperty("version_code", "v1.1.0");
        device.offeredFirmware.addProperty("content", "<b>Faster</b> start");
        Intent opened = DeviceListTest.tap(R.id.btn_device_list_item_more);
        return Robolectric.buildActivity(DeviceBusinessActivity.class, opened).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuUpdateShowsTheOfferedFirmwareAndConfirmingAsksTheCloud() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000092", "wifi");
        DeviceBusinessActivity menu = menuOf(device);
        DeviceMenuTest.entry(menu, "Update").performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(DeviceUpdateActivity.class.getName(), opened.getComponent().getClassName());

        DeviceUpdateActivity update = Robolectric.buildActivity(DeviceUpdateActivity.class, opened).setup().get();
        waitFor(() -> update.latestVersion != null);
        StartTest.draw(update, "DeviceUpdateActivity");
        assertEquals("1.0.3", update.nowversiontv.getText().toString());
        assertEquals("v1.1.0", update.newversiontv.getText().toString());
        assertEquals("Faster start", update.contenttv.getText().toString());

        device.upgradeSeconds = 1;
        update.updatelayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> device.upgradingTo != null);
        assertEquals("1.1.0", device.upgradingTo);
        // the device runs the new version once its update is done: the device's record, as the upgrade service asks
        // for it, gives the version the update was for, and offers nothing newer
        DeviceItem[] updated = new DeviceItem[1];
        waitFor(() -> !"ipc-1.0.3".equals((updated[0] = DeviceQuery.INSTANCE.querySingleFull(device.uuid).blockingFirst().content).current_version));
        assertEquals("1.1.0", updated[0].current_version);
        assertEquals(0, updated[0].is_upgrade);
    }

    @Test
    public void anOfflineDeviceIsNotUpdated() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000093", "wifi");
        device.online = 0;
        DeviceBusinessActivity menu = menuOf(device);
        DeviceMenuTest.entry(menu, "Update").performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(menu.getString(R.string.tips_device_offline), ShadowToast.getTextOfLatestToast());
    }
}
