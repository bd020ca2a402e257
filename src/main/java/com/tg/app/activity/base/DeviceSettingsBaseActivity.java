/*
 * Base for device settings screens that guard a send with a 15-second timeout. startSendui arms
 * timeRunable on mHandler and completeSend marks success and cancels it; if the timeout fires
 * while mIsSetSuccess is still false, onTimeFinish shows a failure toast and calls the
 * onSetupFailed hook. Toolbar back and system back both cancel the timeout and finish only when
 * onBackClick returns true.
 */
package com.tg.app.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.tg.app.R;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;

public abstract class DeviceSettingsBaseActivity extends BaseActivity {
    /**
     * Bound to the looper of the thread that creates the activity, which is where timeRunable
     * runs.
     */
    public Handler mHandler = new Handler();
    public Runnable timeRunable;
    public Boolean mIsSetSuccess = false;
    /** The name of the settings item that opened this screen. */
    protected String mTitle;

    public DeviceSettingsBaseActivity() {
        timeRunable = () -> onTimeoutCheck();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getIntent().getStringExtra("device_setting_item_title");
    }

    private void onTimeoutCheck() {
        if (!mIsSetSuccess) {
            onTimeFinish();
        }
    }

    public void backClickEvent() {
        // Wires the toolbar back button only when the current layout has one.
        if (findViewById(R.id.back_toolbar) != null) {
            findViewById(R.id.back_toolbar).setOnClickListener(view -> onBackButtonClick(view));
        }
    }

    public void completeSend() {
        mIsSetSuccess = true;
        mHandler.removeCallbacks(timeRunable);
    }

    private void onBackButtonClick(View view) {
        mHandler.removeCallbacks(timeRunable);
        if (onBackClick()) {
            finish();
        }
    }

    protected boolean onBackClick() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending callback, so the timeout cannot fire after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        mHandler.removeCallbacks(timeRunable);
        if (onBackClick()) {
            finish();
        }
    }

    public void onTimeFinish() {
        showToast(R.string.setting_fail);
        onSetupFailed();
    }

    public void onSetupFailed() {

    }

    public void startSendui() {
        mIsSetSuccess = false;
        // Any pending copy is cleared first, so only one timeout is armed at a time.
        mHandler.removeCallbacks(timeRunable);
        mHandler.postDelayed(timeRunable, 15000);
    }

    public void sendUpdateSettingBroadcast(DeviceSettingsInfo deviceSettingsInfo) {
        sendUpdateSettingBroadcast(deviceSettingsInfo, null);
    }

    public void sendUpdateSettingBroadcast(DeviceSettingsInfo deviceSettingsInfo, DeviceItem deviceItem) {
        Intent intent = new Intent();
        intent.setAction("Intent_action_device_settings");
        intent.putExtra("settings_ext_device_info", deviceSettingsInfo);
        // The device extra is added only when a device is given, so receivers may find it missing.
        if (deviceItem != null) {
            intent.putExtra("ext_device_info", deviceItem);
        }
        sendBroadcast(intent);
    }
}
