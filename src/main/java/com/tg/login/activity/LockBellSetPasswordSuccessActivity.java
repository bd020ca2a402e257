/*
 * Shows the confirmation screen after a lock-bell password is set, and reads the same launch
 * extras as the set-password screen. It has two exits: back, which just finishes, and the forget
 * link, which opens UserVerifyActivity in the lock_bell_forget_password flow with the device
 * passed on.
 */
package com.tg.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.tg.appcommon.android.TGResources;
import com.tg.data.bean.DeviceItem;
import com.tg.login.R;

/**
 * 设置门铃密码成功
 */
public class LockBellSetPasswordSuccessActivity extends BaseActivity {

    public static final String TAG = "LockBellSetPasswordSuccessActivity";

    public String verifyCode;//验证码
    public String account;//账号
    public String startBindInfo = "";
    public DeviceItem deviceItem;//设备信息
    public String startType;//启动页面的类型
    public static final int MIN_PASSWORD_LENGTH = 6;

    public static final int MAX_PASSWORD_LENGTH = 8;
    public int minLength = MAX_PASSWORD_LENGTH;

    @Override
    public void initView() {
        setClickBack(this::onBackClicked);

        // Only deviceItem is forwarded, not account or start_bind_info, and this screen finishes
        // so back does not return to it.
        findViewById(R.id.tv_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(LockBellSetPasswordSuccessActivity.this, UserVerifyActivity.class);
                intent.putExtra("ext_device_info", deviceItem);
                intent.putExtra("start_type", "lock_bell_forget_password");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, because Android requires requestWindowFeature to run
        // before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(TGResources.redirectLayout(this, R.layout.activity_loclbell_setpwd_success, LoginActivity.class.getSimpleName()));
        final Intent intent = getIntent();
        hideActionBar();
        StatusBarUtil.setStatusBarTransparent(this);


        // All extras are stored in fields, but only deviceItem is used by this class's handlers.
        startType = getIntent().getStringExtra("start_type");
        account = intent.getStringExtra("account");
        verifyCode = intent.getStringExtra("code");
        startBindInfo = intent.getStringExtra("start_bind_info");

        // Keeps startBindInfo from being null when the extra is missing.
        if(startBindInfo == null){
            startBindInfo="";
        }

        deviceItem = getIntent().getParcelableExtra("ext_device_info");

        initView();
    }


    private void onBackClicked(View view) {

        finishPage();
    }

    public final void finishPage() {

        finish();
    }

}
