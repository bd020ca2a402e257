package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolin.module.camera.hub.CameraHub;
import com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomepageActivity;
import com.ixdevex.icam.feat.devicerecording.setting.VideoRecordSettingActivity;
import com.ixdevex.icam.feat.devicerecording.setting.VideoRecordTypeDialog;
import com.ixdevex.icam.core.widget.dialog.AppBottomRadioPicker;
import com.ixdevex.icam.feat.device_setting.batterymanage.BatteryManageActivity;
import com.ixdevex.icam.feat.device_setting.batterymanage.aov.AovBatteryManageActivity;
import com.norrator.icam365.StartTest;
import com.brirolin.module.device.feature.DeviceInteraction;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.app.R;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.activity.device.list.DeviceListTest;
import com.zaldefen.view.SettingItemTextView;
import com.tg.app.camera.Camera;
import com.tg.app.view.MsgCenterToast;

import org.junit.After;
import org.junit.Test;
import com.ixdevex.icam.feat.device_setting.guide.InstallGuideActivity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStore;

/** The settings of a camera opened from its card; deleting the camera unbinds it in the cloud, cancelling keeps it. Its SD card. A battery camera's power settings. Its Wi-Fi. */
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
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_neg).performClick();
        waitFor(() -> !confirm.isShowing());
        assertFalse(settings.isFinishing());
        assertEquals(Integer.valueOf(ann.id), device.ownerId);
    }

    @Test
    public void sdCardTheCameraReportsIsFormatted() throws Exception {
        DeviceListTest.heldCamera(cloud.store, ann, "CAM000000092").currentVersion = "ipc-2.3.4";
        DeviceStandIn.Device cam = DeviceStandIn.start().device("CAM000000092");
        // the camera records (its feature record says so): its settings offer the SD card
        cam.settings.put(DeviceInteraction.IOTYPE_USEREX_IPCAM_GET_FEATURE_REQ,
                "{\"feature\":{\"recordConf\":\"1\"},\"setting\":{}}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        DeviceSettingsActivity settings = open();
        for (int i = 0; i < 5 && settings.mDeviceSettingsInfo.total == 0; i++) waitFor(() -> settings.mDeviceSettingsInfo.total != 0);
        assertEquals(30000, settings.mDeviceSettingsInfo.total);
        assertEquals(12000, settings.mDeviceSettingsInfo.free);
        StartTest.draw(settings, "settings");
        // its device info shows the firmware version the cloud's list gives for it
        // (the row opens it from the settings page in the app's registry: one an earlier test left there is gone, as on a phone)
        for (android.app.Activity left; (left = TGApplicationBase.getInstance().getActivity(DeviceSettingsActivity.class.getSimpleName())) != null && left != settings; ) {
            TGApplicationBase.lifecycleCallbacks.onActivityDestroyed(left);
        }
        settings.findViewById(R.id.rl_settings_device_info).performClick();
        Intent infoPage;
        do infoPage = shadowOf(settings).getNextStartedActivity(); // (after any screen the settings page started before)
        while (!DeviceInfoActivity.class.getName().equals(infoPage.getComponent().getClassName()));
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, infoPage).setup().get();
        StartTest.draw(info, "DeviceInfoActivity");
        assertEquals("Firmware version: 2.3.4", ((TextView) info.findViewById(R.id.versiontv)).getText().toString());

        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.rl_settings_sdcard_state).getVisibility());
        settings.findViewById(R.id.rl_settings_sdcard_state).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<SDCardStateActivity> sdPage = Robolectric.buildActivity(SDCardStateActivity.class, started).setup();
        SDCardStateActivity sdCard = sdPage.get();
        waitFor(() -> sdCard.deviceSettingsInfo.free == 12000 && sdCard.formatbt.isEnabled());
        sdCard.formatbt.performClick();
        // the confirm says what formatting does before the user agrees
        TextView warning = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        assertEquals(sdCard.getString(R.string.sdcard_empty_contents), warning.getText().toString());
        StartTest.draw(sdCard, ShadowDialog.getLatestDialog(), "sdcard-format");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        for (int i = 0; i < 5 && sdCard.deviceSettingsInfo.free != 30000; i++) waitFor(() -> sdCard.deviceSettingsInfo.free == 30000);
        assertEquals(cam.sdTotalMb, cam.sdFreeMb);
        assertEquals(sdCard.getString(R.string.format_success), ShadowToast.getTextOfLatestToast());
        StartTest.draw(sdCard, "sdcard");
        // left, the SD card page no longer listens to the camera
        sdPage.pause().stop().destroy();
        assertFalse(sdCard.camera.cameraListeners.contains(sdCard));
    }

    /** The reboot page, left, no longer listens to the camera. */
    @Test
    public void leftRebootPageNoLongerListensToTheCamera() throws Exception {
        DeviceListTest.heldCamera(cloud.store, ann, "CAM000000094");
        DeviceSettingsActivity settings = open();
        settings.findViewById(R.id.btn_settings_device_reboot).performClick();
        Intent started;
        do started = shadowOf(settings).getNextStartedActivity();
        while (!RebootActivity.class.getName().equals(started.getComponent().getClassName()));
        org.robolectric.android.controller.ActivityController<RebootActivity> page = Robolectric.buildActivity(RebootActivity.class, started).setup();
        Camera camera = page.get().camera;
        assertTrue(camera.cameraListeners.contains(page.get()));
        page.pause().stop().destroy();
        assertFalse(camera.cameraListeners.contains(page.get()));
    }

    /**
     * A battery camera's settings read its battery and open its battery management, which reads its work mode;
     * the page's own camera stays connected through those reads.
     */
    @Test
    public void batteryCameraOpensItsBatteryManagementAndStaysConnected() throws Exception {
        CloudStore.Device device = DeviceListTest.heldCamera(cloud.store, ann, "BATT00000093");
        device.deviceType = "lpwifi";
        device.attrs = "{\"power\":\"battery\"}";
        device.extAttrs = "{\"udf\":{\"support_new_app\":1}}";
        DeviceStandIn.Device cam = DeviceStandIn.start().device("BATT00000093");
        // a battery camera's card opens its home page, whose gear opens the settings
        LowPowerHomepageActivity home = Robolectric.buildActivity(LowPowerHomepageActivity.class,
                DeviceListTest.tap(R.id.previewiv)).setup().get();
        home.getViewBinding().deviceSetting.performClick();
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Camera camera = CameraHub.getInstance().getCamera(device.uuid);
        for (int i = 0; i < 5 && !cam.received.contains(1062); i++) waitFor(() -> cam.received.contains(1062));
        waitFor(() -> !camera.isConnected());
        assertTrue(camera.isConnected());
        // the settings' header shows the battery level the camera reports
        TextView level = settings.findViewById(R.id.electricQuantity);
        for (int i = 0; i < 5 && level.getText().length() == 0; i++) waitFor(() -> level.getText().length() > 0);
        assertEquals(cam.batteryLevel + "%", level.getText().toString());
        StartTest.draw(settings, "settings-battery");

        settings.findViewById(R.id.batteryManage).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(BatteryManageActivity.class.getName(), started.getComponent().getClassName());
        BatteryManageActivity manage = Robolectric.buildActivity(BatteryManageActivity.class, started).setup().get();
        for (int i = 0; i < 5 && !cam.received.contains(1166); i++) waitFor(() -> cam.received.contains(1166) && !manage.getViewModel().getState().isLoading());
        StartTest.draw(manage, "battery-manage");
        assertFalse(manage.getViewModel().getState().getWorkModeList().isEmpty());
        assertTrue(camera.isConnected());
        // the settings' install guide row opens the guide
        settings.findViewById(R.id.installGuide).performClick();
        InstallGuideActivity guide = Robolectric.buildActivity(InstallGuideActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        StartTest.draw(guide, "InstallGuideActivity");
    }

    /** An AOV camera's battery management, turned with its capture-interval picker open, is made again, the picker fragment with it. */
    @Test
    public void aovBatteryManagementTurnedWithItsPickerOpenIsMadeAgain() throws Exception {
        CloudStore.Device device = DeviceListTest.heldCamera(cloud.store, ann, "AOV000000098");
        device.abilities = "{\"BatteryCam\":\"AOV\"}";
        DeviceSettingsActivity settings = open();
        settings.findViewById(R.id.batteryManage).performClick();
        ActivityController<AovBatteryManageActivity> page = Robolectric.buildActivity(AovBatteryManageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        page.get().findViewById(R.id.captureInterval).performClick();
        waitFor(() -> page.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AppBottomRadioPicker));
        page.recreate(); // the system makes the page and its picker fragment again
        ShadowLooper.idleMainLooper();
        page.get().finish();
    }

    /** "More settings" shows the camera's time zone by its city and country and the time there; tapping it opens the time-zone page the app's config names, and a zone set there changes the time shown. */
    @Test
    public void moreSettingsOpenTheTimeZonePage() throws Exception {
        CloudStore.Device device = DeviceListTest.heldCamera(cloud.store, ann, "CAM000000097");
        DeviceSettingsActivity settings = open();
        settings.findViewById(R.id.btn_more_settings).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        MoreSettingsActivity more = Robolectric.buildActivity(MoreSettingsActivity.class, opened).setup().get();
        SettingItemTextView zone = more.findViewById(R.id.rl_settings_device_timezone);
        waitFor(() -> zone.getContent().getText().toString().contains("("));
        StartTest.draw(more, "MoreSettingsActivity");
        assertEquals("Shanghai(China)", zone.getContent().getText().toString());

        // the device time is the time in the device's zone
        SettingItemTextView time = more.findViewById(R.id.rl_settings_device_time);
        assertShowsNowIn("Asia/Shanghai", time.getContent().getText().toString());

        zone.performClick();
        Intent page = shadowOf(more).getNextStartedActivity();
        assertEquals(CloudServiceActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("#/pages/device/timezone", page.getStringExtra("key_weburl"));
        // the page (web, not in the app) sets a zone from the cloud's list through the cloud, then closes with result 1
        java.util.HashMap<String, String> set = new java.util.HashMap<>();
        set.put("device_id", String.valueOf(device.id));
        set.put("zone", "GMT-05:00,America/Bogota");
        assertEquals(1, com.tg.network.socket.http.TGHttp.getInstance().setTimeZone(set).blockingFirst().getOk().intValue());
        shadowOf(more).receiveResult(page, 1, null);
        waitFor(() -> isNowIn("America/Bogota", time.getContent().getText().toString()));
        assertShowsNowIn("America/Bogota", time.getContent().getText().toString());
    }

    /**
     * From More settings the camera is moved to another Wi-Fi it sees: the list marks the locked networks and the
     * one in use; a typed password brings CLEAR beside it, which empties it; a password too short for a locked network
     * fails and the camera stays where it was; after Send the page reads "Set successfully" once the camera is back on
     * the new network.
     */
    @Test
    public void cameraMovedToAnotherWifiReadsSetSuccessfully() throws Exception {
        DeviceListTest.heldCamera(cloud.store, ann, "CAM000000098");
        DeviceStandIn.Device cam = DeviceStandIn.start().device("CAM000000098");
        cam.networks.put("Home", true);
        cam.networks.put("Guest", false);
        cam.networks.put("Office", true);
        cam.wifiSsid = "Home";
        DeviceSettingsActivity settings = open();
        settings.findViewById(R.id.btn_more_settings).performClick();
        MoreSettingsActivity more = Robolectric.buildActivity(MoreSettingsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        more.findViewById(R.id.rl_settings_change_device_wifi).performClick();
        Intent opened = shadowOf(more).getNextStartedActivity();
        assertEquals(ChangeDeviceWifiActivity.class.getName(), opened.getComponent().getClassName());
        ChangeDeviceWifiActivity wifi = Robolectric.buildActivity(ChangeDeviceWifiActivity.class, opened).setup().get();
        ListView rows = wifi.findViewById(R.id.search_connect_list);
        for (int i = 0; i < 5 && rows.getChildCount() < 3; i++) waitFor(() -> rows.getChildCount() == 3); // the rows shown, not only the list read
        assertEquals("Home", wifi.currentSsid);
        StartTest.draw(wifi, "ChangeDeviceWifiActivity");

        rows.getChildAt(2).performClick(); // the rows by name: Guest, Home, Office
        assertEquals("Office", wifi.ssidEdit.getText().toString());
        wifi.passwordEdit.setText("home-pass");
        assertEquals(android.view.View.VISIBLE, wifi.clearButton.getVisibility());
        StartTest.draw(wifi, "change-wifi");
        wifi.clearButton.performClick();
        assertEquals("", wifi.passwordEdit.getText().toString());
        // a password too short for a locked network: the camera refuses it and stays on Home
        wifi.passwordEdit.setText("short");
        wifi.sendWifiButton.performClick();
        waitFor(() -> cam.received.contains(32774));
        assertEquals("Home", cam.wifiSsid);
        ShadowLooper.idleMainLooper(32, TimeUnit.SECONDS);
        for (int i = 0; i < 5 && !wifi.camera.isConnected(); i++) waitFor(() -> wifi.camera.isConnected());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        String failed = wifi.getString(R.string.change_wifi_failed);
        java.util.function.BooleanSupplier failedShown = () -> MsgCenterToast.textView != null && failed.equals(MsgCenterToast.textView.getText().toString());
        for (int i = 0; i < 5 && !failedShown.getAsBoolean(); i++) waitFor(failedShown);
        assertEquals(failed, MsgCenterToast.textView.getText().toString());
        assertEquals(1, wifi.wifiList.get(1).status);
        StartTest.draw(wifi, "change-wifi-failed");
        wifi.passwordEdit.setText("office-pass");
        wifi.sendWifiButton.performClick();
        waitFor(() -> "Office".equals(cam.wifiSsid));
        assertEquals("office-pass", cam.wifiPassword);
        // the camera leaves its session to join the network; the page connects to it again, then asks where it is
        ShadowLooper.idleMainLooper(32, TimeUnit.SECONDS);
        for (int i = 0; i < 5 && !wifi.camera.isConnected(); i++) waitFor(() -> wifi.camera.isConnected());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        for (int i = 0; i < 5 && !"Office".equals(wifi.currentSsid); i++) waitFor(() -> "Office".equals(wifi.currentSsid));
        assertEquals(wifi.getString(R.string.setting_success), MsgCenterToast.textView.getText().toString());
        assertEquals(1, wifi.wifiList.get(2).status);
        assertEquals(0, wifi.wifiList.get(1).status);
        StartTest.draw(wifi, "ChangeDeviceWifiActivity-changed");
        wifi.finish();
    }

    /** A fresh camera's record page reads Continuous recording in HD; it sets Event recording; the record page opened again from the settings reads Event recording. */
    @Test
    public void eventRecordingReadsBackAsEventRecording() throws Exception {
        DeviceListTest.heldCamera(cloud.store, ann, "CAM000000099").abilities = "{\"recordConf\":\"1\"}"; // its record page offers the resolutions
        DeviceStandIn.Device cam = DeviceStandIn.start().device("CAM000000099");
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication()); // as its provider does at start: the settings open the record page from the top screen
        DeviceSettingsActivity settings = open();
        for (int i = 0; i < 5 && settings.mDeviceSettingsInfo.recordStream != 1; i++) waitFor(() -> settings.mDeviceSettingsInfo.recordStream == 1);
        VideoRecordSettingActivity record = openRecordPage(settings);
        // a fresh camera records full-time in HD, as the README says
        androidx.recyclerview.widget.RecyclerView definitions = record.findViewById(R.id.definition_list);
        waitFor(() -> record.getViewBinding().recordType.getContent().getText().length() > 0 && definitions.getChildCount() == 2);
        StartTest.draw(record, "VideoRecordSettingActivity-fresh");
        assertEquals("Continuous recording", record.getViewBinding().recordType.getContent().getText().toString());
        com.zaldefen.view.SettingItemCheckBoxView hd = (com.zaldefen.view.SettingItemCheckBoxView) definitions.getChildAt(1);
        assertEquals("HD", hd.textView.getText().toString());
        assertTrue(hd.isChecked());
        record.getViewBinding().recordType.performClick();
        waitFor(() -> record.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VideoRecordTypeDialog && f.getView() != null));
        VideoRecordTypeDialog menu = (VideoRecordTypeDialog) record.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VideoRecordTypeDialog).findFirst().get();
        androidx.recyclerview.widget.RecyclerView options = menu.requireView().findViewById(R.id.options);
        waitFor(() -> options.getChildCount() == 3);
        options.getChildAt(1).performClick(); // Event recording
        // the camera keeps the type as an int at 4 and the stream at 8, as the app reads them back
        waitFor(() -> ByteBuffer.wrap(cam.settings.get(786)).order(ByteOrder.LITTLE_ENDIAN).getInt(4) == 1 && !record.getViewModel().getState().isLoading());
        assertEquals(1, ByteBuffer.wrap(cam.settings.get(786)).order(ByteOrder.LITTLE_ENDIAN).getInt(4));
        assertEquals(1, cam.settings.get(786)[8]);
        record.finish();
        settings.finish();

        // opened again, the settings read the camera anew: its record type (786), then its clip length (1068), changed meanwhile
        cam.settings.put(1068, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(60).array());
        DeviceSettingsActivity again = open();
        for (int i = 0; i < 5 && again.mDeviceSettingsInfo.max_awake_time != 60; i++) waitFor(() -> again.mDeviceSettingsInfo.max_awake_time == 60);
        VideoRecordSettingActivity reopened = openRecordPage(again);
        TextView type = reopened.getViewBinding().recordType.getContent();
        waitFor(() -> type.getText().length() > 0);
        StartTest.draw(reopened, "VideoRecordSettingActivity-event");
        assertEquals("Event recording", type.getText().toString());
        reopened.finish();
        again.finish();
    }

    private static VideoRecordSettingActivity openRecordPage(DeviceSettingsActivity settings) {
        settings.findViewById(R.id.rl_settings_video).performClick();
        Intent started;
        do started = shadowOf(settings).getNextStartedActivity(); // (after any screen the settings page started before)
        while (!VideoRecordSettingActivity.class.getName().equals(started.getComponent().getClassName()));
        return Robolectric.buildActivity(VideoRecordSettingActivity.class, started).setup().get();
    }

    /** Whether the shown time, read in the zone, is now (within two minutes). */
    private static boolean isNowIn(String zone, String shown) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss", java.util.Locale.ROOT);
        format.setTimeZone(java.util.TimeZone.getTimeZone(zone));
        try {
            return Math.abs(format.parse(shown).getTime() - System.currentTimeMillis()) < 120_000;
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    private static void assertShowsNowIn(String zone, String shown) {
        assertTrue(shown + " in " + zone, isNowIn(zone, shown));
    }
}
