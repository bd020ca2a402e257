/*
 * Lets the user pick which kind of device to add, and opens the matching add screen for each
 * choice. It also runs a Bluetooth scan for nearby devices whose name contains the AICAM keyword,
 * shows the first one found, and can send that device's address to the Wi-Fi setup flow. onResume
 * starts the scan when Bluetooth is on, and the state listener starts or stops it as Bluetooth
 * changes; onPause, onDestroy and the setup button stop it. A warning panel shows while Bluetooth
 * is off or the permissions are missing, and its button opens dialogs that lead to system settings
 * or a permission request. onCreate begins a new DeviceAddReportBean for this add attempt.
 */
package com.tg.app.activity.device.add;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.ixdevex.icam.core.widget.dialog.BottomAlertDialog;
import com.inuker.bluetooth.library.ClientManager;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.data.structure.Resp;
import com.brirolin.feature.binding.search.DeviceBindingSearchBluetooth;
import com.brirolin.feature.binding.search.SearchedDevice;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.app.R;
import com.tg.app.helper.AppHelper;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;
import com.tg.app.util.LogUtils;
import com.tg.appcommon.android.BluetoothUtil;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.router.TGBusiness;
import com.tg.network.http.TimeZoneUtils;
import com.widget.TGWaveView;

import java.util.List;
import java.util.Locale;

