/*
 * Login screen that signs the user in through Line, Facebook, Google or a saved account, and tries
 * to sign in automatically as soon as it is created. Social logins are handed to
 * OverseaLoginManager with a request code, and their results return through onActivityResult. On
 * success, onActivityResult stores protocol agreement and finishes with RESULT_OK. Account logins
 * go through LoginHelper, whose callbacks show error toasts or open the device list. Agreement
 * with the user protocol is kept under the "pre_protocol_agree" preference, written from the
 * checkbox and read back on every resume. The autoLoginStarted flag stops share-code recognition
 * from also running while an automatic login is in flight.
 */
package com.tg.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.zaldefen.view.MoreClickView;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.login.OverseaLoginManager;
import com.brirolin.module.share.ShareCodeManager;
import com.tg.appcommon.android.ClickableSpanHelper;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.business.IAppModule;
import com.tg.appcommon.business.ILoginModule;
import com.tg.appcommon.router.TGBusiness;
import com.tg.appcommon.router.TGModuleRouter;
import com.tg.data.http.entity.LoginBean;
import com.tg.login.R;
import com.tg.login.helper.AppsHelper;
import com.tg.login.helper.EmergencyNoticeManager;
import com.tg.loginex.helper.LoginHelper;
import com.tg.loginex.helper.UserProtocolHelper;
import com.tg.push.TGPushUtils;
import com.widget.MarqueeAlertView;

/**
 * 登录界面。
 */
public class OverSeaLoginActivity extends BaseActivity {
    public static final String TAG = "OverSeaLoginActivityTAG";

    /**
     * Request codes for the three social logins; onActivityResult matches on exactly these values,
     * so they must stay distinct.
     */
    public static final int REQUEST_CODE_FACEBOOK = 8001;
    public static final int REQUEST_CODE_GOOGLE = 8002;
    public static final int REQUEST_CODE_LINE = 8003;

