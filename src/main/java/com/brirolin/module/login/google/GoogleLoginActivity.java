/*
 * Runs a Google sign-in behind a non-cancelable loading screen, exchanges the account's ID token
 * for an app login via TGHttp, and returns the outcome to the caller as an activity result.
 * onCreate either reuses the last signed-in, unexpired account or checks Play services and
 * launches the sign-in intent under REQUEST_SIGN_IN. That intent's answer arrives in
 * onActivityResult. Both paths meet in notifySuccess and loginWithTG. Backend success goes through
 * handleLoginSuccess, and a backend response error triggers one sign-out-and-retry counted in
 * retryCount. RESULT_OK carries token, name and id extras; RESULT_CANCELED carries msg.
 */
package com.brirolin.module.login.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.zaldefen.view.LoadingDialog;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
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

public class GoogleLoginActivity extends Activity {
    public static final String TAG = "GoogleLoginActivityTAG";
    /**
     * Request code passed to startActivityForResult in startNewLogin and matched in
     * onActivityResult to pick out the sign-in result.
     */
    public static final int REQUEST_SIGN_IN = 1988;
    public static final int UNUSED_FLAG = 1;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);

        setContentView(R.layout.activity_google_login);
        // Shown before branching so the spinner covers the whole flow; only hideLoading, called
        // from onDestroy, removes it.
        showLoading();

        TGLog.i(TAG, "onCreate: ");
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

        // A cached account that is present and unexpired skips the sign-in UI. Otherwise a fresh
        // sign-in needs Play services to report SUCCESS; any other status cancels with a toast.
        if (null == account || account.isExpired()) {
            // check google service ok
            boolean googleSignAvailable = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;

            if (!googleSignAvailable) {
                TGLog.i(TAG, "onCreate: no google service found");
                Intent intent = new Intent();
                intent.putExtra("msg", getResources().getString(R.string.login_been_canceled));
                setResult(RESULT_CANCELED, intent);
                finish();
                TGToast.showToast(R.string.google_app_not_installed);
            } else {
                startNewLogin();
            }
        } else {
            TGLog.i(TAG, "onCreate: login success before !");
            notifySuccess(account);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TGLog.i(TAG, "[onActivityResult]");
        if (requestCode == REQUEST_SIGN_IN) {
            // Turns the returned intent data into a Task; getResult throws ApiException when
            // sign-in failed or was dismissed, which lands in the catch and cancels with the
            // exception message.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                // A null or expired account is treated as a failure with a fixed message and is
                // not retried.
                if (null == account || account.isExpired()) {
                    TGLog.i(TAG, "[onActivityResult] account null or expired");
                    final String msg = "account null or expired";
                    Intent intent = new Intent();
                    intent.putExtra("msg", msg);
                    TGToast.showToast("[Google Error] " + msg);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                } else {
                    TGLog.i(TAG, "[onActivityResult] account.getId() : " + account.getId());
                    TGLog.i(TAG, "[onActivityResult] account.getEmail() : " + account.getEmail());
                    TGLog.i(TAG, "[onActivityResult] account.getDisplayName() : " + account.getDisplayName());

                    notifySuccess(account);
                }
            } catch (ApiException e) {
                TGLog.i(TAG, "[onActivityResult] error status : " + e.getStatusMessage());
                TGLog.i(TAG, "[onActivityResult] error msg : " + e.getMessage());
                TGLog.i(TAG, "[onActivityResult] error detail : " + android.util.Log.getStackTraceString(e));
                TGToast.showToast("[Google Error] " + e.getMessage());

                Intent intent = new Intent();
                intent.putExtra("msg", e.getMessage());
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        TGLog.i(TAG, "[onDestroy]");
        super.onDestroy();
        hideLoading();
    }

    /**
     * Allows one retry: at 0 a backend response error signs out and shows sign-in again; at 1 the
     * next such error is final.
     */
    public int retryCount = 0;

    /**
     * Builds a fresh client that requests an ID token for the configured client id, which
     * account.getIdToken() needs in order to supply the identity_token that loginWithTG sends. The
     * result returns to onActivityResult under REQUEST_SIGN_IN.
     */
    public final void startNewLogin() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.brirolin_third_login_google_client_id))
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQUEST_SIGN_IN);
        TGLog.i(TAG, "startNewGoogleLogin: start a new login ...");
    }


    /**
     * A null account is ignored here without setting a result or finishing.
     */
    public final void notifySuccess(GoogleSignInAccount account) {
        TGLog.i(TAG, "[notifySuccess] account = " + account);
        if (account != null) {
            loginWithTG(account);
        }
    }

    public final void loginWithTG(final GoogleSignInAccount account) {
        if (null == account) {
            TGLog.i(TAG, "loginWithTG: account is null");
            TGToast.showToast("account is null");
            return;
        }

        HashMap<String, String> loginMap = new HashMap<>();
        // Only channel, identity_token and country_code carry values; the other keys, access_token
        // included, go as empty strings.
        loginMap.put("username", "");
        loginMap.put("pwd", "");
        loginMap.put("channel_id", "");
        loginMap.put("channel", "google");
        loginMap.put("code", "");
        loginMap.put("identity_token",
                account.getIdToken());
        loginMap.put("access_token", "");
        loginMap.put("country_code", LanguageUtils.getCountry(GoogleLoginActivity.this));

        final String name;
        // The display name falls back to a fixed label when absent or empty; for example, a
        // display name of "" yields "Google User".
        if (null == account.getDisplayName() || TextUtils.isEmpty(account.getDisplayName())) {
            name = "Google User";
        } else {
            name = account.getDisplayName();
        }

        TGLog.i(TAG, "loginWithTG: loginMap keys = " + loginMap.keySet());

        TGHttp.getInstance().googleToken(loginMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        TGLog.i(TAG, "loginWithTG: onSuccess: " + loginBean);
                        // observeOn already delivers this on the main thread; the post runs
                        // handleLoginSuccess as a later main-loop message rather than inside the
                        // observer callback.
                        new Handler(Looper.getMainLooper()).post(() -> handleLoginSuccess(loginBean, account, name));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        TGToast.showToast("[TG-ERROR] " + throwable.getMessage());
                        TGLog.i(TAG, "loginWithTG: onError: " + android.util.Log.getStackTraceString(throwable));
                        Intent intent = new Intent();
                        intent.putExtra("msg", throwable.getMessage());
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        TGLog.i(TAG, "loginWithTG: onResponseError: errorCode = " + code + " , errorInfo = " + msg);
                        // Retry once with a fresh Google sign-in before giving up
                        if (retryCount < 1) {
                            retryCount++;
                            TGLog.i(TAG, "loginWithTG: onResponseError: retry ... ");
                            // Signs the cached account out, then startNewLogin shows the sign-in
                            // UI again. Its result re-enters onActivityResult and loginWithTG with
                            // retryCount now at 1.
                            GoogleLoginProxy.logout(GoogleLoginActivity.this, new Runnable() {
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
                        Intent intent = new Intent();
                        intent.putExtra("msg", msg);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                });
    }

    /**
     * Sets RESULT_OK with token, name and backend id before finish(). The persistence after it
     * still runs, because finish only schedules teardown. It stores the agree flag, the user info
     * and LOGIN_CHANNEL_GOOGLE, then opens the device list page.
     */
    private void handleLoginSuccess(final LoginBean loginBean, final GoogleSignInAccount account, final String name) {
        String token = loginBean.getToken();
        Intent intent = new Intent();
        intent.putExtra("token", token);
        intent.putExtra("name", name);
        intent.putExtra("id", loginBean.getId());
        setResult(RESULT_OK, intent);
        finish();
        PreferenceUtil.setBoolean(GoogleLoginActivity.this, "pre_protocol_agree", true);

        LoginHelper.saveUserInfo(loginBean, name, "", false);
        LoginHelper.saveLastLoginChannel("LOGIN_CHANNEL_GOOGLE");
        TGBusiness.getAppModule().goToDeviceListPage(GoogleLoginActivity.this);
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
     * Cancels only a dialog that exists and is showing, so repeated or early calls do nothing.
     */
    public void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave while sign-in or the backend call is pending;
        // the screen closes only through finish() in a result path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TGLog.i(TAG, "ignore KEYCODE_BACK");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
