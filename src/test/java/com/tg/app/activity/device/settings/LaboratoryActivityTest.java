package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tg.app.CloudScreenTest;
import com.norrator.icam365.StartTest;
import com.tg.app.R;
import com.tg.data.bean.DeviceSettingsInfo;
import com.zaldefen.view.SettingItemSwitchViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudStore;

/** The owner joins a beta feature the cloud offers; the cloud keeps it and the screen shows it on. */
@RunWith(RobolectricTestRunner.class)
public class LaboratoryActivityTest extends CloudScreenTest {

    private LaboratoryActivity open(CloudStore.Device device) {
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.uuid = device.uuid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaboratoryActivity.class)
                .putExtra("settings_ext_device_info", info);
        return Robolectric.buildActivity(LaboratoryActivity.class, intent).setup().get();
    }

    private static SettingItemSwitchViewEx row(LaboratoryActivity activity) {
        ListView list = activity.findViewById(R.id.double_light_list);
        // Asking the adapter for a new view, instead of a laid-out child, gives a row bound to the
        // adapter's current data with no measure or layout pass.
        return (SettingItemSwitchViewEx) list.getAdapter().getView(0, null, list);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void joinedFeatureIsKeptByTheCloud() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000060", "wifi");
        cloud.store.laboratoryFeatures.put("night_color", "Colour night vision");
        LaboratoryActivity activity = open(device);
        waitFor(() -> activity.features.size() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.double_light_list).getVisibility());
        SettingItemSwitchViewEx row = row(activity);
        assertEquals("Colour night vision", row.textView.getText().toString());
        assertFalse(row.isChecked());
        StartTest.draw(activity, "laboratory");

        row.setChecked(true);
        // Ticking the row is the only trigger here; the wait holds until the store's joined set
        // for this device gains the feature key.
        waitFor(() -> device.laboratoryJoined.contains("night_color"));
        assertTrue(device.laboratoryJoined.contains("night_color"));

        // A second instance loads from the cloud again, so a ticked row here can only come from
        // the stored join, not from the first screen's state.
        LaboratoryActivity again = open(device);
        waitFor(() -> again.features.size() == 1 && again.features.get(0).status);
        assertTrue(row(again).isChecked());
    }

    @Test
    public void nothingOfferedShowsTheEmptyText() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000061", "wifi");
        LaboratoryActivity activity = open(device);
        // With no features in the store the list stays empty, and the wait keys on the empty text
        // becoming visible.
        waitFor(() -> activity.findViewById(R.id.txt_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.double_light_list).getVisibility());
    }
}
