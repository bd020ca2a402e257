/*
 * Runs one verify-code screen used for registering, binding a phone, and forgotten or modified
 * passwords, with the mode chosen by the "start_type" intent extra. Text watchers on the account
 * and code fields keep the send-code link and the submit button in step with what the user has
 * typed. Tapping send-code asks the server for a code. The server may first demand a captcha,
 * whose token is then sent in a repeat request; after a sent code a 60-second countdown runs.
 * Submitting either binds the account, when the last send-code reply said it exists, or verifies
 * the code and opens the set-password screen. onCreate must store startType before initView, which
 * branches on it.
 */
package com.tg.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.appcommon.android.AccountValidatorUtil;
import com.tg.appcommon.android.ClickableSpanHelper;
import com.tg.appcommon.android.CountryUtils;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.FontUtil;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGResources;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.router.TGBusiness;
import com.tg.appcommon.util.ChannelUtil;
import com.tg.data.http.entity.LoginBean;
import com.tg.data.http.entity.VerifyCodeBean;
import com.tg.login.R;
import com.tg.login.view.TGEditText;
import com.tg.login.view.TGSelectLocationView;
import com.tg.login.view.WechatView;
import com.tg.loginex.helper.LoginHelper;
import com.tg.loginex.helper.LoginVerify;
import com.tg.wxapi.WXAPIHelper;
import com.widget.TGButton;

