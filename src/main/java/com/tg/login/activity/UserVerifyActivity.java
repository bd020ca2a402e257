/*
 * Confirms an email or mobile account with a one-time code, then opens LockBellSetPasswordActivity
 * with that account and code. initView sets up two text watchers that turn the send-code link and
 * login button on and off as the user types. Tapping send-code calls requestVerifyCode. If the
 * server asks for a captcha, showCaptchaDialog runs and then repeats the request with the captcha
 * token. A successful send starts a 60-second countdown. Tapping login checks the input, then
 * calls verifyAccountCode, which moves on to goToSetPassword. The running countdownTimer and the
 * codeSent flag are shared across the lifecycle methods and the back handling.
 */
package com.tg.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.AccountValidatorUtil;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.FontUtil;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.VerifyCodeBean;
import com.tg.login.R;
import com.tg.login.view.TGEditText;
import com.tg.loginex.helper.LoginHelper;
import com.tg.loginex.helper.LoginVerify;
import com.tg.wxapi.WXAPIHelper;
import com.widget.TGButton;

public class UserVerifyActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = UserVerifyActivity.class.getSimpleName();
    /**
     * Only ever compared in onRequestPermissionsResult, which just logs whether the grant
     * succeeded.
     */
    public static final int REQUEST_PERMISSIONS = 888;
    /**
     * Passed by openCountryPicker to the picker; onActivityResult matches it before reading the
     * chosen code.
     */
    public static final int REQUEST_COUNTRY_CODE = 999;


    /**
     * Non-null only while a resend countdown is running; onDestroy, onResume and
     * setCodeButtonEnabled(true) each cancel it and set it back to null.
     */
    public CountDownTimer countDownTimer;
    public TGButton loginButton;
    public TGEditText accountInput;
    public TGEditText codeInput;
    public TextView orTextView;

    /**
     * Set to true after the first successful send and never cleared here, so from then on back
     * asks for confirmation instead of closing straight away.
     */
    public boolean codeSent = false;
    public boolean accountExists = false;
    public static final String BIND = "BIND";
    public static final String FORGET = "FORGET";
    public static final String REGISTER = "REGISTER";
    public TextView countryCodeView = null;

    /**
     * Read from the launch intent and passed on unchanged to the set-password screen, as is
     * startType.
     */
    public DeviceItem deviceItem;
    public String startType;
    /**
     * Written by the code watcher on every change; nothing in this class reads it back.
     */
    public String accountText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_verify);
        hideActionBar();
        startType = getIntent().getStringExtra("start_type");
        deviceItem = getIntent().getParcelableExtra("ext_device_info");

        StatusBarUtil.setStatusBarTransparent(this);

        initView();

    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();

        TGLog.d("Register onDestroy");
    }

    /**
     * Runs the lookup only once: the first call finds the country-code view and hides it, and
     * every later call returns early because the field is already set.
     */
    public void  initCountryPhoneCode() {
        if (countryCodeView != null) {
            return;
        }
        countryCodeView = findViewById(R.id.country_code_tv);
        countryCodeView.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        TextView midTextView = findViewById(R.id.tv_title);
        // Only the lock-bell forget-password start type swaps the title; every other start type
        // keeps the layout's title.
        if (StringUtils.equalsIgnoreCase("lock_bell_forget_password", startType)) {
            midTextView.setText(R.string.forget_pwd);
        }


        orTextView = findViewById(R.id.text_or_tv);

        loginButton = findViewById(R.id.login);
        setClickBack(v -> confirmBack(v));

        setLoginEnabled(false);
        loginButton.setOnClickListener(this);
        accountInput = findViewById(R.id.editText);
        accountInput.setCodeTextTypeface(FontUtil.getMedium());
        accountInput.setSendCodeClickListener(this);
        // A saved username fills the account field and locks it, so the user can request a code
        // without typing anything.
        String username = PreferenceUtil.getString(this, "pre_username");
        if (!StringUtils.isEmpty(username)) {
            accountInput.setText(username);
            accountInput.getEditText().setEnabled(false);

            setCodeButtonEnabled(true);

        }
        codeInput = findViewById(R.id.editText2);

        if (orTextView != null) {
            orTextView.setVisibility(View.GONE);
        }
        if (orTextView != null) {
            orTextView.setVisibility(View.VISIBLE);
        }


        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared account field turns off both actions, even when a code has already
                // been entered.
                if (TextUtils.isEmpty(s.toString())) {
                    setLoginEnabled(false);
                    setCodeButtonEnabled(false);
                } else {
                    String user = s.toString().trim();
                    String code = codeInput.getText();
                    TGLog.d(TAG, "user = " + user);
                    initCountryPhoneCode();

                    // For a valid account, login is only turned on here (when the code is already
                    // six characters); turning it off is left to the code watcher.
                    if (AccountValidatorUtil.isEmail(user) || AccountValidatorUtil.isMobile(user)) {
                        TGLog.d(TAG, "isEmail = " + AccountValidatorUtil.isEmail(user));
                        TGLog.d(TAG, "isMobile = " + AccountValidatorUtil.isMobile(user));
                        // Any valid email enables the send-code link, but a mobile entry must also
                        // be exactly 11 characters. For example, a mobile-valid entry of 10
                        // characters leaves the link disabled.
                        setCodeButtonEnabled(AccountValidatorUtil.isEmail(user) || (AccountValidatorUtil.isMobile(user) && user.length() == 11));

                        if (code.length() == 6) {
                            setLoginEnabled(true);
                        }
                    } else {
                        setLoginEnabled(false);
                        setCodeButtonEnabled(false);
                    }
                }
            }
        });

        // Filters each insertion through filterSpaces, so typed single spaces never reach the
        // account field.
        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> filterSpaces(source, start, end, dest, dstart, dend);
        accountInput.setTypeface(FontUtil.getMedium());
        accountInput.setFilters(new InputFilter[]{inputFilter});


        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login needs three things: a non-empty account, an account that is a valid email
                // or mobile, and a code of exactly six characters. For example, "12345" keeps
                // login off and "123456" turns it on.
                if (TextUtils.isEmpty(s.toString())) {
                    setLoginEnabled(false);
                } else {
                    String code = s.toString();
                    accountText = accountInput.getText().trim();
                    if(!TextUtils.isEmpty(accountText)) {
                        if (AccountValidatorUtil.isMobile(accountText) || AccountValidatorUtil.isEmail(accountText))
                            setLoginEnabled(code.length() == 6);
                        else
                            setLoginEnabled(false);
                    }else{
                        setLoginEnabled(false);
                    }

                }
            }
        });
        codeInput.setTypeface(FontUtil.getMedium());

        // An account passed in by the caller is filled in after the saved username, so it wins.
        // The send-code link is enabled only if that account is a valid email or mobile.
        String accountDefault = getIntent().getStringExtra("account");
        if (!StringUtils.isEmpty(accountDefault)) {
            accountInput.setText(accountDefault);
            if (AccountValidatorUtil.isEmail(accountDefault) || AccountValidatorUtil.isMobile(accountDefault)) {
                setCodeButtonEnabled(true);
            }
        }

        // Makes sure the country-code view is hidden even when the account watcher has never
        // fired.
        initCountryPhoneCode();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen country code is shown with a leading "+" (for example, "86" becomes "+86") and
        // saved as the default for next time.
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == RESULT_OK && data != null) {
            String phoneCode = data.getStringExtra("code");
            if (countryCodeView != null) {
                countryCodeView.setText("+" + phoneCode);
            }
            // 默认选中为新国家区号
            PreferenceUtil.setStringCommit(
                    TGApplicationBase.getApplicationContext(),
                    "LAST_SELECTED_COUNTRY_PHONE_CODE",
                    phoneCode);
        }
    }

    /**
     * Once a code has been sent, back shows a confirm dialog: confirm closes the screen and cancel
     * leaves it open. Before any send, back simply closes.
     */
    private void confirmBack(View v) {
        if (codeSent) {
            String tag = getString(R.string.register_dialog_tile);
            DialogUtil.openDlalog(this, tag, null, getString(R.string.brirolin_confirm),
                    getString(R.string.dialog_cancel), view -> onConfirmExit(view), view -> onDialogCancel(view),
                    ResourcesUtil.getResources().getColor(R.color.drive_btn_record_selected));
        } else {
            closeActivity();
        }
    }

    @Override
    public void onClick(View v) {
        // Both values are trimmed, so surrounding whitespace never counts toward emptiness or the
        // six-character length.
        String user = accountInput.getText().trim();
        String code = codeInput.getText().trim();
        int id = v.getId();
        if (id == R.id.tv_get_code) {
            // An empty session id marks a first attempt; only the captcha path fills it in.
            requestVerifyCode(user, getVerifyType(), "");
        } else if (id == R.id.login || id == R.id.button_with_text) {
            // The checks run in order — account present, code present, account format, code length
            // — and the first one that fails shows its toast and stops.
            if (user.length() <= 0) {
                TGToast.showToast(R.string.please_input_account);
                return;
            }
            if (code.length() <= 0) {
                TGToast.showToast(R.string.input_code);
                return;
            }

            if (!AccountValidatorUtil.isEmail(user) && !AccountValidatorUtil.isMobile(user)) {
                TGToast.showToast(R.string.account_format_error);
                return;
            }

            if (code.length() != 6) {
                TGToast.showToast(R.string.verify_code_error);
                return;
            }
            verifyAccountCode(user, code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS: {
                if (!PermissionUtil.verifyPermissions(grantResults)) {
                    TGLog.d(TAG,  "onRequestPermissionsResult = false");
                } else {
                    TGLog.d(TAG, "onRequestPermissionsResult = true");
                }

                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final String lang = LanguageUtils.getLanguage(getBaseContext());
        // The "or" label is shown only when the language code starts with "zh", and hidden for
        // every other or empty language.
        if (!TextUtils.isEmpty(lang) && lang.startsWith("zh")) {
            if (orTextView != null) {
                orTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (orTextView != null) {
                orTextView.setVisibility(View.GONE);
            }
        }

        // Returning to the screen always drops a running countdown and restores the send-code
        // label; a dropped countdown's code view is enabled again, as when it finishes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            setCodeButtonEnabled(true);
        }
        accountInput.getCodeText().setText(R.string.get_validate_code);
        accountInput.refreshSendCodeViewLocation();
    }

    private void onConfirmExit(View view) {
        closeActivity();
    }


    /**
     * Always FORGET, so both sending and checking the code use the forget flow.
     */
    public final String getVerifyType() {
        return FORGET;
    }

    public final void closeActivity() {
        finish();
    }

    public final void setLoginEnabled(boolean enable) {
        LoginHelper.setButtonEnable(loginButton, enable);
    }

    private void openCountryPicker(View view) {
        CountryPhoneCodeActivity.launch(this, REQUEST_COUNTRY_CODE);
    }

    /**
     * Sends the account, verify type, the fixed "modify_password" purpose, the caller's bind info
     * and the captcha session id. The listener then decides between showing a captcha, starting a
     * countdown or showing an error dialog.
     */
    public final void requestVerifyCode(String account, String type, String sessionId) {

       LoginVerify.getVerNum(account, type, "modify_password", getIntent().getStringExtra("start_bind_info"), sessionId, new LoginHelper.LoginListener<VerifyCodeBean>() {
            @Override
            public void onSuccess(VerifyCodeBean result) {
                // A null result does nothing: no countdown starts and codeSent stays unchanged.
                if(result!= null) {
                    // A captcha response stops here without marking the code as sent; the
                    // captcha's onValidate then calls this method again with its token.
                    if (result.isCaptcha()) {
                        showCaptchaDialog();
                        return;
                    }

                    codeSent = true;
                    startCountDown();
                    TGToast.showToast(R.string.tips_send_code_success);

                    accountExists = result.isExist();
                    // The account-registered notice appears only when the server reports the
                    // account exists and WXAPIHelper.isLogin() is false.
                    if(accountExists && !WXAPIHelper.isLogin()) {
                        TGToast.showToast(R.string.text_account_registered);
                    }
                }

            }

            @Override
            public void onError(int errorCode, String errInfo) {
                // The dialog can't be cancelled, so the user must press its button to dismiss the
                // error.
                TGAlertDialog dialog = new TGAlertDialog(UserVerifyActivity.this);
                dialog.builder().setTitle(R.string.dialog_notice).
                        setCancelable(false).
                        setMessage(errInfo).
                        setPositiveButton(R.string.message_filter_submit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        }).show();
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the loading state always ends when the
                // request finishes.
                hideLoading();
            }
        });

    }

    /**
     * Enabling stops a running countdown if the code view is unclickable and resets the label to
     * the send-code text. Disabling only changes clickability and colour, leaving the label for
     * the countdown's onTick to write.
     */
    public final void setCodeButtonEnabled(boolean enabled) {
        if (enabled) {
            if (!accountInput.getCodeText().isClickable() && countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            accountInput.getCodeText().setText(R.string.get_validate_code);
            accountInput.refreshSendCodeViewLocation();

        }
        accountInput.getCodeText().setClickable(enabled);
        accountInput.getCodeText().setTextColor(
                enabled ? ResourcesUtil.getResources().getColor(R.color.global_customize_main_color) :
                        ResourcesUtil.getResources().getColor(R.color.global_customize_fixed_color_gray));
    }

    /**
     * Runs the captcha in intelligent no-sense mode, in the app's language. Only a "true" result
     * repeats the send, passing the validate token as the session id; errors are shown as toasts
     * and closing is ignored.
     */
    public final void showCaptchaDialog() {
        CaptchaConfiguration captchaConfiguration = new CaptchaConfiguration.Builder()
                .mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                .captchaId("YOUR_CAPTCHA_ID")
                .languageType(getCaptchaLangType())
                .listener(new CaptchaListener() {
                    @Override
                    public void onValidate(String result, String validate, String message) {
                        if (TextUtils.equals("true", result)) {
                            requestVerifyCode(accountInput.getText().trim(), getVerifyType(), validate);
                        }
                    }

                    @Override
                    public void onClose(Captcha.CloseType closeType) {

                    }

                    @Override
                    public void onError(int code, String msg) {
                        TGToast.showToast(msg);
                    }

                    @Override
                    public void onReady() {

                    }

                }).build(this);

        Captcha.getInstance().init(captchaConfiguration).validate();
    }

    /**
     * Builds the enum name from the app language. For example, "zh-CN" becomes "zh_CN", then
     * "ZH_CN", giving LANG_ZH_CN; "en-us" drops "-us" and gives LANG_EN.
     */
    public final CaptchaConfiguration.LangType getCaptchaLangType() {
        return CaptchaConfiguration.LangType.valueOf(String.format(
                "LANG_%s",
                LanguageUtils.getLanguage(this)
                        .replace("-us", "")
                        .replace("-", "_")
                        .toUpperCase()));
    }

    public final void verifyAccountCode(String account, String code) {

        // The code is checked with the same verify type used to send it. On success, the
        // set-password screen opens with the account and code.
        LoginVerify.verify(account, code, getVerifyType(), new LoginHelper.LoginListener<String>() {
            @Override
            public void onSuccess(String result) {
                goToSetPassword(account, code);
            }

            @Override
            public void onError(int errorCode, String errInfo) {
                hideLoading();
                TGToast.showToast(errInfo);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    public final void startCountDown() {
        // The link is disabled before the timer is created, so the cancel check in
        // setCodeButtonEnabled(false) never applies here.
        setCodeButtonEnabled(false);


        // Runs for 60 seconds with one-second ticks, showing the remaining seconds in the resend
        // label; when it finishes, the link is enabled again.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down. For example, 59400 ms left shows as 59 and 999 ms
                // shows as 0.
                millisUntilFinished = millisUntilFinished / 1000;
                String repet = String.format(getString(R.string.reget_phone_code), "" + millisUntilFinished);
                accountInput.getCodeText().setText(repet);
                accountInput.refreshSendCodeViewLocation();
            }

            @Override
            public void onFinish() {
                setCodeButtonEnabled(true);
                accountInput.getCodeText().setText(R.string.get_validate_code);
                accountInput.refreshSendCodeViewLocation();
            }
        }.start();
    }

    public final void goToSetPassword(String account, String code) {

        // Passes the verified account and code, plus the device, start type, saved password, bind
        // info and modify flag it received. The modify flag defaults to 0 when the extra is
        // missing.
        Intent intent = new Intent(this, LockBellSetPasswordActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("code", code);
        intent.putExtra("ext_device_info", deviceItem);
        intent.putExtra("start_type", startType);
        intent.putExtra("pre_user_password", getIntent().getStringExtra("pre_user_password"));
        intent.putExtra("start_bind_info", getIntent().getStringExtra("start_bind_info"));
        intent.putExtra("isModifyPassword", getIntent().getIntExtra("isModifyPassword", 0));
        startActivity(intent);

        // Finishing here takes this screen off the stack, so back from the set-password screen
        // does not return to it.
        finish();
    }

    /**
     * Returning an empty string drops an insertion that is exactly one space, and returning null
     * keeps any other input. For example, typing " " is dropped, but pasting "a b" is kept whole,
     * because that source is not equal to " ".
     */
    public static CharSequence filterSpaces(CharSequence source, int start, int end,
                                             Spanned dest, int dstart, int dend) {
        if (source.equals(" ")) { // drop typed spaces
            return "";
        }
        return null;
    }

    /**
     * Does nothing, so cancelling the exit dialog just leaves the screen open.
     */
    public static void onDialogCancel(View view) {

    }

}
