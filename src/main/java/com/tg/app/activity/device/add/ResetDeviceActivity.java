/*
 * Shows reset instructions whose next button stays disabled until the checkbox is ticked. Next
 * opens the QR scan page for 4G device types, or the bind screen with the Wi-Fi uuid and a "reset"
 * source. The Wi-Fi uuid, device type and help settings all come from the launching intent's
 * extras, which onCreate reads before initView wires the views.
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
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.UriUtil;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceTypeHelper;

/**
 * @Des 添加设备页面
 */
public class ResetDeviceActivity extends BaseActivity {
    public Button nextButton;
    public String wifiUuid;
    public String deviceType;

    @Override
    public void initView() {
        nextButton = findViewById(R.id.next);
        // Starts disabled; updateNextButton keeps the enabled state equal to the checkbox state.
        ActivityHelper.setLoginStyleButtonEnable(nextButton, false);
        nextButton.setOnClickListener(this::handleNextClick);
        
        View helpIcon = findViewById(R.id.app_icon3);
        // The help icon is optional in this layout, so the listener is set only when it exists.
        if (helpIcon != null) {
            helpIcon.setOnClickListener(this::openResetHelp);
        }
        
        CheckBox checkBox = findViewById(R.id.cb_message_filter_device_all);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateNextButton(buttonView, isChecked);
        });
        modifyToolBar(null, false);
        View backToolBar = findViewById(R.id.back_toolbar);
        backToolBar.setOnClickListener(this::onBackClick);
    }

    private void updateNextButton(CompoundButton buttonView, boolean isChecked) {
        ActivityHelper.setLoginStyleButtonEnable(nextButton, isChecked);
    }

    private void handleNextClick(View view) {
        // 4G设备跳转扫码页面，否则跳转绑定页面
        if (DeviceTypeHelper.is4GDevice(deviceType)) {
            Intent intentScan = new Intent(ResetDeviceActivity.this, ScanQrcodeActivity.class);
            startActivity(intentScan);
            // Finishing removes this screen from the back stack for the scan path. The bind path
            // does not finish, so back returns here.
            finish();
        } else {
            ActivityHelper.goToBindActivity(ResetDeviceActivity.this, wifiUuid, "reset");
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reset_device);
        // Missing extras leave wifiUuid and deviceType null; a null deviceType is still passed to
        // is4GDevice on next.
        if (getIntent() != null) {
            wifiUuid = getIntent().getStringExtra("wifi_uuid");
            deviceType = getIntent().getStringExtra("device_type");
        }
        hideActionBar();
        // initView looks up views, so it must run after setContentView.
        initView();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    /**
     * 复位帮助提示
     *
     * @param view 视图
     */
    private void openResetHelp(View view) {
        // The settings parcel from the launching intent is forwarded unchanged and is null if the
        // caller did not supply it.
        DeviceSettingsInfo settingsInfo =
                getIntent().getParcelableExtra("settings_ext_device_info");
        Intent intent = new Intent();
        intent.putExtra("settings_ext_device_info", settingsInfo);
        String url = TGGlobalConfigHelper.getInstance().getHowToResetDevice();
        if (StringUtils.isEmpty(url)) {
            url = "#/pages/help/how-to-reset-device";
        }
        UriUtil.openServePlayImpl(this, intent, url, "", 0);
    }
}
