/*
 * Drives AddChooseActivity under Robolectric twice, first with the Bluetooth adapter off and then
 * with it on and the location and Bluetooth permissions granted. In the second run the main looper
 * is advanced past the LE round, and a classic ACTION_FOUND broadcast then delivers a named device
 * whose name must fill the device row. That same page is the start of a chain: each click's
 * started intent builds the next page, through the Wi-Fi chooser and the Wi-Fi ways page to the
 * QR-code entry, and separately to the doorbell and 4G-lamp ways pages.
 */
package com.tg.app.activity.device.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirolin.module.core.wifi.scan.AccessPointScanImpl;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.inuker.bluetooth.library.BluetoothContext;
import com.norrator.icam365.StartTest;
import com.tg.app.R;
import com.tg.appcommon.android.TGApplicationBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The add home page leads to the Wi-Fi camera flows and lists a camera found nearby; with Bluetooth off it asks for it; a doorbell's and a 4G lamp's ways name the device's hotspot. */
@RunWith(RobolectricTestRunner.class)
public class AddChooseTest {

    /**
     * Clicks the view with this id and returns the intent that click started.
     * getNextStartedActivity also removes the intent from the shadow's queue, so each started
     * intent can be taken only once.
     */
    private static Intent click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChooserLeadsToTheQrCodeFlowAndShowsANearbyCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These process-wide setups all come before the first buildActivity, so the pages find
        // them while they are set up.
        TGApplicationBase.init(app);
        WiFiScanManager.setWiFiScan(new AccessPointScanImpl()); // as the app's start does
        BluetoothContext.set(app);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The same default adapter instance is switched on again below, so both pages see one
        // adapter.
        shadowOf(adapter).setEnabled(false);
        AddChooseActivity off = Robolectric.buildActivity(AddChooseActivity.class).setup().get();
        assertEquals(View.VISIBLE, off.findViewById(R.id.ll_permissions).getVisibility());

        shadowOf(adapter).setEnabled(true);
        // All four permissions are granted before the second build, so that page hides
        // ll_permissions and starts its search.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        ActivityController<AddChooseActivity> page = Robolectric.buildActivity(AddChooseActivity.class).setup();
        AddChooseActivity screen = page.get();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_permissions).getVisibility());
        // the Bluetooth LE round (3 s) comes first, then the classic discovery finds the camera
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        BluetoothDevice camera = adapter.getRemoteDevice("00:11:22:33:44:02");
        // The name is set on the shadow before the broadcast, so the page reads "AICAM_0042" from
        // the device it receives.
        shadowOf(camera).setName("AICAM_0042");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, camera));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_bluetooth_device).getVisibility());
        assertEquals("AICAM_0042", ((TextView) screen.findViewById(R.id.tv_bluetooth_device)).getText().toString());

        // No real activity stack exists, so each page is built by hand from the intent the
        // previous click started.
        Intent wifiChoice = click(screen, R.id.rel_add_wifi);
        AddWifiChooseActivity choose = Robolectric.buildActivity(AddWifiChooseActivity.class, wifiChoice).setup().get();
        AddWifiDeviceActivity ways = Robolectric.buildActivity(AddWifiDeviceActivity.class, click(choose, R.id.rel_add_wifi)).setup().get();
        Intent qrCode = click(ways, R.id.qrcode_add_rel);
        assertEquals(AddFragmentTabActivity.class.getName(), qrCode.getComponent().getClassName());
        // Type 1 marks the Wi-Fi QR flow. The default of 0 makes a missing extra fail, and the car
        // flow below passes 7 and the LAN search 3.
        assertEquals(1, qrCode.getIntExtra("ext_add_device_type", 0));
        // a doorbell's and a 4G lamp's ways page offers the device's hotspot
        for (int kind : new int[]{R.id.rel_add_doorbell, R.id.rel_add_4g_lamp}) {
            // Both device kinds open AddDoorLockActivity, and only the clicked view differs; each
            // kind is drawn under its own label.
            AddDoorLockActivity kindWays = Robolectric.buildActivity(AddDoorLockActivity.class, click(screen, kind)).setup().get();
            StartTest.draw(kindWays, kind == R.id.rel_add_doorbell ? "doorbell-ways" : "4g-lamp-ways");
            assertEquals("Through the device's hotspot", ((TextView) kindWays.findViewById(R.id.ap_add_rel)).getText().toString());
        }
        page.pause().stop().destroy(); // leaving the page stops the Bluetooth search
    }
}
