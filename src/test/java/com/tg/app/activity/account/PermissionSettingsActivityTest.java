/*
 * Checks that the permission overview labels each permission item on or off from what the system
 * reports as granted, and that it reads that state again when the screen returns to the
 * foreground. Camera is granted before the screen is created, so the first read must already see
 * it. Location is granted only while the screen is stopped, so it can read on only after the
 * return.
 */
package com.tg.app.activity.account;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import com.norrator.icam365.StartTest;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The overview shows which phone permissions are on, and reads them again on return. */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingsActivityTest extends CloudScreenTest {

    /**
     * Native graphics mode lets the draw step below render the screen into a real image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void grantedPermissionsShowOn() throws Exception {
        // Only camera is granted here, so location and microphone must read off.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<PermissionSettingsActivity> controller = Robolectric.buildActivity(PermissionSettingsActivity.class).setup();
        PermissionSettingsActivity activity = controller.get();
        // The expected labels come from the app's own string resources, so the test follows
        // whatever text the resources hold for on and off.
        String on = activity.getString(R.string.is_enabled);
        String off = activity.getString(R.string.permissions_settings_close);
        assertEquals(on, activity.cameraItem.contentView.getText().toString());
        assertEquals(off, activity.locationItem.contentView.getText().toString());
        assertEquals(off, activity.microphoneItem.contentView.getText().toString());
        StartTest.draw(activity, "permissions");

        // granted in the system settings while the screen was in the background
        controller.pause().stop();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The full restart, start and resume path runs the callbacks of a real return; without
        // them the location item would keep its earlier off text.
        controller.restart().start().resume();
        assertEquals(on, activity.locationItem.contentView.getText().toString());
    }
}
