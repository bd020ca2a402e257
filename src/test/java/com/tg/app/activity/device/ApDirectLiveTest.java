package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brirolin.module.camera.hub.CameraHub;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.R;
import com.tg.app.activity.device.add.ApSearchActivity;
import com.tg.app.camera.Camera;
import com.tg.app.helper.DeviceHelper;
import com.tg.data.bean.DeviceItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.Closeable;

/** On a camera's own hotspot the phone finds it by the LAN search and shows its live video; off the hotspot it is told to join it. */
@RunWith(RobolectricTestRunner.class)
public class ApDirectLiveTest extends LiveScreenTest {
    private static final String SN = "APCAM0000042";

    @After
    public void localApConnectOff() {
        CameraHub.getInstance().setEnableLocalApConnect(false);
    }

    /** The phone on the Wi-Fi of this name (2.4 GHz), location allowed; the camera tapped in the local list (page 7). */
    private static ActivityController<ApSearchActivity> tapOnWifi(DeviceStandIn.Device camera, String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        shadowOf(wifi).setFrequency(2437);
        shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        DhcpInfo lease = new DhcpInfo();
        lease.ipAddress = 0x0100007F; // the phone's address on the hotspot: this host's loopback
        shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(lease);
        // the camera as the local list keeps it: the fields the hotspot Add saves (ApSearchFragment.saveLocalDeviceItem;
        // the store itself opens only on x86), then open, online and the hub in local mode as the list's tap sets them
        DeviceItem item = new DeviceItem();
        item.name = "Camera1";
        item.p2p_id = camera.did;
        item.uuid = SN;
        item.password = camera.password;
        item.device_type = "wifi";
        item.is_open = 1;
        item.is_online = 1;
        CameraHub.getInstance().setEnableLocalApConnect(true);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceHelper.openDevice(list, item, 7);
        return Robolectric.buildActivity(ApSearchActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    @Test
    public void theCameraOnItsHotspotIsFoundAndItsVideoShown() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("AP");
        Intent started;
        try (Closeable hotspot = camera.answerLanSearch(SN, 7997)) {
            ApSearchActivity search = tapOnWifi(camera, "Dashcam_" + SN).get();
            // the main clock stands still: the 5 s search timeout can't open the live view, only the search's answer
            for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end && !search.isFinishing(); Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            started = shadowOf(search).getNextStartedActivity();
        }
        assertEquals(CameraViewActivity.class.getName(), started.getComponent().getClassName());
        CameraViewActivity screen = Robolectric.buildActivity(CameraViewActivity.class, started).setup().get();
        LiveScreens.until(() -> screen.getPlayerView().playerView.mediaSync.getVideoWidth() == 32);
        assertTrue(screen.isLocalConnect());
        assertTrue(camera.received.contains(Camera.IOTYPE_START_VIDEO));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void offTheHotspotTheUserIsToldToJoinIt() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("HOME");
        ActivityController<ApSearchActivity> controller = tapOnWifi(camera, "Home");
        ApSearchActivity search = controller.get();
        search.findViewById(R.id.btn_ap_search_set_wifi).performClick();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(search).getNextStartedActivity().getAction());
        controller.pause().stop().restart().start().resume(); // back from the Wi-Fi list, still at home
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(search.popupHelper);
        assertTrue(search.popupHelper.isShowing());
        // the tip is a white panel with its words, and its close reads CLOSE
        View tip = search.popupHelper.getPopupWindow().getContentView();
        StartTest.draw(search, search.popupHelper.getPopupWindow(), "join-hotspot");
        assertEquals("Join the Wi-Fi named Dashcam_" + SN, ((TextView) tip.findViewById(R.id.tv_ap_tips_setup_two_content)).getText().toString());
        assertEquals(Color.WHITE, ((ColorDrawable) ((View) tip.findViewById(R.id.add_close).getParent()).getBackground()).getColor());
        assertEquals(R.drawable.ic_brirolin_global_icon_close_lockbell, shadowOf(((ImageButton) tip.findViewById(R.id.add_close)).getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(camera.received.isEmpty());
    }
}
