/*
 * Drives ShareActivity opened for one device of the cloud store, which the helper passes by its id
 * as an extra. Each test types an address into the share field and then checks the button, the
 * device's shared list and the latest toast. The first test clears a misspelt entry, types a
 * registered account's address and waits for the screen to finish. The second test checks that an
 * incomplete address leaves the button disabled, and that an unregistered address is refused while
 * the screen stays open.
 */
package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.norrator.icam365.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStore;

/** The owner shares a device with another account by its mail address; an unknown account is refused. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends CloudScreenTest {

    private ShareActivity open(CloudStore.Device device) {
        // The screen gets the device only through the ext_device_id extra, so the id of a device
        // added to the store is passed; setup() then runs it through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("ext_device_id", device.id);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deviceIsSharedWithTheAccountTyped() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000020", "wifi");
        CloudStore.Account bob = cloud.store.addAccount("bob@example.com", "pass");
        ShareActivity activity = open(device);

        EditText account = activity.findViewById(R.id.share_phone);
        account.setText("bob@exmaple.com");
        StartTest.draw(activity, "ShareActivity");
        // a slip cleared with CLEAR, then typed again
        activity.findViewById(R.id.share_clear_edit).performClick();
        assertEquals("", account.getText().toString());
        account.setText("bob@example.com");
        // The button follows the text: it is enabled for this full address and disabled for the
        // incomplete one in the next test.
        assertTrue(activity.shareButton.isEnabled());
        activity.shareButton.performClick();
        // Sharing goes through the cloud off the main thread, so the test waits for the screen to
        // finish before it reads the store.
        waitFor(activity::isFinishing);

        assertTrue(device.sharedWith.contains(bob.id));
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void malformedOrUnknownAccountIsNotShared() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000021", "wifi");
        ShareActivity activity = open(device);
        EditText edit = activity.findViewById(R.id.share_phone);

        edit.setText("bob@");
        assertFalse(activity.shareButton.isEnabled());

        edit.setText("nobody@example.com");
        // This address is well formed, so the click goes through and the cloud answers with an
        // error that the screen shows as a toast.
        activity.shareButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no such account", ShadowToast.getTextOfLatestToast());
        // A refused share keeps the screen open for another try and adds no one to the device.
        assertFalse(activity.isFinishing());
        assertTrue(device.sharedWith.isEmpty());
    }
}
