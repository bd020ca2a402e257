package com.tg.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.brirolin.module.core.wifi.scan.AccessPointScanImpl;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.norrator.icam365.StartTest;
import com.tg.app.CloudScreenTest;
import com.tg.login.R;
import com.tg.login.view.TGEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** On the screen the sign-in's "register" and "forgot password" open, "get validate code" has the cloud send a code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterActivityTest extends CloudScreenTest {

    /** Taps the sign-in screen's link, enters the account on the screen it opens and taps "get validate code". */
    private ActivityController<RegisterActivity> getCode(int link, String account) throws Exception {
        WiFiScanManager.setWiFiScan(new AccessPointScanImpl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("wifi_uuid", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(link).performClick();
        Intent opened = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class, opened).setup();
        RegisterActivity register = screen.get();
        StartTest.draw(register, "register-" + opened.getStringExtra("start_type") + "-new");
        ((TGEditText) register.findViewById(R.id.editText)).setText(account);
        register.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> register.countDownTimer != null); // the app has the cloud's answer: the code is sent
        StartTest.draw(register, "register-" + opened.getStringExtra("start_type"));

        // Back after a code asks before leaving: a panel with its question, then Cancel and OK side by side below it
        register.findViewById(R.id.back_toolbar).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        StartTest.draw(register, leave, "register-" + opened.getStringExtra("start_type") + "-leave");
        TextView title = leave.findViewById(R.id.txt_title), cancel = leave.findViewById(R.id.btn_neg), ok = leave.findViewById(R.id.btn_pos);
        assertEquals(register.getString(R.string.register_dialog_tile), title.getText().toString());
        assertEquals(cancel.getTop(), ok.getTop());
        assertTrue(cancel.getRight() <= ok.getLeft());
        assertTrue("Cancel and OK sit below the question", ((View) cancel.getParent()).getTop() >= title.getBottom());
        cancel.performClick();
        assertFalse(register.isFinishing());
        return screen;
    }

    @Test
    public void registerSendsACodeToTheNewAccount() throws Exception {
        getCode(R.id.register_user, "new@example.com");
        assertNotNull(cloud.store.issuedCode("new@example.com"));
    }

    @Test
    public void forgotPasswordSendsACodeToTheAccount() throws Exception {
        getCode(R.id.forgetpw, ann.username);
        assertNotNull(cloud.store.issuedCode(ann.username));
    }

    /** Leaving while the code's countdown runs stops it: the closed screen is no longer updated. */
    @Test
    public void leavingTheScreenStopsTheCodeCountdown() throws Exception {
        ActivityController<RegisterActivity> screen = getCode(R.id.register_user, "left@example.com");
        TextView label = screen.get().accountEditText.getCodeText();
        String shown = label.getText().toString();
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(shown, label.getText().toString());
    }
}
