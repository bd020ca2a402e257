/*
 * Lets the user enter a new lock-bell password twice on an in-app virtual keyboard, checks as they
 * type that both entries are long enough and match, and sends a hash of the password for the
 * device. onCreate reads the launch extras, picks the layout from start_type and then calls
 * initView, which wires the two TGEditText fields, the keyboard helper and the submit button. Each
 * text change runs a watcher that sets right or error icons on both fields and calls
 * updateSubmitButton, which enables the button only when both trimmed entries are equal and at
 * least minLength long. A button click hides the keyboard and calls submitPassword, whose success
 * path either opens the device list (add-device flow) or finishes with a toast.
 */
package com.tg.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.zaldefen.view.VirtualKeyboardViewHelper;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.appcommon.android.EcKey;
import com.tg.appcommon.android.FontUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGResources;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.EmptyBean;
import com.tg.login.R;
import com.tg.login.view.TGEditText;
import com.tg.loginex.helper.LockBellUserHelper;
import com.tg.loginex.helper.LoginHelper;
import com.widget.TGButton;

/**
 * Acts as the click listener only for the submit button; every other view gets a method reference
 * or a lambda.
 */
public class LockBellSetPasswordActivity extends BaseActivity implements View.OnClickListener {
    public TGEditText passwordEditText; //修改密码的编辑框
    public TGEditText confirmEditText;  //修改密码的确认密码编辑框
    public TGButton loginButton;  //提交按钮
    public boolean passwordVisible = false;  //密码是否可见

    public static final String TAG = LockBellSetPasswordActivity.class.getSimpleName();

    public String verifyCode;
    public String account;  //账户
    /**
     * Read from the start_bind_info extra and replaced by "" when it is absent, so it is not null
     * after onCreate.
     */
    public String startBindInfo = "";
    /**
     * Compared case-insensitively with lock_bell_add_device_password, which picks the layout and
     * the exit path, and with lock_bell_forget_password, which changes the title.
     */
    public String startType;  //启动页面的类型
    /**
     * When present, its uuid takes priority over wifiUuid in submitPassword, and it is forwarded
     * to the success page.
     */
    public DeviceItem deviceItem;

    public String wifiUuid; //设备 uuid

    /**
     * Created in initView if still null; key presses come back through onVirtualKeyInput.
     */
    public VirtualKeyboardViewHelper virtualKeyboardViewHelper;

    public static final int MIN_PASSWORD_LENGTH = 6;

    public static final int MAX_PASSWORD_LENGTH = 8;

    /**
     * Starts at MAX_PASSWORD_LENGTH, but initView sets it to MIN_PASSWORD_LENGTH (6) before either
     * text watcher is attached, so every length check uses 6.
     */
    public int minLength = MAX_PASSWORD_LENGTH;


    /**
     * Click handler for the first field: points the virtual keyboard at this field's id and hands
     * the helper the field's current text.
     */
    private void showKeyboardForPassword(View view) {

        String record = passwordEditText.getText();
        if (virtualKeyboardViewHelper != null) {
            virtualKeyboardViewHelper.showVirtualKeyboardView(passwordEditText.getId());
            virtualKeyboardViewHelper.setCurEditText(record);
        }
    }

