/*
 * Drives a lock-bell's add flow screen by screen under Robolectric, then checks what the cloud
 * holds for it and how its password screen takes input. Each screen is built from the Intent that
 * the previous screen's shadow recorded, so the screens are built in the order a user reaches
 * them. Between the Wi-Fi form and the connect step, the lock-bell reads the QR bitmap the phone
 * shows, decoded with QrCodeShownAddTest.decode. A second test opens the password screen from the
 * settings helper and checks that a failed send ends in a toast.
 */
package com.tg.app.activity.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.norrator.icam365.StartTest;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.module.core.wifi.scan.AccessPointScanImpl;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.brirolin.module.qrcode.scan.QrCodeBitmap;
import com.brirolin.module.qrcode.scan.QrCodeBitmapImpl;
import com.p2p.ppcs.DeviceStandIn;
import com.tencent.mmkv.MMKV;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.device.settings.DeviceSettingHelper;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.login.activity.LockBellSetPasswordActivity;
import com.zaldefen.view.VirtualKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStore;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** A lock-bell gets the home Wi-Fi from the phone's QR code, is bound and named, and its door password is asked for next. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockBellAddTest extends CloudScreenTest {

    /**
     * Clicks the view, then idles the main looper so that work the click posted, such as starting
     * a screen, has run before the shadow is read. It returns the next started Intent, or null
     * when the click started nothing. getNextStartedActivity consumes the Intent, so the next call
     * returns the one started after it.
     */
    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theLockBellIsBoundNamedAndAskedForItsDoorPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MMKV is initialised before any screen is built, because screens may read its store as
        // soon as they are set up.
        MMKV.initialize(app); // as the app's start does (MMKVInitializer)
        // as the app's start does (TGSdkHelper)
        WiFiScanManager.setWiFiScan(new AccessPointScanImpl());
        // The QR screen draws its code through this implementation, and the decode further down
        // reads the bitmap it draws.
        QrCodeBitmap.setQrCodeBitmapImpl(new QrCodeBitmapImpl());
        // The signed-in user id is ann's, and the owner check below expects the bound device under
        // that account.
        PreferenceUtil.setInt(app, "pre_user_id", ann.id);
        // Android returns Wi-Fi scan results only with location permission, so the permission is
        // granted before the Wi-Fi screens run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A single scan result, "Home", is reported. Its SSID is the same one typed into the Wi-Fi
        // form, with a strong -40 dBm signal on 2437 MHz.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -40, 2437)));
        // The device is registered under its AICAM_ hotspot id with an empty password. The checks
        // below look it up in the cloud as LB0000000042, without the prefix.
        DeviceStandIn.Device lockBell = DeviceStandIn.start().addDevice("AICAM_LB0000000042", "");

        // ADD_FROM_LOCK_BELL is the extra that makes the QR entry on this screen lead to the
        // lock-bell guide built on the next line.
        AddDoorLockActivity kind = Robolectric.buildActivity(AddDoorLockActivity.class, new Intent(app, AddDoorLockActivity.class)
                .putExtra(AddDoorLockActivity.ADD_FROM, AddDoorLockActivity.ADD_FROM_LOCK_BELL)).setup().get();
        AddLockBellActivity guide = Robolectric.buildActivity(AddLockBellActivity.class, click(kind, R.id.qrcode_add_rel)).setup().get();
        StartTest.draw(guide, "lockbell-guide");
        // the user goes on only after agreeing to the preparation steps
        assertFalse(guide.findViewById(R.id.hear_tips_button).isEnabled());
        ((CheckBox) guide.findViewById(R.id.cb_message_filter_device_all)).setChecked(true);
        // Once the box is ticked the button is enabled, and its click starts the Wi-Fi screen.
        ApSetWifiActivityEx wifi = Robolectric.buildActivity(ApSetWifiActivityEx.class, click(guide, R.id.hear_tips_button)).setup().get();
        wifi.onBackPressed(); // back asks before the add is left
        // The screen is still not finishing, so the first back press did not close it.
        assertFalse(wifi.isFinishing());
        ((EditText) wifi.findViewById(R.id.device_ap_add_set_wifi_name)).setText("Home");
        ((EditText) wifi.findViewById(R.id.device_ap_add_set_wifi_password)).setText("secret123");
        // The next button, with name and password filled in, starts the screen that shows the QR
        // code for them.
        ScanQrcodeActivity shown = Robolectric.buildActivity(ScanQrcodeActivity.class, click(wifi, R.id.btn_before_add_next)).setup().get();

        ImageView qrCode = shown.findViewById(R.id.qrcode_image_view);
        // The shown bitmap is decoded and handed to the lock-bell as its scan. The wifiPassword
        // check proves that the typed password went into the code.
        lockBell.scanQrCode(QrCodeShownAddTest.decode(((BitmapDrawable) qrCode.getDrawable()).getBitmap()));
        assertEquals("secret123", lockBell.wifiPassword);
        // The type is set on the record the cloud holds for the id after the scan. The checks that
        // follow expect a lock-bell.
        cloud.store.deviceOf("LB0000000042").deviceType = "lockbell";

        ((CheckBox) shown.findViewById(R.id.nothing_hear_text_view)).setChecked(true);
        ApConnectActivityEx connecting = Robolectric.buildActivity(ApConnectActivityEx.class, click(shown, R.id.hear_tips_button)).setup().get();
        // One second of main-looper time runs the connect screen's timed work before waiting for
        // it to finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(connecting::isFinishing);
        ApSetNameActivity nameScreen = Robolectric.buildActivity(ApSetNameActivity.class,
                shadowOf(connecting).getNextStartedActivity()).setup().get();
        ((EditText) nameScreen.findViewById(R.id.device_ap_add_set_device_name)).setText("Front door");
        nameScreen.findViewById(R.id.btn_add_finish).performClick();
        // peekNextStartedActivity does not consume the Intent, so getNextStartedActivity below
        // still returns it.
        waitFor(() -> shadowOf(nameScreen).peekNextStartedActivity() != null);

        Intent password = shadowOf(nameScreen).getNextStartedActivity();
        assertEquals(LockBellSetPasswordActivity.class.getName(), password.getComponent().getClassName());
        // The password screen gets the id without its AICAM_ prefix.
        assertEquals("LB0000000042", password.getStringExtra("wifi_uuid"));
        assertEquals("Front door", cloud.store.deviceOf("LB0000000042").name);
        assertEquals(Integer.valueOf(ann.id), cloud.store.deviceOf("LB0000000042").ownerId);

        // The door password is typed on the screen's own keypad
        LockBellSetPasswordActivity door = Robolectric.buildActivity(LockBellSetPasswordActivity.class, password).setup().get();
        StartTest.draw(door, "lockbell-password");
        // The field is clicked first, before any key is pressed.
        door.passwordEditText.performClick();
        GridView keys = ((VirtualKeyboardView) door.findViewById(R.id.virtual_keyboardView)).getGridView();
        // Item clicks at positions 0 to 5 give "123456", so position n enters digit n+1.
        for (int key = 0; key < 6; key++) keys.performItemClick(null, key, key);
        assertEquals("123456", door.passwordEditText.getText());
        // it shows hidden until SHOW is tapped
        StartTest.draw(door, "lockbell-password-hidden");
        // While the password is hidden, its layout shows one bullet (U+2022) for each of the six
        // digits.
        assertEquals("\u2022\u2022\u2022\u2022\u2022\u2022", door.passwordEditText.getEditText().getLayout().getText().toString());
        // The toggle used here is the confirm field's check box, yet the check below is on the
        // password field, which then shows plain digits.
        door.confirmEditText.getCheckBox().performClick();
        StartTest.draw(door, "lockbell-password-shown");
        assertEquals("123456", door.passwordEditText.getEditText().getLayout().getText().toString());
    }

    /** A door password that does not reach the cloud is reported on the password screen (it does not spin for ever). */
    @Test
    public void aDoorPasswordTheCloudNeverGetsIsReported() throws Exception {
        // The lock-bell is registered in the cloud under ann. The DeviceItem below carries the
        // same uuid and type, so the password screen targets this record.
        CloudStore.Device lock = cloud.store.addDevice(ann, "LB0000000043", "lockbell");
        DeviceItem item = new DeviceItem();
        item.uuid = lock.uuid;
        item.device_type = "lockbell";
        // A bare Activity acts as the screen that doJump starts from, so its shadow records the
        // started Intent.
        Activity lockSettings = Robolectric.buildActivity(Activity.class).setup().get();
        // DOOR_LOCK_BELL_PWD_SETTING is the jump that starts LockBellSetPasswordActivity, and the
        // next line builds that screen from the recorded Intent.
        DeviceSettingHelper.doJump(lockSettings, DeviceSettingsActivity.DOOR_LOCK_BELL_PWD_SETTING, new DeviceSettingsInfo(), item);
        LockBellSetPasswordActivity screen = Robolectric.buildActivity(LockBellSetPasswordActivity.class,
                shadowOf(lockSettings).getNextStartedActivity()).setup().get();
        screen.passwordEditText.setText("246810");
        screen.confirmEditText.setText("246810");
        cloud.stop(); // the cloud cannot be reached
        // Toasts are reset so that a toast shown earlier cannot satisfy the wait below.
        ShadowToast.reset();
        screen.loginButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The latest toast is checked against the camera_send_failed string.
        assertEquals(screen.getString(R.string.camera_send_failed), ShadowToast.getTextOfLatestToast());
    }
}
