/*
 * Confirmation screen after adding a shared device: next goes to the device list and the toolbar
 * back button finishes it.
 */
package com.tg.app.activity.device.add;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;

// 添加分享设备界面的提示界面
public class ShareFinishActivity extends BaseActivity {
    @Override
    public void initView() {
        findViewById(R.id.next).setOnClickListener(this::onNextClick);
        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);
        modifyToolBar(null, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request must come before setContentView, and initView must come after it
        // because initView finds views in the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_finish_device);
        initView();
        hideActionBar();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onNextClick(View view) {
        ActivityHelper.gotoDeviceListPage(this);
    }
}
