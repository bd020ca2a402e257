/*
 * Offers to add a device, identified by the wifi_uuid extra, again either as a 4G SIM device or as
 * a Wi-Fi device. The 4G path starts a 150-second countdown that ticks once a second and calls
 * bindDevice on every tenth tick. When binding succeeds, the device list is queried for that uuid.
 * On a match, the device id is stored, the timer stops, elapsed time is reported and gotoSetName
 * opens the naming screen. If the login has expired, retries stop. Code 51935 shows a dialog that
 * leads back to the device list, and any other error opens the add-failed screen. matchTimer,
 * doMatchCount, startTime, deviceId and loginOutOfDate are shared across these callbacks.
 */
package com.tg.app.activity.device.add;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.util.Consumer;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.data.structure.Ret;
import com.brirolin.feature.binding.query.DeviceBindingDirectly;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.brirolin.module.core.wifi.scan.BizWiFiUtil;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.QueryDeviceInfo;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;
import com.tg.app.util.LogUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceListResp;
import com.tg.network.http.TimeZoneUtils;

import java.util.ArrayList;
import java.util.List;

public class Add4GWifiChooseActivity extends BaseActivity implements View.OnClickListener {

    public static final String LOG_TAG = "Add4GWifiChooseActivity";

    /**
     * 150 000 ms at one tick per 1000 ms gives about 150 ticks. Binding runs on counts 0, 10, …,
     * 140, which is up to 15 attempts before onFinish.
     */
    public static final int TIMEOUT_MS = 150 * 1000;
    public static final int TICK_INTERVAL_MS = 1000;
    /**
     * Null whenever no countdown is running. stopMatchTimer cancels it and clears it.
     */
    public CountDownTimer matchTimer;
    /**
     * Number of ticks since the last start. It is reset to 0 on each start, so the first tick
     * binds at once.
     */
    public int doMatchCount = 0;
    /**
     * Read from the launching intent. Used as the binding id, as the uuid searched for in the
     * device list, and as the uuid passed on to the naming and failure screens.
     */
    public String wifiUuid;
    public String iccid;
    public long deviceId;
    /**
     * Set when matching starts. The report of elapsed time measures from here.
     */
    public long startTime = 0;

