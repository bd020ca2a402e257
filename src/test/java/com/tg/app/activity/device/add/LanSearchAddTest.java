/*
 * Runs the LAN-search add flow in AddFragmentTabActivity with add type 3. The broadcast address is
 * set to loopback through a system property, so the first search finds nothing and a retry dialog
 * shows after 31 simulated seconds. A camera answering LAN search on port 7997 is then opened in
 * try-with-resources, and retry is pressed. The test waits until the fragment's foundDevices is
 * non-empty before the camera is closed. The found row's add button binds the camera to ann, and
 * the name form stores "Garage" in the cloud.
 */
package com.tg.app.activity.device.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.module.core.wifi.scan.AccessPointScanImpl;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.network.socket.TGUDPSocket;
import com.tencent.mmkv.MMKV;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.Closeable;
import java.util.concurrent.TimeUnit;

/** A wired camera on the phone's network is found, shows ADD, is bound to the account and named; with none found the search is offered again. */
@RunWith(RobolectricTestRunner.class)
public class LanSearchAddTest extends CloudScreenTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraFoundOnTheNetworkIsBoundAndNamed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty(TGUDPSocket.BROADCAST_PROPERTY, "127.0.0.1"); // the search stays on this machine
        MMKV.initialize(app); // as the app's start does (MMKVInitializer)
        WiFiScanManager.setWiFiScan(new AccessPointScanImpl()); // as the app's start does
        PreferenceUtil.setInt(app, "pre_user_id", ann.id);
        AddFragmentTabActivity screen = Robolectric.buildActivity(AddFragmentTabActivity.class,
                new Intent(app, AddFragmentTabActivity.class).putExtra("ext_add_device_type", 3)).setup().get();
        StartTest.draw(screen, "lan-guide");
        screen.findViewById(R.id.btn_before_add_next).performClick();
        ShadowLooper.idleMainLooper();

        // nothing answers within 30 s: the user is offered another search
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.not_lan_device), ((TextView) retry.findViewById(R.id.txt_msg)).getText().toString());

        // Closing this resource at the end of the block stops the answers; the device already
        // found stays in the list.
        try (Closeable camera = DeviceStandIn.start().addDevice("LAN000000042", "").answerLanSearch("LAN000000042", 7997)) {
            retry.findViewById(R.id.btn_pos).performClick();
            LanSearchFragment search = (LanSearchFragment) screen.getSupportFragmentManager().findFragmentByTag("LanSearchFragment");
            waitFor(() -> !search.foundDevices.isEmpty());
        }
        // One more simulated second lets the page turn foundDevices into list rows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView found = screen.findViewById(R.id.search_wifi_device_list);
        // populateItems makes the ListView create its child views, so getChildAt(0) exists.
        shadowOf(found).populateItems();
        assertEquals("LAN000000042", found.getAdapter().getItem(0));
        StartTest.draw(screen, "lan-found");
        ImageView add = found.getChildAt(0).findViewById(R.id.imageButton2);
        // The add icon is checked by its drawable resource id, and its content description must
        // read "Add".
        assertEquals(R.drawable.assistant_baseline_add_circle_24, shadowOf(add.getDrawable()).getCreatedFromResId());
        assertEquals("Add", add.getContentDescription());
        add.performClick();
        // The name field appears in the same activity once the binding is done; the cloud owner is
        // checked after that.
        waitFor(() -> screen.findViewById(R.id.edt_set_device_name) != null);
        assertEquals(Integer.valueOf(ann.id), cloud.store.deviceOf("LAN000000042").ownerId);

        StartTest.draw(screen, "lan-name");
        ((EditText) screen.findViewById(R.id.edt_set_device_name)).setText("Garage");
        screen.findViewById(R.id.btn_set_device_name_submit).performClick();
        // Submitting the name finishes the screen, and by then the cloud holds the name.
        waitFor(screen::isFinishing);
        assertEquals("Garage", cloud.store.deviceOf("LAN000000042").name);
    }
}
