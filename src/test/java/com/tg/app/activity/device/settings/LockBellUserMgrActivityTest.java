/*
 * Seeds a lock's users in the cloud store, opens the user screen through
 * DeviceSettingHelper.doJump from a bare activity, and checks that the listed rows match the
 * store. It also checks that a rename made in the item dialog lands in both the store and the
 * screen's own list. A second test opens the screen for a uuid the store does not hold and expects
 * the screen to finish.
 */
package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.cloud.CloudStore;

/** A door lock's users, listed from the cloud from the lock's settings, and one renamed there. */
@RunWith(RobolectricTestRunner.class)
public class LockBellUserMgrActivityTest extends CloudScreenTest {

    /**
     * Builds one lock user in the JSON shape the store holds: a numeric user_id, a username and a
     * user_type; below, the second user gets an empty type.
     */
    private static JsonObject user(int id, String name, String type) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", id);
        user.addProperty("username", name);
        user.addProperty("user_type", type);
        return user;
    }

    /** Opens the users screen as the lock's settings do. */
    private LockBellUserMgrActivity open(String uuid) {
        DeviceSettingsInfo settings = new DeviceSettingsInfo();
        settings.uuid = uuid;
        DeviceItem item = new DeviceItem();
        item.uuid = uuid;
        item.device_type = "lockbell";
        // doJump starts the user screen from this bare activity, and the intent it started is read
        // back from the activity's shadow to build the real screen.
        Activity lockSettings = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingHelper.doJump(lockSettings, DeviceSettingsActivity.DOOR_LOCK_USER_MGR_SETTING, settings, item);
        Intent started = shadowOf(lockSettings).getNextStartedActivity();
        return Robolectric.buildActivity(LockBellUserMgrActivity.class, started).setup().get();
    }

    @Test
    public void theUsersAreListedAndARenameReachesTheCloud() throws Exception {
        // The nanoTime suffix gives each run a serial that no other device in the store shares.
        CloudStore.Device lock = cloud.store.addDevice(ann, "LOCK-" + System.nanoTime(), "lockbell");
        lock.lockUsers.add(user(1, "Mum", "admin"));
        lock.lockUsers.add(user(2, "Kid", ""));
        LockBellUserMgrActivity screen = open(lock.uuid);
        ListView list = screen.findViewById(R.id.user_list);
        // The list fills only after the cloud answers, so the test waits for two rows before
        // asserting.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the second user, Kid; idling the main looper lets the dialog fragment
        // attach before it is looked up by its tag.
        shadowOf(list).performItemClick(1);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("LockBellViewActivity");
        assertEquals("Kid", screen.nameEdit.getText().toString());
        screen.nameEdit.setText("Daughter");
        dialog.getView().findViewById(R.id.btn_pos).performClick();
        // The wait is on the screen's list entry; the store's copy is asserted after it, so both
        // ends of the rename are checked.
        waitFor(() -> "Daughter".equals(screen.users.get(1).getUsername()));
        assertEquals("Daughter", lock.lockUsers.get(1).get("username").getAsString());
        assertEquals("Daughter", screen.users.get(1).getUsername());
    }

    @Test
    public void aLockTheAccountDoesNotHoldClosesTheScreen() throws Exception {
        // The store holds no device with this uuid, and the test expects the screen to finish
        // rather than stay open.
        LockBellUserMgrActivity screen = open("LOCK-NOT-MINE");
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
