/*
 * Reminder screen that prompts the user to buy a 4G service for one device. launch packs the
 * device id, and adds the type and uuid only when they pass its checks. onCreate reads them back
 * and wires the buttons. Buy sends car devices to the car service through ActivityHelper and all
 * other devices to CloudServiceActivity. Back and Later just close the screen.
 */
package com.tg.app.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.magicindicator.buildins.UIUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceTypeHelper;

public class Buy4GServiceReminderActivity extends BaseActivity {
    public static final String EXTRA_DEVICE_ID = "KYE_DEVICE_ID";
    public long deviceId = 0L;
    public String deviceUuid = "";
    public String deviceType = "sim";

    public static void launch(Context context, long deviceId, String deviceType, String deviceUuid) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        if(!StringUtils.isEmpty(deviceType)){
            intent.putExtra("device_type", deviceType);
        }
        // The uuid is sent only when it is exactly 12 characters; otherwise the extra is absent.
        if(!StringUtils.isEmpty(deviceUuid) && deviceUuid.length() == 12){
            intent.putExtra("device_uuid", deviceUuid);
        }
        intent.setClass(context, Buy4GServiceReminderActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_service_buy_reminder);
        deviceId = getIntent().getLongExtra(EXTRA_DEVICE_ID, 0L);
        // These reads replace the field defaults "sim" and "" with null when launch left the extra
        // out.
        deviceType = getIntent().getStringExtra("device_type");
        deviceUuid = getIntent().getStringExtra("device_uuid");
        initView();
        hideActionBar();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.device_name)).setText("");
        modifyToolBar();
        ImageView backBtn = findViewById(R.id.back_toolbar);
        backBtn.setImageResource(R.drawable.ic_brirolin_global_icon_close_dark_gray);
        backBtn.setOnClickListener(this::onBackClick);
        findViewById(R.id.buy).setOnClickListener(this::onBuyClick);
        findViewById(R.id.later).setOnClickListener(this::onLaterClick);
        TextView tips = findViewById(R.id.tips_1);
        View bottom = findViewById(R.id.bottom_container);
        // Posted so the bottom container has been measured before its height is read.
        tips.post(() -> adjustTipsTopMargin(bottom, tips));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onBuyClick(View view) {
        // The car branch does not call finish(), so this screen stays under the car service
        // screen. The other branch finishes after starting CloudServiceActivity.
        if (DeviceTypeHelper.isCar(deviceType)) {
            ActivityHelper.openCarService(this,deviceId,deviceUuid);
        } else {
            Intent intent = new Intent();
            // Passes a DeviceSettingsInfo that carries only the device id, along with cloud
            // service type 3.
            DeviceSettingsInfo deviceSettingsInfo = new DeviceSettingsInfo();
            deviceSettingsInfo.deviceID = deviceId;
            intent.putExtra("settings_ext_device_info", deviceSettingsInfo);
            intent.putExtra("ext_cloud_service_type", 3);
            intent.setClass(this, CloudServiceActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void onLaterClick(View view) {
        finish();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    private void adjustTipsTopMargin(View bottom, TextView tips) {
        int screenHeight = UIUtil.getScreenHeight(this);
        int h = bottom.getMeasuredHeight();
        // The top margin is one third of the screen height above the bottom container. For
        // example, screen 1920 and bottom 420 give (1920-420)/3 = 500 px.
        int topMargin = (int) ((screenHeight - h) * 1. / 3);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tips.getLayoutParams();
        layoutParams.topMargin = topMargin;
        tips.setLayoutParams(layoutParams);
    }
}
