/*
 * Shows the account-and-safety screen: the saved nickname, plus rows to change the nickname,
 * change the password or open the other-account web page. onCreate inflates the layout and binds
 * it in initView. onResume reads the nickname again from preferences, so a name saved in
 * ChangeNickNameActivity shows on return.
 */
package com.tg.app.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.UriUtil;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.login.activity.OldPasswordActivity;

public class AccountAndSafeActivity extends BaseActivity implements View.OnClickListener {
    public TextView nickNameText;


    @Override
    public void initView() {

        RelativeLayout top_toolbar = findViewById(R.id.toolbar);
        ImageButton backImg = top_toolbar.findViewById(R.id.back_toolbar);
        TextView newPwdText = top_toolbar.findViewById(R.id.device_name);
        RelativeLayout nickNameLayout = findViewById(R.id.account);
        RelativeLayout resetPwdLayout = findViewById(R.id.change_password);
        nickNameText = nickNameLayout.findViewById(R.id.account_text);
        // Same preference key that ChangeNickNameActivity writes after a successful change.
        String nickName = PreferenceUtil.getString(this, "pre_user_nick_name");
        nickNameText.setText(nickName);
        newPwdText.setText(R.string.account_info);
        backImg.setOnClickListener(this);
        resetPwdLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        findViewById(R.id.other_account).setOnClickListener(this);
        modifyToolBar();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account) {
            startActivity(new Intent(this, ChangeNickNameActivity.class));
        } else if (id == R.id.change_password) {
            Intent oldPasswordIntent = new Intent(this, OldPasswordActivity.class);
            startActivity(oldPasswordIntent);
        } else if (id == R.id.other_account) {
            Intent intentSecureSafe = new Intent(this, CloudServiceActivity.class);
            // CloudServiceActivity gets a fresh DeviceSettingsInfo with deviceID 0 under
            // settings_ext_device_info, and the intent is handed to UriUtil.openServePlayImpl with
            // the URL and title.
            DeviceSettingsInfo deviceSettingsInfo = new DeviceSettingsInfo();
            deviceSettingsInfo.deviceID = 0;
            intentSecureSafe.putExtra("settings_ext_device_info", deviceSettingsInfo);
            String webUrl = TGGlobalConfigHelper.getInstance().getSettingsAccount();
            // A null or empty config value falls back to the fixed account route fragment.
            webUrl = StringUtils.isEmpty(webUrl) ? "#/pages/settings/account?" : webUrl;
            UriUtil.openServePlayImpl(AccountAndSafeActivity.this, intentSecureSafe, webUrl, getResources().getString(R.string.other_account), 0);
        } else if (id == R.id.back_toolbar) {
            finish();
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_account_safe);
        hideActionBar();
        initView();

    }

    @Override
    public void onResume() {
        // Also runs right after onCreate, so on first display the nickname is read twice with the
        // same result.
        String nickName = PreferenceUtil.getString(this, "pre_user_nick_name");
        nickNameText.setText(nickName);
        super.onResume();
    }


    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
