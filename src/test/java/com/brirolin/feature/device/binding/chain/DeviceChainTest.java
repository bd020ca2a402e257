/*
 * Runs DeviceChain.launch for each binding way and walks through every page it opens. CloudStandIn
 * and DeviceStandIn are started once for the whole class, and every test signs in a new account
 * and opens home. launch starts the chain from home, and next takes the activity home started for
 * result, checks its class and builds it. handBack then runs the clocks until that page finishes
 * and delivers its result to home, and this delivery is what makes the chain open its following
 * page. The fields page and opened carry state from next to handBack, so each next must be closed
 * by handBack, or its page destroyed, before the following next.
 */
package com.brirolin.feature.device.binding.chain;

import static com.tg.app.CloudScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.feature.device.binding.configure.DeviceBindingApConfigureActivity;
import com.brirolin.feature.device.binding.configure.DeviceBindingDirectlyConfigureActivity;
import com.brirolin.feature.device.binding.result.DeviceBindingNameConfigureActivity;
import com.brirolin.feature.device.binding.search.DeviceBindingApSearchActivity;
import com.brirolin.feature.device.binding.search.DeviceBindingWiredSearchActivity;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.norrator.icam365.StartTest;
import com.tg.network.socket.http.TGHttp;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.add.ApConnectActivityEx;
import com.tg.app.activity.device.add.ApGuideActivity;
import com.tg.app.activity.device.add.ApSetWifiActivity;
import com.tg.app.activity.device.add.DisScanDeviceActivity;
import com.tg.app.activity.device.add.GlobalAddFailedActivity;
import com.tg.app.activity.device.add.QrCodeShownAddTest;
import com.tg.app.activity.device.add.ReAddFaildActivity;
import com.tg.app.activity.device.add.ScanQrcodeActivity;
import com.tg.app.activity.device.add.WiFiAccessGuideActivity;
import com.tg.app.activity.device.list.DeviceListTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudStore;

