/*
 * Entry login screen that first tries an automatic login and reveals login_root only when no
 * auto-login is possible or the account attempt fails. It auto-logs in with WeChat when that was
 * the last channel and the helper's flags allow it; otherwise it uses the saved account and
 * password. autoLoginStarted records either path so that onResume does not start share-code
 * recognition. Protocol agreement lives in the "pre_protocol_agree" preference, which the checkbox
 * writes and onResume and syncProtocolCheckBox read back. A successful account login opens the
 * device list and finishes with RESULT_OK, and so does a RESULT_OK from a child screen started
 * with one of the three request codes; the back key is blocked.
 */
package com.tg.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.tg.login.helper.EmergencyNoticeManager;
import com.tg.loginex.helper.LoginHelper;
import com.tg.loginex.helper.UserProtocolHelper;
import com.tg.push.TGPushUtils;
import com.tg.wxapi.WXAPIHelper;
import com.widget.MarqueeAlertView;

public class LaunchLoginActivity extends BaseActivity {
    public static final String TAG = "LaunchLoginActivityTAG";
    /**
     * The request codes accepted in onActivityResult; a RESULT_OK under any of them ends this
     * screen as a successful login.
     */
    public static final int REQUEST_CODE_LOGIN_FIRST = 8001;
    public static final int REQUEST_CODE_LOGIN_SECOND = 8002;
    public static final int REQUEST_CODE_LOGIN_THIRD = 8003;

    public MarqueeAlertView alertView;
    public CheckBox protocolCheckBox;
    public final UserProtocolHelper protocolHelper = new UserProtocolHelper();
    public final LoginHelper loginHelper = new LoginHelper();

    /**
     * Set when onCreate starts either auto-login path; while it is true, onResume skips the
     * delayed share-code recognition.
     */
    public boolean autoLoginStarted = false;

