package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.data.bean.DeviceSettingsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudStore;

/** The owner sees whom the device is shared with and stops sharing with one of them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareListActivityTest extends CloudScreenTest {

    @Test
    public void shareIsListedAndStopped() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000040", "wifi");
        CloudStore.Account bob = cloud.store.addAccount("bob@example.com", "pass");
        device.sharedWith.add(bob.id);
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.deviceID = device.id;
        info.uuid = device.uuid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceShareListActivity.class)
                .putExtra("settings_ext_device_info", info);
        DeviceShareListActivity activity = Robolectric.buildActivity(DeviceShareListActivity.class, intent).setup().get();
        // The list fills asynchronously, so rows are looked up only once shareUsers holds the
        // single shared account.
        waitFor(() -> activity.shareUsers.size() == 1);

        RecyclerView list = activity.findViewById(R.id.rv_device_share_list);
        // A RecyclerView creates no view holders until it is measured and laid out; without these
        // two calls the position-0 lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("bob@example.com", ((TextView) row.findViewById(R.id.rv_device_share_list_item_title)).getText().toString());

        row.findViewById(R.id.btn_device_share_item_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_pos).performClick();
        // The wait passes only when the activity's own list is emptied, after which the store and
        // both views are checked.
        waitFor(() -> activity.shareUsers.isEmpty());

        assertTrue(device.sharedWith.isEmpty());
        assertEquals(View.VISIBLE, activity.noDataLayout.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
