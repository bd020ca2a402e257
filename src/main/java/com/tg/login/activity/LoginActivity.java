/*
 * Runs the phone/email login screen. onCreate reads the auto-login flag from the intent, inflates
 * the layout, wires the views in initView, registers a network receiver and calls initData, which
 * picks between a silent login, a redirect to another login activity, or showing the form. Text
 * watchers on the two fields enable the login button only for an email or mobile account with a
 * password of eight or more characters, and loginWithAccount hands the credentials to LoginHelper
 * and opens the device list on success. Two bottom popups, one for no network and one for a camera
 * access point, follow connectivity through onAttachedToWindow, onResume and the observer
 * callbacks. The protocol checkbox is mirrored in the pre_protocol_agree preference and gates both
 * account and WX login.
 */
package com.tg.login.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.zaldefen.view.MoreClickView;
import com.zaldefen.view.PopupWindowHelper;
import com.magicindicator.buildins.UIUtil;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.NetworkType;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.base.toolkit.WifiAp;
import com.brirolin.feature.development.toolkit.HttpInterceptNotification;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.brirolin.module.share.ShareCodeManager;
import com.tg.appcommon.android.AccountValidatorUtil;
import com.tg.appcommon.android.ClickableSpanHelper;
import com.tg.appcommon.android.FixAndroidMemoryLeakUtils;
import com.tg.appcommon.android.FontUtil;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGResources;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.broadcast.NetStateChangeReceiver;
import com.tg.appcommon.business.IAppModule;
import com.tg.appcommon.business.ILoginModule;
import com.tg.appcommon.helper.LogoutDialogHelper;
import com.tg.appcommon.listener.NetStateChangeObserver;
import com.tg.appcommon.router.TGBusiness;
import com.tg.appcommon.router.TGModuleRouter;
import com.tg.appcommon.util.ChannelUtil;
import com.tg.data.http.entity.LoginBean;
import com.tg.login.R;
import com.tg.login.helper.EmergencyNoticeManager;
import com.tg.login.view.TGEditText;
import com.tg.login.view.TGSelectLocationView;
import com.tg.loginex.helper.LoginHelper;
import com.tg.loginex.helper.UserProtocolHelper;
import com.tg.push.TGPushUtils;
import com.tg.wxapi.WXAPIHelper;
import com.widget.MarqueeAlertView;

