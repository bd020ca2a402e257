/*
 * Drives the AP-mode setup screen end to end against the cloud store and a device registered with
 * DeviceStandIn. The test first fixes the phone's Wi-Fi state: one scan result for the device
 * hotspot and a finished connection to it. It then opens DeviceBindingApConfigureActivity with the
 * device identity and the home Wi-Fi name and password as extras. It waits until the device has
 * received Wi-Fi settings and runs the main looper until the screen finishes. Last, it checks the
 * credentials the device got, the screen's OK result and the device's owner in the cloud store.
 */
package com.brirolin.feature.device.binding.configure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.module.core.wifi.scan.AccessPointScanImpl;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.TimeUnit;
import java.util.Collections;

/** A device in AP mode gets the home Wi-Fi through its hotspot and ends bound to the account. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindingApConfigureTest extends CloudScreenTest {

    @Test
    public void theDeviceGetsTheHomeWiFiThroughItsHotspotAndIsBoundToTheAccount() throws Exception {
        DeviceStandIn.Device camera = DeviceStandIn.start().addDevice("AICAM_0042", "");
        // The user id set here is the account the final assertion expects as the device's owner in
        // the cloud store.
        HttpConfigurations.getInstance().setUserId(ann.id);
        WiFiScanManager.setWiFiScan(new AccessPointScanImpl());
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The scan holds a single result, and its SSID equals the device identity passed to the
        // screen.
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("AICAM_0042", "00:11:22:33:44:55", "[ESS]", -40, 2437)));
        // the phone joined the hotspot the app asked for
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("AICAM_0042");
        shadowOf(joined).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(joined);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceBindingApConfigureActivity.class)
                .putExtra("param_searched_device_identity", "AICAM_0042")
                .putExtra("param_selected_wifi_ssid", "Home")
                .putExtra("param_selected_wifi_password", "secret123");
        ActivityController<DeviceBindingApConfigureActivity> screen =
                Robolectric.buildActivity(DeviceBindingApConfigureActivity.class, intent).setup();
        Activity activity = screen.get();
        // The test waits first for the device to receive an SSID. The loop below then gives the
        // screen at most 20 one-second steps of main-looper time and stops as soon as the screen
        // is finishing.
        waitFor(() -> camera.wifiSsid != null);
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            waitFor(activity::isFinishing);
        }

        assertEquals("Home", camera.wifiSsid);
        assertEquals("secret123", camera.wifiPassword);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, result.getIntExtra("param_device_binding_result", 0));
        // The expected uuid 0042 is the part of AICAM_0042 after the underscore.
        assertEquals("0042", result.getStringExtra("param_device_uuid"));
        assertEquals(Integer.valueOf(ann.id), cloud.store.deviceOf("0042").ownerId);
        screen.destroy();
    }
}
