/*
 * Runs the Bluetooth add flow from start to end. The chooser hears a camera registered through
 * DeviceStandIn, and the Wi-Fi page takes the SSID and password. ApConnectActivityEx then delivers
 * them to the camera and waits for the bind before it starts ApSetNameActivity. Every controller
 * built here is recorded in Opened, so that closeScreens can pause, stop and destroy it after the
 * test and then empty the shadow Wi-Fi scan results.
 */
package com.tg.app.activity.device.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.module.core.wifi.scan.AccessPointScanImpl;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.inuker.bluetooth.library.BluetoothContext;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStore;

/** A camera found over Bluetooth is given the home Wi-Fi over GATT, comes online and is bound to the user, who names it next. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BluetoothAddTest extends CloudScreenTest {
    /** The screens the flow opened, closed after the test (their scans and timers stop). */
    private final Opened opened = new Opened();

    /**
     * Holds a plain list of controllers. add returns its argument, so registering a controller can
     * wrap a buildActivity chain inline.
     */
    static final class Opened {
        final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

        <A extends android.app.Activity> ActivityController<A> add(ActivityController<A> screen) {
            screens.add(screen);
            return screen;
        }
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened.screens) {
            // Skips any activity that is already destroyed, so no controller is driven through
            // destroy twice.
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.emptyList());
    }

    @Test
    public void aCameraFoundOverBluetoothTakesTheWifiAndIsBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a new process: the helper library that finds the top screen keeps the first application it saw
        com.blankj.utilcode.util.Utils.init(app);
        WiFiScanManager.setWiFiScan(new AccessPointScanImpl()); // as the app's start does
        BluetoothContext.set(app);
        PreferenceUtil.setInt(app, "pre_user_id", ann.id); // what the sign-in keeps
        // The camera's did is "AICAM_BT0042", and it advertises at the same MAC that the test
        // later broadcasts as found.
        DeviceStandIn.Device camera = DeviceStandIn.start().addDevice("AICAM_BT0042", "pw-bt");
        camera.advertiseBluetooth("00:11:22:33:44:42");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // A single WPA2 scan result, HomeNet at 2437 MHz with an RSSI of -40, gives the Wi-Fi page
        // one network it can offer.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -40, 2437)));

        ActivityController<AddChooseActivity> choosing = opened.add(Robolectric.buildActivity(AddChooseActivity.class).setup());
        AddChooseActivity choose = choosing.get();
        // the Bluetooth LE round (3 s) comes first, then the classic discovery hears the camera
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        BluetoothDevice nearby = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:42");
        // Naming the found device with the camera's did is what links the broadcast to the
        // registered camera.
        shadowOf(nearby).setName(camera.did);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, nearby));
        ShadowLooper.idleMainLooper();
        // The device row's button starts BluetoothDeviceSetWifiActivity, which is built next from
        // that started intent.
        choose.findViewById(R.id.button_with_text).performClick();

        BluetoothDeviceSetWifiActivity wifi = opened.add(Robolectric.buildActivity(BluetoothDeviceSetWifiActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        wifi.wifiNameInput.setText("HomeNet");
        wifi.passwordInput.setText("home-pass-1");
        wifi.nextButton.performClick();
        // Runs the work posted by the Next click before the page is drawn and the next intent is
        // read.
        ShadowLooper.idleMainLooper();
        StartTest.draw(wifi, "bluetooth-wifi");

        ApConnectActivityEx connecting = opened.add(Robolectric.buildActivity(ApConnectActivityEx.class,
                shadowOf(wifi).getNextStartedActivity()).setup()).get();
        StartTest.draw(connecting, "bluetooth-connecting");
        // peekNextStartedActivity leaves the intent queued, so the test can check the target here
        // and still take the same intent later.
        waitFor(() -> shadowOf(connecting).peekNextStartedActivity() != null);
        assertEquals(ApSetNameActivity.class.getName(), shadowOf(connecting).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("HomeNet", camera.wifiSsid);
        assertEquals("home-pass-1", camera.wifiPassword);
        // The cloud knows the device by its did without the prefix: "AICAM_BT0042" becomes
        // "BT0042", which is also the device_uuid handed to naming.
        CloudStore.Device bound = cloud.store.deviceOf("BT0042");
        assertEquals(Integer.valueOf(ann.id), bound.ownerId);
        Intent naming = shadowOf(connecting).getNextStartedActivity();
        assertEquals(ApSetNameActivity.class.getName(), naming.getComponent().getClassName());
        assertEquals("BT0042", naming.getStringExtra("device_uuid"));
    }
}
