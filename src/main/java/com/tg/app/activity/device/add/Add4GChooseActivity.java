/*
 * Entry screen for adding a 4G car device. onCreate starts a new add-device report record with the
 * current time and user id. It then opens Add4gCarDeviceActivity with the FROM_UI extra set to
 * FROM_CAR and finishes at once, so this layout is shown only briefly. The click handlers can
 * still open the car screen, without that marker, or close the screen. checkLocationPermissions
 * asks for fine and coarse location with request code 999, and onRequestPermissionsResult only
 * logs whether they were granted.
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
import com.tg.app.R;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;
import com.tg.app.util.LogUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGLog;

public class Add4GChooseActivity extends BaseActivity implements View.OnClickListener {

    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        RelativeLayout rel_add_4g = findViewById(R.id.rel_add_4g);
        Button button = findViewById(R.id.add_choose_btn_back);
        rel_add_4g.setOnClickListener(Add4GChooseActivity.this);
        button.setOnClickListener(Add4GChooseActivity.this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This path opens the car screen without the FROM_UI marker, unlike the redirect in
        // onCreate.
        if (id == R.id.rel_add_4g) {
            startActivity(new Intent(Add4GChooseActivity.this, Add4gCarDeviceActivity.class));
        } else if (id == R.id.add_choose_btn_back) {
            finish();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_4g_choose);
        hideActionBar();
        initView();
        LogUtils.matTrackCustomKVEvent(Add4GChooseActivity.this, "device_add", "AD1");

        // Each time this screen is created, a fresh report bean replaces the shared one. startTime
        // marks the start of the add flow, and the stored user id int is converted to a string.
        DeviceAddReportBean bean = new DeviceAddReportBean();
        bean.startTime = System.currentTimeMillis();
        bean.userID = String.valueOf(PreferenceUtil.getInt(this, "pre_user_id"));
        DeviceAddReport.getInstance().setReportBean(bean);


        // Redirects right away with the FROM_CAR marker and finishes, so the car screen replaces
        // this one in the back stack.
        Intent intent = new Intent(Add4GChooseActivity.this, Add4gCarDeviceActivity.class);
        intent.putExtra(Add4gCarDeviceActivity.FROM_UI, Add4gCarDeviceActivity.FROM_CAR);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 999：定位权限请求码
        if (requestCode == 999) {
            // The grant result is only logged and nothing else depends on it.
            if (!PermissionUtil.verifyPermissions(grantResults)) {
                TGLog.d("onRequestPermissionsResult = false");
            } else {
                TGLog.d("onRequestPermissionsResult = true");
            }
        }
    }

    public final boolean checkLocationPermissions() {
        PermissionUtil permissionUtil = new PermissionUtil(this);
        // Uses code 999 so that a permission prompt, if shown, reports back through the 999 branch
        // of onRequestPermissionsResult.
        return permissionUtil.checkPermissions(this, 999,
                LOCATION_PERMISSIONS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