    public final UserProtocolHelper userProtocolHelper = new UserProtocolHelper();
    public final LoginHelper loginHelper = new LoginHelper();
    /**
     * Set before any automatic login is launched and never reset, so onResume skips share-code
     * recognition for the rest of this activity's life.
     */
    public boolean autoLoginStarted = false;
    /**
     * Main-thread handler for delayed work; onDestroy removes all its pending callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public CheckBox protocolCheckBox;

    /**
     * Opens the screen for a result: RESULT_OK after a successful login, RESULT_CANCELED when the
     * btn_account view is clicked.
     */
    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, OverSeaLoginActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oversea_login);
        hideActionBar();
        StatusBarUtil.setStatusBarTransparent(this);
        refreshLogoVisibility();

        loginHelper.initParam();

        protocolCheckBox = findViewById(R.id.protocol_checkbox);
        // A click listener rather than a checked-change listener, so the setChecked call in
        // onResume does not write the preference back.
        protocolCheckBox.setOnClickListener(this::onProtocolCheckChanged);

        TextView textView = findViewById(R.id.textView);
        textView.setText(ClickableSpanHelper.getClickableSpan(getString(R.string.user_login_protocol_text), this));
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // The runnable passed here runs share-code recognition; when it is invoked is decided by
        // UserProtocolHelper.
        userProtocolHelper.userProtocol(this, new Runnable() {
            @Override
            public void run() {
                ShareCodeManager.getInstance().recognize(OverSeaLoginActivity.this);
            }
        });
        // Background taps are caught and only logged.
        findViewById(R.id.login_root).setOnClickListener(OverSeaLoginActivity::onIgnoreClick);
        findViewById(R.id.btn_facebook).setOnClickListener(this::onFacebookLoginClick);
        findViewById(R.id.btn_google).setOnClickListener(this::onGoogleLoginClick);
        findViewById(R.id.btn_line).setOnClickListener(this::onLineLoginClick);
        findViewById(R.id.btn_account).setOnClickListener(this::onCloseClick);

        TextView registerView = findViewById(R.id.register_user);
        registerView.setText(buildRegisterText());
        registerView.setMovementMethod(LinkMovementMethod.getInstance());

        // Automatic login picks the first match in this order: last channel Line, Facebook,
        // Google, then a saved account. The account path needs a non-empty account, a non-empty
        // password and the auto-login setting.
        String lastChannel = LoginHelper.getLastLoginChannel();
        TGLog.i(TAG, "onCreate: lastChannel = " + lastChannel);
        if ("LOGIN_CHANNEL_LINE".equals(lastChannel)) {
            autoLoginStarted = true;
            OverseaLoginManager.loginLine(this, REQUEST_CODE_LINE);
        } else if ("LOGIN_CHANNEL_FACEBOOK".equals(lastChannel)) {
            autoLoginStarted = true;
            OverseaLoginManager.loginFacebook(this, REQUEST_CODE_FACEBOOK);
        } else if ("LOGIN_CHANNEL_GOOGLE".equals(lastChannel)) {
            autoLoginStarted = true;
            OverseaLoginManager.loginGoogle(this, REQUEST_CODE_GOOGLE);
        } else if (!TextUtils.isEmpty(loginHelper.getAccount())
                && !TextUtils.isEmpty(loginHelper.getPassword())
                && loginHelper.isAutoLogin()) {
            autoLoginStarted = true;
            // The stored password is decrypted before getPassword is read again on the next line;
            // swapping the order would send the stored form.
            loginHelper.decryptPassword();
            loginWithAccount(loginHelper.getAccount(), loginHelper.getPassword(), true);
        } else {
            TGLog.i(TAG, "onCreate: can not auto login ");
        }

        alertView = findViewById(R.id.alert_view);
        // The social button containers are hidden, so the Facebook, Google and Line click handlers
        // set above can only fire if these layouts are shown again.
        findViewById(R.id.btn_facebook_layout).setVisibility(View.GONE);
        findViewById(R.id.btn_google_layout).setVisibility(View.GONE);
        findViewById(R.id.btn_line_layout).setVisibility(View.GONE);
        findViewById(R.id.extra_space).setVisibility(View.VISIBLE);

        MoreClickView devToolsView = findViewById(R.id.toolbar_dev_tools);
        devToolsView.setOnMoreClickListener(this::onDevToolsClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the screen cannot be left by the back key; it closes only after a
        // login or through btn_account.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TGLog.i(TAG, "ignore KEYCODE_BACK");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestGlobalNotice();
        // The checkbox mirrors the stored preference, while share-code recognition depends on
        // UserProtocolHelper's own agreement check.
        boolean isAgreeProtocol = PreferenceUtil.getBoolean(this, "pre_protocol_agree");
        boolean agree = userProtocolHelper != null && UserProtocolHelper.isAgreeProtocol(this);
        if (agree && !autoLoginStarted) {
            // Delayed 200 ms on the shared handler, so a pending recognition is dropped if the
            // activity is destroyed first.
            handler.postDelayed(this::recognizeShareCode, 200);
        }
        CompoundButton checkBox = protocolCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(isAgreeProtocol);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FACEBOOK
                || requestCode == REQUEST_CODE_GOOGLE
                || requestCode == REQUEST_CODE_LINE) {

            // Any result other than RESULT_OK leaves the screen open. autoLoginStarted stays true,
            // so later resumes still skip share-code recognition.
            if (resultCode == Activity.RESULT_OK) {
                TGLog.i(TAG, "onActivityResult: login success !");
                // A successful social login, including an automatic one started without a checkbox
                // click, records agreement with the protocol.
                PreferenceUtil.setBoolean(this, "pre_protocol_agree", true);
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                TGLog.i(TAG, "onActivityResult: login NOT success !");
            }
        }
    }

    @Override
    public void initView() {

    }

    /**
     * alertView is assigned in onCreate, so on a normal resume the notice request goes ahead.
     */
    public final void requestGlobalNotice() {
        if (alertView != null) {
            EmergencyNoticeManager.requestGlobalNotice(this, this::onGlobalNotice);
        }
    }

    /**
     * Exactly one of the two views is shown: the logo when AppsHelper.isHibirds() is true,
     * otherwise the welcome view.
     */
    public final void refreshLogoVisibility() {
        boolean hibirds = AppsHelper.isHibirds();
        View hibirdLogo = findViewById(R.id.hibirdLogo);
        View welcome = findViewById(R.id.welcome);
        hibirdLogo.setVisibility(hibirds ? View.VISIBLE : View.GONE);
        welcome.setVisibility(hibirds ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the two strings joined by one space, with only the second part clickable and
     * link-coloured. Example: start "A", end "B" gives "A B". indexOf finds 2, so both spans cover
     * index 2 to 3. indexOf takes the first occurrence, so if the end text also appears inside the
     * start text the span lands there. An index of 0, as with an empty end string, leaves the text
     * plain.
     */
    public final SpannableString buildRegisterText() {
        String messageStartPart = ResourcesUtil.getString(com.module.appcommon.R.string.sign_up_but_no_account);
        String messageEndPart = ResourcesUtil.getString(com.module.appcommon.R.string.create_a_new_account);
        String messageMiddlePart = " ";
        String message = messageStartPart + messageMiddlePart + messageEndPart;
        SpannableString spannableString = new SpannableString(message);
        int messageEndPartHeadIndex = message.indexOf(messageEndPart);
        if (messageEndPartHeadIndex > 0) {
            spannableString.setSpan(new RegisterSpan(this), messageEndPartHeadIndex, messageEndPartHeadIndex + messageEndPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ResourcesUtil.getResources().getColor(com.module.appcommon.R.color.global_customize_fixed_color_link)), messageEndPartHeadIndex, messageEndPartHeadIndex + messageEndPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * hideLoading in onFinish runs even when showLoadingDialog was false and no dialog was shown.
     */
    public final void loginWithAccount(String account, String password, boolean showLoadingDialog) {
        if (showLoadingDialog) {
            showLoading(getString(R.string.loging));
        }
        loginHelper.login(account, password, new LoginHelper.LoginListener<LoginBean>() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                TGLog.i(TAG, "[login] onError: errorCode = " + errorCode);
                TGLog.i(TAG, "[login] onError: errorInfo = " + errorInfo);
                if (!TextUtils.isEmpty(errorInfo)) {
                    // Messages starting with "[Error]" get the generic tip and code prefixed.
                    // Example: code 500 with "[Error] x" shows the tip, then " [500]", a newline
                    // and "[Error] x". Other non-empty messages are shown as they are, and an
                    // empty message shows only the tip and code.
                    if (errorInfo.startsWith("[Error]")) {
                        String message = getString(R.string.login_error_tips_all) + " [" + errorCode + "]\n" + errorInfo;
                        TGToast.showToast(message);
                    } else {
                        TGToast.showToast(errorInfo);
                    }
                } else {
                    String message = getString(R.string.login_error_tips_all) + " [" + errorCode + "]";
                    TGToast.showToast(message);
                }
            }

            @Override
            public void onSuccess(LoginBean loginBean) {
                IAppModule iAppModule = TGBusiness.getAppModule();
                // When TGPushUtils detects a push message in the launching intent, its extras are
                // forwarded to the device list page.
                if (TGPushUtils.isIntentContainsVivoMessage(getIntent())) {
                    TGLog.i(TAG, "[login] onSuccess: go with extra");
                    iAppModule.goToDeviceListPage(OverSeaLoginActivity.this, getIntent().getExtras());
                } else {
                    TGLog.i(TAG, "[login] onSuccess: go ");
                    iAppModule.goToDeviceListPage(OverSeaLoginActivity.this);
                }
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    public MarqueeAlertView alertView;

    private void onGlobalNotice(String content) {
        // Posted on the view, not on the handler, so onDestroy does not remove it. After the
        // one-second delay, showNotice checks again whether the activity is still alive.
        alertView.postDelayed(()-> showNotice(content), 1000);
    }

    private void showNotice(String content) {
        // Shows nothing for empty content. The top margin is set to the status-bar height because
        // the status bar is transparent and overlaps the layout.
        if (!isDestroyed() && !isFinishing() && alertView != null && !StringUtils.isEmpty(content)) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight();
            alertView.updateTopMargin(statusBarHeight);
            alertView.updateContent(content);
            alertView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clickable span that opens RegisterActivity with start_type "register_user", started without
     * expecting a result.
     */
    public static class RegisterSpan extends ClickableSpan implements View.OnClickListener {

        public final Activity hostActivity;

        public RegisterSpan(Activity activity) {
            this.hostActivity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(hostActivity, RegisterActivity.class);
            intent.putExtra("start_type", "register_user");
            hostActivity.startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Sets the same link colour as the ForegroundColorSpan in buildRegisterText and turns
            // off the default link underline.
            ds.setColor(ResourcesUtil.getResources().getColor(com.module.appcommon.R.color.global_customize_fixed_color_link));
            ds.setUnderlineText(false);
        }
    }

    public static void onIgnoreClick(View view) {
        TGLog.i(TAG, "onClick: ignore");
    }


    /**
     * Bound to the btn_account view: it ends the screen with RESULT_CANCELED.
     */
    private void onCloseClick(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void onGoogleLoginClick(View view) {
        // Manual social logins are refused with a toast until the protocol checkbox is ticked; the
        // Facebook and Line handlers below use the same guard.
        if (!protocolCheckBox.isChecked()) {
            TGToast.showToast(R.string.protocol_disagree);
            return;
        }
        OverseaLoginManager.loginGoogle(this, REQUEST_CODE_GOOGLE);
    }

    private void onFacebookLoginClick(View view) {
        if (!protocolCheckBox.isChecked()) {
            TGToast.showToast(R.string.protocol_disagree);
            return;
        }
        OverseaLoginManager.loginFacebook(this, REQUEST_CODE_FACEBOOK);
    }

    private void onLineLoginClick(View view) {
        if (!protocolCheckBox.isChecked()) {
            TGToast.showToast(R.string.protocol_disagree);
            return;
        }
        OverseaLoginManager.loginLine(this, REQUEST_CODE_LINE);
    }

    private void recognizeShareCode() {
        ShareCodeManager.getInstance().recognize(this);
    }

    private void onProtocolCheckChanged(View view) {
        TGLog.d(TAG, "protocolCheckBox onClick");
        PreferenceUtil.setBoolean(this, "pre_protocol_agree", protocolCheckBox.isChecked());
    }

    /**
     * Developer tools open only when the view reports same as true, and only if a login module is
     * registered with the router.
     */
    private void onDevToolsClick(int step, boolean same) {
        if (same) {
            ILoginModule module = TGModuleRouter.getInstance().getBusinessModule(ILoginModule.class);
            if (module != null) {
                module.startDevToolsActivity(this);
            }
        }
    }

}
