/*
 * Opens the rename screen with the device's current name and id as intent extras, types into its
 * field and presses the toolbar action, then checks the device record in the cloud store. The
 * accepted case waits for the screen to finish, then reads the result code, the name in the result
 * intent and the toast. The refused case waits for the empty-name toast and checks that the record
 * is untouched.
 */
package com.tg.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tg.app.CloudScreenTest;
import com.tg.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStore;

/** The owner renames the device; the cloud keeps the new name, an empty one is refused on the phone. */
@RunWith(RobolectricTestRunner.class)
public class ChangeDeviceNameActivityTest extends CloudScreenTest {

    /**
     * The name extra prefills the field and the id tells the screen which cloud device to rename;
     * setup runs the activity through to resumed.
     */
    private ChangeDeviceNameActivity open(CloudStore.Device device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeDeviceNameActivity.class)
                .putExtra("ext_device_name", device.name).putExtra("ext_device_id", device.id);
        return Robolectric.buildActivity(ChangeDeviceNameActivity.class, intent).setup().get();
    }

    @Test
    public void newNameReachesTheCloud() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000050", "wifi");
        ChangeDeviceNameActivity activity = open(device);
        EditText edit = activity.findViewById(R.id.change_nick_name_edit_text);
        assertEquals(device.name, edit.getText().toString());

        edit.setText("Garden");
        activity.findViewById(R.id.toolbar_select).performClick();
        // The cloud call answers asynchronously, so the test waits until the screen finishes
        // itself.
        waitFor(activity::isFinishing);

        // The store's device object is changed in place, so the new name is read straight from it.
        assertEquals("Garden", device.name);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The caller gets the new name back in the result intent, under the same key it passed the
        // old one in.
        assertEquals("Garden", Shadows.shadowOf(activity).getResultIntent().getStringExtra("ext_device_name"));
        assertEquals(activity.getString(R.string.device_name_changed_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankNameIsRefused() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000051", "wifi");
        String before = device.name;
        ChangeDeviceNameActivity activity = open(device);
        ((EditText) activity.findViewById(R.id.change_nick_name_edit_text)).setText("   ");
        activity.findViewById(R.id.toolbar_select).performClick();
        // The refusal shows as a toast that may come after the click returns, so it is waited for.
        waitFor(() -> activity.getString(R.string.device_name_is_empty).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(activity.getString(R.string.device_name_is_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(before, device.name);
        // The clear button empties the field and the screen stays open for a new name.
        activity.findViewById(R.id.delete_edit_text).performClick();
        assertTrue(((EditText) activity.findViewById(R.id.change_nick_name_edit_text)).getText().toString().isEmpty());
    }
}
