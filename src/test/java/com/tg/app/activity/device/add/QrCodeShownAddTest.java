/*
 * Adds cameras through a QR code the phone shows, then follows each added camera from the home
 * list into live view, its SD card tab, its settings, the record page and the SD card page.
 * Screens pass control through the Intents their shadows record; started skips Intents of other
 * types until it finds the one it wants. Two tests run BatteryProgressFragment on the main
 * looper's clock, across recreation and leaving the screen. decode is public and static so that
 * the lock-bell test reads the shown code the same way.
 */
package com.tg.app.activity.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrator.icam365.StartTest;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.module.qrcode.scan.QrCodeBitmap;
import com.brirolin.module.qrcode.scan.QrCodeBitmapImpl;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.p2p.ppcs.DeviceStandIn;
import com.tencent.mmkv.MMKV;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.LiveScreens;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.app.activity.device.list.HomeFragment;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.activity.device.settings.SDCardStateActivity;
import com.tg.app.activity.device.ui.cameraview.SdCardPlayBackFragment;
import com.ixdevex.icam.feat.devicerecording.setting.VideoRecordSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The phone shows a QR code of the home Wi-Fi, the camera reads it, and the user names the new device; it then plays live, its SD card video tab lists the recordings on its card, and its settings reach its record page and card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeShownAddTest extends CloudScreenTest {

    /**
     * Each test opens the home screen, so this removes the cameras and destroys the socket
     * services it started before the next test runs.
     */
    @After
    public void closeHome() {
        DeviceListTest.closeHome();
    }

    @Test
    public void theCameraReadsTheWiFiFromThePhoneAndEndsNamedInTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app); // as the app's start does (MMKVInitializer)
        QrCodeBitmap.setQrCodeBitmapImpl(new QrCodeBitmapImpl()); // as the app's start does (TGSdkHelper)
        com.blankj.utilcode.util.Utils.init(app); // as its provider does at start: the settings open the record page from the top screen
        PreferenceUtil.setInt(app, "pre_user_id", ann.id);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("Home");
        // The connection's SSID is "Home", which the Wi-Fi form is expected to show already filled
        // in.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
        // a camera under its hotspot's AICAM_ id (the cloud keeps it without the prefix) and one under a plain id
        for (String did : new String[]{"AICAM_0042", "QRCAM0043"}) {
            // Each camera's password is "pw-" followed by its id.
            DeviceStandIn.Device camera = DeviceStandIn.start().addDevice(did, "pw-" + did);
            // Only a leading AICAM_ is removed, so "AICAM_0042" becomes "0042" and "QRCAM0043"
            // stays as it is.
            String uuid = did.replaceFirst("^AICAM_", "");
            String name = "Porch " + uuid;
            // The two cameras are added one after the other, so on the second pass the home list
            // holds both.
            addThroughQrCode(app, camera, uuid, name);
            assertEquals(name, cloud.store.deviceOf(uuid).name);
            assertEquals(Integer.valueOf(ann.id), cloud.store.deviceOf(uuid).ownerId);
            playsLiveAndItsSettingsOfferRecordingAndTheCard(name, uuid, camera);
        }
    }

    /**
     * A battery camera reported in the last seconds of its countdown leads to naming it, not to the failed step; a
     * screen left while it waits to go on stays closed. Turned while it waits or while naming, the step is made again
     * for the same camera.
     */
    @Test
    public void aBatteryCameraReportedLateInTheCountdownIsNamed() {
        Application app = RuntimeEnvironment.getApplication();
        // With leave false the screen stays open until the naming step. With leave true it is
        // recreated, then left right after the report.
        for (boolean leave : new boolean[]{false, true}) {
            ActivityController<AddFragmentTabActivity> controller = Robolectric.buildActivity(AddFragmentTabActivity.class,
                    new Intent(app, AddFragmentTabActivity.class).putExtra("ext_add_device_type", 6)).setup();
            FragmentManager steps = controller.get().getSupportFragmentManager();
            // The progress fragment is put straight into the container with its match key,
            // skipping the earlier steps.
            steps.beginTransaction().replace(R.id.fl_lan_add_container, new BatteryProgressFragment("k7Q2x")).commitNow();
            // Forty-five seconds of looper time pass before the report arrives.
            ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
            if (leave) {
                controller.recreate();
                // After recreation the restored fragment still has the same match key.
                assertEquals("k7Q2x", ((BatteryProgressFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_lan_add_container)).matchKey);
            }
            // The camera's report is an "add_device" broadcast that carries the long id 42.
            app.sendBroadcast(new Intent("add_device").putExtra("ext_device_id", 42L));
            ShadowLooper.idleMainLooper();
            if (leave) {
                controller.get().onBackPressed();
                // In the leave case nothing is asserted afterwards. The ten seconds that follow
                // let any pending countdown work run against the destroyed screen.
                controller.pause().stop().destroy();
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            if (!leave) {
                // steps is the first instance's fragment manager, checked before any recreation.
                assertTrue(steps.findFragmentById(R.id.fl_lan_add_container) instanceof BatteryCompleteFragment);
                controller.recreate();
                // The long id 42 survives recreation as the string "42".
                assertEquals("42", ((BatteryCompleteFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_lan_add_container)).deviceId);
            }
        }
    }

    /** A battery camera the cloud matches just after its waiting screen was left leaves that screen closed. */
    @Test
    public void aBatteryCameraMatchedAfterItsScreenWasLeftStaysClosed() throws Exception {
        cloud.store.addDevice(ann, "BATTERY00042", "wifi");
        ActivityController<AddFragmentTabActivity> controller = Robolectric.buildActivity(AddFragmentTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFragmentTabActivity.class).putExtra("ext_add_device_type", 6)).setup();
        // The match key is the uuid the cloud already holds, so the fragment's cloud query finds
        // this device.
        BatteryProgressFragment waiting = new BatteryProgressFragment("BATTERY00042");
        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.fl_lan_add_container, waiting).commitNow();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // its third tick asks the cloud
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // deviceId becomes positive after destroy, which shows that the query still completed.
        waitFor(() -> waiting.deviceId > 0);
        assertTrue(waiting.deviceId > 0);
        // The clock runs on so that later ticks act on the closed fragment.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    private void addThroughQrCode(Application app, DeviceStandIn.Device camera, String uuid, String name) throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) ; // (what an earlier add started is behind)
        // The Intent extra ext_add_device_type is 1 here, where the battery tests pass 6.
        AddFragmentTabActivity screen = Robolectric.buildActivity(AddFragmentTabActivity.class,
                new Intent(app, AddFragmentTabActivity.class).putExtra("ext_add_device_type", 1)).setup().get();
        StartTest.draw(screen, "qr-guide");
        screen.findViewById(R.id.btn_before_add_next).performClick();
        ShadowLooper.idleMainLooper();
        // The Wi-Fi name comes from the connection info set in the test, not from typing.
        assertEquals("Home", ((EditText) screen.findViewById(R.id.wifi_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.wifi_password)).setText("secret123");
        StartTest.draw(screen, "qr-wifi-form");
        screen.findViewById(R.id.next_step).performClick();
        ShadowLooper.idleMainLooper();

        ImageView qrCode = screen.findViewById(R.id.qrcode_image_view);
        String content = decode(((BitmapDrawable) qrCode.getDrawable()).getBitmap());
        String[] lines = content.split("\n");
        assertEquals(Arrays.asList("Home", "secret123", String.valueOf(ann.id)), Arrays.asList(lines[1], lines[2], lines[3]));

        // going on before ticking "I heard the camera's prompt" is refused
        screen.findViewById(R.id.hear_tips_button).performClick();
        ShadowLooper.idleMainLooper();
        // Clicking before the box is ticked starts nothing, so the shadow returns null.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The camera reads the same content the phone showed.
        camera.scanQrCode(content);
        ((CheckBox) screen.findViewById(R.id.nothing_hear_text_view)).setChecked(true);
        screen.findViewById(R.id.hear_tips_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent connect = shadowOf(screen).getNextStartedActivity();
        assertEquals(ApConnectActivityEx.class.getName(), connect.getComponent().getClassName());

        ApConnectActivityEx connecting = Robolectric.buildActivity(ApConnectActivityEx.class, connect).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The connect screen is given one second of looper time, then waited on until it finishes.
        // The Intent it started goes to naming.
        waitFor(connecting::isFinishing);
        Intent naming = shadowOf(connecting).getNextStartedActivity();
        // The naming step gets the uuid as the cloud keeps it, so "0042" for the AICAM_ camera.
        assertEquals(uuid, naming.getStringExtra("device_uuid"));

        ApSetNameActivity nameScreen = Robolectric.buildActivity(ApSetNameActivity.class, naming).setup().get();
        ((EditText) nameScreen.findViewById(R.id.device_ap_add_set_device_name)).setText(name);
        nameScreen.findViewById(R.id.btn_add_finish).performClick();
        // The naming screen finishes only after the name is sent. The caller checks the cloud's
        // name and owner afterwards.
        waitFor(nameScreen::isFinishing);
    }

    /** From home the added camera plays live; its settings (its live page's gear) show Video settings and SD card when first opened, and reach both pages; its SD card video tab lists the recordings on its card. */
    private void playsLiveAndItsSettingsOfferRecordingAndTheCard(String name, String uuid, DeviceStandIn.Device camera) throws Exception {
        DeviceListActivity home = DeviceListTest.openHome();
        // firstCard waits for the list to load and lays the cards out at 480 by 1600, so the
        // children searched below exist.
        DeviceListTest.firstCard(home);
        RecyclerView cards = ((HomeFragment) home.getSupportFragmentManager().getFragments().get(0)).deviceListFragment.recyclerView;
        View card = null;
        // The card picked is the last child whose name matches. Cards of other cameras are
        // skipped.
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView shown = cards.getChildAt(i).findViewById(R.id.devicenametv);
            if (shown != null && name.contentEquals(shown.getText())) card = cards.getChildAt(i);
        }
        card.findViewById(R.id.previewiv).performClick();
        // started skips other Intents the home screen started, such as Intents from earlier taps.
        CameraViewActivity live = Robolectric.buildActivity(CameraViewActivity.class, started(home, CameraViewActivity.class)).setup().get();
        LiveScreens.until(() -> live.getPlayerView().playerView.mediaSync.getVideoWidth() == 32);
        StartTest.draw(live, "added-live-" + uuid);
        assertTrue(live.canShowMedia()); // its SD card video tab
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Shanghai")); // the camera's day, in its zone as the cloud gives it
        // The entry opens with today's year, month and day, so the SD card tab has a recording on
        // the day it opens on.
        camera.records.add(new int[]{today.getYear(), today.getMonthValue(), today.getDayOfMonth(), 8, 30, 0, 600, 1});
        // The tab is found by its title's index in tabTitles instead of a fixed position.
        live.mTabSwitchView.getChildAt(live.tabTitles.indexOf(live.getString(R.string.text_label_sd_card_video))).performClick();
        // The wait holds until the fragment is the SD card kind, its time rules are filled in and
        // its status view is gone.
        LiveScreens.until(() -> live.playBackFragment instanceof SdCardPlayBackFragment && !live.playBackFragment.timeRuleList.isEmpty()
                && live.playBackFragment.rlStatusView.getVisibility() == View.GONE);
        StartTest.draw(live, "added-sd-playback-" + uuid);
        live.findViewById(R.id.btn_camera_view_settings).performClick();
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class, started(live, DeviceSettingsActivity.class)).setup().get();
        StartTest.draw(settings, "added-settings-" + uuid);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_settings_video).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_settings_sdcard_state).getVisibility());
        waitFor(() -> settings.mDeviceSettingsInfo.recordType == 2); // its record config read (787: full-time), which the row hands the record page
        settings.findViewById(R.id.rl_settings_video).performClick();
        VideoRecordSettingActivity record = Robolectric.buildActivity(VideoRecordSettingActivity.class, started(settings, VideoRecordSettingActivity.class)).setup().get();
        waitFor(() -> record.getViewBinding().recordType.getContent().getText().length() > 0);
        StartTest.draw(record, "added-record-" + uuid);
        // The record page shows this text for the record type the settings read.
        assertEquals("Continuous recording", record.getViewBinding().recordType.getContent().getText().toString());
        record.finish();
        settings.findViewById(R.id.rl_settings_sdcard_state).performClick();
        SDCardStateActivity sdCard = Robolectric.buildActivity(SDCardStateActivity.class, started(settings, SDCardStateActivity.class)).setup().get();
        // The SD card page is waited on until its total reads 30000, the value asserted below.
        waitFor(() -> sdCard.deviceSettingsInfo.total == 30000);
        StartTest.draw(sdCard, "added-sdcard-" + uuid);
        assertEquals(30000, sdCard.deviceSettingsInfo.total);
        // Screens are finished from the innermost out, ending with home.
        sdCard.finish();
        settings.finish();
        live.finish();
        home.finish();
    }

    /** The intent of the screen of the type that the screen started (after any other it started). */
    private static Intent started(android.app.Activity screen, Class<?> type) throws InterruptedException {
        // A one-element array holds the result, because the lambda cannot assign a local variable.
        Intent[] found = {null};
        waitFor(() -> {
            // Each Intent read is consumed, so Intents of other types started before the wanted
            // one are dropped.
            for (Intent next; found[0] == null && (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Reads the bitmap's ARGB pixels row by row into one array, binarizes them with
     * HybridBinarizer and decodes a QR code with ZXing. PURE_BARCODE tells the reader the image
     * holds only the drawn code. It throws if no code is found.
     */
    public static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
