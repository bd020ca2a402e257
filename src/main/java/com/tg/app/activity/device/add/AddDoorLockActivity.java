/*
 * Offers AP-guide, QR-code and Bluetooth routes for adding a lock, doorbell or lamp device. The
 * addFrom value taken from the launching intent picks between the lamp and lockbell variants of
 * each route. Before it navigates, the shared DeviceAddReport bean gets a title for the path that
 * was chosen.
 */
package com.tg.app.activity.device.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.AppHelper;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;

public class AddDoorLockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is the intent key; AddChooseActivity sends ADD_FROM_LAMP, ADD_FROM_LOCK_BELL or an
     * empty string under it.
     */
    public static final String ADD_FROM = "add_from_device";
    public static final String ADD_FROM_LOCK_BELL = "add_from_device_lockbell";
    public static final String ADD_FROM_LAMP = "add_from_device_lamp";
    public static final String ADD_FROM_BLUETOOTH = "add_from_device_bluetooth";

    /**
     * Stays null when the extra is missing, and is compared case-insensitively with ADD_FROM_LAMP.
     */
    public String addFrom;

    @Override
    public void initView() {
        findViewById(R.id.ap_add_rel).setOnClickListener(this);
        findViewById(R.id.qrcode_add_rel).setOnClickListener(this);
        findViewById(R.id.back_toolbar).setOnClickListener(this);
        findViewById(R.id.bluetooth_add_rel).setOnClickListener(this);
        findViewById(R.id.bluetooth_add_rel).setVisibility(AppHelper.isBuguniao() ? View.VISIBLE : View.GONE);
        findViewById(R.id.bluetooth_add_rel).setVisibility(AppHelper.isHibirds() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ap_add_rel) {
            goToApGuide();
        } else if (i == R.id.qrcode_add_rel) {
            goToQrCodeAdd();
        } else if (i == R.id.back_toolbar) {
            finish();
        } else if (i == R.id.bluetooth_add_rel) {
            // The Bluetooth entry passes ADD_FROM_BLUETOOTH, while the QR entry passes an empty
            // string.
            goToDeviceScan(ADD_FROM_BLUETOOTH);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_add_doorlock_device);
        if (getIntent() != null) {
            addFrom = getIntent().getStringExtra(ADD_FROM);
        }
        hideActionBar();
        initView();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    public final void goToApGuide() {
        DeviceAddReportBean deviceAddReportBean = DeviceAddReport.getInstance().getReportBean();
        // The title is set only when local AP connection is turned off and a report bean exists.
        if (!CameraHub.getInstance().isEnableLocalApConnect() && deviceAddReportBean != null) {
            deviceAddReportBean.title = "door_lock_ap"; // 门铃配网
        }
        Intent intent = new Intent();
        intent.setClass(AddDoorLockActivity.this, ApGuideActivity.class);
        // Lamp gets guide type 3 with "LampCamWifi"; every other addFrom value, including
        // lockbell, empty or null, gets type 2 with "lockbell".
        if (StringUtils.equalsIgnoreCase(addFrom, ADD_FROM_LAMP)) {
            intent.putExtra("ap_guide_type", 3);
            intent.putExtra("ApSetWifiActivity_EXT_DEVICE_TYPE", "LampCamWifi");
        } else {
            intent.putExtra("ap_guide_type", 2);
            intent.putExtra("ApSetWifiActivity_EXT_DEVICE_TYPE", "lockbell");
        }
        startActivity(intent);
        // The bean is handed back to DeviceAddReport after the activity starts; this is skipped
        // when no report was begun.
        if (deviceAddReportBean != null) {
            DeviceAddReport.getInstance().setReportBean(deviceAddReportBean);
        }
    }

    public final void goToQrCodeAdd() {
        String from = "";
        goToDeviceScan(from);
    }

    public final void goToDeviceScan(String from) {
        DeviceAddReportBean deviceAddReportBean = DeviceAddReport.getInstance().getReportBean();
        // A missing bean is skipped, so navigation still happens without a report.
        if (deviceAddReportBean != null) {
            deviceAddReportBean.title = "door_lock_device_scan"; // 门锁扫码配网
            DeviceAddReport.getInstance().setReportBean(deviceAddReportBean);
        }
        // The lamp route goes to the code Wi-Fi screen with 1 and ignores from; the other routes
        // pass from on to the lockbell add screen.
        if (StringUtils.equalsIgnoreCase(addFrom, ADD_FROM_LAMP)) {
            ActivityHelper.goToCodeWifiDeviceActivity(this, 1);
        } else {
            ActivityHelper.goToAddLockBellActivity(this, from);
        }
    }
}