    public int authStatus = 0;

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }


    @Override
    public void initView() {
        View back = findViewById(R.id.add_choose_btn_back);
        back.setOnClickListener(Add4GWifiChooseActivity.this);

        View btnAdd4g = findViewById(R.id.device_4g_add_again);
        btnAdd4g.setOnClickListener(Add4GWifiChooseActivity.this);

        View btnAddWifi = findViewById(R.id.device_wifi_add_again);
        btnAddWifi.setOnClickListener(Add4GWifiChooseActivity.this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_4g_add_again) {
            // Each tap restarts matching from zero, cancelling any countdown already running.
            startMatchTimer();
        } else if (id == R.id.add_choose_btn_back) {
            finish();
        } else if (id == R.id.device_wifi_add_again) {
            //跳转到WIFI设备配网
            Intent intent = new Intent(Add4GWifiChooseActivity.this, AddWifiDeviceActivity.class);
            // Tags the Wi-Fi add screen with where it came from. This chooser then finishes.
            intent.putExtra("add_device_from", "add_device_from_4GWifiChoose");
            startActivity(intent);
            finish();
        }

    }

    /**
     * 初始化布局
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_4g_wifi_choose);
        hideActionBar();
        initView();
        LogUtils.matTrackCustomKVEvent(Add4GWifiChooseActivity.this, "device_add", "AD1");

        DeviceAddReportBean bean = new DeviceAddReportBean();
        bean.startTime = System.currentTimeMillis();
        bean.userID = String.valueOf(PreferenceUtil.getInt(this, "pre_user_id"));
        // May be null if the extra is missing. bindDevice then returns on every tick, and the
        // countdown simply runs out.
        wifiUuid = getIntent().getStringExtra("wifi_uuid");
        DeviceAddReport.getInstance().setReportBean(bean);
        TimeZoneUtils.setUserTimezone();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no tick calls bindDevice or the network query after the
        // activity is gone.
        stopMatchTimer();
        WiFiScanManager.scanner().resetDeviceNetWork(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 999：定位权限请求码
            case 999:{
                if (!PermissionUtil.verifyPermissions(grantResults)) {
                    TGLog.d("onRequestPermissionsResult = false");
                } else {
                    TGLog.d("onRequestPermissionsResult = true");
                }
                break;
            }
        }
    }


    public void requestDeviceVersionInfo(String currentDeviceWifi) {
        List<String> devices = new ArrayList<>();
        devices.add(currentDeviceWifi);
        // Queries a one-item list, and the callback carries the same uuid forward to match against
        // the response.
        QueryDeviceInfo.queryDeviceInfo(devices, resp -> onDeviceListResult(currentDeviceWifi, resp));
    }

    private void onDeviceListResult(String currentWifiName, DeviceListResp resp) {
        DeviceListResp.Device deviceItem;
        // A null response still ends matching. The timer stops, elapsed time is reported and
        // naming opens with deviceId as it currently stands, which is 0 unless set earlier.
        if (resp == null) {
            stopMatchTimer();
            long endTime = System.currentTimeMillis();
            //这里上报完成耗时
            AddDeviceReportHelper.onEventLongTimeByName(LOG_TAG, "4g", endTime - startTime);
            showSuccessAndProceed(false,1);
            return;
        }

        List<DeviceListResp.Device> list = resp.getList();
        TGLog.i(LOG_TAG, "CloudServiceActivity: " + list);
        if (list != null) {
            TGLog.i(LOG_TAG, "CloudServiceActivity: size =" + list.size());
        } else {
            // With no list, matching is left running, so the next tenth tick tries to bind again.
            return;
        }
        for (DeviceListResp.Device item : list) {
            if (item == null) {
                continue;
            }

            // The first non-null entry whose uuid equals the queried one wins. If no entry
            // matches, the timer keeps running and retries continue.
            if (StringUtils.equals(item.getUuid(), currentWifiName)) {
                deviceItem = item;
                TGLog.i(LOG_TAG, "CloudServiceActivity: device =" + deviceItem);
                deviceId = item.getId();
                stopMatchTimer();
                long endTime = System.currentTimeMillis();
                //这里上报完成耗时
                AddDeviceReportHelper.onEventLongTimeByName(LOG_TAG, "4g", endTime - startTime);
                showSuccessAndProceed(false,1);
                break;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void showSuccessAndProceed(boolean isSimDevice, int simNetworkStatus) {
        if (isSimDevice) {
            Toast.makeText(Add4GWifiChooseActivity.this, R.string.device_app_succeed_wait_online, Toast.LENGTH_LONG).show();
        }
        gotoSetName(deviceId,wifiUuid,authStatus,iccid,simNetworkStatus);
    }
    /**************************** 配网部分 ****************************/

    /**
     * 跳转到设备命名界面
     */
    public final void gotoSetName(long deviceId, String devuuid, int authStatus,String iccid,int simNetworkStatus) {
        // Built only for the log. For example, a prefix P and uuid abc give "P_abc".
        String currentDeviceWifi = ApScanConfiguration.INSTANCE.apNamePrefix()  + "_" + devuuid;
        TGLog.d(LOG_TAG + " wifi = " + currentDeviceWifi);
        // Clears the stored device Wi-Fi before leaving for the naming screen.
        BizWiFiUtil.removeDeviceWifi();
        Intent i = new Intent(this.getBaseContext(), ApSetNameActivity.class);
        i.putExtra("device_id", deviceId);
        i.putExtra("device_uuid", devuuid);
        i.putExtra("authStatus", authStatus);
        // The device type is always "sim" here, whichever way the match was reached.
        i.putExtra("device_type", "sim");
        i.putExtra("device_iccid", iccid);
        i.putExtra("sim_NOTICE", simNetworkStatus);
        startActivity(i);
        // Finishes so that back from the naming screen does not return to this chooser.
        finish();
    }

    public final void startMatchTimer() {
        stopMatchTimer();
        doMatchCount = 0;
        startTime = System.currentTimeMillis();
        // Countdown callbacks run on the looper of the thread that started it, which is the UI
        // thread when started from onClick.
        matchTimer = new CountDownTimer(TIMEOUT_MS, TICK_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed whole seconds. For example, millisUntilFinished = 138 000 gives (150 000
                // − 138 000) / 1000 = 12.
                int process = (int) (TIMEOUT_MS - millisUntilFinished) / 1000;
                TGLog.d("start4GTimer result.doMatch = " + doMatchCount);
                TGLog.d(LOG_TAG, "process = " + process + "millisUntilFinished = " + millisUntilFinished);
                // 每10秒尝试绑定一次
                if (doMatchCount % 10 == 0) {
                    bindDevice();
                }
                doMatchCount++;
            }

            @Override
            public void onFinish() {
                // On timeout the full 150 000 ms is reported as elapsed. No failure screen or
                // toast is shown, and the user can tap 4G again.
                AddDeviceReportHelper.onEventLongTimeByName(LOG_TAG, "4g", TIMEOUT_MS);
                stopMatchTimer();
            }
        }.start();

    }

    /**
     * Stops retries, shows the server message and opens the add-failed screen in "sim" mode for
     * this uuid.
     */
    public final void onMatchFailed(String msg) {
        stopMatchTimer();
        TGToast.showToast(msg);
        ActivityHelper.gotoAddFailedActivity(this, "sim", wifiUuid, false);
    }

    /**
     * Once set, nothing shown clears it. Later ticks, and restarts from the 4G button, skip
     * binding for this activity instance.
     */
    public boolean loginOutOfDate = false;

    public final void bindDevice() {
        if (loginOutOfDate) {
            TGLog.i(LOG_TAG, "bindDevice: loginStatusOutOfDate , skip");
            return;
        }
        // An empty uuid skips the request, but the tick counter still advances.
        if (StringUtils.isEmpty(wifiUuid)) {
            return;
        }
        DeviceBindingDirectly.requireEx(
                wifiUuid,
                DeviceBindingDirectly.BindingMode.MODE_SCAN,
                false,
                false,
                "",
                "",
                new Consumer<Ret>() {
                    @Override
                    public void accept(Ret ret) {
                        if (ret.getSuccess()) {
                            // 绑定成功
                            requestDeviceVersionInfo(wifiUuid);
                        } else {
                            // For −200, only a message equal to the localized need-login text
                            // marks the login as expired and stops the timer. Any other −200
                            // message just hides loading, and later ticks retry.
                            if (ret.getCode() == -200) {
                                String loginTipString = TGApplicationBase.getApplicationContext().getResources().getString(R.string.login_error_tips_need_login);
                                if (ret.getMessage() != null && ret.getMessage().equals(loginTipString)) {
                                    loginOutOfDate = true;
                                    stopMatchTimer();
                                } else {
                                    hideLoading();
                                }
                                return;
                            }
                            // For 51935, retries stop and a dialog shows the configured error
                            // text. Confirming it opens the device list with NEW_TASK and
                            // CLEAR_TOP and finishes this screen.
                            if (ret.getCode() == 51935) {
                                stopMatchTimer();
                                TGAlertDialog builder = new TGAlertDialog(Add4GWifiChooseActivity.this).builder();
                                builder.setTitle(getString(R.string.dialog_notice))
                                        .setMessage(TGGlobalConfigHelper.getInstance().getWoSeeError(Add4GWifiChooseActivity.this))
                                        .setPositiveButton(R.string.sure, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.setClass(getBaseContext(), DeviceListActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }).show();

                            } else {
                                // Any other failure code ends matching on the first error rather
                                // than retrying.
                                onMatchFailed(ret.getMessage());
                            }
                        }
                    }
                });
    }

    public final void stopMatchTimer() {
        TGLog.d(LOG_TAG, "onFinish === ");
        // Repeat calls are harmless, because after the first one the timer is null and the call
        // only logs.
        if (matchTimer != null) {
            matchTimer.cancel();
            matchTimer = null;
        }
    }

}
