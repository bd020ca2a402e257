/*
 * Builds the time-zone screen for a fresh cloud device, waits for the cloud's list and checks that
 * the ticked entry is the device's zone. It then lays the list out so view holders exist and
 * clicks the second row. It waits until both the store's device and the list agree on the new
 * zone, then lays the list out again to read the row's tick.
 */
package com.tg.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.data.bean.DeviceSettingsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudStore;

/** The device's time zone is picked from the cloud's list, which ticks the device's own; the cloud keeps the picked one and the list ticks it. */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneActivityTest extends CloudScreenTest {

    @Test
    public void pickedZoneIsSetOnTheDevice() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000010", "wifi");
        // The screen learns which device to change from this settings object, which carries the
        // device's cloud id and uuid.
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.deviceID = device.id;
        info.uuid = device.uuid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeZoneActivity.class)
                .putExtra("settings_ext_device_info", info);
        TimeZoneActivity activity = Robolectric.buildActivity(TimeZoneActivity.class, intent).setup().get();
        // The list arrives from the cloud after setup, so the test waits until it is filled.
        waitFor(() -> activity.timeZones.size() > 0);
        // the device's own zone is ticked
        assertEquals(device.timezone, activity.timeZones.stream().filter(z -> z.getSelected() == 1).findFirst().get().getZone());

        RecyclerView list = activity.findViewById(R.id.recycleview);
        // A measure and layout at 1080 by 1920 make RecyclerView create the holders that
        // findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        int position = 1;
        String zone = activity.timeZones.get(position).getZone();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The cloud and the list both update after the click, so the wait covers both.
        waitFor(() -> zone.equals(device.timezone) && activity.timeZones.get(position).getSelected() == 1);

        assertEquals(zone, device.timezone);
        // The list is laid out again so the row is rebound with the new selection before its tick
        // is read.
        list.layout(0, 0, 1080, 1920);
        View tick = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_time_zone_selected);
        assertEquals(View.VISIBLE, tick.getVisibility());
        // Exactly one zone is ticked, so the old one has lost its tick.
        assertTrue(activity.timeZones.stream().filter(z -> z.getSelected() == 1).count() == 1);
    }
}
