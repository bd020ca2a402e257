package com.tg.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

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
import org.robolectric.annotation.GraphicsMode;

/** A4: on the screen the sign-in's "register" and "forgot password" open, "get validate code" has the cloud send a code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterActivityTest extends CloudScreenTest {

    /** Taps the sign-in screen's link, enters the account on the screen it opens and taps "get validate code". */
    private void getCode(int link, String account) throws Exception {
        WiFiScanManager.setWiFiScan(new AccessPointScanImpl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("wifi_uuid", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(link).performClick();
        Intent opened = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), opened.getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, opened).setup().get();
        StartTest.draw(register, "register-" + opened.getStringExtra("start_type") + "-new");
        ((TGEditText) register.findViewById(R.id.editText)).setText(account);
        register.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> cloud.store.issuedCode(account) != null);
        StartTest.draw(register, "register-" + opened.getStringExtra("start_type"));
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
}
