/*
 * First step of changing the account password: the user types the current password, which
 * LoginVerify.verifyPwd checks before SetPasswordActivity opens with it as pre_user_password. A
 * TextWatcher recomputes the next button's state on each change, enabling it only when the field
 * holds more than 7 characters. The forget link instead opens RegisterActivity in modify_password
 * mode with the stored username.
 */
package com.tg.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.tg.appcommon.android.FontUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGResources;
import com.tg.data.http.entity.EmptyBean;
import com.tg.login.R;
import com.tg.login.view.TGEditText;
import com.tg.loginex.helper.LoginHelper;
import com.tg.loginex.helper.LoginVerify;

public class OldPasswordActivity extends BaseActivity {

    public TGEditText passwordEditText; //修改密码的编辑框
    public Button nextButton;

    /**
     * Does not finish this activity, so back from the register screen returns here.
     */
    private void onForgetPasswordClicked(View view) {

        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        intent.putExtra("start_type", "modify_password");
        intent.putExtra("account", PreferenceUtil.getString(this, "pre_username"));
        startActivity(intent);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void initView() {
        setClickBack(null);

        findViewById(R.id.text_forgetpw).setOnClickListener(this::onForgetPasswordClicked);
        passwordEditText = findViewById(R.id.edt_password);

        passwordEditText.setTypeface(FontUtil.getMedium());

        passwordEditText.setLetterOrDigitFilterSymbolsLength();

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than 7 means at least 8 characters, so 7 characters keep the button
                // disabled. Length here is untrimmed, although verifyOldPassword trims the text.
                if (s.length() > 0) {
                    setNextEnabled(s.length() > 7);
                } else {
                    setNextEnabled(false);
                }
            }
        });

        nextButton = findViewById(R.id.btn_old_next);
        nextButton.setOnClickListener(this::onNextClicked);

        // The button starts disabled until the watcher sees enough characters.
        setNextEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because Android requires requestWindowFeature to run
        // before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(TGResources.redirectLayout(this, R.layout.activity_modifypwd_cam5g, LoginActivity.class.getSimpleName()));
        hideActionBar();
        StatusBarUtil.setStatusBarTransparent(this);
        initView();
    }

    /**
     * The trimmed input is both verified and passed to SetPasswordActivity. On error the
     * listener's errorInfo is shown unchanged as a toast.
     */
    public final void verifyOldPassword() {

        final String password = passwordEditText.getText().trim();

        LoginVerify.verifyPwd(password, new LoginHelper.LoginListener<EmptyBean>() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                showToast(errorInfo);
            }

            @Override
            public void onSuccess(EmptyBean data) {
                openSetPassword(password);
            }

            @Override
            public void onFinish() {
                TGLog.d("onFinish");
            }
        });
    }

    /**
     * Marks the next screen as a modify flow (isForget true, isModifyPassword 1, action FORGET)
     * and carries the verified old password. This activity is not finished, so back returns to it.
     */
    public final void openSetPassword(String password) {

        final Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("account", PreferenceUtil.getString(getBaseContext(), "pre_username"));
        intent.putExtra("isForget", true);
        intent.putExtra("isModifyPassword", 1);
        intent.putExtra("action", "FORGET");
        intent.putExtra("pre_user_password", password);
        startActivity(intent);
    }

    private void onNextClicked(View view) {
        verifyOldPassword();
    }

    /**
     * Every enable or disable of the next button goes through LoginHelper.setButtonEnable.
     */
    public final void setNextEnabled(boolean enabled) {
        LoginHelper.setButtonEnable(nextButton, enabled);
    }
}
