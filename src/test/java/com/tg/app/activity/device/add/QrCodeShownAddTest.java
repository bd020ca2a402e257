package com.tg.app.activity.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import android.widget.ImageView;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** C2: the phone shows a QR code of the home Wi-Fi, the camera reads it, and the user names the new device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeShownAddTest extends CloudScreenTest {

    @Test
    public void theCameraReadsTheWiFiFromThePhoneAndEndsNamedInTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app); // as the app's start does (MMKVInitializer)
        QrCodeBitmap.setQrCodeBitmapImpl(new QrCodeBitmapImpl()); // as the app's start does (TGSdkHelper)
        DeviceStandIn.Device camera = DeviceStandIn.start().addDevice("AICAM_0042", "");
        PreferenceUtil.setInt(app, "pre_user_id", ann.id);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("Home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);

        AddFragmentTabActivity screen = Robolectric.buildActivity(AddFragmentTabActivity.class,
                new Intent(app, AddFragmentTabActivity.class).putExtra("ext_add_device_type", 1)).setup().get();
        StartTest.draw(screen, "C2-qr-guide");
        screen.findViewById(R.id.btn_before_add_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Home", ((EditText) screen.findViewById(R.id.wifi_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.wifi_password)).setText("secret123");
        StartTest.draw(screen, "C2-qr-wifi-form");
        screen.findViewById(R.id.next_step).performClick();
        ShadowLooper.idleMainLooper();

        ImageView qrCode = screen.findViewById(R.id.qrcode_image_view);
        String content = decode(((BitmapDrawable) qrCode.getDrawable()).getBitmap());
        String[] lines = content.split("\n");
        assertEquals(Arrays.asList("Home", "secret123", String.valueOf(ann.id)), Arrays.asList(lines[1], lines[2], lines[3]));

        // going on before ticking "I heard the camera's prompt" is refused
        screen.findViewById(R.id.hear_tips_button).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(screen).getNextStartedActivity());

        camera.scanQrCode(content);
        ((CheckBox) screen.findViewById(R.id.nothing_hear_text_view)).setChecked(true);
        screen.findViewById(R.id.hear_tips_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent connect = shadowOf(screen).getNextStartedActivity();
        assertEquals(ApConnectActivityEx.class.getName(), connect.getComponent().getClassName());

        ApConnectActivityEx connecting = Robolectric.buildActivity(ApConnectActivityEx.class, connect).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(connecting::isFinishing);
        Intent naming = shadowOf(connecting).getNextStartedActivity();
        assertEquals("0042", naming.getStringExtra("device_uuid"));

        ApSetNameActivity nameScreen = Robolectric.buildActivity(ApSetNameActivity.class, naming).setup().get();
        ((EditText) nameScreen.findViewById(R.id.device_ap_add_set_device_name)).setText("Porch");
        nameScreen.findViewById(R.id.btn_add_finish).performClick();
        waitFor(nameScreen::isFinishing);

        assertEquals("Porch", cloud.store.deviceOf("0042").name);
        assertEquals(Integer.valueOf(ann.id), cloud.store.deviceOf("0042").ownerId);
    }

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
