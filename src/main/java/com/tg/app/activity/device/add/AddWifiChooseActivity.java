/*
 * Lets the user choose between adding a 4G device by QR code and adding a Wi‑Fi device, and starts
 * a new device-add report session. onCreate logs a tracking event and stores a fresh
 * DeviceAddReportBean in the DeviceAddReport singleton. The 4G path labels that bean, and later
 * screens read it back. Both choices finish this screen after starting the next one.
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

public class AddWifiChooseActivity extends BaseActivity implements View.OnClickListener {
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_wifi_choose);
        hideActionBar();
        initView();
        LogUtils.matTrackCustomKVEvent(this, "device_add", "AD1");
        // Replaces any earlier session bean, so the timing of each visit starts now. The user id
        // is read from preferences as an int and stored as its decimal string.
        DeviceAddReportBean reportBean = new DeviceAddReportBean();
        reportBean.startTime = System.currentTimeMillis();
        reportBean.userID = String.valueOf(PreferenceUtil.getInt(this, "pre_user_id"));
        DeviceAddReport.getInstance().setReportBean(reportBean);
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        RelativeLayout layout4g = findViewById(R.id.rel_add_4g);
        RelativeLayout layoutWifi = findViewById(R.id.rel_add_wifi);
        // Both rows are forced visible whatever the layout sets.
        layoutWifi.setVisibility(View.VISIBLE);
        layout4g.setVisibility(View.VISIBLE);
        Button backButton = findViewById(R.id.add_choose_btn_back);

        layout4g.setOnClickListener(this);
        layoutWifi.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rel_add_4g) {
            goTo4gQrAdd();
        }else if (id == R.id.rel_add_wifi) {
            goToWifiAdd();
        } else if (id == R.id.add_choose_btn_back) {
            finish();
        }
    }

    public final void goTo4gQrAdd() {
        DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();
        // If the singleton holds no bean, the 4G path goes on without labelling the report.
        if (reportBean != null) {
            reportBean.title = "4g_qrcode";
            DeviceAddReport.getInstance().setReportBean(reportBean);
        }
        Intent intent = new Intent(this, AddFragmentTabActivity.class);
        intent.putExtra("ext_add_device_type", 5);
        startActivity(intent);
        // Finishing after starting the next screen means Back from there skips this chooser.
        finish();
    }

    public final void goToWifiAdd() {
        // No report title is set here; the next screen sets it for whichever Wi‑Fi method is
        // picked.
        startActivity(new Intent(this, AddWifiDeviceActivity.class));
        finish();
    }
    public final boolean checkLocationPermissions() {
        PermissionUtil permissionUtil = new PermissionUtil(this);
        // Request code 999 must match the check in onRequestPermissionsResult for the result to be
        // seen.
        return permissionUtil.checkPermissions(this, 999, LOCATION_PERMISSIONS);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 999) {
            // The outcome is only logged; granting or denying changes no path on this screen.
            if (!PermissionUtil.verifyPermissions(grantResults)) {

                TGLog.d("onRequestPermissionsResult = false");
            }else {
                TGLog.d("onRequestPermissionsResult = true");

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