    /**
     * Main-looper handler whose pending callbacks, including the delayed recognition, are all
     * removed in onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_login);

        hideActionBar();

        StatusBarUtil.setStatusBarTransparent(this);
        loginHelper.initParam();

        protocolCheckBox = findViewById(R.id.protocol_checkbox);
        // The static listener writes every check change straight to the agreement preference, so
        // the stored value follows the box.
        protocolCheckBox.setOnCheckedChangeListener(LaunchLoginActivity::onProtocolCheckChanged);

        TextView textView = findViewById(R.id.textView);
        textView.setText(ClickableSpanHelper.getClickableSpan(getString(R.string.user_login_protocol_text), this));
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.login_root).setOnClickListener(LaunchLoginActivity::onLoginRootClick);
        findViewById(R.id.btn_wechat).setOnClickListener(this::onWechatLoginClick);
        // The account button is wired to the disagree handler: it clears agreement and closes with
        // RESULT_CANCELED.
        findViewById(R.id.btn_account).setOnClickListener(this::onDisagreeClick);

        TextView registerTipsTv = findViewById(R.id.register_user);
        registerTipsTv.setText(buildRegisterText());
        registerTipsTv.setMovementMethod(LinkMovementMethod.getInstance());

        String lastChannel = LoginHelper.getLastLoginChannel();
        TGLog.i(TAG, "onCreate: lastChannel = " + lastChannel);
        // WeChat auto-login needs all three conditions: the last channel was WeChat and both
        // helper flags are true. The channel check comes first and short-circuits the helper calls
        // when it fails.
        if ("LOGIN_CHANNEL_WECHAT".equals(lastChannel)
                && loginHelper.isAutoLoginByWchar()//上次微信自动登录
                && loginHelper.isMustClearAutoLoginFlag()) {
            WXAPIHelper.setLogin(true);
            WXAPIHelper.login();
            autoLoginStarted = true;

        } else if (!TextUtils.isEmpty(loginHelper.getAccount()) && !TextUtils.isEmpty(loginHelper.getPassword())) {
            autoLoginStarted = true;
            loginHelper.decryptPassword();
            loginWithAccount(loginHelper.getAccount(), loginHelper.getPassword(), true);

        } else {
            // Without an auto-login the login UI shows now; a failed one shows it in onError.
            findViewById(R.id.login_root).setVisibility(View.VISIBLE);
            TGLog.i(TAG, "onCreate: can not auto login ");
        }


        alertView = findViewById(R.id.alert_view);

        findViewById(R.id.btn_wechat_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_wechat_layout).setOnClickListener(LaunchLoginActivity::onEmptyClick);

        MoreClickView devToolView = findViewById(R.id.toolbar_dev_tools);
        devToolView.setOnMoreClickListener(this::onDevToolsMoreClick);
    }

    public static void launch(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, LaunchLoginActivity.class), requestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending 200 ms recognition post so it cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void onWechatLoginClick(@NonNull View view) {
        // A manual WeChat login is refused with a toast until the protocol box is checked; the
        // WeChat auto-login in onCreate does not check the box.
        if (!protocolCheckBox.isChecked()) {
            TGToast.showToast(R.string.protocol_disagree);
            return;
        }
        WXAPIHelper.setLogin(true);
        WXAPIHelper.login();
    }

    private void onDisagreeClick(@NonNull View view) {
        PreferenceUtil.setBoolean(this, "pre_protocol_agree", false);
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Dev tools open only when the view reports a multi-click and the router has a login module
     * registered.
     */
    private void onDevToolsMoreClick(int touchCount, boolean isMoreClick) {
        if (isMoreClick) {
            ILoginModule tgLogin = TGModuleRouter.getInstance().getBusinessModule(ILoginModule.class);
            if (tgLogin != null) {
                tgLogin.startDevToolsActivity(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requestGlobalNotice();
        final boolean agreeProtocol = PreferenceUtil.getBoolean(this, "pre_protocol_agree");

        final boolean isHugProtectedUserAgreed = null != protocolHelper
                && UserProtocolHelper.isAgreeProtocol(this);
        // Recognition is delayed 200 ms and runs only when the protocol is agreed and no
        // auto-login was started.
        if (isHugProtectedUserAgreed && !autoLoginStarted) {
            handler.postDelayed(this::startShareRecognition, 200L);
        }
        // The box is reset from the preference on each resume; its listener then writes the same
        // value back.
        if (protocolCheckBox != null) {
            protocolCheckBox.setChecked(agreeProtocol);
        }
        if ( null != protocolHelper) {
            // Passes onProtocolAgreed as the callback, which re-syncs the checkbox from the
            // preference and starts share-code recognition.
            protocolHelper.userProtocol(this, this::onProtocolAgreed);
        }
    }

    public final void requestGlobalNotice() {
        // alertView is looked up near the end of onCreate, and onResume always follows onCreate,
        // so it is set by the time onResume calls this.
        if (alertView != null) {
            EmergencyNoticeManager.requestGlobalNotice(this, this::onGlobalNotice);
        }
    }

    /**
     * 同步协议同意勾选框的状态
     */
    public final void syncProtocolCheckBox() {
        final boolean agreeProtocol = PreferenceUtil.getBoolean(this, "pre_protocol_agree");
        if (protocolCheckBox != null) {
            protocolCheckBox.setChecked(agreeProtocol);
        }
    }

    public static void onProtocolCheckChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtil.setBoolean(buttonView.getContext(), "pre_protocol_agree", isChecked);
    }

    public final SpannableString buildRegisterText() {

        String notSignUp = ResourcesUtil.getString(com.module.appcommon.R.string.sign_up_but_no_account);
        String createAccount = ResourcesUtil.getString(com.module.appcommon.R.string.create_a_new_account);

        // The link range is found by searching the joined text. For example, parts "A" and "B"
        // give "A B" with index 2, so both spans cover 2 to 3. If the search returns 0 or -1, no
        // link or colour is set and the plain text is returned.
        final String fullText = notSignUp + " " + createAccount;
        final SpannableString span = new SpannableString(fullText);

        final int index = fullText.indexOf(createAccount);
        if (index > 0) {
            span.setSpan(new RegisterSpan(this), index, index + createAccount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(ResourcesUtil.getResources().getColor(com.module.appcommon.R.color.white)), index, index + createAccount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return span;
    }

    /**
     * Clickable part of the register text; it opens RegisterActivity with start_type
     * "register_user" and draws the link white and underlined instead of using the default link
     * colour.
     */
    public static class RegisterSpan extends ClickableSpan implements View.OnClickListener {
        public final Activity activity;

        public RegisterSpan(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            final Intent intent = new Intent();
            intent.setClass(activity, RegisterActivity.class);
            intent.putExtra("start_type", "register_user");
            activity.startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ResourcesUtil.getResources().getColor(com.module.appcommon.R.color.white));
            ds.setUnderlineText(true);
        }
    }

    public final void loginWithAccount(@NonNull String account, @NonNull String password, boolean showLoading) {
        if (showLoading) {
            // This dialog is closed only through the listener's onFinish.
            showLoading(getString(R.string.loging));
        }

        loginHelper.login(account, password, new LoginHelper.LoginListener<LoginBean>() {
            @Override
            public void onError(int code, String errorMsg) {
                // A failed login, including an automatic one, reveals the login UI that onCreate
                // left hidden.
                findViewById(R.id.login_root).setVisibility(View.VISIBLE);
                TGLog.i(TAG, "[login] onError: errorCode = " + code);
                TGLog.i(TAG, "[login] onError: errorInfo = " + errorMsg);
                // An empty message gives the generic tip plus the code, for example "tip [401]". A
                // message starting with "[Error]" gets that tip and code on a line above it; any
                // other message is shown as it is.
                if(!TextUtils.isEmpty(errorMsg)){
                    if(errorMsg.startsWith("[Error]")){
                        TGToast.showToast(getString(R.string.login_error_tips_all)+ " [" + code + "]\n" + errorMsg);
                    }else{
                        TGToast.showToast(errorMsg);
                    }
                }else {
                    TGToast.showToast(getString(R.string.login_error_tips_all)+ " [" + code + "]");
                }
            }

            @Override
            public void onSuccess(LoginBean data) {
                IAppModule tgApp = TGBusiness.getAppModule();
                // When the launch intent carries a Vivo push message, its extras are passed on to
                // the device list page.
                if (TGPushUtils.isIntentContainsVivoMessage(getIntent())) {
                    TGLog.i(TAG, "[login] onSuccess: go with extra");
                    tgApp.goToDeviceListPage(LaunchLoginActivity.this, getIntent().getExtras());
                } else {
                    TGLog.i(TAG, "[login] onSuccess: go ");
                    tgApp.goToDeviceListPage(LaunchLoginActivity.this);
                }

                // Tells the activity that started this screen for a result that login succeeded.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    private void showAlertNotice(String message) {
        // This runs one second after the notice arrives, so the activity may already be closing;
        // in that case it returns without touching views.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (alertView == null || StringUtils.isEmpty(message)) {
            return;
        }
        // Moves the alert below the status bar, which onCreate made transparent.
        int topMargin = StatusBarUtil.getStatusBarHeight();
        alertView.updateTopMargin(topMargin);
        alertView.updateContent(message);
        alertView.setVisibility(View.VISIBLE);
    }

    public static void onEmptyClick(View view) {

    }

    public static void onLoginRootClick(View view) {
        TGLog.i(TAG, "onClick: ignore");
    }

    private void onProtocolAgreed() {
        syncProtocolCheckBox();
        ShareCodeManager.getInstance().recognize(this);
    }

    private void startShareRecognition() {
        ShareCodeManager.getInstance().recognize(this);
    }

    private void onGlobalNotice(String notice) {
        // The 1000 ms delay is posted on the alert view itself.
        alertView.postDelayed(() -> showAlertNotice(notice), 1000L);
    }

    @Override
    public void initView() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so this screen closes only through a login or the account
        // button's disagree path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TGLog.i(TAG, "ignore KEYCODE_BACK");
            return true;    // kill back key
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the three login request codes are handled here; other results go just to the base
        // class.
        if (requestCode == REQUEST_CODE_LOGIN_FIRST || requestCode == REQUEST_CODE_LOGIN_SECOND || requestCode == REQUEST_CODE_LOGIN_THIRD) {
            if (resultCode == RESULT_OK) {
                TGLog.i(TAG, "onActivityResult: login success !");
                // A successful child login also counts as agreement, so the preference is set true
                // before finishing.
                PreferenceUtil.setBoolean(this, "pre_protocol_agree", true);
                setResult(RESULT_OK);
                finish();
            } else {
                TGLog.i(TAG, "onActivityResult: login NOT success !");
            }
        }
    }

}