/**
 * Handles the submit, WeChat and send-code clicks itself through onClick; other clicks use method
 * references.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Held as a plain View because the layout may supply a Button or a TGButton; setButtonText
     * checks which one it is.
     */
    public View loginButton;
    public TGSelectLocationView locationView;
    /**
     * Non-null only while a send-code countdown runs; every place that cancels it also sets it to
     * null.
     */
    public CountDownTimer countDownTimer;
    public CheckBox protocolCheckBox;
    public static final String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Set only after the server confirms a code was sent; from then on the back button asks for
     * confirmation before leaving.
     */
    public boolean codeSent = false;

    public TGEditText accountEditText;
    public TGEditText codeEditText;

    public static final String BIND = "BIND";
    public static final String REGISTER_TYPE = "REGISTER";
    public static final String FORGET_TYPE = "FORGET";
    /**
     * Read from the "start_type" extra in onCreate; the values this class tests for are
     * register_user, bind_phone, forget_password and modify_password.
     */
    public String startType;

    public String account;
    public TextView textOrView;

    public TextView countryCodeText;

    /**
     * Copied from the latest successful send-code reply; when true, submit binds the account
     * instead of verifying the code.
     */
    public boolean accountExists = false;

    /**
     * Request code for the country-picker screen, matched again in onActivityResult.
     */
    public static final int COUNTRY_REQUEST_CODE = 999;

    public static final int PERMISSION_REQUEST_CODE = 888;


    /**
     * No-op handler for the dialog's cancel button, so cancelling only closes the dialog.
     */
    public static void ignoreDialogClick(View view) {
    }

    /**
     * Leaves at once when no code has been sent; otherwise it shows a confirm dialog whose confirm
     * button runs exitRegister through onDialogConfirmClick.
     */
    private void handleBackClick(View view) {
        if (codeSent) {
            DialogUtil.openDlalog(this, getString(R.string.register_dialog_tile), null,
                    getString(R.string.brirolin_confirm), getString(R.string.dialog_cancel),
                    this::onDialogConfirmClick, RegisterActivity::ignoreDialogClick,
                    ResourcesUtil.getResources().getColor(R.color.drive_btn_record_selected));
        }else {
            exitRegister();
        }
    }

    public static void onProtocolCheckClick(View view) {
        TGLog.d(TAG, "protocolCheckBox onClick");
    }


    private void onCountryCodeClick(View view) {
        CountryPhoneCodeActivity.launch(this, COUNTRY_REQUEST_CODE);
    }


    /**
     * Adds a 10 dp end margin to the country code; onResume posts this only for the "ar" language.
     */
    private void setCountryCodeMarginEnd() {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) countryCodeText.getLayoutParams();
        layoutParams.setMarginEnd(DimenUtil.dp2px(this, 10));
        countryCodeText.setLayoutParams(layoutParams);
    }

    /**
     * Shrinks the background block when the screen is shorter in dp than the content needs.
     * Example: 1600 px high at density 2.75 gives 581 dp, below 590, so the block loses 9 dp.
     */
    private void adjustLayoutHeight(final RelativeLayout relativeLayout) {
        String lan = LanguageUtils.getLanguage(getBaseContext());

        // The need rises to 760 dp when the language is empty or Chinese and WeChat pay is
        // supported, since the WeChat row is then shown.
        int MIN_DP_HEIGHT = 590;

        if ((TextUtils.isEmpty(lan) || lan.startsWith("zh")) && ChannelUtil.isSupportWxPay()) {
            MIN_DP_HEIGHT = 760;
        }
        // getRealMetrics gives the full physical height, including system bars.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int ssH = dm.heightPixels;
        float ssDensity = this.getResources().getDisplayMetrics().density;
        // The density guard keeps the division below from producing an infinite or meaningless
        // height.
        if (ssDensity != 0) {
            int h = (int) (ssH / ssDensity);
            TGLog.d(TAG, "minH h = " + h + ", MIN_DP_HEIGHT = " + MIN_DP_HEIGHT);
            if (h < MIN_DP_HEIGHT) {
                final int MIN_DP_HEIGHT_final = MIN_DP_HEIGHT;
                final int h_final = h;
                TGThreadPool.executeOnUiThread(() -> applyLayoutHeight(relativeLayout, MIN_DP_HEIGHT_final, h_final));
            }
        }
    }

    /**
     * The block's current height drops by the dp shortfall. If the result is under 95 dp, it is
     * set to 65 dp and the toolbar loses its top margin to win back room.
     */
    private void applyLayoutHeight(RelativeLayout relativeLayout, int MIN_DP_HEIGHT, int h) {
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        TGLog.d(TAG, "layoutParams.height = " + layoutParams.height);
        layoutParams.height -= DimenUtil.dp2px(this, (MIN_DP_HEIGHT - h));
        // Example: a 120 dp block with a 30 dp shortfall leaves 90 dp, which is under 95, so it
        // becomes 65 dp.
        if (layoutParams.height < DimenUtil.dp2px(this, 95)) {
            layoutParams.height = DimenUtil.dp2px(this, 65);
            RelativeLayout toolbar = findViewById(R.id.rl_toolbar);
            TGLog.d(TAG, "relativeLayout1 = " + toolbar);
            if (toolbar != null) {
                ViewGroup.LayoutParams toolbarParams = toolbar.getLayoutParams();
                TGLog.d(TAG, "layoutParams1 = " + toolbarParams);
                if (toolbarParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) toolbarParams).topMargin = 0;
                }
                toolbar.setLayoutParams(toolbarParams);
            }
        }
        TGLog.d(TAG, "layoutParams.height2 = " + layoutParams.height);
        relativeLayout.setLayoutParams(layoutParams);
    }

    /**
     * Binds the country-code view only once, since later calls return at once, and keeps it
     * hidden.
     */
    public void initCountryPhoneCode() {
        if (countryCodeText != null) {
            return;
        }

        countryCodeText = findViewById(R.id.country_code_tv);
        countryCodeText.setVisibility(View.GONE);
    }

    /**
     * Binds views, sets the title and protocol checkbox for the start type, and installs the input
     * watchers and filter. It also fills in an account passed in the intent and schedules the
     * layout fit.
     */
    @Override
    public void initView() {
        textOrView = findViewById(R.id.text_or_tv);
        loginButton = findViewById(R.id.login);
        locationView = findViewById(R.id.tg_select_location);
        setClickBack(this::handleBackClick);
        // Submit stays disabled until the watchers see a valid account and a six-digit code.
        setLoginButtonEnabled(false);
        loginButton.setOnClickListener(this);
        accountEditText = findViewById(R.id.editText);

        accountEditText.setCodeTextTypeface(FontUtil.getMedium());
        accountEditText.setSendCodeClickListener(this);
        codeEditText = findViewById(R.id.editText2);
        TextView textView = findViewById(R.id.textView);
        try {
            // Builds the agreement text with clickable links; LinkMovementMethod is needed for
            // taps on the spans to fire. Any failure is swallowed and leaves the view's default
            // text.
            textView.setText(ClickableSpanHelper.getClickableSpan(String.format(getResources().getString(R.string.user_register_protocol_text),
                    getResources().getString(R.string.service_agreement),
                    getResources().getString(R.string.privacy_policy)), this));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Throwable e) {
        }

        final View wechatView = findViewById(R.id.tg_select_wechat);
        if (wechatView != null && wechatView instanceof WechatView) {
            wechatView.setOnClickListener(this);
            ((WechatView) wechatView).setText(R.string.text_wechat_register);
        }

        protocolCheckBox = findViewById(R.id.protocol_checkbox);
        protocolCheckBox.setOnClickListener(RegisterActivity::onProtocolCheckClick);
        TextView titleText = findViewById(R.id.tv_title);
        if (textOrView != null) {
            textOrView.setVisibility(View.GONE);
        }

        // Registration leaves the protocol box unchecked so the user must tick it. The other modes
        // pre-check and hide it, so the protocol check in onClick always passes for them.
        if ("register_user".equals(startType)) {
            titleText.setText(R.string.register_user);
            protocolCheckBox.setChecked(false);
            if (textOrView != null) {
                textOrView.setVisibility(View.VISIBLE);
            }
        } else if ("bind_phone".equals(startType)) {
            titleText.setText(R.string.text_bind_phone);
            setButtonText(R.string.message_filter_submit);
            protocolCheckBox.setChecked(true);
            protocolCheckBox.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            titleText.setText(R.string.forget_pwd);
            protocolCheckBox.setChecked(true);
            protocolCheckBox.setVisibility(View.GONE);
        }
        // Runs after every edit of the account: an empty field disables both controls, and an
        // invalid account disables both.
        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    setLoginButtonEnabled(false);
                    setSendCodeEnabled(false);
                } else {
                    String user = editable.toString().trim();
                    String code = codeEditText.getText();
                    TGLog.d(TAG, "user = " + user);
                    initCountryPhoneCode();
                    if (AccountValidatorUtil.isEmail(user) || AccountValidatorUtil.isMobile(user)) {
                        TGLog.d(TAG, "isEmail = " + AccountValidatorUtil.isEmail(user));
                        TGLog.d(TAG, "isMobile = " + AccountValidatorUtil.isMobile(user));
                        // Send-code is allowed for any email, but for a mobile number only at
                        // exactly 11 characters.
                        setSendCodeEnabled(AccountValidatorUtil.isEmail(user)
                                || (AccountValidatorUtil.isMobile(user) && user.length() == 11));
                        // With a valid account and a six-digit code, submit is turned on; this
                        // branch never turns it off.
                        if (code.length() == 6) {
                            setLoginButtonEnabled(true);
                        }
                    } else {
                        setLoginButtonEnabled(false);
                        setSendCodeEnabled(false);
                    }
                }
            }
        });
        // Routes each typed or pasted chunk through filterSpaces.
        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> filterSpaces(source, start, end, dest, dstart, dend);
        accountEditText.setTypeface(FontUtil.getMedium());
        accountEditText.setFilters(new InputFilter[]{inputFilter});

        // Submit is enabled only with a non-empty valid account and a code of exactly six
        // characters. This watcher also refreshes the account field.
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    setLoginButtonEnabled(false);
                } else {
                    String code = editable.toString();
                    account = accountEditText.getText().trim();
                    if (TextUtils.isEmpty(account)) {
                        setLoginButtonEnabled(false);
                    } else {
                        if (AccountValidatorUtil.isMobile(account) || AccountValidatorUtil.isEmail(account)) {
                            setLoginButtonEnabled(code.length() == 6);
                        } else {
                            setLoginButtonEnabled(false);
                        }
                    }
                }
            }
        });

        codeEditText.setTypeface(FontUtil.getMedium());
        // A local shadowing the field: an account handed over in the intent is pre-filled, and
        // send-code is enabled if it is valid.
        String account = getIntent().getStringExtra("account");
        if (!StringUtils.isEmpty(account)) {
            accountEditText.setText(account);
            if (AccountValidatorUtil.isEmail(account) || AccountValidatorUtil.isMobile(account)) {
                setSendCodeEnabled(true);
            }
        }
        updateWechatVisibility();
        // When changing a password, the account is fixed, so it cannot be edited and the region
        // picker is hidden.
        if ("modify_password".equals(startType)) {
            locationView.setVisibility(View.GONE);
            accountEditText.setEnabled(false);
        }

        initCountryPhoneCode();
        postAdjustLayout();
    }

    /**
     * Returning "" drops the input and returning null accepts it unchanged. Only a chunk that is
     * exactly one space is rejected, so a pasted "a b" still gets through.
     */
    public static CharSequence filterSpaces(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.equals(" ")) {
            return "";
        }
        return null;
    }

    /**
     * The window feature is requested before setContentView, which Android requires. The layout is
     * looked up through TGResources with the login screen's name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(TGResources.redirectLayout(this, R.layout.activity_register_cam5g, LoginActivity.class.getSimpleName()));
        hideActionBar();
        // Must be stored before initView, which reads startType to choose the title, the checkbox
        // state and the layout fit.
        startType = getIntent().getStringExtra("start_type");
        StatusBarUtil.setStatusBarTransparent(this);
        initView();
    }


    /**
     * Only logs whether the permissions under PERMISSION_REQUEST_CODE were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (!PermissionUtil.verifyPermissions(grantResults)) {
                TGLog.d(TAG, "onRequestPermissionsResult = false");
            } else {
                TGLog.d(TAG, "onRequestPermissionsResult = true");
            }
        }
    }

    /**
     * Takes the code returned by the country picker, shows it with a "+" prefix, and saves it
     * under LAST_SELECTED_COUNTRY_PHONE_CODE.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COUNTRY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String countryCode = data.getStringExtra("code");
                if (countryCodeText != null) {
                    countryCodeText.setText("+" + countryCode);
                }
                // setStringCommit writes the value synchronously, so it is stored before this
                // method returns.
                PreferenceUtil.setStringCommit(TGApplicationBase.getApplicationContext(), "LAST_SELECTED_COUNTRY_PHONE_CODE", countryCode);
            }
        }
    }

    /**
     * Reads both fields up front; the send-code branch uses the trimmed account too.
     */
    @Override
    public void onClick(View view) {
        String account = accountEditText.getText().trim();
        String code = codeEditText.getText().trim();
        int id = view.getId();
        // The checks run in a fixed order and the first failure shows its toast and stops:
        // protocol ticked, account non-empty, code non-empty, account format, then code length of
        // six.
        if (id == R.id.login || id == R.id.button_with_text) {
            if (!protocolCheckBox.isChecked()) {
                TGToast.showToast(R.string.protocol_disagree);
                return;
            }
            if (account.length() <= 0) {
                TGToast.showToast(R.string.please_input_account);
                return;
            }
            if (code.length() <= 0) {
                TGToast.showToast(R.string.input_code);
                return;
            }
            if (!AccountValidatorUtil.isEmail(account) && !AccountValidatorUtil.isMobile(account)) {
                TGToast.showToast(R.string.account_format_error);
                return;
            }
            if (code.length() != 6) {
                TGToast.showToast(R.string.verify_code_error);
                return;
            }
            // Existing accounts, as reported by the last send-code reply, are bound with the
            // "start_bind_info" channel id; new ones go to code verification.
            if (accountExists) {
                String chanelId = getIntent().getStringExtra("start_bind_info");
                TGLog.d(TAG, "chanelId =" + chanelId);
                bindAccount(account, code, chanelId);
                TGBusiness.getAppModule().onEventClickByName("user_sign", "register_bind");
            } else {
                if ("forget_password".equals(startType)) {
                    TGBusiness.getAppModule().onEventClickByName("user_sign", "register_forgetpwd");
                } else {
                    TGBusiness.getAppModule().onEventClickByName("user_sign", "register");
                }
                verifyCode(account, code);
            }
        } else if (id == R.id.tg_select_wechat) {
            // WeChat login also requires the protocol to be agreed; setLogin(false) comes before
            // login().
            if (!protocolCheckBox.isChecked()) {
                TGToast.showToast(R.string.protocol_disagree);
                return;
            }
            WXAPIHelper.setLogin(false);
            WXAPIHelper.login();
            TGBusiness.getAppModule().onEventClickByName("user_sign", "register_wechat");
        } else if (id == R.id.tv_get_code) {
            // The first request goes without a captcha token; showCaptcha repeats the call with
            // one if the server asks for it.
            requestVerifyCode(account, getVerifyType(), "");
        }
    }

    /**
     * Refreshes the hint, WeChat row and region each time the screen returns. A changed region
     * resets the countdown, the code and the send-code state.
     */
    @Override
    public void onResume() {
        super.onResume();
        String lan = LanguageUtils.getLanguage(getBaseContext());
        if (StringUtils.equalsIgnoreCase(lan, "ar")) {
            countryCodeText.post(this::setCountryCodeMarginEnd);
        }
        if (protocolCheckBox != null) {
            PreferenceUtil.getBoolean(this, "pre_protocol_agree");
        }
        // Password changes keep a fixed account, so the rest of onResume is skipped.
        if ("modify_password".equals(startType)) {
            return;
        }
        String country = CountryUtils.getCountry(TGApplicationBase.getBaseContext());
        // The general account hint is used for forgotten passwords or when the stored country
        // names mainland China or contains "china"; otherwise the hint asks for an email.
        if ("forget_password".equals(startType) || (!StringUtils.isEmpty(country) && (country.contains("中国大陆") || country.toLowerCase().contains("china")))) {
            accountEditText.setHint(R.string.login_account_edit_hint);
        } else {
            accountEditText.setHint(R.string.input_email);
        }

        View weChat = findViewById(R.id.tg_select_wechat);
        View lineView = findViewById(R.id.ll_6);
        // WeChat and its divider show for Chinese languages. updateWechatVisibility then hides
        // them again unless this is registration with WeChat pay supported.
        if (!TextUtils.isEmpty(lan) && lan.startsWith("zh")) {
            weChat.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            if (textOrView != null) {
                textOrView.setVisibility(View.VISIBLE);
            }
        } else {
            weChat.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            if (textOrView != null) {
                textOrView.setVisibility(View.GONE);
            }
        }
        updateWechatVisibility();
        // If the stored country already matches the picker's country, nothing has changed and the
        // reset below is skipped.
        if (country.equalsIgnoreCase(locationView.getCountry())) {
            return;
        }
        // Reloads the picker for the new region and cancels any running countdown, because a code
        // sent for the old region no longer applies.
        locationView.init(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (!StringUtils.isEmpty(locationView.getCountry())) {
            // Clears the entered code and works out send-code again with the same 11-character
            // mobile rule as the account watcher.
            codeEditText.setText("");
            String user = accountEditText.getText();
            if (AccountValidatorUtil.isEmail(user) || AccountValidatorUtil.isMobile(user)) {
                TGLog.d(TAG, "isEmail = " + AccountValidatorUtil.isEmail(user));
                TGLog.d(TAG, "isMobile = " + AccountValidatorUtil.isMobile(user));
                setSendCodeEnabled(AccountValidatorUtil.isEmail(user)
                        || (AccountValidatorUtil.isMobile(user) && user.length() == 11));
            } else {
                setSendCodeEnabled(false);
            }
        }
        // Puts back the plain send-code label, which may still show a countdown from before.
        accountEditText.getCodeText().setText(R.string.get_validate_code);
        accountEditText.refreshSendCodeViewLocation();
    }

    /**
     * Cancels the countdown before teardown, so its ticks do not write to views of a destroyed
     * screen.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
        TGLog.d("Register onDestroy");
    }

    private void onDialogConfirmClick(View view) {
        exitRegister();
    }

    /**
     * Only registration fits its layout to the screen. The work is posted to the background view
     * so it runs after that view has been laid out.
     */
    public final void postAdjustLayout() {
        if ("register_user".equals(startType)) {
            RelativeLayout relativeLayout = findViewById(R.id.rl_bkg);
            TGLog.d(TAG, "relativeLayout  = " + relativeLayout);
            if (relativeLayout != null) {
                relativeLayout.post(() -> adjustLayoutHeight(relativeLayout));
            }
        }
    }

    /**
     * Hands the account and the verified code to the set-password screen, together with the
     * original extras it needs.
     */
    public final void goToSetPassword(String account, String code) {
        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("code", code);
        // isForget is true for both the forgot-password and the modify-password flows.
        intent.putExtra("isForget", "forget_password".equals(startType) || "modify_password".equals(startType));

        intent.putExtra("pre_user_password", getIntent().getStringExtra("pre_user_password"));
        intent.putExtra("start_type", startType);
        intent.putExtra("start_bind_info", getIntent().getStringExtra("start_bind_info"));
        intent.putExtra("isModifyPassword", getIntent().getIntExtra("isModifyPassword", 0));
        startActivity(intent);
    }

    /**
     * Leaving a phone-binding flow turns off auto-login and, when a WeChat login is active,
     * reopens the login screen with auto_login_clear set.
     */
    public final void exitRegister() {
        if ("bind_phone".equals(startType)) {
            PreferenceUtil.setBoolean(getBaseContext(), "pre_auto_login_type", false);
            Intent intent = new Intent();
            if(WXAPIHelper.isLogin()){
                intent.setClass(this, LoginActivity.class);
                intent.putExtra("auto_login_clear",true);
                startActivity(intent);
            }
        }
        // The screen always closes, whichever branch ran above.
        finish();
    }

    /**
     * captchaToken is "" on a first request and carries the captcha result on a repeat. Errors
     * show a non-cancelable dialog with the server message.
     */
    public final void requestVerifyCode(String user, final String type, String captchaToken) {
        String chanelId = getIntent().getStringExtra("start_bind_info");
        LoginVerify.getVerNum(user, type, startType, chanelId, captchaToken, new LoginHelper.LoginListener<VerifyCodeBean>() {
            @Override
            public void onError(int errorCode, final String message) {
                String tip = message;
                final TGAlertDialog alertDialog = new TGAlertDialog(RegisterActivity.this);
                alertDialog.builder().setTitle(R.string.dialog_notice).setCancelable(false).setMessage(tip)
                        .setPositiveButton(R.string.message_filter_submit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancel();
                            }
                        }).show();
            }

            @Override
            public void onSuccess(VerifyCodeBean codeBean) {
                if (null != codeBean) {
                    // A reply that asks for a captcha starts the captcha instead of counting as a
                    // sent code; its onValidate calls this method again with the token.
                    if (codeBean.isCaptcha()) {
                        showCaptcha();
                    } else {
                        // Marks the code as sent, which arms the back-button dialog, and starts
                        // the 60-second lockout.
                        codeSent = true;

                        startCountDown();
                        TGToast.showToast(R.string.tips_send_code_success);
                        // Remembered for onClick, which then binds instead of verifying. While
                        // binding without a WeChat login, the user is also told the account is
                        // already registered.
                        accountExists = codeBean.isExist();
                        if ("bind_phone".equals(startType) && accountExists && !WXAPIHelper.isLogin()) {
                            TGToast.showToast(R.string.text_account_registered);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // hideLoading runs in onFinish, after either success or error.
                hideLoading();
            }
        });
    }

    /**
     * Hides the WeChat button, the "or" text and the ll_4 to ll_6 rows unless this is registration
     * on a channel that supports WeChat pay; otherwise it leaves them as they are.
     */
    public final void updateWechatVisibility() {
        if (!"register_user".equals(startType) || !ChannelUtil.isSupportWxPay()) {
            findViewById(R.id.tg_select_wechat).setVisibility(View.GONE);
            if (textOrView != null) {
                textOrView.setVisibility(View.GONE);
            }

            if (findViewById(R.id.ll_4) != null) {
                findViewById(R.id.ll_4).setVisibility(View.GONE);
            }
            if (findViewById(R.id.ll_5) != null) {
                findViewById(R.id.ll_5).setVisibility(View.GONE);
            }
            if (findViewById(R.id.ll_6) != null) {
                findViewById(R.id.ll_6).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enabling while the link is not clickable, as during a countdown, cancels the timer and puts
     * back the plain label. So a change to the account during a countdown ends the lockout.
     */
    public final void setSendCodeEnabled(boolean enable) {
        if (enable) {
            if (!accountEditText.getCodeText().isClickable()) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
            accountEditText.getCodeText().setText(R.string.get_validate_code);
            accountEditText.refreshSendCodeViewLocation();
        }
        // Clickability and color change together: main color when enabled, gray when disabled.
        accountEditText.getCodeText().setClickable(enable);
        accountEditText.getCodeText().setTextColor(enable ? ResourcesUtil.getResources().getColor(R.color.global_customize_main_color) : ResourcesUtil.getResources().getColor(R.color.global_customize_fixed_color_gray));
    }

    /**
     * Sets the label on whichever button type the layout supplied; any other view type is left
     * unchanged.
     */
    public final void setButtonText(int resId) {
        if (loginButton instanceof Button) {
            ((Button) loginButton).setText(resId);
        } else if (loginButton instanceof TGButton) {
            ((TGButton) loginButton).setText(resId);
        }
    }

    /**
     * Starts a no-sense captcha in the app's language; only a "true" result sends the code request
     * again, with the validate string as its token.
     */
    public final void showCaptcha() {
        CaptchaConfiguration configuration = new CaptchaConfiguration.Builder()
                .mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                .captchaId("YOUR_CAPTCHA_ID")
                .languageType(getCaptchaLanguage())
                .listener(new CaptchaListener() {
                    @Override
                    public void onValidate(String result, String validate, String message) {
                        if (TextUtils.equals("true", result)) {
                            requestVerifyCode(accountEditText.getText().trim(), getVerifyType(), validate);
                        }
                    }

                    @Override
                    public void onClose(Captcha.CloseType closeType) {

                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        TGToast.showToast(message);
                    }

                    @Override
                    public void onReady() {

                    }

                })
                .build(this);

        Captcha.getInstance().init(configuration).validate();
    }

    /**
     * Disables the link first, which makes it unclickable, so a later setSendCodeEnabled(true)
     * knows to cancel this timer.
     */
    public final void startCountDown() {
        setSendCodeEnabled(false);
        // Runs for 60 s and ticks every 1 s, showing the seconds left through the reget_phone_code
        // format.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59,500 ms left shows as 59.
                long data = millisUntilFinished / 1000;
                String distance = String.format(getString(R.string.reget_phone_code), data + "");
                accountEditText.getCodeText().setText(distance);
                accountEditText.refreshSendCodeViewLocation();
            }

            @Override
            public void onFinish() {
                // At the end the link is enabled again and shows the plain send-code label.
                setSendCodeEnabled(true);
                accountEditText.getCodeText().setText(R.string.get_validate_code);
                accountEditText.refreshSendCodeViewLocation();
            }
        }.start();
    }

    /**
     * Builds an enum name from the language tag: "en-us" becomes "en" and then LANG_EN, and
     * "zh-cn" becomes LANG_ZH_CN. Enum.valueOf throws IllegalArgumentException when no constant
     * has that name.
     */
    public final CaptchaConfiguration.LangType getCaptchaLanguage() {
        String lan = LanguageUtils.getLanguage(this).replace("-us", "").replace("-", "_");
        return CaptchaConfiguration.LangType.valueOf(String.format("LANG_%s", lan.toUpperCase()));
    }

    // Maps the start type to the verify-code type sent to the server.
    public final String getVerifyType() {
        // Checked first because a switch on a null String throws NullPointerException.
        // forget_password and modify_password both fall through to FORGET_TYPE.
        if (startType == null) {
            return FORGET_TYPE;
        }
        switch (startType) {
            case "register_user":
                return REGISTER_TYPE;
            case "bind_phone":
                return BIND;
            default:
                return FORGET_TYPE;
        }
    }

    /**
     * Binds the account with a null password and the verified code. On success it opens the device
     * list and closes this screen; errors show the server message.
     */
    public final void bindAccount(String account, String code, String chanelId) {
        LoginHelper.bindUser(account, null, code, chanelId, new LoginHelper.LoginListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean result) {
                TGBusiness.getAppModule().goToDeviceListPage(RegisterActivity.this);
                finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                TGToast.showToast(message);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    public final void setLoginButtonEnabled(boolean enable) {
        LoginHelper.setButtonEnable(loginButton, enable);
    }

    /**
     * True only for a non-empty country that does not contain the fixed mainland-China name, and
     * only when registering or binding a phone.
     */
    public final boolean isEligibleForRegister(String country) {
        return !StringUtils.isEmpty(country) && !country.contains("中国大陆")
                && ("register_user".equals(startType) || "bind_phone".equals(startType));
    }

    /**
     * Checks the code with the server under the same verify type used to request it; only on
     * success does the flow move on to setting a password.
     */
    public final void verifyCode(final String account, final String code) {
        LoginVerify.verify(account, code, getVerifyType(), new LoginHelper.LoginListener<String>() {
            @Override
            public void onError(int errorCode, String message) {
                hideLoading();
                TGToast.showToast(message);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                goToSetPassword(account, code);
            }
        });
    }
}
