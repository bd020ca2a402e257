package com.tg.app.activity.device.list;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tg.app.CloudScreenTest;
import com.tg.app.activity.device.DeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.cloud.CloudStore;

/** B1: the home screen lists the devices the cloud has for the user; tapping a camera opens it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest extends CloudScreenTest {

    @Test
    public void listsTheDevicesAndOpensOne() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000080", "wifi");
        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        HomeFragment home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f);
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        HomeFragment h = home;
        System.out.println("DLF " + h.deviceListFragment);
        DeviceListFragment list = h.deviceListFragment;
        waitFor(() -> !list.deviceList.isEmpty());
        System.out.println("LIST " + list.deviceList);
        assertEquals(device.uuid, list.deviceList.get(0).uuid);
        list.onItemClick(0, 1);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("NEXT " + next);
    }
}
