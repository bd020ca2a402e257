package com.norrator.icam365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.Manifest;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brirolin.ai.core.router.core.Router;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.feature.device.binding.chain.DeviceChainImpl;
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingWiFiAccessInterceptor;
import com.ixdevex.icam.feat.launch.LaunchActivity;
import com.brirolin.module.qrcode.scan.QrcodeScanActivity;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.LocalDeviceListActivtiy;
import com.tg.app.R;
import com.tg.app.activity.device.add.LocationGrantGuideActivity;
import com.tg.app.activity.device.add.WiFiAccessGuideActivity;
import com.tg.data.http.entity.LoginBean;
import com.tg.loginex.helper.LoginHelper;
import com.tg.login.activity.LaunchLoginActivity;
import com.tg.login.activity.LoginActivity;
import com.tg.login.activity.OverSeaLoginActivity;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.p2p.ppcs.DeviceStandIn;
import com.brirolin.module.socket.LocalSocketIoConnectionService;
import com.brirolin.module.socket.SocketIoConnectionService;
import com.rousetime.android_startup.provider.StartupProvider;
import standin.cloud.CloudStandIn;
import standin.cloud.CloudStore;

/**
 * The start (README): BriroLinApplication built from the manifest, the cloud and device stand-ins on this
 * machine, LaunchActivity (the launcher), then every screen the app opens on its own, each drawn into
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private static CloudStandIn cloud;

    @BeforeClass
    public static void startStandIns() throws IOException {
        cloud = CloudStandIn.startForApp();
        DeviceStandIn.start();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
        System.clearProperty(CloudStandIn.HOST_PROPERTY);
    }

    /** Robolectric starts no content provider of the manifest: the start runs the startup tasks' one as the system does. */
    @Before
    public void startProviders() {
        providers();
    }

    /** The local devices list leaves the camera hub in local mode. */
    @After
    public void leaveLocalMode() {
        CameraHub.getInstance().setEnableLocalApConnect(false);
    }

    public static void providers() {
        Robolectric.setupContentProvider(StartupProvider.class, "com.norrator.kanjia.android_startup");
        // and binds no service: the app's bindService reaches the service itself, as on a device
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : Arrays.asList(SocketIoConnectionService.class, LocalSocketIoConnectionService.class)) {
            Intent intent = new Intent(app, type);
            shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), Robolectric.buildService(type, intent).create().get().onBind(intent));
        }
    }

    @Test
    public void newUserReachesSignIn() throws Exception {
        assertSame(BriroLinApplication.class, RuntimeEnvironment.getApplication().getClass());
        Activity screen = follow("new-user", launcher());
        assertTrue(screen.getClass().getName(), screen instanceof LaunchLoginActivity || screen instanceof OverSeaLoginActivity);
    }

    /** A new user who opens the app from a notification: the sign-in screen gets what the notification carried. */
    @Test
    public void aNewUsersLaunchExtrasReachSignIn() throws Exception {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher().putExtra("uuid", "cam-1")).setup().get();
        Intent intent = opened(launch);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cam-1", intent.getStringExtra("uuid"));
    }

    @Test
    public void signedInUserReachesDeviceList() throws Exception {
        signIn("ann@example.com");
        assertTrue(follow("signed-in", launcher()) instanceof DeviceListActivity);
    }

    /** A user whose saved password was changed elsewhere gets the sign-in form after the automatic sign-in fails. */
    @Test
    public void changedPasswordEndsOnTheSignInForm() throws Exception {
        signIn("dan@example.com");
        cloud.store.account("dan@example.com").password = "changed-pass";
        Activity screen = follow("changed-password", launcher());
        assertTrue(screen.getClass().getName(), screen instanceof LaunchLoginActivity);
        assertEquals(View.VISIBLE, screen.findViewById(com.tg.login.R.id.login_root).getVisibility());
    }

    @Test
    public void aRouterLinkOpensItsScreen() throws Exception {
        signIn("bob@example.com");
        Application app = RuntimeEnvironment.getApplication();
        Router.INSTANCE.from(app).to("router://brirolin-ai/device/home").launch();
        assertTrue(follow("router", shadowOf(app).getNextStartedActivity()) instanceof DeviceListActivity);
    }

    /** The links of the binding steps that the tree holds a screen for open that screen. */
    @Test
    public void bindingLinksOpenTheirScreens() throws Exception {
        signIn("cat@example.com");
        Application app = RuntimeEnvironment.getApplication();
        Class<?>[] screens = {LocationGrantGuideActivity.class, QrcodeScanActivity.class};
        String[] links = {"permission", "qrcode/scan"};
        for (int i = 0; i < links.length; i++) {
            Router.INSTANCE.from(app).to("router://brirolin-ai/binding/" + links[i]).launch();
            Intent intent = shadowOf(app).getNextStartedActivity();
            ComponentName component = intent.resolveActivity(app.getPackageManager());
            assertEquals(screens[i].getName(), component.getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            draw(screen, "router-" + screens[i].getSimpleName());
        }
        // The AP binding's Wi-Fi join step opens its screen with the hotspot the search found.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("AICAM_0042", "00:11:22:33:44:55", "[ESS]", -40, 2437)));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("param_searched_device_identity", "AICAM_0042");
        new DeviceChainImpl(host, params, List.of(new DeviceBindingWiFiAccessInterceptor()), 0).proceed(params);
        Intent join = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(WiFiAccessGuideActivity.class.getName(), join.resolveActivity(app.getPackageManager()).getClassName());
        Activity screen = Robolectric.buildActivity(WiFiAccessGuideActivity.class, join).setup().get();
        draw(screen, "router-WiFiAccessGuideActivity");
        assertTrue(((TextView) screen.findViewById(R.id.tv_device_ap_add_sub_title)).getText().toString().contains("AICAM_0042"));
    }

    /** A new user who opens the app without a network gets the no-network popup on the sign-in screen; its buttons work. */
    @Test
    public void offlineTheSignInScreenOffersTheSettingsAndTheLocalDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityController<LoginActivity> signIn = signInScreen();
        LoginActivity login = signIn.get();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        draw(login, popup, "offline-sign-in");

        popup.getContentView().findViewById(com.tg.login.R.id.check_network_pop_btn).performClick();
        assertFalse(popup.isShowing());
        assertEquals("android.settings.SETTINGS", shadowOf(login).getNextStartedActivity().getAction());
        // back from the settings, still offline: the popup again, its other button opens the local devices
        signIn.pause().resume();
        popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(com.tg.login.R.id.lan_preview_pop_brn).performClick();
        assertFalse(popup.isShowing());
        assertEquals(LocalDeviceListActivtiy.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        signIn.pause().resume();
        popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(com.tg.login.R.id.no_network_pop_close_btn).performClick();
        assertFalse(popup.isShowing());
        signIn.pause().stop().destroy();
    }

    /** A new user whose phone is on a camera's hotspot gets the way to the local devices on the sign-in screen. */
    @Test
    public void onACamerasHotspotTheSignInScreenLeadsToTheLocalDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("AICAM_0042");
        shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        ActivityController<LoginActivity> signIn = signInScreen();
        LoginActivity login = signIn.get();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        draw(login, popup, "hotspot-sign-in");

        popup.getContentView().findViewById(com.tg.login.R.id.btn_network_ap).performClick();
        assertFalse(popup.isShowing());
        Intent local = shadowOf(login).getNextStartedActivity();
        assertEquals(LocalDeviceListActivtiy.class.getName(), local.getComponent().getClassName());
        draw(Robolectric.buildActivity(LocalDeviceListActivtiy.class, local).setup().get(), "hotspot-local-devices");
        signIn.pause().stop().destroy();
    }

    /** The sign-in screen as the launcher opens it for a new user (it opens the first-run sign-in page over itself). */
    private static ActivityController<LoginActivity> signInScreen() throws Exception {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher()).setup().get();
        Intent intent = opened(launch);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LoginActivity> signIn = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        assertEquals(LaunchLoginActivity.class.getName(), opened(signIn.get()).getComponent().getClassName());
        return signIn;
    }

    /** Signs in with the sign-in screen's own helper, as a user who signed in once before; the user has a camera. */
    private static void signIn(String username) throws InterruptedException {
        signIn(cloud.store, username);
    }

    public static CloudStore.Account signIn(CloudStore store, String username) throws InterruptedException {
        CloudStore.Account account = store.addAccount(username, "right-pass");
        store.addDevice(account, "start-cam-" + account.id, "camera");
        LoginBean[] signedIn = new LoginBean[1];
        new LoginHelper().login(account.username, "right-pass", new LoginHelper.LoginListener<LoginBean>() {
            @Override public void onSuccess(LoginBean bean) { signedIn[0] = bean; }
            @Override public void onFinish() { }
            @Override public void onError(int errorCode, String errorInfo) { }
        });
        for (int i = 0; i < 200 && signedIn[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(String.valueOf(account.id), signedIn[0].getId());
        return account;
    }

    public static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
    }

    /** Starts the intent's screen and each screen the app opens next (as the system resolves them); draws each; returns the last one. */
    public static Activity follow(String run, Intent intent) throws Exception {
        Activity screen = null;
        for (int n = 1; intent != null && n <= 6; n++) {
            ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            intent = opened(screen);
            draw(screen, run + "-" + n + "-" + type.getSimpleName());
        }
        return screen;
    }

    /** The next screen the screen opens by itself (within 10 s of its clock), or null. */
    private static Intent opened(Activity screen) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            intent = shadowOf(screen).getNextStartedActivity();
        }
        return intent;
    }

    public static Bitmap draw(Activity screen, String name) throws IOException {
        return draw(screen, (android.app.Dialog) null, name);
    }

    /** Draws the screen and, when given, its dialog over it dimmed, centred, or at the bottom, as its window says. */
    public static Bitmap draw(Activity screen, android.app.Dialog dialog, String name) throws IOException {
        android.view.WindowManager.LayoutParams at = dialog == null ? null : dialog.getWindow().getAttributes();
        return draw(screen, dialog == null ? null : dialog.getWindow().getDecorView(), at != null && at.width == -1, at != null && (at.gravity & 0x70) == 0x50, 0x99000000, name);
    }

    /** Draws the screen and its popup over it across the screen: at the bottom (as the sign-in screen shows its popups), or centred in one as high as the screen. */
    public static void draw(Activity screen, PopupWindow popup, String name) throws IOException {
        draw(screen, popup.getContentView(), true, popup.getHeight() != -1, 0x99000000, name);
    }

    /** Draws the screen and a toast's message over it, centred (as the app's centred toast shows). */
    public static Bitmap draw(Activity screen, android.widget.Toast toast, String name) throws IOException {
        return draw(screen, toast.getView(), false, false, 0, name);
    }

    /** Draws the screen and a page started over it, as high as the screen: its own ground covers the screen unless it is a see-through one, dimmed if its window says so. */
    public static Bitmap draw(Activity screen, Activity over, String name) throws IOException {
        android.view.WindowManager.LayoutParams at = over.getWindow().getAttributes();
        int dim = (at.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) == 0 ? 0 : Math.round(at.dimAmount * 255) << 24;
        return draw(screen, over.getWindow().getDecorView(), true, null, dim, name);
    }

    /** bottom: the panel at the bottom, false centred, null a page over the whole screen; dim: the colour laid over the screen under the panel. */
    private static Bitmap draw(Activity screen, View panel, boolean fullWidth, Boolean bottom, int dim, String name) throws IOException {
        View root = screen.getWindow().getDecorView();
        boolean land = screen.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        android.util.DisplayMetrics phone = screen.getResources().getDisplayMetrics(); // a turned page is drawn as the turned phone's screen
        int width = land ? phone.widthPixels : 480, height = land ? phone.heightPixels : 960;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (panel != null) {
            panel.measure(View.MeasureSpec.makeMeasureSpec(480, fullWidth ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(960, bottom == null ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
            int left = (480 - panel.getMeasuredWidth()) / 2, top = bottom == null ? 0 : (960 - panel.getMeasuredHeight()) / (bottom ? 1 : 2);
            panel.layout(left, top, left + panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
            canvas.drawColor(dim);
            canvas.translate(left, top);
            panel.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
