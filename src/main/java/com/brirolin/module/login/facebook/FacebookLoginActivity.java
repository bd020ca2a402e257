/*
 * Runs a Facebook sign-in behind a non-cancelable loading screen, exchanges the resulting Facebook
 * access token for an app login via TGHttp, and returns the outcome to the caller as an activity
 * result. onCreate either reuses a cached, unexpired access token or starts a fresh SDK login. The
 * SDK login reports back through callbackManager, which onActivityResult feeds. Both paths meet in
 * notifySuccess, which posts the token to the backend. Backend success goes through
 * handleLoginSuccess, while a backend response error triggers one logout-and-relogin retry counted
 * in retryCount. RESULT_OK carries token, name and id extras; RESULT_CANCELED results carry a msg
 * extra.
 */
package com.brirolin.module.login.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zaldefen.view.LoadingDialog;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.http.entity.LoginBean;
import com.tg.loginex.helper.LoginHelper;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class FacebookLoginActivity extends Activity {
    public static final String TAG = "FacebookLoginActivityTAG";
    /**
     * Replaced by a fresh instance on each startNewLogin, and the object onActivityResult hands
     * the login result to; it stays null until startNewLogin first runs.
     */
    public CallbackManager callbackManager;
    public static final int UNUSED_FLAG = 1;
    /**
     * Built lazily by showLoading and made non-cancelable, so together with onKeyDown the user
     * cannot dismiss the screen while a login is in flight.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);

        setContentView(R.layout.brirolin_activity_facebook_login);

        // Shown before any branch so the spinner covers both the cached-token exchange and the SDK
        // login; only hideLoading, called from onDestroy, removes it.
        showLoading();

        TGLog.i(TAG, "onCreate: ");
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        final Profile profile = Profile.getCurrentProfile();

        // A cached token that exists and has not expired skips the SDK login entirely and goes
        // straight to the backend exchange; otherwise a fresh login requires the Facebook app to
        // be installed.
        if (null == accessToken || accessToken.isExpired()) {
            if (!checkFbInstalled()) {
                TGLog.i(TAG, "onCreate: facebook apk not installed");
                Intent intent = new Intent();
                intent.putExtra("msg", getResources().getString(R.string.login_been_canceled));
                // The msg extra is how the caller learns why login ended; the toast after finish()
                // still shows because finish only schedules the activity's teardown.
                setResult(RESULT_CANCELED, intent);
                finish();
                TGToast.showToast(R.string.facebook_app_not_installed);
            } else {
                startNewLogin();
            }

        } else {
            TGLog.i(TAG, "onCreate: login success before !");
            notifySuccess(accessToken, profile);
        }
    }

    /**
     * Scans the installed packages linearly for the Facebook app's package name; a null package
     * manager, a null list or any Throwable from the query all yield false.
     */
    public boolean checkFbInstalled() {
        final PackageManager packageManager = getPackageManager();
        if (packageManager == null) return false;

        try {
            final List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            if (packageInfos != null) {
                for (final PackageInfo packageInfo : packageInfos) {
                    final String packageName = packageInfo.packageName;
                    if (TextUtils.equals("com.facebook.katana", packageName)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            TGLog.i(TAG, "checkFbInstalled: e = " + e);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TGLog.i(TAG, "[onActivityResult]");
        // The SDK learns the login outcome only through this forward: callbackManager dispatches
        // the result to the FacebookCallback registered in startNewLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        TGLog.i(TAG, "[onDestroy]");
        super.onDestroy();
        // Dismisses the spinner so no dialog window outlives the activity, then unregisters the
        // callback so the LoginManager singleton stops holding this activity's callback.
        hideLoading();

        if (callbackManager != null) {
            LoginManager.getInstance().unregisterCallback(callbackManager);
        }
    }


    /**
     * Caps the backend-error retry at one: the first onResponseError raises it from 0 to 1 and
     * logs in again; a second one sees 1 and fails the login.
     */
    public int retryCount = 0;

    public final void startNewLogin() {
        // On the retry path a callback from the previous attempt is still registered; removing it
        // first leaves only the newest attempt's callback on the LoginManager singleton.
        if (callbackManager != null) {
            LoginManager.getInstance().unregisterCallback(callbackManager);
            TGLog.i(TAG, "startNewFacebookLogin: unregister pre callback ");
        }
        callbackManager = CallbackManager.Factory.create();

        // Register the result callback for this login attempt
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                TGLog.i(TAG, "onSuccess: loginResult = " + loginResult);
                final AccessToken accessToken = loginResult.getAccessToken();

                // A null or expired token returns here without setting a result or finishing.
                if (null == accessToken || accessToken.isExpired()) {
                    return;
                }

                notifySuccess(accessToken, Profile.getCurrentProfile());
            }

            @Override
            public void onCancel() {
                TGLog.i(TAG, "onCancel");
                Intent intent = new Intent();
                intent.putExtra("msg", getResources().getString(R.string.login_been_canceled));
                setResult(RESULT_CANCELED, intent);
                finish();
                TGToast.showToast("login been canceled");
            }

            @Override
            public void onError(@NonNull FacebookException exception) {
                TGLog.i(TAG, "onError: " + exception.getMessage());
                TGLog.i(TAG, "onError: stack " + android.util.Log.getStackTraceString(exception));
                TGToast.showToast("[FaceBook Error] " + exception.getMessage());

                Intent intent = new Intent();
                intent.putExtra("msg", exception.getMessage());
                setResult(RESULT_CANCELED, intent);
                TGToast.showToast(exception.getMessage());
                finish();
            }
        });

        // Must come after registerCallback: the SDK launches its login UI here and reports back
        // only through the callbackManager registered above.
        LoginManager.getInstance().logInWithReadPermissions(this, null);
        TGLog.i(TAG, "startNewFacebookLogin: start a new login ... ");
    }

    /**
     * Builds the backend login request from the Facebook token and sends it on the io scheduler,
     * observing on the main thread. The profile may be null, in which case the display name falls
     * back to a fixed label.
     */
    public final void notifySuccess(final AccessToken accessToken, final Profile profile) {
        TGLog.i(TAG, "[notifySuccess] accessToken = " + accessToken);
        TGLog.i(TAG, "[notifySuccess] profile = " + profile);
        HashMap<String, String> loginMap = new HashMap<>();

        final String name;
        if (null == profile) {
            name = "Facebook User";
        } else {
            name = profile.getName();
        }

        // Only channel, identity_token and country_code carry values; username, pwd, channel_id
        // and code go as empty strings.
        loginMap.put("username", "");
        loginMap.put("pwd", "");
        loginMap.put("channel_id", "");
        loginMap.put("channel", "facebook");
        loginMap.put("code", "");
        // identity_token carries the Facebook access token string itself.
        loginMap.put("identity_token", accessToken.getToken());
        loginMap.put("country_code", LanguageUtils.getCountry(FacebookLoginActivity.this));

        // Logs the key names only, so the token value stays out of the log.
        TGLog.i(TAG, "loginWithTG: loginMap keys = " + loginMap.keySet());
        TGLog.i(TAG, "loginWithTG: ApiUrl.TG_HOST = " + CoreApiUrl.TG_HOST);

        TGHttp.getInstance().facebookToken(loginMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        TGLog.i(TAG, "loginWithTG: onSuccess: " + loginBean);

                        // observeOn already delivers this on the main thread; the post runs
                        // handleLoginSuccess as a later main-loop message rather than inside the
                        // observer callback.
                        new Handler(Looper.getMainLooper()).post(() -> handleLoginSuccess(loginBean, name));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        TGLog.i(TAG, "loginWithTG: onError: " + android.util.Log.getStackTraceString(throwable));
                        TGToast.showToast("[TG-ERROR] " + throwable.getMessage());
                        Intent intent = new Intent();
                        intent.putExtra("msg", throwable.getMessage());
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        TGLog.i(TAG, "loginWithTG: onResponseError: errorCode = " + code + " , errorInfo = " + msg);
                        // Retry once with a fresh Facebook login before giving up
                        if (retryCount < 1) {
                            retryCount++;
                            TGLog.i(TAG, "loginWithTG: onResponseError: retry ... ");
                            // The runnable runs only after the Graph revoke call answers, so the
                            // relogin starts once the old session has been cleared; when no
                            // current access token exists, logout returns without running it.
                            FacebookLoginProxy.logout(FacebookLoginActivity.this, new Runnable() {
                                @Override
                                public void run() {
                                    TGLog.i(TAG, "loginWithTG: onResponseError: start new login ");
                                    startNewLogin();
                                }
                            });

                        } else {
                            TGToast.showToast("[TG-ERROR] " + code + " , " + msg);
                            Intent intent = new Intent();
                            intent.putExtra("msg", msg);
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onOtherError(String msg) {
                        TGLog.i(TAG, "loginWithTG: onOtherError: " + msg);
                        TGToast.showToast("[TG-ERROR] " + msg);
                        finish();
                    }
                });
    }

    /**
     * Sets RESULT_OK with the backend token, the chosen name and the backend id before finish().
     * The lines after finish() still run, because finish only schedules teardown. They store the
     * protocol-agree flag, the user info and the last login channel, then open the device list
     * page from this finishing activity.
     */
    private void handleLoginSuccess(final LoginBean loginBean, final String name) {
        String token = loginBean.getToken();
        // Logs only whether a token came back, never the token itself.
        TGLog.i(TAG, "loginWithTG: onSuccess token received = " + !TextUtils.isEmpty(token));
        Intent intent = new Intent();
        intent.putExtra("token", token);
        intent.putExtra("name", name);
        intent.putExtra("id", loginBean.getId());
        setResult(RESULT_OK, intent);
        finish();
        PreferenceUtil.setBoolean(FacebookLoginActivity.this, "pre_protocol_agree", true);

        LoginHelper.saveUserInfo(loginBean, name, "", false);
        LoginHelper.saveLastLoginChannel("LOGIN_CHANNEL_FACEBOOK");
        TGBusiness.getAppModule().goToDeviceListPage(FacebookLoginActivity.this);
    }

    /**
     * Creates the dialog once and reuses it afterwards; skips show() when the activity is
     * finishing or destroyed, so no window is attached to an activity that is going away.
     */
    public void showLoading() {
        if (null == this.loadingDialog) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMsg(com.module.commonui.R.string.loging);
            loadingDialog.setCancelable(false);
        }

        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }

        loadingDialog.show();
    }

    /**
     * Cancels only a dialog that exists and is showing, so calling this on a never-created or
     * already hidden dialog does nothing.
     */
    public void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave while the SDK or backend call is pending; the
        // screen closes only through a callback's finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TGLog.i(TAG, "ignore KEYCODE_BACK");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
