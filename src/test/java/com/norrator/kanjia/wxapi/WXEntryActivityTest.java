package com.norrator.kanjia.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tg.app.CloudScreenTest;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.wxapi.WXAPIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A3: a WeChat user bound to an account signs in with the code WeChat hands the app, and reaches the device list. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends CloudScreenTest {

    @Test
    public void aBoundWeChatUserSignsInAndReachesTheDeviceList() throws Exception {
        cloud.store.wechatUser("wx-openid-ann", ann);
        WXAPIHelper.setLogin(true); // the sign-in screen's WeChat tap
        HttpConfigurations.getInstance().setUserToken(null);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // WeChat's answer: the user agreed, here is the code
        entry.loginWithCode(cloud.store.wechatCode("wx-openid-ann"));
        waitFor(entry::isFinishing);
        assertEquals(ann.id, PreferenceUtil.getInt(RuntimeEnvironment.getApplication(), "pre_user_id"));
        assertEquals(ann.id, (int) cloud.store.userOfToken(HttpConfigurations.getInstance().getUserToken()));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), home.getComponent().getClassName());
    }
}
