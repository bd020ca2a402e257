/*
 * Seeds the cloud store with a device whose owner is cleared and whose uuid sits in the account's
 * boundBefore list. It then opens the bind-history list through ActivityHelper from a bare
 * Activity and checks that exactly one entry loads.
 */
package com.tg.app.activity.device.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tg.app.CloudScreenTest;
import com.tg.app.helper.ActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStore;

/** The devices the user unbound before are listed (by their hotspot name) to be added again. */
@RunWith(RobolectricTestRunner.class)
public class ApBindHistoryTest extends CloudScreenTest {

    @Test
    public void devicesUnboundBeforeAreListed() throws Exception {
        CloudStore.Device camera = cloud.store.addDevice(ann, "CAM0000000H1", "wifi");
        // Both steps are needed for the setup: the device has no owner, and ann's history still
        // holds its uuid.
        camera.ownerId = null; // unbound by ann earlier
        ann.boundBefore.add(camera.uuid);
        Activity add = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.goToBindHistroyDeviceListActivity(add);
        ApBindHistroyDeviceListActivity history = Robolectric.buildActivity(ApBindHistroyDeviceListActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        // The list fills asynchronously, so the test waits for it before checking its size.
        waitFor(() -> !history.bindHistoryList.isEmpty());
        assertEquals(1, history.bindHistoryList.size());
        // The listed uuid is the serial with an "AICAM_" prefix: "CAM0000000H1" becomes
        // "AICAM_CAM0000000H1".
        assertEquals("AICAM_CAM0000000H1", history.bindHistoryList.get(0).getUuid());
        assertEquals("wifi", history.bindHistoryList.get(0).getDevice_type());
    }
}
