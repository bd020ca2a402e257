/*
 * Tests the sign-in screen against the cloud inherited from CloudScreenTest. fill adds bob with
 * the password Secret123, installs a Wi-Fi scanner, opens LoginActivity with an empty wifi_uuid,
 * and types the account, a candidate password and a ticked agreement. signIn then taps Sign in and
 * waits until the screen finishes or a toast appears. Success stores bob's id and username in
 * preferences; a wrong password, an empty one or an unticked agreement leaves pre_user_id at 0 and
 * the screen open. A last test taps a hidden corner five times to open DevToolsActivity and checks
 * its server list.
 */
package com.tg.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.ep.Environment;
import com.brirolin.module.core.wifi.scan.AccessPointScanImpl;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.app.CloudScreenTest;
import com.tg.app.activity.tools.DevToolsActivity;
import com.tg.app.helper.ModuleImpl;
import com.tg.appcommon.router.TGModuleRouter;
import com.tg.login.R;
import com.tg.login.view.TGEditText;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import com.norrator.icam365.StartTest;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStore;

/** Sign in with account and password on the screen the launcher opens; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends CloudScreenTest {
    /**
     * Set by fill, so the asserts can compare the stored id and username with the account the
     * cloud created.
     */
    private CloudStore.Account bob;

    /** Passwords are letters and digits only (the field drops the rest). */
    private LoginActivity signIn(String password) throws InterruptedException {
        // Only the password varies; the account, scanner and agreement box come from fill.
        LoginActivity activity = fill(password);
        // Clears any earlier toast, so that one cannot end the wait below before this click is
        // answered.
        ShadowToast.reset();
        activity.findViewById(R.id.login).performClick();
        // Finishing means signed in and a toast means refused; the wait returns on either one.
        waitFor(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private LoginActivity fill(String password) {
        // The account is created again on each fill with the fixed password Secret123, which the
        // tests then match or miss.
        bob = cloud.store.addAccount("bob@example.com", "Secret123");
        // Every test here sets this Wi-Fi scanner before building LoginActivity.
        WiFiScanManager.setWiFiScan(new AccessPointScanImpl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("wifi_uuid", "");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TGEditText) activity.findViewById(R.id.editText)).setText(bob.username);
        ((TGEditText) activity.findViewById(R.id.editText2)).setText(password);
        ((CheckBox) activity.findViewById(R.id.protocol_checkbox)).setChecked(true);
        return activity;
    }

    @Test
    public void rightPasswordSignsInAndLeavesTheScreen() throws Exception {
        // Secret123 matches the account, so the screen finishes and the user's identity is saved.
        LoginActivity activity = signIn("Secret123");
        assertTrue(activity.isFinishing());
        assertEquals(bob.id, PreferenceUtil.getInt(activity, "pre_user_id"));
        assertEquals(bob.username, PreferenceUtil.getString(activity, "pre_username"));
    }

    @Test
    public void wrongPasswordIsRefusedAndTheScreenStays() throws Exception {
        // Secret124 differs from the real password by its last digit only.
        LoginActivity activity = signIn("Secret124");
        // the typed password is hidden, as on the set-password page
        assertTrue(((TGEditText) activity.findViewById(R.id.editText2)).getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A pre_user_id of 0 means no signed-in user was stored.
        assertEquals(0, PreferenceUtil.getInt(activity, "pre_user_id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEmptyPasswordIsNotSent() throws Exception {
        // With the password empty, the Sign in button is disabled, so no request can be made.
        LoginActivity activity = fill("");
        assertFalse(activity.findViewById(R.id.login).isEnabled());
        StartTest.draw(activity, "LoginActivity-no-password");
    }

    /** Without the agreement ticked, Sign in sends nothing and says what to agree to. */
    @Test
    public void anUntickedAgreementSignsNoOneIn() throws Exception {
        // fill ticks the agreement, so unticking it here leaves the agreement as the only reason
        // for refusal.
        LoginActivity activity = fill("Secret123");
        ((CheckBox) activity.findViewById(R.id.protocol_checkbox)).setChecked(false);
        ShadowToast.reset();
        activity.findViewById(R.id.login).performClick();
        // The toast is the only result to wait for, since the screen does not finish.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.protocol_disagree), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, PreferenceUtil.getInt(activity, "pre_user_id"));
    }

    /** Five taps on the sign-in screen's hidden corner open the developer tools, whose server list names the environments, the one in use picked. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hiddenTapsOpenTheDeveloperTools() throws Exception {
        // The module router is registered before the screen is built, as the app's start would do.
        TGModuleRouter.getInstance().register(ModuleImpl.sImpl); // as the app's start joins it (TGSdkHelper)
        WiFiScanManager.setWiFiScan(new AccessPointScanImpl());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("wifi_uuid", "")).setup().get();
        View corner = login.findViewById(R.id.toolbar_dev_tools);
        // Each tap is a DOWN followed by an UP on the corner view, and five of them open the
        // tools.
        for (int tap = 0; tap < 5; tap++) {
            corner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            corner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(DevToolsActivity.class.getName(), opened.getComponent().getClassName());

        DevToolsActivity tools = Robolectric.buildActivity(DevToolsActivity.class, opened).setup().get();
        Spinner servers = tools.findViewById(R.id.server_select);
        // The server list holds three environments, and the selected one is the name of
        // Environment.current().
        assertEquals(3, servers.getCount());
        assertEquals(Environment.current().name(), servers.getSelectedItem());
        StartTest.draw(tools, "DevToolsActivity");
    }
}