    /**
     * Same work as the click handler, but run when the field gains focus. There is no null check
     * here; initView creates the helper before it registers this listener.
     */
    private void onPasswordFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            String text = passwordEditText.getText();
            virtualKeyboardViewHelper.showVirtualKeyboardView(passwordEditText.getId());
            virtualKeyboardViewHelper.setCurEditText(text);
        }
    }

    /**
     * When the confirm field gains focus, it targets the keyboard at it and also marks errors. The
     * first field gets the error icon if it is shorter than minLength, for example "12345" (5 <
     * 6). The confirm field gets it if its text differs from the first field's. Right icons are
     * never set here; only the text watchers set them.
     */
    private void onConfirmFocusChanged(View view, boolean hasFocus) {
        TGLog.d(TAG, "hasFocus = " + hasFocus);
        if (hasFocus) {

            String record = confirmEditText.getText();
            if (virtualKeyboardViewHelper != null) {
                virtualKeyboardViewHelper.showVirtualKeyboardView(confirmEditText.getId());
                virtualKeyboardViewHelper.setCurEditText(record);
            }

            String firstText = passwordEditText.getText();
            String confirmText = confirmEditText.getText();

            if (firstText.length() < minLength) {
                passwordEditText.setImageResource(R.mipmap.error);
                passwordEditText.setImageVisibility(View.VISIBLE);
            }

            if (!confirmText.equals(firstText)) {
                confirmEditText.setImageResource(R.mipmap.error);
                confirmEditText.setImageVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Click handler for the confirm field, the counterpart of showKeyboardForPassword.
     */
    private void showKeyboardForConfirm(View view) {

        String record = confirmEditText.getText();
        if (virtualKeyboardViewHelper != null) {
            virtualKeyboardViewHelper.showVirtualKeyboardView(confirmEditText.getId());
            virtualKeyboardViewHelper.setCurEditText(record);
        }
    }

    private void onBackClicked(View view) {

        exitToDeviceList();
    }

    /**
     * Keyboard callback. focusViewID picks the field, whose whole text is replaced by record, and
     * the cursor then moves to its end. An id matching neither field is ignored.
     */
    private void onVirtualKeyInput(int focusViewID, String record) {
        if (focusViewID == passwordEditText.getId()) {
            passwordEditText.setText(record);
            passwordEditText.setSelection(record.length());
        } else if (focusViewID == confirmEditText.getId()) {
            confirmEditText.setText(record);
            confirmEditText.setSelection(record.length());
        }
    }

    private void onPasswordVisibilityClicked(View view) {
        togglePasswordVisibility();
    }

    @Override
    public void initView() {

        // The forget-password flow reuses this screen and only swaps the title text.
        if (StringUtils.equalsIgnoreCase("lock_bell_forget_password", startType)) {
            TextView viewById = findViewById(R.id.tv_title);
            viewById.setText(R.string.forget_pwd);
        }

        setClickBack(this::onBackClicked);
        loginButton = findViewById(R.id.login);
        passwordEditText = findViewById(R.id.editText);
        confirmEditText = findViewById(R.id.editText2);
        passwordEditText.setTypeface(FontUtil.getMedium());
        confirmEditText.setTypeface(FontUtil.getMedium());

        // The visibility checkbox sits only on the confirm field, but togglePasswordVisibility
        // switches both fields.
        confirmEditText.setCheckBoxClickListener(this::onPasswordVisibilityClicked);
        minLength = MIN_PASSWORD_LENGTH;
        passwordEditText.setHint(R.string.txt_input_num6);
        passwordEditText.setInputType(0x00000010);
        confirmEditText.setInputType(0x00000010);
        // Both fields get the same filter length, MAX_PASSWORD_LENGTH (8); together with minLength
        // this gives a 6 to 8 character range.
        passwordEditText.setLetterOrDigitFilterSymbolsLength(MAX_PASSWORD_LENGTH);
        confirmEditText.setLetterOrDigitFilterSymbolsLength(MAX_PASSWORD_LENGTH);

        if (virtualKeyboardViewHelper == null) {
            virtualKeyboardViewHelper = new VirtualKeyboardViewHelper();
        }

        // The callback receives the focused field's id and its new text.
        virtualKeyboardViewHelper.initVirtualKeyboardView(this, findViewById(R.id.virtual_keyboardView), this::onVirtualKeyInput);
        virtualKeyboardViewHelper.showLayoutBack();

        virtualKeyboardViewHelper.hideSoftInputMode(this, passwordEditText.getEditText());
        virtualKeyboardViewHelper.hideSoftInputMode(this, confirmEditText.getEditText());


        passwordEditText.setOnFocusChangeListener((view, hasFocus) -> onPasswordFocusChanged(view, hasFocus));
        passwordEditText.setOnClickListener(view -> showKeyboardForPassword(view));

        // The button must be registered before updateSubmitButton sets its first enabled state
        // from the current, normally empty, text.
        loginButton.setOnClickListener(this);
        updateSubmitButton();

        // Watcher for the first field. Below minLength it leaves the confirm field's icon
        // visibility alone and marks that icon as error only if the confirm field has text. At
        // minLength or more, the first field shows right and the confirm field shows right or
        // error by equality. Example with minLength 6: "123456" against "12345" gives right on the
        // first field and error on the confirm field.
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String text = s.toString();
                String confirmText = confirmEditText.getText();
                TGLog.d(TAG, "s.length = " + text.length() + ",.text.length = " + confirmText.length());

                // Hides the first field's icon while it is shorter than minLength; only the long
                // branch below shows it again.
                int visibility = text.length() >= minLength ? View.VISIBLE : View.GONE;
                passwordEditText.setImageVisibility(visibility);
                // With both fields empty, every icon is cleared, as at startup.
                if (StringUtils.isEmpty(text) && StringUtils.isEmpty(confirmText)) {
                    passwordEditText.setImageVisibility(View.GONE);
                    confirmEditText.setImageVisibility(View.GONE);
                    updateSubmitButton();
                } else {
                    if (text.length() >= minLength) {
                        passwordEditText.setImageResource(R.mipmap.right);
                        passwordEditText.setImageVisibility(View.VISIBLE);
                        if (text.equals(confirmText)) {
                            confirmEditText.setImageResource(R.mipmap.right);
                        } else {
                            confirmEditText.setImageResource(R.mipmap.error);
                        }
                        confirmEditText.setImageVisibility(View.VISIBLE);
                        updateSubmitButton();
                    } else {
                        // The confirm icon's visibility is left unchanged here, so an icon that is
                        // already shown stays visible with its new resource.
                        if (!StringUtils.isEmpty(confirmText)) {
                            confirmEditText.setImageResource(R.mipmap.error);
                        }
                        updateSubmitButton();
                    }
                }
            }
        });


        confirmEditText.setOnFocusChangeListener((view, hasFocus) -> onConfirmFocusChanged(view, hasFocus));
        confirmEditText.setOnClickListener(view -> showKeyboardForConfirm(view));

        // Watcher for the confirm field. It mirrors the first watcher from the other side; here
        // confirmText holds the first field's text and text holds the confirm field's text.
        confirmEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String text = s.toString();
                String confirmText = passwordEditText.getText();
                TGLog.d(TAG, "s.length = " + text.length() + ",.text.length = " + confirmText.length());

                // Sets the error resource on a short first entry before the empty check; the icon
                // may still be hidden just below.
                if (confirmText.length() < minLength) {
                    passwordEditText.setImageResource(R.mipmap.error);
                }

                if (StringUtils.isEmpty(text) && StringUtils.isEmpty(confirmText)) {
                    passwordEditText.setImageVisibility(View.GONE);
                    confirmEditText.setImageVisibility(View.GONE);
                    updateSubmitButton();
                } else {
                    // Text in either field makes both icons visible; the branches below choose the
                    // resources.
                    passwordEditText.setImageVisibility(View.VISIBLE);
                    confirmEditText.setImageVisibility(View.VISIBLE);
                    if (confirmText.length() < minLength) {
                        passwordEditText.setImageResource(R.mipmap.error);
                    } else {
                        // Both fields show right only when the first entry is long enough and the
                        // two match. A mismatch marks only the confirm field and keeps the first
                        // field's earlier icon.
                        if (confirmText.equals(text)) {
                            passwordEditText.setImageResource(R.mipmap.right);
                            confirmEditText.setImageResource(R.mipmap.right);
                        } else {
                            confirmEditText.setImageResource(R.mipmap.error);
                        }
                    }

                    // A confirm entry shorter than minLength is always marked as error, even over
                    // a right icon set just above.
                    if (text.length() < minLength) {
                        confirmEditText.setImageResource(R.mipmap.error);
                    }
                    updateSubmitButton();
                }
            }
        });

        // Both icons start hidden; this runs after all listeners are attached.
        passwordEditText.setImageVisibility(View.GONE);
        confirmEditText.setImageVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Both R.id.login and R.id.button_with_text trigger the submit, and only the first field's
        // trimmed text is sent.
        int i = v.getId();
        if (i == R.id.login || i == R.id.button_with_text) {
            String password = passwordEditText.getText().trim();
            if (virtualKeyboardViewHelper != null) {
                virtualKeyboardViewHelper.hideVirtualKeyboardView();
            }
            submitPassword(password);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, because Android requires requestWindowFeature to run
        // before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Intent intent = getIntent();
        startType = getIntent().getStringExtra("start_type");

        // The add-device flow has its own layout; every other start type, including
        // forget-password, uses the register layout.
        if (StringUtils.equalsIgnoreCase("lock_bell_add_device_password", startType)) {
            setContentView(TGResources.redirectLayout(this, R.layout.activity_add_loclbell_setpwd, LoginActivity.class.getSimpleName()));
        } else {
            setContentView(TGResources.redirectLayout(this, R.layout.activity_loclbell_setpwd_register, LoginActivity.class.getSimpleName()));

        }
        hideActionBar();
        StatusBarUtil.setStatusBarTransparent(this);

        account = intent.getStringExtra("account");
        verifyCode = intent.getStringExtra("code");
        wifiUuid = intent.getStringExtra("wifi_uuid");
        startBindInfo = intent.getStringExtra("start_bind_info");

        if(startBindInfo == null){
            startBindInfo="";
        }

        // May be null; submitPassword then falls back to wifiUuid.
        deviceItem = getIntent().getParcelableExtra("ext_device_info");

        // Runs last because initView reads startType and needs the layout already set.
        initView();
    }

    /**
     * Uses deviceItem's uuid if there is one, otherwise wifiUuid, hashes the password with it and
     * sends it through LockBellUserHelper.lockBellSetPwd. If the chosen uuid is empty, no request
     * is made and nothing is shown. An error shows a generic send-failed toast; success calls
     * onPasswordSetSuccess.
     */
    public final void submitPassword(String password) {

        String uuid=wifiUuid;
        if(deviceItem!=null){
            uuid=deviceItem.uuid;
        }

        if (!StringUtils.isEmpty(uuid)) {

            //加密
            String h1 = hashPassword(uuid,password);

            LockBellUserHelper.lockBellSetPwd(uuid, h1, new LoginHelper.LoginListener<EmptyBean>() {
                @Override
                public void onError(int errorCode, String errorInfo) {
                    TGLog.d("errorCode = " + errorCode + ", errorInfo = " + errorInfo);

                    TGToast.showToast(R.string.camera_send_failed);

                }

                @Override
                public void onSuccess(EmptyBean content) {
                    TGLog.d("content = " + content);

                    onPasswordSetSuccess();
                }

                @Override
                public void onFinish() {

                }
            });

        }
    }

    /**
     * 密码加密
     */
    public final String hashPassword(String uuid,String password) {

        // The hash is built by EcKey.calcH1 from the password, the stored pre_user_id as a decimal
        // string and the device uuid. Any exception makes the result an empty string, which is
        // returned and sent as it is.
        int user_id = PreferenceUtil.getInt(this, "pre_user_id");

        try {
            password = EcKey.calcH1(password, String.valueOf(user_id),uuid);
        } catch (Exception e) {
            password = "";
        }

        return password;
    }

    /**
     * Flips passwordVisible, swaps the checkbox drawable, and gives both fields a plain or masked
     * transformation.
     */
    public final void togglePasswordVisibility() {

        passwordVisible = !passwordVisible;
        TGLog.d(TAG + "-log", "isCheckBox =" + passwordVisible);
        confirmEditText.getCheckBox().setBackgroundResource(passwordVisible ? R.drawable.ic_brirolin_global_icon_password_visible : R.drawable.ic_brirolin_global_icon_password_invisible);
        if (passwordVisible) {
            //如果选中，显示密码
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //否则隐藏密码
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Changing the transformation can move the cursor, so each field with text gets its cursor
        // put back at the end of its trimmed text.
        if (passwordEditText.getText().trim().length() > 0) {
            passwordEditText.setSelection(passwordEditText.getText().trim().length());
        }

        if (confirmEditText.getText().trim().length() > 0) {
            confirmEditText.setSelection(confirmEditText.getText().trim().length());
        }
    }

    /**
     * Opens the success screen with start_type lock_bell_setting_password, then finishes this
     * activity. It forwards account and device plus three original launch extras:
     * pre_user_password, start_bind_info and isModifyPassword (default 0). start_bind_info is read
     * again from the intent, so a missing extra is passed on as null rather than the "" kept in
     * startBindInfo.
     */
    public final void openSuccessPage() {

        Intent intent = new Intent(this, LockBellSetPasswordSuccessActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("ext_device_info", deviceItem);
        intent.putExtra("start_type", "lock_bell_setting_password");

        String preUserPassword = getIntent().getStringExtra("pre_user_password");
        intent.putExtra("pre_user_password", preUserPassword);
        intent.putExtra("start_bind_info", getIntent().getStringExtra("start_bind_info"));
        intent.putExtra("isModifyPassword", getIntent().getIntExtra("isModifyPassword", 0));
        startActivity(intent);
        finish();
    }

    /**
     * Example with minLength 6: " 123456" and "123456 " trim to equal six-character strings and
     * enable the button, while "12345" in both fields keeps it disabled.
     */
    public final void updateSubmitButton() {
        String password = passwordEditText.getText().trim();
        String confirmPassword = confirmEditText.getText().trim();
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword) && (password.length() >= minLength && confirmPassword.length() >= minLength) && password.equals(confirmPassword)) {
            LoginHelper.setButtonEnable(loginButton, true);
        } else {
            LoginHelper.setButtonEnable(loginButton, false);
        }
    }

    /**
     * Posts to the UI thread so the network callback can call it from any thread. In the
     * add-device flow it opens the device list and does not finish this activity; otherwise it
     * finishes and shows a success toast.
     */
    public final void onPasswordSetSuccess() {
        TGThreadPool.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                //设置成功
                if (StringUtils.equalsIgnoreCase("lock_bell_add_device_password", startType)) {
                    //跳转到设备列表页
                    TGBusiness.getAppModule().goToDeviceListPage(LockBellSetPasswordActivity.this);
                } else {
                    finish();
                    TGToast.showToast(R.string.modify_password_success);
                }
            }
        });
    }

    /**
     * Unlike onPasswordSetSuccess, this always finishes; in the add-device flow it first opens the
     * device list.
     */
    public final void exitToDeviceList() {

        if (StringUtils.equalsIgnoreCase("lock_bell_add_device_password", startType)) {
            //跳转到设备列表页
            TGBusiness.getAppModule().goToDeviceListPage(LockBellSetPasswordActivity.this);
        }
        finish();
    }

}
