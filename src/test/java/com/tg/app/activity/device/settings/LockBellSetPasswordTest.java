package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.norrator.icam365.StartTest;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.appcommon.android.EcKey;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.login.activity.LockBellSetPasswordActivity;
import com.tg.login.activity.UserVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStore;

/** The door password set on the lock-bell's settings page reaches the cloud (as the app hashes it); the lock then has one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockBellSetPasswordTest extends CloudScreenTest {

    @Test
    public void theDoorPasswordSetOnItsPageReachesTheCloud() throws Exception {
        CloudStore.Device lock = cloud.store.addDevice(ann, "LOCK-PWD-1", "lockbell");
        // The asserted hash is built from ann's id, so the id stored here must be that one.
        PreferenceUtil.setInt(RuntimeEnvironment.getApplication(), "pre_user_id", ann.id); // what the sign-in keeps
        DeviceItem item = new DeviceItem();
        item.id = lock.id;
        item.uuid = lock.uuid;
        item.device_type = lock.deviceType;
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.uuid = lock.uuid;
        info.deviceID = lock.id;
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingHelper.doJump(settings, DeviceSettingsActivity.DOOR_LOCK_BELL_PWD_SETTING, info, item);
        // doJump only records a started intent on the bare activity; building the page from that
        // intent checks that the jump carries what the page needs.
        LockBellSetPasswordActivity page = Robolectric.buildActivity(LockBellSetPasswordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        page.passwordEditText.setText("13579024");
        page.confirmEditText.setText("13579024");
        StartTest.draw(page, "door-password");
        page.loginButton.performClick();
        waitFor(page::isFinishing);
        // The cloud stores the hashed value, so the check rebuilds that hash from the same three
        // inputs rather than comparing plain text.
        assertEquals(EcKey.calcH1("13579024", String.valueOf(ann.id), lock.uuid), lock.doorPassword);
        assertEquals(page.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
    }

    /** A forgotten door password: a code is sent to the account; the user who leaves during its countdown and returns can send one again. */
    @Test
    public void aCodeCanBeSentAgainAfterLeavingDuringItsCountdown() throws Exception {
        Intent forgot = new Intent(RuntimeEnvironment.getApplication(), UserVerifyActivity.class)
                .putExtra("start_type", "lock_bell_forget_password").putExtra("account", ann.username);
        ActivityController<UserVerifyActivity> page = Robolectric.buildActivity(UserVerifyActivity.class, forgot).setup();
        TextView send = page.get().accountInput.getCodeText();
        send.performClick();
        // The send text stops being clickable while its countdown runs, so this wait holds until
        // the code is issued and the countdown has started.
        waitFor(() -> cloud.store.issuedCode(ann.username) != null && !send.isClickable());
        // Pausing, stopping and restarting the same instance in that order is the leave-and-return
        // case; afterwards the text must show the send label again and be clickable.
        page.pause().stop().restart().start().resume();
        assertEquals(page.get().getString(R.string.get_validate_code), send.getText().toString());
        assertTrue(send.isClickable());
    }
}