public class AddChooseActivity extends BaseActivity implements View.OnClickListener {
    public static final String LOG_TAG = "AddChooseActivity_TAG";
    /**
     * The largest int value, widened to long and passed to setDuration in initSearch, so stopScan
     * is what normally ends a search.
     */
    public static final long SCAN_DURATION = Integer.MAX_VALUE;
    /**
     * isAicamDevice upper-cases names with Locale.ROOT before matching, so "aicam" and "AiCam"
     * both match this keyword.
     */
    public static final String DEVICE_NAME_KEYWORD = "AICAM";
    /**
     * shouldShowPermissionWarning checks these quietly, and onLocationPermissionConfirmed asks the
     * user for them.
     */
    public static final String[] needPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT};

    public RelativeLayout bluetoothDeviceLayout;
    public TextView bluetoothDeviceName;
    public TGWaveView waveView;
    public LinearLayout permissionsLayout;
    public BluetoothUtil bluetoothUtil = new BluetoothUtil();
    public DeviceBindingSearchBluetooth bluetoothSearch;
    /**
     * Holds the first device of the latest non-empty scan result. onScanResult does not clear it
     * when a later result is empty, so once a device has been found it stays non-null.
     */
    public SearchedDevice selectedDevice;

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        RelativeLayout relAdd4GCar = findViewById(R.id.rel_add_doorbell);
        RelativeLayout relAddWifi = findViewById(R.id.rel_add_wifi);
        RelativeLayout rel_4g_select = findViewById(R.id.rel_add_4g_car);
        waveView = findViewById(R.id.wave_view);
        bluetoothDeviceName = findViewById(R.id.tv_bluetooth_device);
        permissionsLayout = findViewById(R.id.ll_permissions);

        Button btn_Back = findViewById(R.id.add_choose_btn_back);
        findViewById(R.id.rel_add_4g_lamp).setOnClickListener(this);
        findViewById(R.id.relAiReaderCompanion).setOnClickListener(this);

        relAdd4GCar.setOnClickListener(this);
        relAddWifi.setOnClickListener(this);
        btn_Back.setOnClickListener(this);
        rel_4g_select.setOnClickListener(this);
        bluetoothDeviceLayout = findViewById(R.id.rl_bluetooth_device);
        rel_4g_select.setVisibility(View.VISIBLE);
        relAdd4GCar.setVisibility(View.VISIBLE);
        relAddWifi.setVisibility(View.VISIBLE);
        View rel_add_lockbell = findViewById(R.id.rel_add_lockbell);
        rel_add_lockbell.setOnClickListener(this);
        rel_add_lockbell.setVisibility(View.VISIBLE);
        // The lamp and lockbell entries are made visible above and then hidden again for the app
        // variants reported by AppHelper.
        if (AppHelper.isHideLampApp()) {
            findViewById(R.id.rel_add_4g_lamp).setVisibility(View.GONE);
        }
        if (AppHelper.isDuomigeApp()) {
            rel_add_lockbell.setVisibility(View.GONE);
        }

        findViewById(R.id.feedMenu).setOnClickListener(this);

        // Opens Wi-Fi setup for selectedDevice; it does nothing until a scan has found a device.
        findViewById(R.id.button_with_text).setOnClickListener(this::onSetWifiClick);

        // This is worked out again in onResume, so the panel catches up after the user comes back
        // from the settings screens opened by the dialogs.
        if (shouldShowPermissionWarning()) {
            permissionsLayout.setVisibility(View.VISIBLE);
        } else {
            permissionsLayout.setVisibility(View.GONE);
        }
        // Leads to the Bluetooth dialog or the permission dialog through onScanButtonClick.
        findViewById(R.id.button_with_ok).setOnClickListener(this::onScanButtonClick);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rel_add_4g_car) {//4G摄像设备连接选择
            startActivity(new Intent(this, Add4GChooseActivity.class));
        } else if (id == R.id.rel_add_doorbell || id == R.id.rel_add_lockbell || id == R.id.rel_add_4g_lamp) {//门锁和狗眼连接选择
            Intent intent = new Intent(this, AddDoorLockActivity.class);
            String addFrom = "";
            if (id == R.id.rel_add_4g_lamp) {
                addFrom = AddDoorLockActivity.ADD_FROM_LAMP;
            } else if (id == R.id.rel_add_lockbell) {
                addFrom = AddDoorLockActivity.ADD_FROM_LOCK_BELL;
            }
            intent.putExtra(AddDoorLockActivity.ADD_FROM, addFrom);
            startActivity(intent);

        } else if (id == R.id.rel_add_wifi) {//WiFi设备连接选择
            startActivity(new Intent(this, AddWifiChooseActivity.class));

        } else if (id == R.id.add_choose_btn_back) {
            finish();
        } else if (id == R.id.feedMenu) {
            AddWifiDeviceActivity.start(this, "form_feed");
        } else if (id == R.id.relAiReaderCompanion) {
            // Goes to the same screen as the Wi-Fi entry.
            startActivity(new Intent(this, AddWifiChooseActivity.class));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题,必须加在setContentView上边
        setContentView(R.layout.activity_add_choose);
        hideActionBar();
        initView();
        LogUtils.matTrackCustomKVEvent(this, "device_add", "AD1");
        //每次添加摄像头都认为是新的添加
        DeviceAddReportBean deviceAddReportBean = new DeviceAddReportBean();
        deviceAddReportBean.startTime = System.currentTimeMillis();
        // The stored int user id is put on the report bean as a string.
        deviceAddReportBean.userID = String.valueOf(PreferenceUtil.getInt(this, "pre_user_id"));
        DeviceAddReport.getInstance().setReportBean(deviceAddReportBean);
        TimeZoneUtils.setUserTimezone();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The device network is reset through WiFiScanManager before the scan stops, so a search
        // still running is ended here too.
        WiFiScanManager.scanner().resetDeviceNetWork(this);
        stopScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        TGLog.i(LOG_TAG, "onPause: ");
        stopScan();
        // Paired with the register call in onResume, so Bluetooth changes only restart scanning
        // while the screen is in the foreground.
        ClientManager.getClient().unregisterBluetoothStateListener(bluetoothStateListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs the outcome; the warning panel itself is refreshed in onResume.
        if (requestCode == 999) {
            if (!PermissionUtil.verifyPermissions(grantResults)) {
                TGLog.d("onRequestPermissionsResult = false");
            } else {
                TGLog.d("onRequestPermissionsResult = true");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ClientManager.getClient().registerBluetoothStateListener(bluetoothStateListener);

        if (shouldShowPermissionWarning()) {
            permissionsLayout.setVisibility(View.VISIBLE);
        } else {
            permissionsLayout.setVisibility(View.GONE);
        }

        // Bluetooth state is read here through ClientManager, but the warning panel and the scan
        // button read it through bluetoothUtil.
        if (isBluetoothOpened()) {
            TGLog.i(LOG_TAG, "蓝牙已经打开，开始扫描 ");
            startScan();
        }
    }

    /**
     * Built when the activity is constructed. Confirm dismisses it and opens the system Bluetooth
     * settings, and cancel only dismisses it.
     */
    public final BottomAlertDialog bluetoothOffDialog =
            new BottomAlertDialog.Builder()
                    .setTitle(StringUtils.getString(R.string.scan_start_bluetooth_dialog_msg))
                    .setPositiveButton(StringUtils.getString(R.string.dialog_confirm), this::onBluetoothOffConfirmed)
                    .setNegativeButton(StringUtils.getString(R.string.dialog_cancel), DialogFragment::dismiss)
                    .build();

    /**
     * Confirm continues in onLocationPermissionConfirmed, which either asks for the permissions or
     * opens the location settings.
     */
    public final BottomAlertDialog permissionDialog =
            new BottomAlertDialog.Builder()
                    .setTitle(StringUtils.getString(R.string.scan_start_permission_dialog_msg))
                    .setPositiveButton(StringUtils.getString(R.string.dialog_confirm), this::onLocationPermissionConfirmed)
                    .setNegativeButton(StringUtils.getString(R.string.dialog_cancel), DialogFragment::dismiss)
                    .build();

    private void onScanResult(Resp resp) {
        TGLog.i(LOG_TAG, "扫描结果: " + resp);
        // Only a successful result with a non-empty list shows the panel; for example, with two
        // matches the first one's name is shown and kept. A failed, null or empty result hides the
        // panel.
        if (resp.getSuccess()
                && resp.getData() != null
                && ((List<?>) resp.getData()).size() > 0) {
            bluetoothDeviceLayout.setVisibility(View.VISIBLE);
            // The data is cast without a check, so it must really be a list of SearchedDevice when
            // the size test passes.
            List<SearchedDevice> devices = (List<SearchedDevice>) resp.getData();
            selectedDevice = devices.get(0);
            bluetoothDeviceName.setText(selectedDevice.getName());
        } else {
            bluetoothDeviceLayout.setVisibility(View.GONE);
        }
    }


    private void onScanButtonClick(View v) {
        // With Bluetooth off, the Bluetooth dialog is shown. Otherwise the permission dialog is
        // shown, even if every permission is already granted.
        if (!bluetoothUtil.getBlueToothState()) {
            bluetoothOffDialog.show(this, null);
        } else {
            permissionDialog.show(this, null);
        }
    }

    public final BluetoothStateListener bluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            TGLog.i(LOG_TAG, "蓝牙状态变化: " + openOrClosed);
            // Because startScan rebuilds the search object, each time Bluetooth turns back on a
            // fresh search begins.
            if (openOrClosed) {
                startScan();
            } else {
                stopScan();
            }
        }
    };

    /**
     * The matching rule for scanned names. For example, "aicam-01" becomes "AICAM-01", which
     * contains the keyword, so it returns true; "Cam01" returns false, and a null or empty name
     * returns false.
     */
    public static boolean isAicamDevice(String string) {
        TGLog.i(LOG_TAG, "扫描过滤 " + string);
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        return string.toUpperCase(Locale.ROOT).contains(DEVICE_NAME_KEYWORD);
    }

    private void onSetWifiClick(View v) {
        if (selectedDevice != null) {
            // The scan stops before leaving, so it does not keep running during Wi-Fi setup.
            stopScan();

            TGBusiness.getAppModule().navBluetoothDeviceSetWiFi(selectedDevice.getAddress());
        }
    }

    private void onBluetoothOffConfirmed(BottomAlertDialog dialog) {
        dialog.dismiss();
        openBluetoothSettings();
    }

    private void onLocationPermissionConfirmed(BottomAlertDialog dialog) {
        dialog.dismiss();

        // Location services must be on before the permission request is made; if they are off, the
        // user is sent to the location settings instead. Passing true here asks for the
        // permissions, while shouldShowPermissionWarning passes false to only check them.
        if (WiFiScanManager.scanner().isLocationEnabled(this)) {
            new PermissionUtil(this).checkPermissionsImpl(this, null, needPermissions, true);
        } else {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    public final void openBluetoothSettings() {
        this.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    public final void initSearch() {
        // The old search is stopped before the field is replaced; otherwise it would keep running
        // with no way to stop it.
        stopScan();
        bluetoothSearch = new DeviceBindingSearchBluetooth(this, this::onScanResult);
        bluetoothSearch.setDuration(SCAN_DURATION);
        bluetoothSearch.setMatchingRule(AddChooseActivity::isAicamDevice);
    }

    public final boolean shouldShowPermissionWarning() {
        boolean result = false;

        // With Bluetooth off, the warning shows whatever the permissions are; only with Bluetooth
        // on are the permissions checked.
        if (!bluetoothUtil.getBlueToothState()) {
            result = true;
        } else {
            boolean hasPermissions = new PermissionUtil(this).checkPermissionsImpl(
                    this,
                    null,
                    needPermissions,
                    false);

            if (!hasPermissions) {
                result = true;
            }
        }

        return result;
    }

    public final void startScan() {
        // Each call creates a new search through initSearch, so repeated calls from onResume and
        // the state listener never leave two searches running.
        initSearch();
        TGLog.i(LOG_TAG, "启动扫描 ");
        bluetoothSearch.start();
    }

    public final void stopScan() {
        TGLog.i(LOG_TAG, "结束扫描 ");

        // This is still null if startScan has never run, for example when the screen pauses while
        // Bluetooth was never on.
        if (bluetoothSearch != null) {
            bluetoothSearch.stop();
        }
    }

    public final boolean isBluetoothOpened() {
        return ClientManager.getClient().isBluetoothOpened();
    }
}
