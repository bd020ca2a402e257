/*
 * Collects a new password twice and sends it to an account operation or, for a lock-bell device,
 * sets the device password, with the path chosen by intent extras. onCreate copies those extras
 * into fields, and initView wires two input fields whose text watchers switch right/error icons
 * and call updateLoginButtonState, which enables the button only when both entries match and reach
 * minLength. onClick then routes lock-bell mode to setLockBellPassword, which hashes the digits
 * with the stored user id and device uuid, and every other mode through a letter/number check into
 * submitPassword, which picks bind, change, reset or register. Account successes show a dialog
 * (or, for bind, navigate at once) and finish the screen; lock-bell success only clears both
 * fields.
 */
package com.tg.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.zaldefen.view.VirtualKeyboardView;
import com.zaldefen.view.VirtualKeyboardViewHelper;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.EcKey;
import com.tg.appcommon.android.FontUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGResources;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.EmptyBean;
import com.tg.data.http.entity.LoginBean;
import com.tg.data.http.entity.SetPasswordBean;
import com.tg.login.R;
import com.tg.login.view.TGEditText;
import com.tg.loginex.helper.LockBellUserHelper;
import com.tg.loginex.helper.LoginHelper;
import com.tg.loginex.helper.LoginVerify;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only read when startType is not "bind_phone": true picks change or reset depending on
     * modifyPassword, false picks registration.
     */
    public boolean isForget;
    /**
     * "lock_bell_setting_password" switches the screen to numeric entry with a virtual keyboard,
     * "bind_phone" routes to bindUserAccount, and "modify_password" changes what a successful
     * reset does.
     */
    public String startType;
    /**
     * Only the value 1, together with isForget, selects changePassword; any other value falls
     * through to resetPassword.
     */
    public int modifyPassword = 0;
    /**
     * Starts false, so both fields begin masked; each checkbox click flips it.
     */
    public boolean isPasswordVisible = false;
    public String account;
    public String verifyCode;
    /**
     * Never null after onCreate, so bindUser always receives at least an empty string.
     */
    public String bindInfo = "";
    public View loginButton;
    /**
     * Only filled in lock-bell mode; while it is null, setLockBellPassword does nothing.
     */
    public DeviceItem deviceItem;
    /**
     * Lowered to 6 by initView in lock-bell mode; the text watchers, the focus handler and the
     * button state all compare lengths against it.
     */
    public int minLength = 8;
    /**
     * Created only in the lock-bell branch of initView and null in every other mode, which is why
     * onClick and the click handlers check it before use.
     */
    public VirtualKeyboardViewHelper virtualKeyboardViewHelper;
    public static final int LOCK_BELL_PASSWORD_LENGTH=6;
    /**
     * Despite the name, lock-bell mode passes this value to both fields' character filter while
     * minLength uses the six-digit constant.
     */
    public static final int DEFAULT_PASSWORD_LENGTH=8;

    public TGEditText passwordEditText;
    public TGEditText confirmEditText;
    public static final String TAG = SetPasswordActivity.class.getSimpleName();

    /**
     * Reads every extra before initView, because initView branches on startType and the length
     * rules depend on it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(TGResources.redirectLayout(this, R.layout.activity_setpwd_register_cam5g, LoginActivity.class.getSimpleName()));
        Intent intent = this.getIntent();
        hideActionBar();
        StatusBarUtil.setStatusBarTransparent(this);
        startType = getIntent().getStringExtra("start_type");
        account = intent.getStringExtra("account");
        verifyCode = intent.getStringExtra("code");
        bindInfo = intent.getStringExtra("start_bind_info");
        if (null == bindInfo) {
            bindInfo = "";
        }
        if (StringUtils.equalsIgnoreCase("lock_bell_setting_password", startType)) {
            deviceItem = getIntent().getParcelableExtra("ext_device_info");
        }
        // A missing extra yields 0 and false, which sends a plain submission to registerPassword.
        modifyPassword = intent.getIntExtra("isModifyPassword", 0);
        isForget = intent.getBooleanExtra("isForget", false);
        initView();
    }

    /**
     * Sets up both fields, the optional virtual keyboard, and the listeners that keep the icons
     * and the button in sync with the text.
     */
    @Override
    public void initView() {
        setClickBack(v -> onBackClick(v));
        loginButton = findViewById(R.id.login);
        passwordEditText = findViewById(R.id.editText);
        confirmEditText = findViewById(R.id.editText2);
        passwordEditText.setTypeface(FontUtil.getMedium());
        confirmEditText.setTypeface(FontUtil.getMedium());
        confirmEditText.setCheckBoxClickListener(v -> onCheckBoxClick(v));
        // Lock-bell mode: six-digit numeric entry typed on the in-layout virtual keyboard instead
        // of the system keyboard.
        if (StringUtils.equalsIgnoreCase("lock_bell_setting_password", startType)) {
            minLength=LOCK_BELL_PASSWORD_LENGTH;
            passwordEditText.setHint(R.string.txt_input_num6);
            passwordEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            confirmEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            passwordEditText.setLetterOrDigitFilterSymbolsLength(DEFAULT_PASSWORD_LENGTH);
            confirmEditText.setLetterOrDigitFilterSymbolsLength(DEFAULT_PASSWORD_LENGTH);
            if (virtualKeyboardViewHelper == null) {
                virtualKeyboardViewHelper = new VirtualKeyboardViewHelper();
            }
            // The helper reports each key press as a field id plus the full string, which
            // onVirtualKeyInput writes into the matching field.
            virtualKeyboardViewHelper.initVirtualKeyboardView(this,
                    (VirtualKeyboardView) findViewById(R.id.virtual_keyboardView),
                    (id, password) -> onVirtualKeyInput(id, password));
            virtualKeyboardViewHelper.showLayoutBack();
            // 禁止弹出系统键盘
            virtualKeyboardViewHelper.hideSoftInputMode(this, passwordEditText.getEditText());
            virtualKeyboardViewHelper.hideSoftInputMode(this, confirmEditText.getEditText());
            // Focus and click both open the virtual keyboard for the password field, seeded with
            // its current text.
            passwordEditText.setOnFocusChangeListener((view, hasFocus) -> showKeyboardOnFocus(view, hasFocus));
            passwordEditText.setOnClickListener(v -> onPasswordClick(v));
        } else {
            passwordEditText.setLetterOrDigitFilterSymbolsLength();
            confirmEditText.setLetterOrDigitFilterSymbolsLength();
        }
        loginButton.setOnClickListener(this);
        // Both fields are empty at this point, so this leaves the button disabled.
        updateLoginButtonState();
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable e) {
                final String s = e.toString(); // 输密码字符串
                String t = confirmEditText.getText();// 确认密码所有字符串
                TGLog.d(TAG, "s.length = " + s.length() + ", text.length = " + t.length());
                //密码是否达到最小长度
                passwordEditText.setImageVisibility(s.length() >= minLength ? View.VISIBLE : View.GONE);
                //密码输入框, 确认输入框都为空
                if (StringUtils.isEmpty(s) && StringUtils.isEmpty(t)) {
                    passwordEditText.setImageVisibility(View.GONE);
                    confirmEditText.setImageVisibility(View.GONE);
                    updateLoginButtonState();
                    return;
                }
                //密码长度合法, 更新图片后直接返回
                if (s.length() >= minLength) {
                    passwordEditText.setImageResource(R.mipmap.right);
                    passwordEditText.setImageVisibility(View.VISIBLE);
                    if (s.equals(t)) {
                        confirmEditText.setImageResource(R.mipmap.right);
                    } else {
                        confirmEditText.setImageResource(R.mipmap.error);
                    }
                    confirmEditText.setImageVisibility(View.VISIBLE);
                    updateLoginButtonState();
                    return;
                }
                //确认密码已经输入了, 密码输入不合法
                if (!StringUtils.isEmpty(t)) {
                    confirmEditText.setImageResource(R.mipmap.error);
                }
                updateLoginButtonState();
            }
        });
        // The focus handler marks errors as soon as the user moves to the confirm field, before
        // anything is typed there.
        confirmEditText.setOnFocusChangeListener((view, hasFocus) -> onConfirmFocusChanged(view, hasFocus));
        if (StringUtils.equalsIgnoreCase("lock_bell_setting_password", startType)) {
            confirmEditText.setOnClickListener(v -> onConfirmClick(v));
        }
        confirmEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable e) {
                final String s = e.toString(); // 再次输密码字符串
                String t = passwordEditText.getText();// 输入密码字符串
                TGLog.d(TAG, "s.length = " + s.length() + ", text.length = " + t.length());
                //输入第一次密码不正确
                if (t.length() < minLength) {
                    passwordEditText.setImageResource(R.mipmap.error);
                }
                if (StringUtils.isEmpty(s) && StringUtils.isEmpty(t)) {
                    passwordEditText.setImageVisibility(View.GONE);
                    confirmEditText.setImageVisibility(View.GONE);
                    updateLoginButtonState();
                    return;
                }
                passwordEditText.setImageVisibility(View.VISIBLE);
                confirmEditText.setImageVisibility(View.VISIBLE);
                if (t.length() < minLength) {//第一次密码输入不正确
                    passwordEditText.setImageResource(R.mipmap.error);
                } else {//密码输入正确, 要看确认密码是否正确
                    if (t.equals(s)) {
                        passwordEditText.setImageResource(R.mipmap.right);
                        confirmEditText.setImageResource(R.mipmap.right);
                    } else {
                        confirmEditText.setImageResource(R.mipmap.error);
                    }
                }
                // Checked last so a short confirm entry always ends with the error icon, even when
                // the earlier branch set it to right.
                if (s.length() < minLength) {
                    confirmEditText.setImageResource(R.mipmap.error);
                }
                updateLoginButtonState();
            }
        });
        //注册界面默认隐藏红X
        passwordEditText.setImageVisibility(View.GONE);
        confirmEditText.setImageVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.login || id == R.id.button_with_text) {
            String t = passwordEditText.getText();
            t = t.trim();
            // The virtual keyboard is closed before any request in lock-bell mode, and the helper
            // is null in other modes.
            if (virtualKeyboardViewHelper != null) {
                virtualKeyboardViewHelper.hideVirtualKeyboardView();
            }
            if (StringUtils.equalsIgnoreCase("lock_bell_setting_password", startType)) {
                setLockBellPassword(t);
            } else {
                // Only non-lock-bell passwords must pass StringUtils.isEnOrNum; a failure shows a
                // toast and sends nothing.
                if (!StringUtils.isEnOrNum(t)) {
                    TGToast.showToast(R.string.pwd_isenandnum);
                    return;
                }
                submitPassword(t);
            }
        }
    }

    /**
     * One checkbox on the confirm field controls masking for both fields, and its icon follows
     * isPasswordVisible.
     */
    public final void togglePasswordVisibility() {
        isPasswordVisible = !isPasswordVisible;
        TGLog.d(TAG + "-log", "isCheckBox =" + isPasswordVisible);
        confirmEditText.getCheckBox().setBackgroundResource(isPasswordVisible ? R.drawable.ic_brirolin_global_icon_password_visible : R.drawable.ic_brirolin_global_icon_password_invisible);
        if (isPasswordVisible) {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Switching the transformation method is followed by moving each non-empty field's cursor
        // to the end of its trimmed text.
        String s = passwordEditText.getText().trim();
        if (s.length() > 0) {
            passwordEditText.setSelection(passwordEditText.getText().trim().length());
        }
        String t = confirmEditText.getText().trim();
        if (t.length() > 0) {
            confirmEditText.setSelection(confirmEditText.getText().trim().length());
        }
    }

    /**
     * "bind_phone" wins over the flags; otherwise isForget with modifyPassword 1 changes the
     * password using the old one from the "pre_user_password" extra, isForget alone resets with
     * account and code, and neither registers.
     */
    public final void submitPassword(String t) {
        if (!StringUtils.isEmpty(startType) && startType.equals("bind_phone")) {
            bindUserAccount(account, t, verifyCode, bindInfo);
        } else {
            if (isForget) {
                if (1 == modifyPassword) {
                    changePassword(getIntent().getStringExtra("pre_user_password"), t);
                } else {
                    resetPassword(account, t, verifyCode);
                }
            } else {
                registerPassword(account, t, verifyCode);
            }
        }
    }

    public final void setLockBellPassword(String t) {
        // The password is hashed per user and device before it is sent, so the raw digits are
        // never passed to lockBellSetPwd.
        if (deviceItem != null) {
            String encryptPwd = encryptPassword(deviceItem.uuid, t);
            // An error is logged and shown as a toast: no dialog appears and the fields keep their contents.
            LockBellUserHelper.lockBellSetPwd(deviceItem.uuid, encryptPwd, new LoginHelper.LoginListener<EmptyBean>() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(EmptyBean content) {
                    TGLog.d("content = " + content);
                    // Shows the dialog through the UI thread, just as the error path below posts
                    // its toast there.
                    showSuccessDialogOnUi();
                }

                @Override
                public void onError(int errorCode, String errorInfo) {
                    TGLog.d("errorCode = " + errorCode + ", errorInfo = " + errorInfo);
                    TGThreadPool.executeOnUiThread(() -> showToast(errorInfo));
                }
            });
        }
    }

    /**
     * Lock-bell mode closes at once; other modes ask first, with confirm finishing the screen and
     * cancel doing nothing.
     */
    public final void confirmExit() {
        if (StringUtils.equalsIgnoreCase("lock_bell_setting_password", startType)) {
            this.finish();
        } else {
            DialogUtil.openDlalog(this, this.getString(R.string.register_dialog_tile), null,
                    this.getString(R.string.brirolin_confirm), this.getString(R.string.dialog_cancel),
                    v -> onExitConfirmed(v), v -> onDialogNoOp(v),
                    ResourcesUtil.getResources().getColor(R.color.drive_btn_record_selected));
        }
    }

    /**
     * 更新登录按钮的状态
     */
    public final void updateLoginButtonState() {
        // Both values are trimmed, so with minLength 6 the entries "123456" and "123456" enable
        // the button while "12345" twice does not.
        String accout = passwordEditText.getText().trim();
        String passWord = confirmEditText.getText().trim();
        // 两次输入都不为空、达到最小长度且一致时，登录按钮可用
        if (!TextUtils.isEmpty(accout) && !TextUtils.isEmpty(passWord) && accout.length() >= minLength && passWord.length() >= minLength && accout.equals(passWord)) {
            LoginHelper.setButtonEnable(loginButton, true);
        } else {
            LoginHelper.setButtonEnable(loginButton, false);
        }
    }

    public final void changePassword(String oldPwd, String password) {
        // onFinish hides the loading indicator; success shows a dialog whose confirm opens the
        // device list.
        LoginVerify.changePwd(oldPwd, password, new LoginHelper.LoginListener<EmptyBean>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(EmptyBean content) {
                showMessageDialog(R.string.modify_password_success);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                showToast(errorInfo);
            }
        });
    }

    public final void registerPassword(String account, String pwd, String verify) {
        // Success builds a LoginActivity intent with NEW_TASK and CLEAR_TASK, so confirming the
        // dialog starts login in a fresh task with the back stack cleared.
        LoginVerify.setPasswordByRegister(account, pwd, verify, new LoginHelper.LoginListener<SetPasswordBean>() {

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(SetPasswordBean content) {

                Intent intentLogin = new Intent();
                intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intentLogin.setClass(SetPasswordActivity.this, LoginActivity.class);
                showMessageThenOpen(R.string.register_success, intentLogin);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                showToast(errorInfo);
            }
        });
    }

    public final void resetPassword(String account, String pwd, String verifyCode) {
        // On success, "modify_password" mode saves the trimmed new password through
        // LoginHelper.setPassword and leads to the device list; every other mode leads to a
        // cleared-task login screen.
        LoginVerify.forgetPwd(account, pwd, verifyCode, new LoginHelper.LoginListener<String>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(String content) {
                Intent intentLogin = new Intent();
                intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if ("modify_password".equals(startType)) {
                    LoginHelper.setPassword(passwordEditText.getText().trim());
                    showMessageDialog(R.string.modify_password_success);
                } else {
                    intentLogin.setClass(SetPasswordActivity.this, LoginActivity.class);
                    showMessageThenOpen(R.string.change_password_success, intentLogin);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                showToast(errorInfo);
            }
        });
    }

    /**
     * Confirming goes to the device list and finishes this activity.
     */
    public final void showMessageDialog(final int resId) {
        new TGAlertDialog(this).builder()
                .setMessage(resId)
                .setPositiveButton(R.string.brirolin_confirm, v -> {
                    goToDeviceListAndFinish(v);
                })
                .show();
    }

    /**
     * The intent is started only when the user confirms, then this activity finishes.
     */
    public final void showMessageThenOpen(final int resId, final Intent intent) {
        new TGAlertDialog(this).builder()
                .setMessage(resId)
                .setPositiveButton(R.string.brirolin_confirm, v -> {
                    openAndFinish(intent, v);
                })
                .show();
    }

    public final void bindUserAccount(String email, String pwd, String verify, String userConsumerList) {
        // Unlike the other account paths, success navigates to the device list straight away, with
        // no confirmation dialog.
        LoginHelper.bindUser(email, pwd, verify, userConsumerList, new LoginHelper.LoginListener<LoginBean>() {

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(LoginBean content) {
                TGBusiness.getAppModule().goToDeviceListPage(SetPasswordActivity.this);
                SetPasswordActivity.this.finish();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                showToast(errorInfo);
            }
        });
    }

    /**
     * The hash inputs are the password, the user id stored under "pre_user_id" as decimal text,
     * and the device uuid.
     */
    public final String encryptPassword(String uuid, String userPassword) {
        String ret = "";
        int userId = PreferenceUtil.getInt(this, "pre_user_id");

        try {
            // If calcH1 throws, the exception is dropped and the method returns the empty string
            // it started with.
            ret = EcKey.calcH1(userPassword, String.valueOf(userId), uuid);
        } catch (Exception e) {

        }
        return ret;
    }

    private void goToDeviceListAndFinish(View v) {
        TGBusiness.getAppModule().goToDeviceListPage(this);
        this.finish();
    }

    private void openAndFinish(Intent intent, View v) {
        startActivity(intent);
        this.finish();
    }

    /**
     * Opens the virtual keyboard for the password field and hands the helper the current text.
     */
    private void onPasswordClick(View v) {
        String pwd = passwordEditText.getText();
        if (virtualKeyboardViewHelper != null) {
            virtualKeyboardViewHelper.showVirtualKeyboardView(passwordEditText.getId());
            virtualKeyboardViewHelper.setCurEditText(pwd);
        }
    }

    private void onConfirmClick(View v) {
        String curEditText = confirmEditText.getText();
        if (virtualKeyboardViewHelper != null) {
            virtualKeyboardViewHelper.showVirtualKeyboardView(confirmEditText.getId());
            virtualKeyboardViewHelper.setCurEditText(curEditText);
        }
    }

    /**
     * Only gaining focus acts. Example with minLength 8: password "abc" and an empty confirm field
     * give error icons on both, since "abc" is short and "" differs from it.
     */
    private void onConfirmFocusChanged(View view, boolean hasFocus) {
        TGLog.d(TAG, "hasFocus = " + hasFocus);
        if (hasFocus) {
            // 此处为得到焦点时的处理内容
            if (StringUtils.equalsIgnoreCase("lock_bell_setting_password", startType)) {
                String pwd = confirmEditText.getText();
                if (virtualKeyboardViewHelper != null) {
                    virtualKeyboardViewHelper.showVirtualKeyboardView(confirmEditText.getId());
                    virtualKeyboardViewHelper.setCurEditText(pwd);
                }
            }
            String s = passwordEditText.getText();
            String t = confirmEditText.getText();
            //密码输入框的内容不对, 设置为错误图片
            if (s.length() < minLength) {
                passwordEditText.setImageResource(R.mipmap.error);
                passwordEditText.setImageVisibility(View.VISIBLE);
            }
            //如果确认密码输入框没有输入自定内容
            if (!t.equals(s)) {
                confirmEditText.setImageResource(R.mipmap.error);
                confirmEditText.setImageVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the whole text of the field named by id and puts the cursor at the end; any other
     * id is ignored.
     */
    private void onVirtualKeyInput(int id, String password) {
        if (id == passwordEditText.getId()) {
            passwordEditText.setText(password);
            passwordEditText.setSelection(password.length());
        } else if (id == confirmEditText.getId()) {
            confirmEditText.setText(password);
            confirmEditText.setSelection(password.length());
        }
    }

    /**
     * Calls the helper without a null check; it is registered only in the lock-bell branch, after
     * the helper is created.
     */
    private void showKeyboardOnFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            String pwd = passwordEditText.getText();
            virtualKeyboardViewHelper.showVirtualKeyboardView(passwordEditText.getId());
            virtualKeyboardViewHelper.setCurEditText(pwd);
        }
    }

    private void onCheckBoxClick(View v) {
        togglePasswordVisibility();
    }

    private void onBackClick(View view) {
        confirmExit();
    }

    /**
     * Cancel action for the exit dialog; this screen takes no action for it.
     */
    public static void onDialogNoOp(View view) {
    }

    /**
     * Lock-bell success dialog; confirming clears both fields and leaves this activity open.
     */
    private void showSuccessDialog() {
        new TGAlertDialog(SetPasswordActivity.this).builder(R.layout.dialog_custom_style2)
                .setMessage(R.string.txt_password_success)
                .setPositiveButton(R.string.sure, v -> {
                    onSuccessConfirmed(v);
                })
                .show();
    }

    private void onExitConfirmed(View v) {
        this.finish();
    }

    private void onSuccessConfirmed(View v) {
        initData();
    }

    // ---------------- UI 线程执行 ------------------------------

    public final void showSuccessDialogOnUi() {
        // Posts showSuccessDialog to the UI thread, as the lock-bell success callback calls this
        // method.
        TGThreadPool.executeOnUiThread(this::showSuccessDialog);
    }

    /**
     * Clearing confirm first runs its watcher with the old password still present; clearing the
     * password then runs the password watcher with both fields empty, which hides both icons. The
     * button ends disabled.
     */
    public final void initData() {
        confirmEditText.setText("");
        passwordEditText.setText("");
        updateLoginButtonState();//更新按钮状态
    }
}
