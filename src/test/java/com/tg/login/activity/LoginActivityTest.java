package com.tg.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.module.core.wifi.scan.AccessPointScanImpl;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.app.CloudScreenTest;
import com.tg.login.R;
import com.tg.login.view.TGEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStore;

/** A2: sign in with account and password on the screen the launcher opens; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends CloudScreenTest {
    private CloudStore.Account bob;

    /** Passwords are letters and digits only (the field drops the rest). */
    private LoginActivity signIn(String password) throws InterruptedException {
        bob = cloud.store.addAccount("bob@example.com", "Secret123");
        WiFiScanManager.setWiFiScan(new AccessPointScanImpl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("wifi_uuid", "");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TGEditText) activity.findViewById(R.id.editText)).setText(bob.username);
        ((TGEditText) activity.findViewById(R.id.editText2)).setText(password);
        ((CheckBox) activity.findViewById(R.id.protocol_checkbox)).setChecked(true);
        ShadowToast.reset();
        activity.findViewById(R.id.login).performClick();
        waitFor(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void rightPasswordSignsInAndLeavesTheScreen() throws Exception {
        LoginActivity activity = signIn("Secret123");
        assertTrue(activity.isFinishing());
        assertEquals(bob.id, PreferenceUtil.getInt(activity, "pre_user_id"));
        assertEquals(bob.username, PreferenceUtil.getString(activity, "pre_username"));
    }

    @Test
    public void wrongPasswordIsRefusedAndTheScreenStays() throws Exception {
        LoginActivity activity = signIn("Secret124");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, PreferenceUtil.getInt(activity, "pre_user_id"));
    }
}
