package com.norrator.kanjia.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tg.app.CloudScreenTest;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.login.R;
import com.norrator.icam365.StartTest;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.login.activity.LaunchLoginActivity;
import com.tg.login.activity.LoginActivity;
import com.tg.login.activity.RegisterActivity;
import com.tg.login.view.TGEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * "sign in with WeChat" on the sign-in screen; WeChat's answer (the code of a WeChat user bound to an account)
 * reaches WXEntryActivity through the WeChat SDK, which signs the user in and opens the device list; a WeChat user
 * not yet bound is sent to bind an account first.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends CloudScreenTest {

    @Test
    public void aBoundWeChatUserSignsInAndReachesTheDeviceList() throws Exception {
        cloud.store.wechatUser("wx-openid-ann", ann);
        HttpConfigurations.getInstance().setUserToken(null);
        Application app = RuntimeEnvironment.getApplication();
        signInWithWeChat("wx-openid-ann");
        assertEquals(ann.id, PreferenceUtil.getInt(app, "pre_user_id"));
        assertEquals(ann.id, (int) cloud.store.userOfToken(HttpConfigurations.getInstance().getUserToken()));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), home.getComponent().getClassName());
    }

    /** A WeChat user not yet bound gets a code on "Bind a phone number", binds the account and reaches home; the next WeChat sign-in goes straight there. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUnboundWeChatUserBindsTheAccountAndReachesHome() throws Exception {
        HttpConfigurations.getInstance().setUserToken(null);
        Application app = RuntimeEnvironment.getApplication();
        // a sign-in screen an earlier test left open in the app's registry is gone, as on a phone
        for (android.app.Activity left; (left = TGApplicationBase.getInstance().getActivity(LoginActivity.class.getSimpleName())) != null; ) {
            TGApplicationBase.lifecycleCallbacks.onActivityDestroyed(left);
        }
        signInWithWeChat("wx-openid-new");
        Intent toBind = shadowOf(app).getNextStartedActivity();
        assertEquals("bind_phone", toBind.getStringExtra("start_type"));

        RegisterActivity bind = Robolectric.buildActivity(RegisterActivity.class, toBind).setup().get();
        ((TGEditText) bind.findViewById(R.id.editText)).setText(ann.username);
        bind.findViewById(R.id.tv_get_code).performClick();
        // the user types the code once the app says it was sent (its answer tells the page to bind)
        waitFor(() -> bind.getString(R.string.tips_send_code_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((TGEditText) bind.findViewById(R.id.editText2)).setText(cloud.store.issuedCode(ann.username));
        ((CheckBox) bind.findViewById(R.id.protocol_checkbox)).setChecked(true);
        StartTest.draw(bind, "bind-phone");
        bind.findViewById(R.id.login).performClick();
        waitFor(bind::isFinishing);
        assertEquals(ann.id, (int) cloud.store.userOfToken(HttpConfigurations.getInstance().getUserToken()));
        assertEquals(DeviceListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        signInWithWeChat("wx-openid-new");
        assertEquals(DeviceListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user cancels in WeChat, taps WeChat again and agrees: the answer reaching the entry screen still open signs in. */
    @Test
    public void aSecondAnswerToTheOpenEntryScreenSignsIn() throws Exception {
        cloud.store.wechatUser("wx-openid-ann", ann);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtil.setInt(app, "pre_user_id", 0); // no one signed in on this phone yet
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswers(cancelled)).setup();
        SendAuth.Resp agreed = new SendAuth.Resp();
        agreed.code = cloud.store.wechatCode("wx-openid-ann");
        entry.newIntent(weChatAnswers(agreed));
        waitFor(() -> PreferenceUtil.getInt(app, "pre_user_id") == ann.id);
        assertEquals(ann.id, PreferenceUtil.getInt(app, "pre_user_id"));
        assertEquals(DeviceListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The WeChat sign-in from the sign-in screen, WeChat answering as the WeChat user; the entry screen is done. */
    private void signInWithWeChat(String openid) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = cloud.store.wechatCode(openid);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswers(resp)).setup().get();
        waitFor(entry::isFinishing);
    }

    /** "sign in with WeChat" tapped on the sign-in screen; WeChat (the host's part) answers the app's entry screen with resp. */
    private static Intent weChatAnswers(SendAuth.Resp resp) {
        Application app = RuntimeEnvironment.getApplication();
        LaunchLoginActivity signIn = Robolectric.buildActivity(LaunchLoginActivity.class).setup().get();
        ((CheckBox) signIn.findViewById(R.id.protocol_checkbox)).setChecked(true);
        signIn.findViewById(R.id.btn_wechat).performClick();

        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = answer;
        MMessageActV2.send(app, args);
        Intent toEntry = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), toEntry.getComponent().getClassName());
        return new Intent(toEntry); // a copy: the system hands each answer its own intent
    }
}