/**
 * The binding feature's start (README: DeviceChain.launch with param_bind_type) from home. Each way binds and
 * names two cameras step by step, each step's page handing its result back to the chain; a camera of another account
 * ends on its owner, a failed bind on the failure page whose Add again runs the chain again, an unknown way on the
 * unsupported page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceChainTest {
    /**
     * All tests in the class share this instance. It is stopped in the AfterClass method.
     */
    private static CloudStandIn cloud;
    private static int users;
    /**
     * This set is static, so each page class is drawn only once per class run, whichever test
     * reaches it first.
     */
    private static final Set<String> drawn = new HashSet<>();

    private CloudStore.Account user;
    private DeviceListActivity home;
    /** The page the chain opened last, and the intent it opened it with. */
    private ActivityController<? extends Activity> page;
    /**
     * receiveResult needs the exact intent the page was started with, so home can match the
     * request it made.
     */
    private Intent opened;

    @BeforeClass
    public static void startStandIns() throws Exception {
        cloud = CloudStandIn.startForApp();
        // held calls start again and adds cameras through the object that call returns.
        DeviceStandIn.start();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
        // Clearing the property keeps this class's host from leaking into later classes.
        System.clearProperty(CloudStandIn.HOST_PROPERTY);
    }

    @Before
    public void signInAndOpenHome() throws Exception {
        // the app's clients take this class's cloud (a client made by an earlier class keeps its host)
        EnvironmentProxy.configureDefaultHost();
        TGHttp.reset();
        StartTest.providers();
        user = StartTest.signIn(cloud.store, "chain" + (++users) + "@example.com");
        home = (DeviceListActivity) StartTest.follow("chain", StartTest.launcher());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void closeHome() {
        home.finish();
        DeviceListTest.closeHome();
    }

    @Test
    public void theDirectWayBindsAndNamesCamerasOnTheNetwork() throws Exception {
        // Each way is run twice in one test, and both runs go through the same pages from the same
        // signed-in home.
        for (String uuid : new String[]{"DIRECT000071", "DIRECT000072"}) {
            held(uuid);
            launch("way_direct", uuid);
            prepare();
            DeviceBindingDirectlyConfigureActivity binding = next(DeviceBindingDirectlyConfigureActivity.class);
            show(binding);
            handBack(binding);
            // DIRECT000071 ends in "1", so it taps a built-in name and gets "Front door".
            // DIRECT000072 gets "Hall" typed in.
            name(uuid, uuid.endsWith("1") ? null : "Hall");
        }
    }

    @Test
    public void theWiredWayFindsCamerasOnTheNetworkThenBindsAndNamesThem() throws Exception {
        for (String uuid : new String[]{"WIRED0000073", "WIRED0000074"}) {
            DeviceStandIn.Device camera = held(uuid);
            launch("way_wired", null);
            prepare();
            // The camera answers LAN searches only inside this block. It stops answering once the
            // search page has handed back.
            try (Closeable answering = camera.answerLanSearch(uuid, 7997)) {
                DeviceBindingWiredSearchActivity search = next(DeviceBindingWiredSearchActivity.class);
                RecyclerView found = search.findViewById(R.id.list);
                waitFor(() -> found.getAdapter().getItemCount() > 0);
                show(search);
                // The first row of results must show the camera's uuid.
                assertEquals(uuid, ((TextView) found.getChildAt(0).findViewById(R.id.name)).getText().toString());
                found.getChildAt(0).performClick();
                handBack(search);
            }
            // After the wired search, the chain continues on the same configure page that the
            // direct way uses.
            handBack(next(DeviceBindingDirectlyConfigureActivity.class));
            // For WIRED0000073, charAt(11) is '3', which gives the name "Garage 3".
            name(uuid, "Garage " + uuid.charAt(11));
        }
    }

    @Test
    public void theApWayGivesCamerasTheHomeWiFiThroughTheirHotspotThenNamesThem() throws Exception {
        for (String did : new String[]{"AICAM_0075", "AICAM_0076"}) {
            DeviceStandIn.Device camera = held(did);
            // The scan finds both the camera's hotspot and the home network.
            WifiManager wifi = wifiAround(did, "Home");
            launch("way_ap", null);
            prepare();

            DeviceBindingApSearchActivity search = next(DeviceBindingApSearchActivity.class);
            RecyclerView found = search.findViewById(R.id.list);
            waitFor(() -> found.getAdapter().getItemCount() > 0);
            show(search);
            found.getChildAt(0).performClick();
            handBack(search);

            selectWiFi();

            // the phone joins the hotspot it was asked to join
            WifiInfo joined = ShadowWifiInfo.newInstance();
            shadowOf(joined).setSSID(did);
            shadowOf(joined).setSupplicantState(SupplicantState.COMPLETED);
            // The connection is set before the join guide is built, so the page finds the phone on
            // the hotspot from its start.
            shadowOf(wifi).setConnectionInfo(joined);
            WiFiAccessGuideActivity join = next(WiFiAccessGuideActivity.class);
            show(join);
            handBack(join);

            DeviceBindingApConfigureActivity configure = next(DeviceBindingApConfigureActivity.class);
            // The configure page sends the Wi-Fi credentials to the camera in the background, and
            // the test waits until the camera has them.
            waitFor(() -> camera.wifiSsid != null);
            show(configure);
            handBack(configure);
            assertEquals("Home", camera.wifiSsid);
            // These values are the ones typed in selectWiFi.
            assertEquals("secret123", camera.wifiPassword);
            // "AICAM_0075".substring(6) gives "0075", the uuid under which held registered the
            // camera with the cloud.
            name(did.substring(6), null);
        }
    }

    @Test
    public void theReverseQrCodeWayShowsTheWiFiToCamerasThenNamesThem() throws Exception {
        for (String did : new String[]{"AICAM_0077", "AICAM_0078"}) {
            DeviceStandIn.Device camera = held(did);
            // Only the home network is around, because this way does not use a hotspot.
            wifiAround("Home");
            launch("way_reverse_qrcode", null);
            prepare();
            selectWiFi();
            ScanQrcodeActivity shown = next(ScanQrcodeActivity.class);
            show(shown);
            // The QR bitmap shown on screen is decoded and its content handed to the camera, as if
            // the camera had scanned it.
            camera.scanQrCode(QrCodeShownAddTest.decode(((BitmapDrawable) ((ImageView) shown.findViewById(R.id.qrcode_image_view)).getDrawable()).getBitmap()));
            heard(shown);
            handBack(next(ApConnectActivityEx.class));
            assertEquals("Home", camera.wifiSsid);
            // For AICAM_0077, charAt(9) is '7', which gives the name "Porch 7".
            name(did.substring(6), "Porch " + did.charAt(9));
        }
    }

    @Test
    public void aCameraOfAnotherAccountEndsOnItsOwner() throws Exception {
        // The device is registered to account "bob", so the bind must end on its owner's page.
        cloud.store.addDevice(cloud.store.addAccount("bob", "pass"), "OTHER0000079", "camera");
        launch("way_direct", "OTHER0000079");
        prepare();
        handBack(next(DeviceBindingDirectlyConfigureActivity.class));
        ReAddFaildActivity owner = next(ReAddFaildActivity.class);
        TextView ownerText = owner.findViewById(R.id.app_name);
        // The owner's name is filled in asynchronously.
        waitFor(() -> ownerText.getText().toString().contains("bob"));
        show(owner);
        assertEquals("The device is bound by bob", ownerText.getText().toString());
    }

    /**
     * The cloud refuses a made-up id on the direct way: no device is bound and the bind ends on the failure page after its
     * 120 s. No camera reads the QR code: the bind fails after its 150 s, and Add again starts the chain over.
     */
    @Test
    public void aFailedBindEndsOnTheFailurePageWhoseAddAgainRunsTheChainAgain() throws Exception {
        // This id never passes through held, so neither the cloud nor the device side knows it.
        launch("way_direct", "C10NOPE00701");
        prepare();
        DeviceBindingDirectlyConfigureActivity binding = next(DeviceBindingDirectlyConfigureActivity.class);
        // the first bind and its retry 5 s later are answered, then the rest of the time runs out
        for (int second = 0; second < 6; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
        }
        // The six looper-seconds above plus these 115 come to 121 s, which is past the bind's 120
        // s limit.
        ShadowLooper.idleMainLooper(115, TimeUnit.SECONDS);
        handBack(binding);
        show(next(GlobalAddFailedActivity.class));
        // The failure page is closed directly rather than through handBack, because nothing here
        // waits for its result.
        page.pause().stop().destroy();
        assertNull(cloud.store.deviceOf("C10NOPE00701"));

        wifiAround("Home");
        launch("way_reverse_qrcode", null);
        prepare();
        selectWiFi();
        // The camera is never given the code, so nothing joins the network.
        heard(next(ScanQrcodeActivity.class));
        ApConnectActivityEx connecting = next(ApConnectActivityEx.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        show(connecting);
        // One second plus 151 seconds is 152 s, which is past the bind's 150 s limit.
        ShadowLooper.idleMainLooper(151, TimeUnit.SECONDS);
        handBack(connecting);
        GlobalAddFailedActivity failed = next(GlobalAddFailedActivity.class);
        show(failed);
        // Tapping Add again finishes the failure page. Its result, delivered by handBack, makes
        // the chain start again at ApGuideActivity.
        failed.findViewById(R.id.device_ap_add_again).performClick();
        handBack(failed);
        next(ApGuideActivity.class);
    }

    @Test
    public void anUnknownWayEndsOnTheUnsupportedPage() throws Exception {
        launch("way_unknown", null);
        // An unknown way skips the guide and opens this page directly.
        DisScanDeviceActivity unsupported = next(DisScanDeviceActivity.class);
        show(unsupported);
        unsupported.findViewById(R.id.device_ap_add_again).performClick();
        handBack(unsupported);
        // Every further page that home started for result is drained, and none may carry a data
        // URI.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            assertNull(started.intent.getData());
        }
    }

    /**
     * A camera the device stand-in holds, known to the cloud by its uuid (a hotspot's id without its prefix) with the
     * same password (none for a camera reached on its own hotspot).
     */
    private static DeviceStandIn.Device held(String did) {
        // Hotspot ids get an empty password, and every other id gets "pw-" plus the id, for
        // example "pw-DIRECT000071".
        DeviceStandIn.Device camera = DeviceStandIn.start().addDevice(did, did.startsWith("AICAM_") ? "" : "pw-" + did);
        // The cloud's record of the device gets the same password under the uuid, which is the id
        // with any "AICAM_" prefix removed.
        cloud.store.knownDevice(did.replaceFirst("^AICAM_", "")).password = camera.password;
        return camera;
    }

    /** The networks the phone's Wi-Fi scan finds. */
    private static WifiManager wifiAround(String... ssids) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> found = new ArrayList<>();
        for (String ssid : ssids) {
            // BSSIDs are numbered in order: the first network gets 00:11:22:33:44:10 and the
            // second 00:11:22:33:44:11.
            found.add(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:" + (10 + found.size()), "[ESS]", -40, 2437));
        }
        shadowOf(wifi).setScanResults(found);
        return wifi;
    }

    /** The call the README gives as the binding feature's start. */
    private void launch(String way, String uuid) {
        Bundle params = new Bundle();
        params.putString("param_bind_type", way);
        // The uuid extra is added only when a uuid is given. The wired, AP and reverse-QR ways
        // pass null.
        if (uuid != null) params.putString("param_device_uuid", uuid);
        DeviceChain.INSTANCE.launch(home, params);
    }

    /** The page the chain opened from home, opened as the system opens it. */
    private <T extends Activity> T next(Class<T> type) {
        // This is null when home has started nothing more, and the assertion then names the page
        // that was expected.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(type.getSimpleName() + " not opened", started);
        opened = started.intent;
        // The intent is resolved through the package manager, so it is checked whether it names
        // its class or not.
        assertEquals(type.getName(), opened.resolveActivity(home.getPackageManager()).getClassName());
        // The page is built from a copy, so nothing the page does changes the intent that is kept
        // for receiveResult.
        ActivityController<T> controller = Robolectric.buildActivity(type, new Intent(opened)).setup();
        page = controller;
        return controller.get();
    }

    /** Waits for the page to finish, hands its result to home as the system does and closes the page. */
    private void handBack(Activity screen) throws InterruptedException {
        // the page's clock runs a second at a time, each second waiting (up to 1 s) for the answers it is waiting for
        for (int second = 0; second < 150 && !screen.isFinishing(); second++) {
            // Each looper-second is followed by up to 1 s of real time, polled every 20 ms, so
            // background answers can arrive and be posted. At most 150 such rounds are run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            for (long end = System.nanoTime() + 1_000_000_000L; !screen.isFinishing() && System.nanoTime() < end; ) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        }
        assertEquals(screen.getClass().getSimpleName() + " finished", true, screen.isFinishing());
        // This delivery is what makes the chain open its next page.
        shadowOf(home).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The finished page is torn down so it does not stay alive through the rest of the test.
        page.pause().stop().destroy();
    }

    private void prepare() throws Exception {
        ApGuideActivity guide = next(ApGuideActivity.class);
        show(guide);
        ((CheckBox) guide.findViewById(R.id.cb_listener)).setChecked(true);
        // The guide's box is ticked first and then next is tapped.
        guide.findViewById(R.id.btn_before_add_next).performClick();
        handBack(guide);
    }

    private void selectWiFi() throws Exception {
        ApSetWifiActivity select = next(ApSetWifiActivity.class);
        ((EditText) select.findViewById(R.id.device_ap_add_set_wifi_name)).setText("Home");
        ((EditText) select.findViewById(R.id.device_ap_add_set_wifi_password)).setText("secret123");
        show(select);
        select.findViewById(R.id.btn_before_add_next).performClick();
        handBack(select);
    }

    /** "I heard the camera's prompt", ticked and tapped. */
    private void heard(ScanQrcodeActivity shown) throws InterruptedException {
        ((CheckBox) shown.findViewById(R.id.nothing_hear_text_view)).setChecked(true);
        shown.findViewById(R.id.hear_tips_button).performClick();
        handBack(shown);
    }

    /** The name page: a built-in name tapped (name null) or one typed; the cloud keeps it and home opens. */
    private void name(String uuid, String name) throws Exception {
        DeviceBindingNameConfigureActivity naming = next(DeviceBindingNameConfigureActivity.class);
        RecyclerView names = naming.findViewById(R.id.list);
        // The name page lists two built-in names. The second one, at index 1, is expected to be
        // "Front door", the name the cloud must then keep.
        waitFor(() -> names.getAdapter().getItemCount() == 2);
        show(naming);
        assertEquals(2, names.getChildCount());
        if (name == null) {
            names.getChildAt(1).performClick();
            name = "Front door";
        } else {
            ((EditText) naming.findViewById(R.id.device_name)).setText(name);
        }
        naming.findViewById(R.id.next).performClick();
        // A final copy of the name is needed for the lambda, because name may have been reassigned
        // above.
        String given = name;
        waitFor(() -> given.equals(cloud.store.deviceOf(uuid).name));
        assertEquals(given, cloud.store.deviceOf(uuid).name);
        // The device must belong to the account this test signed in.
        assertEquals(Integer.valueOf(user.id), cloud.store.deviceOf(uuid).ownerId);
        waitFor(naming::isFinishing);
        // Once naming is done, the page opens home.
        assertEquals(DeviceListActivity.class.getName(),
                shadowOf(naming).getNextStartedActivity().resolveActivity(home.getPackageManager()).getClassName());
        page.pause().stop().destroy();
    }

    /** Lays the page out on the test's screen, and draws each page the chain shows once. */
    private static void show(Activity screen) throws Exception {
        // Set.add returns true only the first time a class name is added, so only that first
        // showing is drawn.
        if (drawn.add(screen.getClass().getSimpleName())) {
            StartTest.draw(screen, "chain-" + screen.getClass().getSimpleName());
        } else {
            View root = screen.getWindow().getDecorView();
            // Pages that were already drawn are just measured and laid out at 480x960.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 960);
        }
    }
}
