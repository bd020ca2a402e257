/*
 * Doorbell add chooser with a Wi-Fi entry and a back button. The Wi-Fi entry goes to the tab-based
 * add screen or to AddDoorLockActivity, based on the CameraHub local-AP flag. onCreate starts a
 * new DeviceAddReportBean with the start time and user id, and permission results for request code
 * 999 are only logged.
 */
package com.tg.app.activity.device.add;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;
import com.tg.app.util.LogUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGLog;

public class AddDoorbellActivity extends BaseActivity implements View.OnClickListener{


    @Override
    public void initView() {
        RelativeLayout relAddWifi = findViewById(R.id.rel_add_wifi);
        Button btn_Back = findViewById(R.id.add_choose_btn_back);
        relAddWifi.setOnClickListener(this);
        btn_Back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id ==R.id.rel_add_wifi) {
            DeviceAddReportBean deviceAddReportBean = DeviceAddReport.getInstance().getReportBean();
            Intent intent = new Intent();
            // With local AP connection on, the tab screen opens with type 2 and the report title
            // is left unchanged. With it off, the door lock chooser opens and the title is set to
            // "wifi_ap".
            if (CameraHub.getInstance().isEnableLocalApConnect()) {
                intent.setClass(this, AddFragmentTabActivity.class);
                intent.putExtra("ext_add_device_type", 2);
            } else {
                intent.setClass(this, AddDoorLockActivity.class);
                intent.putExtra(AddDoorLockActivity.ADD_FROM, id == R.id.rel_add_4g_lamp ? AddDoorLockActivity.ADD_FROM_LAMP : "");
                // The bean may be null when no report has been started, so the title is set only
                // when one exists.
                if (deviceAddReportBean != null) {
                    deviceAddReportBean.title = "wifi_ap"; // wifiap 配网
                }
            }
            startActivity(intent);
        }
        else if (id == R.id.add_choose_btn_back){
            finish();
        }
    }

    /**
     * Location permissions, requested by checkPermissions under code 999, the same code
     * onRequestPermissionsResult checks.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去标题,必须加在setContentView上边
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_doorbell_choose);
        hideActionBar();
        initView();
        LogUtils.matTrackCustomKVEvent(this, "device_add", "AD1");
        //每次添加摄像头都认为是新的添加
        DeviceAddReportBean deviceAddReportBean = new DeviceAddReportBean();
        deviceAddReportBean.startTime = System.currentTimeMillis();
        deviceAddReportBean.userID = String.valueOf(PreferenceUtil.getInt(this, "pre_user_id"));
        DeviceAddReport.getInstance().setReportBean(deviceAddReportBean);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is only logged; nothing else on this screen changes.
        if (requestCode == 999) {
            if(!PermissionUtil.verifyPermissions(grantResults)) {
                TGLog.d("onRequestPermissionsResult = false");
            }
            else {
                TGLog.d("onRequestPermissionsResult = true");
            }
        }
    }
    public final boolean checkPermissions() {
        int requestCode = 999;
        return new PermissionUtil(this).checkPermissions(this, requestCode, PERMISSIONS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