/**
 * Implements OnClickListener for the WX, register, forget-password and back buttons, and
 * NetStateChangeObserver so the popups track connectivity; observer registration is tied to
 * onResume and onPause.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, NetStateChangeObserver {

    /**
     * Request code for the redirect login activities; a RESULT_OK under this code in
     * onActivityResult finishes this screen as well.
     */
    public static final int LOGIN_REQUEST = 5858;
    /**
     * Request code for the country code picker; its result updates countryCodeView and is written
     * to preferences.
     */
    public static final int COUNTRY_CODE_REQUEST = 1020;

    public CheckBox protocolCheckBox;
    public TGSelectLocationView locationView;
    /**
     * Bound lazily by initCountryPhoneCode, which also hides it; it stays null until that first
     * call.
     */
    public TextView countryCodeView; // 手机区号
    /**
     * Cleared in onAttachedToWindow, so the first onResume skips the popup checks that
     * onAttachedToWindow then performs itself.
     */
    public boolean isFreshLaunch = true;
    public TGEditText accountEdit;
    public TGEditText passwordEdit;
    public View loginButton;
    /**
     * Drives the user-protocol flow in onResume and restoreProtocolState; its callbacks start
     * share-code recognition.
     */
    public final UserProtocolHelper protocolHelper = new UserProtocolHelper();
    /**
     * Incremented at the end of each onResume; the second resume in WX auto-login mode makes the
     * form visible again.
     */
    public int resumeCount = 0;
    /**
     * Lets initData run its auto-login and redirect decision once; initData sets it false on exit.
     */
    public boolean isFirstRun = true;
    /**
     * Holds the saved account and password, the auto-login flags and the login request; the
     * password watcher overwrites its account with the current field text.
     */
    public final LoginHelper loginHelper = new LoginHelper();
    //region 网络监听
    public NetStateChangeReceiver netStateReceiver;

    /**
     * Marquee notice view; it may be absent from the layout, which is why every use checks for
     * null.
     */
    public MarqueeAlertView alertView;


    public static final String TAG = "LoginActivity";

    /**
     * Runs from a one-second delayed post, so it returns early once the activity is destroyed or
     * finishing. An empty message leaves the view unchanged.
     */
    private void showAlertMessage(String msg) {
        if (isDestroyed()) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        // 广告提示框 根据状态栏高度 自动更新 top margin
        if (alertView != null && !StringUtils.isEmpty(msg)) {
            // get status bar height
            int statusBarHeight = StatusBarUtil.getStatusBarHeight();
            // The status bar is made transparent in onCreate and content draws beneath it, so the
            // notice is pushed down by exactly the status bar height.
            alertView.updateTopMargin(statusBarHeight);
            alertView.updateContent(msg);
            alertView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by initData when a silent account login or WX login is launched; onResume then skips the
     * delayed share-code recognition.
     */
    public boolean autoLoginStarted = false;
    /**
     * Main-looper handler used for the 200 ms delayed share-code recognition in onResume.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Logging only. It records the real display height (system bars included) next to the resource
     * metrics height, the status bar height, density values and the player max dimension converted
     * to dp. It is called once from onCreate.
     */
    public static void printDisplayInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        int h = activity.getResources().getDisplayMetrics().heightPixels;
        int w450 = DimenUtil.dp2px(activity, 450);
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
        float sc = activity.getResources().getDisplayMetrics().scaledDensity;
        float density = activity.getResources().getDisplayMetrics().density;

        int barHeight = StatusBarUtil.getStatusBarHeight();
        float playerMaxHeight = activity.getResources().getDimension(R.dimen.camera_view_player_height_max);
        TGLog.i(TAG, "UIUtil.getScreenHeight = " + UIUtil.getScreenHeight(activity) + "barHeight = " + barHeight + ", w " + w + " h:" + h + " rel h:" + dm.heightPixels + " w450: " + w450 + " density " + density + " densityDpi:" + densityDpi + " h dp " + DimenUtil.px2dp(activity, w) + " scaledDensity: " + sc);
        TGLog.i(TAG, "playerMaxHeight = " + playerMaxHeight + " h dp " + DimenUtil.px2dp(activity, (int) playerMaxHeight) + " : " + DimenUtil.px2dp(activity, h));
    }

    /**
     * Dismisses the alert dialog and both popups so no window outlives the activity, then
     * unregisters the receiver registered in onCreate. The observer was already removed in
     * onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertView != null) {
            alertView.dismissDialogIfNeeded();
        }

        dismissPopups();

        if (netStateReceiver != null) {
            netStateReceiver.unRegisterReceiver();
        }
    }

    /**
     * Must run after setContentView. The button starts disabled until the watchers validate input,
     * and the watcher setup relies on both edit fields being bound first.
     */
    @Override
    public void initView() {
        alertView = findViewById(R.id.alert_view);
        loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is used exactly as typed.
                final String account = accountEdit.getText().trim();
                final String password = passwordEdit.getText();
                Intent intent = new Intent();
                // While the protocol box is unchecked, only a toast is shown; otherwise agreement
                // is persisted before login starts.
                if (!protocolCheckBox.isChecked()) {
                    TGToast.showToast(R.string.protocol_disagree);
                } else {
                    // 存储同意协议过
                    saveProtocolAgreed();
                    // false marks a user-initiated login, so a loading dialog is shown.
                    loginWithAccount(account, password, false);
                }


            }
        });
        locationView = findViewById(R.id.tg_select_location);
        setLoginButtonEnabled(false);
        findViewById(R.id.forgetpw).setOnClickListener(this);
        findViewById(R.id.register_user).setOnClickListener(this);
        findViewById(R.id.tg_select_wechat).setOnClickListener(this);
        accountEdit = findViewById(R.id.editText);
        passwordEdit = findViewById(R.id.editText2);
        TextView textView = findViewById(R.id.textView);
        textView.setText(ClickableSpanHelper.getClickableSpan(getString(R.string.user_login_protocol_text), this));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolCheckBox = findViewById(R.id.protocol_checkbox);
        // Every toggle is written straight to the pre_protocol_agree preference, which onResume
        // reads back.
        protocolCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> saveProtocolCheckState(buttonView, isChecked));
        setupAccountField();
        setupPasswordField();
        // isDomesticRegion returns true, so the back button is made visible here and its click
        // launches LaunchLoginActivity; the overseas branch is not reached with that return value.
        if (isDomesticRegion()) {
            findViewById(R.id.back_toolbar_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.back_toolbar_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDomesticRegion()) {
                        LaunchLoginActivity.launch(LoginActivity.this, LOGIN_REQUEST);
                    } else {
                        OverSeaLoginActivity.launch(LoginActivity.this, LOGIN_REQUEST);
                    }
                }
            });
        }

        // For a third-party app this rebinds the same back button to onClick, whose
        // back_toolbar_btn case finishes the activity.
        setupThirdPartyBackButton();

        ((MoreClickView) findViewById(R.id.toolbar_dev_tools)).setOnMoreClickListener((clickCount, isLongClick) -> onDevToolsClick(clickCount, isLongClick));
        // Binds and hides the country code view once; the account watcher calls this again but it
        // returns at once.
        initCountryPhoneCode();
    }

    /**
     * Only a long press acts; the click count is not used. If the router has no ILoginModule
     * registered, nothing happens.
     */
    private void onDevToolsClick(int clickCount, boolean isLongClick) {
        if (isLongClick) {
            ILoginModule businessModule = TGModuleRouter.getInstance().getBusinessModule(ILoginModule.class);
            if (businessModule != null) {
                businessModule.startDevToolsActivity(LoginActivity.this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A redirect login that succeeded also closes this screen, so returning does not land on
        // the old form.
        if (requestCode == LOGIN_REQUEST && resultCode == RESULT_OK) {
            finish();
        }

        // 处理区号选择结果码
        if (requestCode == COUNTRY_CODE_REQUEST && resultCode == RESULT_OK && data != null) {
            // The code is shown with a leading '+' and stored as returned under
            // LAST_SELECTED_COUNTRY_PHONE_CODE.
            String mobileCode = data.getStringExtra("code");
            if (countryCodeView != null) {
                countryCodeView.setText("+" + mobileCode);
            }
            PreferenceUtil.setStringCommit(TGApplicationBase.getApplicationContext(), "LAST_SELECTED_COUNTRY_PHONE_CODE", mobileCode);
        }


    }

    /**
     * Adds the account validation watcher, a space filter and the medium font, then prefills the
     * saved account.
     */
    public final void setupAccountField() {
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied account field always disables the button.
                if (TextUtils.isEmpty(s.toString())) {
                    setLoginButtonEnabled(false);
                } else {
                    String account = s.toString().trim();
                    String password = passwordEdit.getText();
                    // Ensures countryCodeView is bound; after the first call this returns
                    // immediately.
                    initCountryPhoneCode();

                    // Input that AccountValidatorUtil treats as neither email nor mobile number
                    // keeps the button disabled.
                    if (AccountValidatorUtil.isEmail(account) || AccountValidatorUtil.isMobile(account)) {
                        TGLog.d(TAG, "isEmail = " + AccountValidatorUtil.isEmail(account));
                        TGLog.d(TAG, "isMobile = " + AccountValidatorUtil.isMobile(account));
                        if (locationView != null) {
                            if ("Global".equalsIgnoreCase(locationView.getCountry())) {
                                setLoginButtonEnabled(AccountValidatorUtil.isEmail(account));
                            } else if ("中国大陆".equals(locationView.getCountry())) {
                                setLoginButtonEnabled(AccountValidatorUtil.isMobile(account) && account.length() == 11);
                            } else {
                                setLoginButtonEnabled(true);
                            }
                        } else {
                            setLoginButtonEnabled(true);
                        }
                        setLoginButtonEnabled(password.length() > 7);

                    } else {
                        setLoginButtonEnabled(false);
                    }
                }
            }
        });
        InputFilter ignoreSpaceFilter = (source, start, end, dest, dstart, dend) -> filterSpaces(source, start, end, dest, dstart, dend);
        accountEdit.setFilters(new InputFilter[]{ignoreSpaceFilter});
        accountEdit.setTypeface(FontUtil.getMedium());

        // 自动填入账号
        if (!TextUtils.isEmpty(loginHelper.getAccount())) {
            if (accountEdit != null) {
                accountEdit.setText(loginHelper.getAccount());
            }
        }
    }

    /**
     * Idempotent: the view is looked up and hidden once, and later calls return before touching
     * it.
     */
    public void initCountryPhoneCode() {
        if (countryCodeView != null) {
            return;
        }
        countryCodeView = findViewById(R.id.country_code_tv);
        countryCodeView.setVisibility(View.GONE);
    }

    /**
     * Adds the password watcher and applies the field's input restrictions, then fills in the
     * saved password when an account is stored.
     */
    public final void setupPasswordField() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    setLoginButtonEnabled(false);
                } else {
                    String pwd = s.toString();
                    // Every password edit copies the trimmed account field into loginHelper, so
                    // the helper's account follows the form.
                    loginHelper.setAccount(accountEdit.getText().trim());
                    if (TextUtils.isEmpty(loginHelper.getAccount())) {
                        setLoginButtonEnabled(false);
                    } else {
                        if (AccountValidatorUtil.isMobile(loginHelper.getAccount()) || AccountValidatorUtil.isEmail(loginHelper.getAccount())) {
                            // The password needs at least eight characters: 'abc12345' (8) enables
                            // the button, 'abc1234' (7) does not.
                            setLoginButtonEnabled(pwd.length() > 7);
                        } else {
                            setLoginButtonEnabled(false);
                        }
                    }
                }
            }

        };
        passwordEdit.addTextChangedListener(textWatcher);
        passwordEdit.setTypeface(FontUtil.getMedium());
        passwordEdit.setLetterOrDigitFilterSymbolsLength();

        // The saved password is decrypted and filled only when a saved account exists;
        // decryptPassword must run before getPassword is read. The transformation masks the filled
        // text.
        if (!TextUtils.isEmpty(loginHelper.getAccount())) {
            if (passwordEdit != null) {
                loginHelper.decryptPassword();
                passwordEdit.setText(loginHelper.getPassword());
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    //region 过滤空格
    public static CharSequence filterSpaces(CharSequence source,
                                            int start,
                                            int end,
                                            Spanned dest,
                                            int dstart,
                                            int dend) {
        // InputFilter contract: returning "" drops the inserted text and null keeps it. Only an
        // insertion that is exactly one space is dropped, so pasted text such as 'a b' passes
        // through with its space.
        if (source.equals(" ")) {
            return "";
        }
        return null;
    }

    /**
     * Bottom popup shown while offline. Its buttons close it, close it and open system settings,
     * or open the local device list and close it.
     */
    public final PopupWindowHelper noNetworkPopup = new PopupWindowHelper(1.0f) {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void setTouchable() {
            setTouchableImpl(true, false, false);
        }

        @Override
        public void setPopupWindowListener(@NonNull View popupWindowView) {
            // The interceptor returns false, so no touch is consumed and events reach the popup as
            // usual.
            getPopupWindow().setTouchInterceptor((v, event) -> ignoreTouch(v, event));

            popupWindowView.findViewById(R.id.no_network_pop_close_btn).setOnClickListener(v -> dismissPopup(v));
            popupWindowView.findViewById(R.id.check_network_pop_btn).setOnClickListener(v -> openSystemSettings(v));
            popupWindowView.findViewById(R.id.lan_preview_pop_brn).setOnClickListener(v -> jumpToLocalDeviceList(v));
        }

        private void openSystemSettings(View v) {
            // Open system settings
            dismissPopup(v);
            // Uses the generic settings action, not a Wi-Fi-specific screen.
            startActivity(new Intent("android.settings.SETTINGS"));
        }

        private void jumpToLocalDeviceList(View view) {
            IAppModule appModule = TGBusiness.getAppModule();
            // The local device list is reached without logging in, giving an offline path from
            // this screen.
            appModule.jump2LocalDeviceListActivity(LoginActivity.this);
            dismissPopup(view);
        }

        private void dismissPopup(View v) {
            dismissPopupWindow();
        }

        public static boolean ignoreTouch(View v, MotionEvent event) {
            return false;
        }
    };

    /**
     * Bottom popup shown while the phone is on a camera access point. The close button only
     * dismisses; the action button dismisses and opens the local device list.
     */
    public final PopupWindowHelper localApPopup = new PopupWindowHelper(1.0f) {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void setTouchable() {
            setTouchableImpl(true, false, false);
        }

        @Override
        public void setPopupWindowListener(@NonNull View view) {
            // As in noNetworkPopup, the interceptor consumes no touches.
            getPopupWindow().setTouchInterceptor((v, event) -> ignoreTouch(v, event));
            ImageButton closeBtn = view.findViewById(R.id.local_ap_pop_close_btn);
            Button gotoSettingsBtn = view.findViewById(R.id.btn_network_ap);
            closeBtn.setOnClickListener(v -> dismissPopupWindowNoop(v));
            gotoSettingsBtn.setOnClickListener(v -> dismissPopup(v));
        }

        private void dismissPopup(View v) {
            dismissPopupWindow();
            IAppModule appModule = TGBusiness.getAppModule();
            appModule.jump2LocalDeviceListActivity(LoginActivity.this);
        }

        private void dismissPopupWindowNoop(View v) {
            dismissPopupWindow();
        }

        public static boolean ignoreTouch(View v, MotionEvent event) {
            return false;
        }
    };

    /**
     * Skips when the window is going away or the popup is already up, so repeated disconnect
     * callbacks don't stack it.
     */
    public final void showNoNetworkPopup() {
        if (isFinishing() || isDestroyed() || noNetworkPopup == null || noNetworkPopup.isShowing()) {
            return;
        }
        noNetworkPopup.showPopupWindow(this, R.layout.pop_launcher_not_network, null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    /**
     * Has no isShowing guard; tryShowLocalApPopup checks that before calling.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void showLocalApPopup() {
        localApPopup.showPopupWindow(this, R.layout.pop_launcher_local_ap, null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    /**
     * Every enable or disable of the login button goes through LoginHelper.setButtonEnable.
     */
    public final void setLoginButtonEnabled(boolean enabled) {
        LoginHelper.setButtonEnable(loginButton, enabled);
    }

    /**
     * isSystemAutoLogin suppresses the loading dialog for the silent login started by initData;
     * onFinish calls hideLoading in both cases.
     */
    public final void loginWithAccount(String account, String password, boolean isSystemAutoLogin) {
        if (!isSystemAutoLogin)
            showLoading(getString(R.string.loging));
        loginHelper.login(account, password, new LoginHelper.LoginListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                /*启动设备主页面*/
                IAppModule appModule = TGBusiness.getAppModule();
                // When this activity was started from a push-message intent, its extras are
                // forwarded so the device list can handle the message; every path tags the bundle
                // with from_ui_page.
                boolean isVivoMessageIntent = TGPushUtils.isIntentContainsVivoMessage(LoginActivity.this.getIntent());
                Bundle bundle;
                if (isVivoMessageIntent) {
                    // 带着Vivo的业务数据进到主页
                    android.util.Log.i(TAG, "[login] onSuccess: go with extra");
                    bundle = LoginActivity.this.getIntent().getExtras();
                    if (bundle != null) {
                        bundle.putString("from_ui_page", "LoginActivity");
                    } else {
                        bundle = new Bundle();
                        bundle.putString("from_ui_page", "LoginActivity");
                    }
                } else {
                    android.util.Log.i(TAG, "[login] onSuccess: go ");
                    bundle = new Bundle();
                    bundle.putString("from_ui_page", "LoginActivity");
                }
                appModule.goToDeviceListPage(LoginActivity.this, bundle);
                // Finishes after navigating so back from the device list does not return to the
                // login form.
                LoginActivity.this.finish();
            }

            @Override
            public void onError(int code, String msg) {
                // Shows the form again, since the silent auto-login in initData hides it.
                findViewById(R.id.login_new).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(msg)) {
                    // Messages starting with '[Error]' get the generic tip and code in front: code
                    // 500 with '[Error] timeout' shows the tip, ' [500]', a newline, then the
                    // message. Other messages are shown as given, and an empty one gets the tip
                    // plus code.
                    if (msg.startsWith("[Error]")) {
                        TGToast.showToast(LoginActivity.this.getString(R.string.login_error_tips_all) + " [" + code + "]\n" + msg);
                    } else {
                        TGToast.showToast(msg);
                    }
                } else {
                    TGToast.showToast(LoginActivity.this.getString(R.string.login_error_tips_all) + " [" + code + "]");
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * First point where popups can be attached to a window, which is why the connectivity check
     * sits here and isFreshLaunch is cleared.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TGLog.d(TAG, "onAttachedToWindow");
        isFreshLaunch = false;
        if (!NetworkUtil.isNetworkConnected(this)) {
            showNoNetworkPopup();
        } else {
            tryShowLocalApPopup();
        }
    }

    /**
     * Returns false, so it never blocks the auto-login branch in initData.
     */
    public final boolean isRedirectRequired() {
        return false;
    }

    /**
     * With isDomesticRegion returning true, the first call always takes the else branch: the form
     * is shown and LaunchLoginActivity is started for result. The WX and silent account logins are
     * reached only if isDomesticRegion returns false. Later calls just show the form.
     */
    public final void initData() {
        if (isFirstRun) {
            if (!isRedirectRequired() && !isDomesticRegion()) {
                // WX auto-login requires the WX mode flag and the auto_login_clear flag from the
                // intent.
                if (loginHelper.isAutoLoginByWchar() && loginHelper.isMustClearAutoLoginFlag()) { //微信登陆
                    WXAPIHelper.setLogin(true);
                    WXAPIHelper.login();
                    autoLoginStarted = true;
                } else {
                    // Silent login needs a saved account and password, the auto-login flag, the
                    // intent flag, and not WX mode. The form stays invisible meanwhile, and
                    // onError shows it again.
                    if (!TextUtils.isEmpty(loginHelper.getAccount()) && !TextUtils.isEmpty(loginHelper.getPassword()) && loginHelper.isAutoLogin() && loginHelper.isMustClearAutoLoginFlag() && !loginHelper.isAutoLoginByWchar()) {
                        findViewById(R.id.login_new).setVisibility(View.INVISIBLE);
                        loginWithAccount(loginHelper.getAccount(), loginHelper.getPassword(), true);

                        autoLoginStarted = true;
                    } else {
                        // normal case, show login page
                        findViewById(R.id.login_new).setVisibility(View.VISIBLE);
                    }
                }

            } else {
                findViewById(R.id.login_new).setVisibility(View.VISIBLE);
                if (isDomesticRegion()) {
                    LaunchLoginActivity.launch(this, LOGIN_REQUEST);
                } else {
                    OverSeaLoginActivity.launch(this, LOGIN_REQUEST);
                }

            }
        } else {
            findViewById(R.id.login_new).setVisibility(View.VISIBLE);
        }
        // Logs the account, which loginHelper loaded in initParam.
        TGLog.d(TAG, "account = " + loginHelper.getAccount());
        isFirstRun = false;
    }

    /**
     * Always true here; every region check in this class therefore takes its domestic branch.
     */
    public final boolean isDomesticRegion() {
        return true;
    }

    /**
     * Order matters: the intent flag is set before initParam, the layout before initView, initView
     * before initData (which touches views), and the receiver is registered before initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logVersionInfo();
        TGLog.i(TAG, "onCreate google-play = false");
        // 隐藏 Android Action bar
        hideActionBar();
        StatusBarUtil.setStatusBarTransparent(this);


        // Taken from the auto_login_clear extra and false when absent, which rules out both
        // auto-login paths in initData.
        loginHelper.setMustClearAutoLoginFlag(getIntent().getBooleanExtra("auto_login_clear", false));
        // 登录状态检测
        loginHelper.initParam();


        // 手机号码/邮箱登录
        setContentView(TGResources.redirectLayout(this, R.layout.activity_login_cam5g, LoginActivity.class.getSimpleName()));
        // 记录 SP 中当前用户的登陆时间
        PreferenceUtil.setLong(getBaseContext(), "pre_user_login_updated_at", System.currentTimeMillis());
        FixAndroidMemoryLeakUtils.flushStackLocalLeaks(Looper.getMainLooper());
        // Needs the content view set above; the findViewById calls in it would return null
        // otherwise.
        initView();

        // log push extra
        logPushExtras(getIntent());
        // 网络变化监听
        netStateReceiver = new NetStateChangeReceiver();
        // Registers the broadcast receiver for the activity's lifetime; this observer is attached
        // separately in onResume.
        netStateReceiver.registerReceiver(LoginActivity.this);
        // Runs after initView because it changes login_new visibility and may start a login that
        // touches the views.
        initData();
        printDisplayInfo(this);
        TGApplicationBase.getInstance().setAppLoginStatusChangeListener(LogoutDialogHelper.getInstance());

        // Runs last so the post sees a laid-out background view.
        fitBackgroundLayout();
    }

    /**
     * Posting defers the check until the view has layout params from a layout pass.
     */
    public final void fitBackgroundLayout() {
        RelativeLayout relativeLayout = findViewById(R.id.rl_bkg);
        TGLog.d(TAG, "relativeLayout  = " + relativeLayout);
        if (relativeLayout != null) {
            relativeLayout.post(() -> fitLayoutToScreen(relativeLayout));
        }
    }

    /**
     * Needs 830 dp when the WX button is visible (language starting with 'zh' and WX pay
     * supported), otherwise 680 dp. Example: a 2400 px tall screen at density 3.0 is 800 dp; under
     * 830 dp the background shrinks by 30 dp, under 680 dp nothing changes.
     */
    private void fitLayoutToScreen(RelativeLayout relativeLayout) {
        String language = LanguageUtils.getLanguage(getBaseContext());
        /*
         * 涉及到如何兼容微信控件显示
         * 微信显示时高度为 830dp, 不显示为 680dp
         * */
        int minH = 0; //需要的最小高度 单位 dp
        if (!TextUtils.isEmpty(language) && language.startsWith("zh") && ChannelUtil.isSupportWxPay()) {
            minH = 830;
        } else {
            minH = 680;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int screenHeight = dm.heightPixels;
        float density = getResources().getDisplayMetrics().density;
        // Guards the division below against a zero density.
        if (density != 0) {
            int h = (int) (screenHeight / density);
            TGLog.d(TAG, "minH h = " + h);
            if (h < minH) {
                int finalMinH = minH;
                // The shortfall is copied into a final local so the lambda can capture it.
                TGThreadPool.executeOnUiThread(() -> shrinkLayoutHeight(relativeLayout, finalMinH, h));
            }
        }
    }

    /**
     * Subtracts the dp shortfall from the current height: 1800 px minus 30 dp at density 3.0 (90
     * px) gives 1710 px. A negative result, including one from a MATCH_PARENT (-1) or WRAP_CONTENT
     * (-2) height, becomes 80 dp.
     */
    private void shrinkLayoutHeight(RelativeLayout relativeLayout, int minH, int h) {
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        TGLog.d(TAG, "layoutParams.height = " + layoutParams.height);
        layoutParams.height -= DimenUtil.dp2px(LoginActivity.this, (minH - h));
        if (layoutParams.height < 0) {
            layoutParams.height = DimenUtil.dp2px(LoginActivity.this, 80);
        }
        relativeLayout.setLayoutParams(layoutParams);
    }

    /**
     * Third-party builds use the back button to leave through onClick, which sends a notification
     * and finishes.
     */
    public final void setupThirdPartyBackButton() {
        if (TGBusiness.getAppModule().isThirdPartyApp()) {
            findViewById(R.id.back_toolbar_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.back_toolbar_btn).setOnClickListener(this);
        }
    }

    /**
     * Sends the task to the home screen instead of finishing, so the login screen stays
     * underneath; any throwable from that call is swallowed.
     */
    @Override
    public void onBackPressed() {
        try {
            // 回到桌面
            AppUtil.goToHome(this);
        } catch (Throwable e) {
        }
    }

    /**
     * With isDomesticRegion returning true, the back key launches LaunchLoginActivity and the
     * event is consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TGLog.i(TAG, "ignore KEYCODE_BACK");
            {
                if (isDomesticRegion()) {
                    LaunchLoginActivity.launch(this, LOGIN_REQUEST);
                    return true;
                }

                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when the access-point popup is showing after the call. Both location
     * permissions are required because the platform withholds the Wi-Fi SSID without them; any
     * exception, such as a null SSID, gives false.
     */
    public final boolean tryShowLocalApPopup() {
        PermissionUtil util = new PermissionUtil(this);
        if (!(util.check("android.permission.ACCESS_FINE_LOCATION") && util.check("android.permission.ACCESS_COARSE_LOCATION"))) {
            return false;
        }
        // 判断当前连接的是 CAM
        try {
            WifiAp wifiAp = NetworkUtil.getConnectWifiSSID(this);
            TGLog.d("wifi SSID: " + wifiAp.ssid);
            if (wifiAp.ssid.startsWith(ApScanConfiguration.INSTANCE.apNamePrefix())) {
                if (!localApPopup.isShowing()) {
                    showLocalApPopup();
                    return true;
                } else {
                    // Already showing counts as success, so callers keep it open.
                    return localApPopup.isShowing();
                }
            }

        } catch (Exception e) {
            TGLog.d("canShowWifiAp ----- 没有权限");
        }
        return false;
    }

    /**
     * Going online always removes the no-network popup. On Wi-Fi the access-point popup may be
     * shown; otherwise, or if that check fails, it is dismissed, so moving from a camera AP to
     * mobile data hides it.
     */
    @Override
    public void onNetConnected(NetworkType type) {
        TGLog.d("onNetConnected");
        noNetworkPopup.dismissPopupWindow();
        if (type == NetworkType.NETWORK_WIFI) {
            if (tryShowLocalApPopup()) {
                return;
            }
        }
        localApPopup.dismissPopupWindow();
    }

    @Override
    public void onNetDisconnected() {
        TGLog.d("onNetDisconnected");
        // showNoNetworkPopup's isShowing guard keeps repeated disconnect events from stacking
        // popups.
        showNoNetworkPopup();
    }

    /**
     * Logging only: version name and code, SDK version, commit code, fixed build flags and the
     * device maker and model.
     */
    public final void logVersionInfo() {
        String versionName = AppUtil.getVersionName(this);
        int versionCode = AppUtil.getVersionCode(this);
        String commitVersionCode = AppUtil.commitVersionCode(this);
        TGLog.i(TAG, "====================================");
        TGLog.i(TAG, "Version Name:    " + versionName);
        TGLog.i(TAG, "Core Version:    2025.0619.0711.21314");
        TGLog.i(TAG, "Version Code:    " + versionCode);
        TGLog.i(TAG, "Version No:    " + AppUtil.sdkVersion());
        TGLog.i(TAG, "Commit Version:    " + commitVersionCode);
        TGLog.i(TAG, "Google Play:    false");
        TGLog.i(TAG, "Debug:    false");
        TGLog.i(TAG, "手机品牌:    " + android.os.Build.MANUFACTURER);
        TGLog.i(TAG, "手机型号:    " + android.os.Build.MODEL);
        TGLog.i(TAG, "====================================");
    }

    /**
     * Pairs with registerObserver in onResume so network callbacks never show popups over a paused
     * screen.
     */
    @Override
    public void onPause() {
        TGLog.d(TAG, "XXX onPause");
        super.onPause();
        netStateReceiver.unRegisterObserver(this);
    }

    /**
     * Refreshes the notice, protocol state, observer and WX button on every return. Popups are
     * rechecked only after the first attach, since onAttachedToWindow handles the first launch.
     */
    @Override
    public void onResume() {
        TGLog.d("TG_", "XXX onResume:" + resumeCount);
        super.onResume();
        TGApplicationBase.getInstance().printActivity();
        HttpInterceptNotification.showNotification(this);
        requestEmergencyNotice();
        // Share-code recognition runs 200 ms later, only if the protocol was already agreed and no
        // auto-login is in progress.
        boolean isAgreeProtocol = protocolHelper != null ? UserProtocolHelper.isAgreeProtocol(this) : false;
        if (isAgreeProtocol && !autoLoginStarted) {
            mainHandler.postDelayed(() -> {
                recognizeShareCode();
            }, 200);
        }
        // Restores the checkbox from the preference; its listener then writes the same value back.
        if (protocolCheckBox != null) {
            boolean agree = PreferenceUtil.getBoolean(this, "pre_protocol_agree");
            protocolCheckBox.setChecked(agree);
        }

        if (protocolHelper != null || !isRedirectRequired()) {
            protocolHelper.userProtocol(this, () -> {
                recognizeShareCodeAfterProtocol();
            });
        }

        resumeCount++;
        netStateReceiver.registerObserver(this);
        // In WX auto-login mode the form is hidden during the first pass, and the second resume,
        // after returning from WX, shows it again.
        if (resumeCount == 2 && loginHelper.isAutoLoginByWchar()) {
            findViewById(R.id.login_new).setVisibility(View.VISIBLE);
        }
        if (locationView != null) {
            locationView.init(this);
        }
        String language = LanguageUtils.getLanguage(getBaseContext());
        TGLog.i(TAG, "onResume google-c = " + language);
        // For Arabic the country code margin is adjusted after layout via a post.
        if (StringUtils.equalsIgnoreCase(language, "ar")) {
            countryCodeView.post(() -> adjustCountryCodeMargin());
        }
        View wechatView = this.findViewById(R.id.tg_select_wechat);
        View wechatSpaceView = this.findViewById(R.id.tg_select_wechat_space);
        // Same condition as the 830 dp branch in fitLayoutToScreen, so button visibility and the
        // layout height agree.
        if (!TextUtils.isEmpty(language) && language.startsWith("zh") && ChannelUtil.isSupportWxPay()) {
            wechatSpaceView.setVisibility(View.VISIBLE);
            wechatView.setVisibility(View.VISIBLE);
        } else {
            wechatSpaceView.setVisibility(View.GONE);
            wechatView.setVisibility(View.GONE);
        }
        // Before the first attach, popups cannot be shown; onAttachedToWindow does the check
        // instead.
        if (isFreshLaunch) { // 刚启动不需要显示弹窗
            return;
        }

        if (!NetworkUtil.isNetworkConnected(this)) {
            showNoNetworkPopup();
        } else {
            // When the access-point popup does not apply, both popups are dismissed, clearing a
            // stale no-network popup too.
            if (!tryShowLocalApPopup()) {
                dismissPopups();
            }
        }
    }

    /**
     * Callback for the protocol flow started in onResume: resyncs the checkbox and layout, then
     * runs recognition.
     */
    private void recognizeShareCodeAfterProtocol() {
        restoreProtocolState();
        ShareCodeManager.getInstance().recognize(this);
    }

    /**
     * Adds a 10 dp end margin; it runs in a post so the layout params already exist.
     */
    private void adjustCountryCodeMargin() {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) countryCodeView.getLayoutParams();
        p.setMarginEnd(DimenUtil.dp2px(this, 10));
        countryCodeView.setLayoutParams(p);
    }

    /**
     * The picked code comes back through onActivityResult under COUNTRY_CODE_REQUEST.
     */
    private void openCountryCodePicker(View view) {
        CountryPhoneCodeActivity.launch(this, COUNTRY_CODE_REQUEST);
    }

    /**
     * Re-reads the saved agreement into the checkbox, runs the protocol flow again with device-id
     * loading and recognition as its callback, and refits the background height.
     */
    public final void restoreProtocolState() {
        boolean agree = PreferenceUtil.getBoolean(this, "pre_protocol_agree");
        if (protocolCheckBox != null) {
            protocolCheckBox.setChecked(agree);
        }
        protocolHelper.userProtocol(this, () -> {
            fetchDeviceIdsAndRecognize();
        });
        fitBackgroundLayout();
    }

    /**
     * Asks the app module for device ids before running share-code recognition.
     */
    private void fetchDeviceIdsAndRecognize() {
        TGBusiness.getAppModule().getDeviceIds();
        ShareCodeManager.getInstance().recognize(this);
    }


    /**
     * Static so it can back the checkbox lambda; it uses the button's own context for the
     * preference write.
     */
    public static void saveProtocolCheckState(CompoundButton compoundButton, boolean isChecked) {
        PreferenceUtil.setBoolean(compoundButton.getContext(), "pre_protocol_agree", isChecked);

    }


    /**
     * Called before each account or WX login so agreement survives even if the checkbox listener
     * did not fire.
     */
    public final void saveProtocolAgreed() {

        PreferenceUtil.setBoolean(this, "pre_protocol_agree", true);
    }

    /**
     * Skipped when the layout has no alert view, since the notice has nowhere to show.
     */
    public final void requestEmergencyNotice() {
        // 应急公告 & 广告位
        if (alertView != null) {
            EmergencyNoticeManager.requestGlobalNotice(this, notice -> showGlobalNotice(notice));
        }
    }

    /**
     * Deferred one second; showAlertMessage re-checks the activity state when the post fires.
     */
    private void showGlobalNotice(String notice) {
        // 1s 后显示
        alertView.postDelayed(() -> showAlertMessage(notice), 1000);
    }

    /**
     * Posted from onResume with a 200 ms delay.
     */
    private void recognizeShareCode() {
        ShareCodeManager.getInstance().recognize(LoginActivity.this);
    }

    /**
     * Dismisses both popups; it is used when leaving and when neither popup applies.
     */
    public final void dismissPopups() {
        noNetworkPopup.dismissPopupWindow();
        localApPopup.dismissPopupWindow();
    }

    /**
     * The account, password and intent are read up front; only some branches use them.
     */
    @Override
    public void onClick(View view) {
        final String account = accountEdit.getText().trim();
        final String password = passwordEdit.getText();
        Intent intent = new Intent();
        int i = view.getId();
        if (i == R.id.tg_select_wechat) {
            // WX login, like account login, is refused with a toast until the protocol box is
            // checked.
            if (!protocolCheckBox.isChecked()) {
                TGToast.showToast(R.string.protocol_disagree);
                return;
            }
            saveProtocolAgreed();
            TGBusiness.getAppModule().onEventClickByName("user_sign", "login_wechat");
            WXAPIHelper.setLogin(true);
            WXAPIHelper.login();
        } else if (i == R.id.register_user) {
            TGBusiness.getAppModule().onEventClickByName("user_sign", "login_register");
            intent.setClass(LoginActivity.this, RegisterActivity.class);
            intent.putExtra("start_type", "register_user");
            startActivity(intent);
        } else if (i == R.id.forgetpw) {
            TGBusiness.getAppModule().onEventClickByName("user_sign", "login_forget");

            intent.setClass(LoginActivity.this, RegisterActivity.class);
            intent.putExtra("start_type", "forget_password");
            // Passes the untrimmed account field so the reset screen can prefill it.
            intent.putExtra("account", accountEdit.getText());
            startActivity(intent);

        } else if (i == R.id.back_toolbar_btn) {
            // 退出
            TGBusiness.getAppModule().notifyMessage(4, "login");
            // Third-party back: the module is notified first, then the activity finishes.
            finish();
        }
    }

    /**
     * Logs every extra key and value of the launch intent, for example push payload data; a null
     * intent or bundle is skipped.
     */
    public final void logPushExtras(Intent intent) {
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null) {
                for (String key : data.keySet()) {
                    android.util.Log.i(TAG, "getHmsData data from push, key = " + key + ", content = " + data.get(key));
                }
            }
        }
    }
}
