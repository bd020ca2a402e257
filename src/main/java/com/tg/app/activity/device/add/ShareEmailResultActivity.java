/*
 * Shows the email-share success screen. Its message formats txt_sent_mail_success with the
 * share_owner_info extra read in onCreate and is rebuilt on every onResume. The next button goes
 * to the device list, and the toolbar back button finishes the activity.
 */
package com.tg.app.activity.device.add;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.appcommon.android.ResourcesUtil;

// 邮件发送结果提示
public class ShareEmailResultActivity extends BaseActivity {

    public static final String SHARE_TEXT = "share_owner_info";
    public TextView messageView;
    public String shareOwnerInfo;

    @Override
    public void initView() {
        // The message is written into the view with id app_icon.
        messageView = findViewById(R.id.app_icon);
        updateSentMessage();
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.gotoDeviceListPage(ShareEmailResultActivity.this);
            }
        });
        modifyToolBar(ResourcesUtil.getString(R.string.device_function_share), true);
        findViewById(R.id.back_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView; requesting it afterwards
        // throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_email_result);
        // The extra is read before initView, because initView formats the message from it.
        shareOwnerInfo = getIntent().getStringExtra(SHARE_TEXT);
        hideActionBar();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSentMessage();
    }

    public final void updateSentMessage() {
        // If the extra is absent, shareOwnerInfo is null and String.format writes "null" in its
        // place.
        String message = String.format(getString(R.string.txt_sent_mail_success), shareOwnerInfo);
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
