/*
 * Holds the app's login state. It sends password, wechat-code and binding logins through TGHttp,
 * stores the resulting account, encrypted password, id, token and auto-login flags in preferences,
 * and reads them back for auto-login. Network calls run on the io scheduler and report on the main
 * thread through LoginListener or OnCountryPhoneCodeListener. Successful password and bind logins
 * pass through saveUserInfo, which writes the preferences, sets the user id and token on
 * HttpConfigurations and the app module, and marks loginSuccess for the process. An instance is
 * filled by initParam and then, when the plain password is needed, by decryptPassword.
 */
package com.tg.loginex.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.data.structure.Response;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.BizWiFiUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGDESDecrypt;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.http.entity.CountryInfo;
import com.tg.data.http.entity.LoginBean;
import com.tg.network.socket.http.TGHttp;
import com.widget.TGButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class LoginHelper {
    public static final String TAG = "LoginHelper";

    public static final String START_TYPE = "start_type";

    public static final String TYPE_REGISTER = "register_user"; //注册账号
    public static final String TYPE_FORGETPWD = "forget_password"; // 忘记密码
    public static final String TYPE_BIND = "bind_phone"; // 微信用户登录绑定手机号
    public static final String TYPE_MODIFY_PWD = "modify_password"; //修改密码

    public static final String LOCK_BELL_SETTING_PASSWORD = "lock_bell_setting_password";
    public static final String LOCK_BELL_FORGET_PASSWORD = "lock_bell_forget_password";
    public static final String LOCK_BELL_ADD_DEVICE_PASSWORD = "lock_bell_add_device_password";

    public static final String START_BIND_INFO = "start_bind_info";
    public static final String LOGIN_MUST_CLEAR_AUTO_LOGIN = "auto_login_clear";
    /**
     * Filled from preferences by initParam. password holds the encrypted stored form until
     * decryptPassword runs.
     */
    public String account;
    public String password;
    /**
     * autoLogin mirrors pre_auto_login, which saveUserInfo sets to true. autoLoginByWchar mirrors
     * pre_auto_login_type, which saveUserInfo sets from its fromThird argument.
     */
    public boolean autoLogin;
    public boolean autoLoginByWchar;

    public static final String CHINA = "中国大陆";
    public static final String Global = "Global";

    /**
     * Read back inverted through isMustClearAutoLoginFlag, so the default false means the flag
     * must be cleared.
     */
    public boolean mustClearAutoLoginFlag = false;

    /**
     * @param button  目标按钮
     * @param enabled 设置状态
     */
    public static void setButtonEnable(View button, boolean enabled) {
        // Dispatches to the Button or TGButton overload by runtime type, and a view of neither
        // type is left unchanged. The Button check runs first, so an object that is both takes the
        // Button path.
        if (button instanceof Button) {
            setButtonEnable((Button) button, enabled);
        } else if (button instanceof TGButton) {
            setButtonEnable((TGButton) button, enabled);
        }

    }

    /**
     * Stores the encrypted password under pre_user_password. If encryption yields an empty result,
     * the value already stored is kept.
     */
    public static void setPassword(String password) {
        String encryption = TGDESDecrypt.getInstance().encrypt(password);
        if (!StringUtils.isEmpty(encryption)) {
            PreferenceUtil.setString(TGApplicationBase.getBaseContext(), "pre_user_password", encryption);
        }
    }

    /**
     * Replaces the encrypted password loaded by initParam with its decrypted form, in place. Empty
     * or null passwords are left alone. Calling it a second time would decrypt an already plain
     * value again.
     */
    public void decryptPassword() {
        if (StringUtils.isEmpty(password)) {
            return;
        }
        password = TGDESDecrypt.getInstance().decrypt(password);
    }

    /**
     * Loads the values that saveUserInfo writes. Missing booleans default to false.
     */
    public void initParam() {
        Context context = TGApplicationBase.getApplicationContext();
        account = PreferenceUtil.getString(context, "pre_username");
        password = PreferenceUtil.getString(context, "pre_user_password");
        autoLogin = PreferenceUtil.getBoolean(context, "pre_auto_login", false);
        autoLoginByWchar = PreferenceUtil.getBoolean(context, "pre_auto_login_type", false);
        logParams();
    }

    /**
     * Logs in with username, password and the fixed area code 86. On success it stores any
     * returned area code, saves the login through saveLoginState, and only then notifies the
     * callback. A null callback is allowed because every branch checks it.
     */
    public void login(String username, String pwd, final LoginListener<LoginBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("pwd", pwd);
        params.put("area_code", "86");

        TGHttp.getInstance().login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<LoginBean>() {

                    @Override
                    public void onSuccess(LoginBean bean) {
                        if (bean != null) {
                            // An empty area code in the response leaves the last stored one in
                            // place.
                            if (!TextUtils.isEmpty(bean.getArea_code())) {
                                PreferenceUtil.setStringCommit(TGApplicationBase.getApplicationContext(), "LAST_SELECTED_COUNTRY_PHONE_CODE", bean.getArea_code());
                            }
                        }
                        saveLoginState(bean, username, pwd);
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onFinish runs first, so the callback receives onFinish before
                        // onError(-999, ...), which carries the message from exceptionHandler.
                        onFinish();
                        if (callback != null) {
                            callback.onError(-999, this.exceptionHandler(e));
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onOtherError(String error) {
                        TGLog.d(TAG, "error" + error);
                        if (callback != null) {
                            callback.onError(-999, error);
                        }
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        TGLog.d(TAG, "errorInfo = " + errorInfo);
                        if (callback != null) {
                            callback.onError(errorCode, errorInfo);
                        }
                    }
                });
    }

    public final void logParams() {
        TGLog.d(TAG, "account = " + account);
        // The password is logged only as *** or as an empty string.
        TGLog.d(TAG, "password = " + (StringUtils.isEmpty(password) ? "" : "***"));
        TGLog.d(TAG, "autoLogin = " + autoLogin);
        TGLog.d(TAG, "autoLoginByWeChat = " + autoLoginByWchar);
    }

    /**
     * Used after a password login. It saves the current network Wi-Fi through BizWiFiUtil, then
     * saves the user info with fromThird false, then records the login channel.
     */
    public final void saveLoginState(LoginBean bean, String username, String password) {
        TGLog.d(TAG, "LoginBean = " + bean);
        BizWiFiUtil.saveNetworkWifi();
        saveUserInfo(bean, username, password, false);
        saveLastLoginChannel("LOGIN_CHANNEL_BRIROLIN");
    }

    /////////////////////////////// 静态方法 ////////////////////////////////

    public static boolean loginSuccess = false;

    /**
     * A non-empty password registers a new account bound to the wechat channel id through
     * bindNewUser. An empty one binds an existing account through bindOldUser and sends no pwd. On
     * success the user info is saved with fromThird false. An empty password leaves the stored one
     * unchanged, since saveUserInfo writes the password only when it is non-empty.
     */
    public static void bindUser(final String username, final String password, String captcha, String bindId, final @NonNull LoginListener<LoginBean> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("username", username);
        param.put("captcha", captcha);
        param.put("channel", "wechat");
        param.put("channel_id", bindId);
        Observable<Response<LoginBean>> ob;
        if (!StringUtils.isEmpty(password)) {
            param.put("pwd", password);
            ob = TGHttp.getInstance().bindNewUser(param);
        } else {
            ob = TGHttp.getInstance().bindOldUser(param);
        }
        ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean bean) {
                        TGLog.d(TAG, "LoginBean = " + bean);
                        saveUserInfo(bean, username, password, false);
                        saveLastLoginChannel("LOGIN_CHANNEL_BRIROLIN");
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callback.onFinish();
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        callback.onError(errorCode, errorInfo);
                    }

                });
    }

    /**
     * Exchanges a wechat authorization code for a LoginBean. Unlike bindUser it stores nothing;
     * the bean only goes to the callback. On a thrown error the callback receives onFinish before
     * onError(-999, ...).
     */
    public static void loginWcharTask(String code, final @NonNull LoginListener<LoginBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        TGHttp.getInstance().wechatToken(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<LoginBean>() {
                    @Override
                    public void onError(Throwable e) {
                        onFinish();
                        callback.onError(-999, this.exceptionHandler(e));
                    }

                    @Override
                    public void onSuccess(LoginBean bean) {
                        TGLog.d(TAG, "LoginBean = " + bean);
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callback.onFinish();
                    }

                    @Override
                    public void onOtherError(String error) {
                        callback.onError(-999, error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        callback.onError(errorCode, errorInfo);
                    }

                });
    }

    /**
     * Requests the country list with no parameters. Every failure is reduced to one string: a
     * thrown error gives its message, and a response error joins code and text, so code 500 with
     * info "busy" becomes "500 : busy".
     */
    public static void requestCountryPhoneCode(final OnCountryPhoneCodeListener callback) {
        TGHttp.getInstance().countryCodePhoneCode(new HashMap<String, String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<CountryInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        TGLog.i(TAG, "requestCountryPhoneCode: onError: " + Log.getStackTraceString(e));
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onOtherError(String error) {
                        TGLog.i(TAG, "requestCountryPhoneCode: onOtherError: " + error);
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        TGLog.i(TAG, "requestCountryPhoneCode: onResponseError: errorCode = " + errorCode + " , errorInfo = " + errorInfo);
                        if (callback != null) {
                            callback.onError(errorCode + " : " + errorInfo);
                        }
                    }

                    @Override
                    public void onSuccess(List<CountryInfo> result) {
                        TGLog.i(TAG, "requestCountryPhoneCode: onSuccess: " + result);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Persists a successful login under the LoginHelper.class lock, so concurrent saves do not
     * interleave. bean.getId() must be a decimal integer string; otherwise parseInt throws before
     * anything is recorded. An empty device count is stored as 0, and the password is encrypted
     * and written only when non-empty. The method then points HttpConfigurations and the global
     * TGApp_token at the new user, enables auto-login, records fromThird as the auto-login type,
     * turns off local AP connect in CameraHub and sets loginSuccess.
     */
    public static void saveUserInfo(final LoginBean bean, final String username, final String password, final boolean fromThird) {
        synchronized (LoginHelper.class) {
            // record uid
            int uid = Integer.parseInt(bean.getId());
            TGBusiness.getAppModule().setUserInfo(uid, bean.getToken());
        // record device quantity
        int deviceNum = Integer.parseInt(StringUtils.isEmpty(bean.getDevice_num()) ? "0" : bean.getDevice_num());
        // record name, password, nick name, id, device number, token
            PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "pre_username", username);
            if (!StringUtils.isEmpty(password)) {
                String encryption = TGDESDecrypt.getInstance().encrypt(password);
                PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "pre_user_password", encryption);
            }
            PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "pre_user_nick_name", bean.getNickname());
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), "pre_user_id", uid);
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), "pre_device_num", deviceNum);
            PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "pre_token", bean.getToken());

            // auth
            HttpConfigurations.getInstance().setUserId(uid);
            HttpConfigurations.getInstance().setUserToken(bean.getToken());
            TGApplicationBase.getInstance().putGlobalObject("TGApp_token", bean.getToken());
            HttpConfigurations.getInstance().setUserId(uid);
            // auto-login
            PreferenceUtil.setBoolean(TGApplicationBase.getApplicationContext(), "pre_auto_login", true);
            // Every caller in these files passes false, so their logins leave pre_auto_login_type
            // false.
            PreferenceUtil.setBoolean(TGApplicationBase.getApplicationContext(), "pre_auto_login_type", fromThird);

            CameraHub.getInstance().setEnableLocalApConnect(false);


            TGLog.i(TAG, "[saveUserInfo] updatePushID");

            // The class monitor is already held at this point, and Java monitors are reentrant, so
            // this block does not wait. It is the same lock that isLoginSuccessCurrentRuntime
            // takes.
            synchronized (LoginHelper.class) {
                loginSuccess = true;
            }
        }
    }

    /**
     * Disabling the button also fades its parent view to 20% opacity, and enabling it restores
     * full opacity. When the parent is not a View, only the enabled state changes.
     */
    public static void setButtonEnable(@NonNull Button btnConfirm, boolean enabled) {
        btnConfirm.setEnabled(enabled);

        final ViewParent parent = btnConfirm.getParent();
        if (parent instanceof View) {
            ((View) parent).setAlpha(enabled ? 1f : 0.2f);
        }
    }

    public static void setButtonEnable(@NonNull TGButton btnConfirm, boolean enabled) {
        btnConfirm.setButtonEnable(enabled);
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isAutoLoginByWchar() {
        return autoLoginByWchar;
    }

    /**
     * 是否清空自动登录的标志，默认必须清空
     *
     * @return
     */
    public boolean isMustClearAutoLoginFlag() {
        // Returns the inverse of the field, so it is true by default and false only after
        // setMustClearAutoLoginFlag(true).
        return !mustClearAutoLoginFlag;
    }

    /**
     * 获取上次登录的渠道
     */
    public static String getLastLoginChannel() {
        // Returns an empty string when no channel has been saved yet.
        return PreferenceUtil.getString(TGApplicationBase.getApplicationContext(), "LAST_LOGIN_CHANNEL", "");
    }

    /**
     * 此次App启动之后是否登录成功过
     *
     * @return
     */
    public synchronized static boolean isLoginSuccessCurrentRuntime() {
        // Read under the LoginHelper.class lock, because the method is static synchronized.
        // saveUserInfo holds the same lock while it sets the flag.
        return loginSuccess;
    }

    /**
     * Overwrites LAST_LOGIN_CHANNEL, the value that getLastLoginChannel reads.
     */
    public static void saveLastLoginChannel(String value) {
        PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "LAST_LOGIN_CHANNEL", value);
    }

    public void setMustClearAutoLoginFlag(boolean mustClearAutoLoginFlag) {
        this.mustClearAutoLoginFlag = mustClearAutoLoginFlag;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Receives the country list, or a single error string, from requestCountryPhoneCode.
     */
    public interface OnCountryPhoneCodeListener {

        void onSuccess(List<CountryInfo> result);

        void onError(String errorInfo);

    }

    /**
     * Result callback for the request helpers in these files, apart from requestCountryPhoneCode.
     * On thrown errors in login and loginWcharTask, onFinish comes before onError. Code -999 marks
     * failures that carry no server code.
     */
    public interface LoginListener<T> {

        void onSuccess(T bean);

        void onFinish();

        void onError(int errorCode, String errorInfo);
    }
}
