/*
 * Shows reset instructions after a failed add, with next enabled only while the checkbox is
 * ticked. Next opens the bind screen with the Wi-Fi uuid, a "device_should_reset" source and the
 * device type bean, all taken from the launching intent in onCreate. Both the toolbar back button
 * and the system back key open a new ScanQrcodeActivity and close this screen.
 */
package com.tg.app.activity.device.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.brirolin.feature.data.structure.DeviceTypeBean;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;

/**
 * @Des 添加设备页面
 */
public class ResetErrorDeviceActivity extends BaseActivity {
    public Button nextButton;
    public String wifiUuid;
    public DeviceTypeBean deviceTypeBean;

    @Override
    public void initView() {
        nextButton = findViewById(R.id.next);
        // Starts disabled; updateNextButton sets the enabled state from the checkbox state.
        ActivityHelper.setLoginStyleButtonEnable(nextButton, false);
        nextButton.setOnClickListener(this::onNextClick);
        CheckBox checkBox = findViewById(R.id.cb_message_filter_device_all);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateNextButton(buttonView, isChecked);
        });
        modifyToolBar(null, false);
        View backToolBar = findViewById(R.id.back_toolbar);
        // The toolbar back button does the same as the system back key: it returns to scanning
        // instead of the previous screen.
        backToolBar.setOnClickListener(this::goToScanQrcode);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never just pops this activity; a null view is
        // fine because goToScanQrcode ignores it.
        goToScanQrcode(null);
    }

    private void goToScanQrcode(View view) {
        startActivity(new Intent(this, ScanQrcodeActivity.class));
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reset_device_desc);
        Intent intent = getIntent();
        if (intent != null) {
            wifiUuid = intent.getStringExtra("wifi_uuid");
            // Stays null if the intent carries no "device_type_bean", and is then passed on
            // unchanged when next is clicked.
            deviceTypeBean = intent.getParcelableExtra("device_type_bean");
        }
        hideActionBar();
        initView();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    private void updateNextButton(CompoundButton buttonView, boolean isChecked) {
        ActivityHelper.setLoginStyleButtonEnable(nextButton, isChecked);
    }

    private void onNextClick(View view) {
        // Unlike the back paths, this does not finish, so back from the bind screen returns here.
        ActivityHelper.goToBindActivity(this, wifiUuid, "device_should_reset", deviceTypeBean);
    }
}
