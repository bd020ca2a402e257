package com.tg.app.activity.device.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brirolin.module.camera.hub.CameraHub;
import com.rousetime.android_startup.provider.StartupProvider;
import com.tg.app.R;
import com.tg.app.activity.device.LocalDeviceListActivtiy;
import com.tg.app.activity.device.add.AddFragmentTabActivity;
import com.tg.appcommon.router.TGBusiness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import com.norrator.icam365.StartTest;

import java.time.Duration;

/**
 * The toolbox's local list (devices added over a device's hotspot, kept on the phone). The devices it lists are
 * read from ObjectBox, whose native library this host has only on x86: the test covers the list without a stored
 * device (the same on every host): it asks for location and offers to add a device over its hotspot.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDeviceListTest {

    @After
    public void leaveLocalMode() {
        CameraHub.getInstance().setEnableLocalApConnect(false);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withoutStoredDevicesItAsksForLocationAndOffersToAddOverTheHotspot() throws Exception {
        // what the process start runs before any screen: the startup tasks of the manifest's provider (MMKV, ...)
        Robolectric.setupContentProvider(StartupProvider.class, "com.norrator.kanjia.android_startup");
        Activity toolbox = Robolectric.buildActivity(Activity.class).setup().get();
        TGBusiness.getAppModule().jump2LocalDeviceListActivity(toolbox);
        Intent opened = shadowOf(toolbox).getNextStartedActivity();
        assertEquals(LocalDeviceListActivtiy.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("device_num", -1));

        LocalDeviceListActivtiy local = Robolectric.buildActivity(LocalDeviceListActivtiy.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        LocalDeviceListFragment list = local.localDeviceListFragment;
        // no location permission: the list says why it can't find devices nearby
        assertEquals(View.VISIBLE, list.linearLayout.getVisibility());
        assertEquals(View.VISIBLE, list.emptyAddLayout.getVisibility());
        assertEquals(View.GONE, list.recyclerView.getVisibility());
        StartTest.draw(local, "LocalDeviceListActivtiy");

        local.findViewById(R.id.btn_device_list_item_add_list).performClick();
        Intent add = shadowOf(local).getNextStartedActivity();
        assertEquals(AddFragmentTabActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(4, add.getIntExtra(AddFragmentTabActivity.EXT_DEVICE_ADD_TYPE, -1));
        assertTrue(CameraHub.getInstance().isEnableLocalApConnect());
    }
}
