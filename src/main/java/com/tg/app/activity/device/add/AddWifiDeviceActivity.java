/*
 * Lists the ways to add a Wi‑Fi camera (hotspot, QR code scan, LAN and Bluetooth) and sends the
 * user to the chosen flow. The "add_device_from" extra decides whether the LAN row is shown, and
 * an app check hides the Bluetooth row. The hotspot, scan and LAN paths label the shared
 * DeviceAddReportBean from DeviceAddReport, when one exists, with the chosen method and store it
 * back.
 */
package com.tg.app.activity.device.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.base.BaseActivity;
import com.ixdevex.icam.feat.device_manage.add.blue.BluetoothSanDeviceActivity;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.AppHelper;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;

import java.util.Objects;

/**
 * WIFI摄像机界面
 */
public class AddWifiDeviceActivity extends BaseActivity implements View.OnClickListener {
    public static final String LOG_TAG = "AddWifiDeviceActivity";

    public static final String DEVICE_ADD_FROM = "add_device_from";
    public static final String DEVICE_ADD_FROM_4GWIFI = "add_device_from_4GWifiChoose";
    public static final String FROM_FEED = "form_feed";

    /**
     * 页面跳转来源 @see DEVICE_ADD_FROM
     */
    public String addFrom;

    /**
     * The from value is read in onCreate; passing DEVICE_ADD_FROM_4GWIFI or FROM_FEED hides the
     * LAN row.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, AddWifiDeviceActivity.class);
        intent.putExtra(DEVICE_ADD_FROM, from);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_add_wifi_device);
        // Null when the activity is started without this extra, in which case hotspot, QR and LAN
        // rows all stay visible.
        addFrom = getIntent().getStringExtra(DEVICE_ADD_FROM);
        hideActionBar();
        initView();

    }

    @Override
    public void initView() {
        findViewById(R.id.ap_add_rel).setOnClickListener(this);
        findViewById(R.id.qrcode_add_rel).setOnClickListener(this);
        findViewById(R.id.rl_choose_lan).setOnClickListener(this);
        findViewById(R.id.back_toolbar).setOnClickListener(this);
        findViewById(R.id.bluetooth_add).setOnClickListener(this);
        // The Bluetooth row's visibility depends only on AppHelper.isHibirds(), not on addFrom.
        findViewById(R.id.bluetooth_add).setVisibility(AppHelper.isHibirds() ? View.GONE : View.VISIBLE);
        View qrcodeWiredView = findViewById(R.id.qrcode_wired_sp_line);
        findViewById(R.id.ap_add_rel).setVisibility(View.VISIBLE);
        findViewById(R.id.qrcode_add_rel).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_choose_lan).setVisibility(View.VISIBLE);
        // The 4G Wi‑Fi source check ignores case, while the feed check below needs an exact
        // "form_feed" through Objects.equals.
        if(StringUtils.equalsIgnoreCase(addFrom, DEVICE_ADD_FROM_4GWIFI)) {
            findViewById(R.id.rl_choose_lan).setVisibility(View.GONE);
        }

        qrcodeWiredView.setVisibility(View.VISIBLE);
        if(Objects.equals(addFrom, FROM_FEED)){
            findViewById(R.id.rl_choose_lan).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ap_add_rel) {
            goToHotspotAdd();
        } else if (id == R.id.qrcode_add_rel) {
            goToScanAdd();
        }else if (id == R.id.rl_choose_lan) {
            goToLanAdd();
        } else if (id == R.id.back_toolbar) {
            finish();
        } else if (id == R.id.bluetooth_add) {
            BluetoothSanDeviceActivity.start(this);
        }
    }

    public final void goToHotspotAdd() {
        DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();

        // When local AP connect is enabled the title is left unchanged, so the report keeps
        // whatever label an earlier step gave it.
        if (!CameraHub.getInstance().isEnableLocalApConnect()
        && reportBean != null) {
            reportBean.title = "wifi_ap";
        }
        ActivityHelper.goToWifiDeviceByHotspot(this);
        // Stores the same bean back after the hotspot flow has been started, so a title changed
        // above is kept in the singleton.
        if (reportBean != null) {
            DeviceAddReport.getInstance().setReportBean(reportBean);
        }

    }

    public final void goToLanAdd() {
        DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();
        // The LAN and scan paths differ in the value passed here, 3 versus 1, and in the report
        // title. LAN sets its title after starting the next screen, while scan sets it before.
        ActivityHelper.goToCodeWifiDeviceActivity(this, 3);
        if (reportBean != null) {
            reportBean.title = "wifi_lan";
        }
        if (reportBean != null) {
            DeviceAddReport.getInstance().setReportBean(reportBean);
        }

    }

    public final void goToScanAdd() {
        DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();
        if (reportBean != null) {
            reportBean.title = "wifi_device_scan";
        }
        ActivityHelper.goToCodeWifiDeviceActivity(this, 1);
        if (reportBean != null) {
            DeviceAddReport.getInstance().setReportBean(reportBean);
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
