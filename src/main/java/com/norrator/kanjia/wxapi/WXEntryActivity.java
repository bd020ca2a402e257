/*
 * Receives WeChat SDK callbacks. Every incoming intent, on creation or reuse, is passed to
 * handleIntent, which reports back through onResp. onResp reads the authorization result from the
 * activity's intent extras and, depending on the helper's mode, either finishes or logs in on the
 * server with the returned code. loginWithCode then saves the user and opens the device list,
 * shows a toast, or opens registration for phone binding; the activity finishes on each path.
 */
package com.norrator.kanjia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.brirolin.base.toolkit.StringUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.http.entity.LoginBean;
import com.tg.login.activity.LoginActivity;
import com.tg.login.activity.RegisterActivity;
import com.tg.loginex.R;
import com.tg.loginex.helper.LoginHelper;
import com.tg.wxapi.WXAPIHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = "WXEntryActivity";

    public Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WXAPIHelper.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A result that reaches an existing instance is handled here instead of in onCreate; it
        // becomes this activity's intent, which onResp reads.
        setIntent(intent);
        WXAPIHelper.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        System.out.println();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        TGLog.d(TAG, "arg0 = " + baseResp);
        // The auth response is rebuilt from the current intent's extras instead of being cast from
        // baseResp, so errCode and code come from that intent.
        extras = getIntent().getExtras();
        SendAuth.Resp respq = new SendAuth.Resp(extras);
        TGLog.d(TAG, "arg0.getType() = " + baseResp.getType()
                + ", resp.errCode = " + respq.errCode);
        // An errCode of 0 is the SDK's success value; any other code, such as a cancelled or
        // denied request, just closes the activity.
        if (respq.errCode == 0) {
            // mode 3 with type 19: result of launching a mini program
            if (WXAPIHelper.getMode() == 3 && baseResp.getType() == 19) {
                TGLog.d(TAG, "extraData = " + ((WXLaunchMiniProgram.Resp) baseResp).extMsg);
                finish();
                return;
            }
            String code = respq.code;
            // Only whether a code is present gets logged; the code itself is masked.
            TGLog.d(TAG, "code:" + (StringUtils.isEmpty(code) ? "" : "***"));
            // Only mode 0 logs in with the code; in any other mode a successful response simply
            // finishes.
            if (WXAPIHelper.getMode() == 0) {
                loginWithCode(code);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    public final void loginWithCode(String code) {
        LoginHelper.loginWcharTask(code, new LoginHelper.LoginListener<LoginBean>() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                TGLog.d(TAG, "errorInfo = " + errorInfo);
                TGToast.showToast(errorInfo);
                finish();
            }

            @Override
            @RequiresApi(api = 19)
            public void onSuccess(LoginBean loginBean) {
                TGLog.d(TAG, "LoginBean = " + loginBean);
                // A null bean is treated like an unbound account and goes to the binding branch.
                if (loginBean != null && loginBean.isBind()) {
                    // For a bound account, isLogin decides between completing sign-in and warning
                    // that this WeChat account is already registered.
                    boolean login = WXAPIHelper.isLogin();
                    if (login) {
                        String loginPhone = loginBean.getPhone();
                        // The saved account name is the phone number, or the email when the phone
                        // is empty.
                        String phone = StringUtils.isEmpty(loginPhone) ? loginBean.getEmail() : loginPhone;
                        String alion = "";
                        LoginHelper.saveUserInfo(loginBean, phone, alion, true);
                        LoginHelper.saveLastLoginChannel("LOGIN_CHANNEL_WECHAT");
                        TGBusiness.getAppModule().goToDeviceListPage(WXEntryActivity.this);
                    } else {
                        TGToast.showToast(R.string.text_wechat_registered);
                    }
                } else {
                    //去绑定
                    Intent intent = new Intent();
                    TGApplicationBase ct = TGApplicationBase.getInstance();
                    Activity activity = null;
                    // RegisterActivity is started from an open LoginActivity or RegisterActivity,
                    // looked up by simple name according to isLogin, or from this activity when
                    // none is found.
                    if (WXAPIHelper.isLogin())
                        activity = ct.getActivity(LoginActivity.class.getSimpleName());
                    else
                        activity = ct.getActivity(RegisterActivity.class.getSimpleName());
                    if (activity == null)
                        activity = WXEntryActivity.this;
                    intent.setClass(activity, RegisterActivity.class);
                    String bind_info = loginBean == null ? null : loginBean.getChannel_id();
                    TGLog.d(TAG, "getChannel_id =" + bind_info);
                    // These extras open RegisterActivity in phone-binding mode with the WeChat
                    // channel id, which is null when the bean was null.
                    intent.putExtra("start_type", "bind_phone");
                    intent.putExtra("start_bind_info", bind_info);
                    activity.startActivity(intent);
                }
                finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
