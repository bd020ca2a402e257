package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.p2p.ppcs.DeviceStandIn;
import com.rousetime.android_startup.provider.StartupProvider;
import com.tg.app.helper.DeviceHelper;
import com.tg.data.bean.DeviceItem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudStore;

/** What the live-screen tests share: a stand-in camera, its item as the device list holds it, opening its screen. */
public final class LiveScreens {
    private LiveScreens() {
    }

    /** What the process start runs before any screen: the startup tasks of the manifest's provider (MMKV, ...). */
    static void startProcess() {
        Robolectric.setupContentProvider(StartupProvider.class, "com.norrator.kanjia.android_startup");
    }

    static DeviceStandIn.Device camera(String name) {
        return DeviceStandIn.start().addDevice(name + "-" + System.nanoTime(), "pw-" + name);
    }

    /** The device list's item of a device the cloud holds for the account (as its device list answers it). */
    static DeviceItem item(CloudStore.Device device) {
        DeviceItem item = new DeviceItem();
        item.id = device.id;
        item.uuid = device.uuid;
        item.p2p_id = device.p2pId;
        item.password = device.password;
        item.name = device.name;
        item.device_type = device.deviceType;
        item.is_online = device.online;
        item.is_open = device.open;
        item.attrs = device.attrs;
        item.abilities = device.abilities;
        item.timezone = device.timezone;
        item.ext_attrs = device.extAttrs;
        item.has_doorlock_pwd = device.doorPassword != null;
        item.actived = 2;
        item.bind_type = 1;
        return item;
    }

    /** A stand-in camera the cloud holds for the account. */
    static DeviceItem bound(CloudStandIn cloud, CloudStore.Account owner, DeviceStandIn.Device camera, String type) {
        CloudStore.Device device = cloud.store.addDevice(owner, camera.did, type);
        device.password = camera.password;
        return item(device);
    }

    /** How often the camera has received the command so far (its list read under its lock: the device's own thread adds to it). */
    public static int received(DeviceStandIn.Device camera, int command) {
        synchronized (camera.received) {
            return java.util.Collections.frequency(camera.received, command);
        }
    }

    /** Runs the main looper (its clock too: the screens post delayed work) until the condition holds (30 s at most). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The contrast of the text on its ground as drawn (read at its view's top left corner, its place summed up to the drawn window). */
    public static double contrast(android.graphics.Bitmap drawn, android.widget.TextView text) {
        int x = 2, y = 2;
        for (android.view.View view = text; view != null; view = view.getParent() instanceof android.view.View ? (android.view.View) view.getParent() : null) {
            x += view.getLeft() - (view == text ? 0 : view.getScrollX());
            y += view.getTop() - (view == text ? 0 : view.getScrollY());
        }
        return androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), drawn.getPixel(x, y));
    }

    /** Taps the device as the device list does (DeviceHelper.openDevice) and builds the screen it starts. */
    static <A extends Activity> A open(Class<A> type, DeviceItem item, int pageType) {
        return start(type, item, pageType).setup().get();
    }

    /** As open, with the screen's controller, which moves it through its life as the system does (paused, closed). */
    static <A extends Activity> ActivityController<A> start(Class<A> type, DeviceItem item, int pageType) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceHelper.openDevice(list, item, pageType);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started);
    }
}
