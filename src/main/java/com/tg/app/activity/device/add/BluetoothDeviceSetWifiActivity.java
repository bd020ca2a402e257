/*
 * Lets the user pick a Wi-Fi network and enter its password, then passes them with the Bluetooth
 * MAC and UUID to ActivityHelper.goToConnectActivity. onCreate reads the UUID, device type and MAC
 * from the intent. It then loads networks from a passed list or a scan, after the location
 * permission guide if the permission is missing. After that, a one-second timer keeps adding newly
 * seen networks. scanResults and wifiItems are filled in step, so a list tap reads both at the
 * same position. Text watchers on both inputs recompute the next button state from the SSID, the
 * password and the selected network's security.
 */
package com.tg.app.activity.device.add;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.BaseActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.zaldefen.view.BottomFullDialog;
import com.zaldefen.view.TGBottomFullDialog;
import com.inuker.bluetooth.library.ClientManager;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.brirolin.module.core.wifi.scan.BizWiFiUtil;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.app.R;
import com.tg.app.adapter.WifiAdapter;
import com.tg.app.bean.WifiItem;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.DeviceAddSoundConstants;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.SoundPlayerManager;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGWifiUtil;
import com.tg.data.helper.DeviceTypeHelper;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceSetWifiActivity extends BaseActivity implements View.OnClickListener{

    public static final String TAG = BluetoothDeviceSetWifiActivity.class.getSimpleName();
    public static final String EXT_UUID = "uuid";
    public static final String EXT_DEVICE_TYPE = "device_type";
    /**
     * start() stores the same uuid under both this key and EXT_UUID; onCreate reads only this one
     * into wifiUuid.
     */
    public static final String EXT_WIFI_UUID = "wifi_uuid";
    /**
     * Optional list of ScanResult read by updateWifiList; when it is absent or empty a fresh scan
     * is used instead.
     */
    public static final String EXT_WIFI_LIST = "wifi_list";

    public EditText wifiNameInput;
    public EditText passwordInput;
    public ListView wifiListView;
    public Button nextButton;

    /**
     * Each entry pairs an SSID with its saved password, and its position matches the ScanResult at
     * the same index in scanResults; onWifiItemClick depends on this.
     */
    public final List<WifiItem> wifiItems = new ArrayList<>();
    public final List<ScanResult> scanResults = new ArrayList<>();
    public String wifiUuid;
    public WifiAdapter wifiAdapter;
    /**
     * Set by a list tap and cleared when the typed SSID stops matching it; only while it is set
     * does updateNextButtonState apply the eight-character password rule.
     */
    public ScanResult selectedScanResult;

    public String bluetoothMac;
    public String deviceType;

    /**
     * Drives timeRunnable, which reposts itself here until onDestroy removes it.
     */
    public Handler handler = new Handler();

    public BottomFullDialog tipDialog;

    public SoundPlayerManager soundPlayer;

    /**
     * Only holds the delayed sound playback, so stopSoundPlayer can clear it with
     * removeCallbacksAndMessages(null).
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered for the device MAC in onCreate and unregistered in onDestroy; it only logs status
     * changes.
     */
    public final BleConnectStatusListener connectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            TGLog.d(TAG, "mac = " + mac + ", status = " + status);
        }
    };

    /**
     * Launches from the current top activity. The MAC goes under the "device_bluetooth" key that
     * onCreate reads. The device type is fixed to "lockbell", and the sound methods pass that
     * value to DeviceTypeHelper.isLockBell.
     */
    public static void start(String uuid, String mac){
        Intent intent = new Intent(ActivityUtils.getTopActivity(), BluetoothDeviceSetWifiActivity.class);
        intent.putExtra(EXT_UUID, uuid);
        intent.putExtra(EXT_WIFI_UUID, uuid);
        intent.putExtra("device_bluetooth", mac);
        intent.putExtra(EXT_DEVICE_TYPE, "lockbell");
        ActivityUtils.getTopActivity().startActivity(intent);
    }

    /**
     * The next button starts disabled until a text watcher enables it. setChecked(true) runs after
     * bindListeners, so if the box changes state its listener switches the password to plain text.
     */
    @Override
    public void initView() {
        wifiNameInput = findViewById(R.id.device_ap_add_set_wifi_name);
        passwordInput = findViewById(R.id.device_ap_add_set_wifi_password);
        wifiListView = findViewById(R.id.device_ap_add_set_wifi_list);
        nextButton = findViewById(R.id.btn_before_add_next);
        nextButton.setOnClickListener(this);
        findViewById(R.id.btn_device_ap_add_more).setOnClickListener(this);
        CheckBox checkBox = findViewById(R.id.device_ap_add_checkbox);
        bindListeners();
        ActivityHelper.setButtonEnable(nextButton, false);
        checkBox.setChecked(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the location permission guide
        if(requestCode == LocationGrantGuideActivity.REQUEST_CODE){
            // Without the permission no scan list can be read, so a cancelled guide closes this
            // screen.
            if(resultCode == RESULT_OK){
                updateWifiList();
            }else if(resultCode == RESULT_CANCELED){
                finish();
            }
        }
    }

    /**
     * Back goes through the same confirm dialog as the toolbar back button instead of closing
     * directly.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_toolbar:{
                AddDeviceReportHelper.onEventClickByName(TAG, "back_toolbar");
                showExitDialog();
            }break;
            case R.id.btn_before_add_next:{
                TGLog.d("SelectBluetoothDeviceActivity", "btn_before_add_next click");
                AddDeviceReportHelper.onEventClickByName(TAG,"dialog_confirm_btn");
                startConnect();
            }break;

            case R.id.btn_device_ap_add_more:{
                AddDeviceReportHelper.onEventClickByName(TAG,"btn_device_ap_add_more");
                // Toggles the network list; the keyboard is hidden only when the list opens, so it
                // does not cover the entries.
                if(wifiListView.getVisibility() == View.GONE) {
                    wifiListView.setVisibility(View.VISIBLE);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputMethodManager != null)
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }else
                    wifiListView.setVisibility(View.GONE);
            }break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TGLog.d("ApSetWifiActivityEx onCreate");
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_ap_set_wifi_new);
        // initView must run first, because the adapter setup below uses wifiListView, which it
        // assigns.
        initView();
        hideActionBar();
        wifiItems.clear();
        wifiUuid = getIntent().getStringExtra(EXT_WIFI_UUID);
        deviceType = getIntent().getStringExtra(EXT_DEVICE_TYPE);
        bluetoothMac = getIntent().getStringExtra("device_bluetooth");
        this.wifiAdapter = new WifiAdapter(this, wifiItems);
        wifiListView.setAdapter(wifiAdapter);
        wifiListView.setOnItemClickListener((parent, view, position, id) -> onWifiItemClick(parent, view, position, id));

        // When fine location is not granted, list loading waits for the guide's result in
        // onActivityResult; otherwise it starts at once.
        boolean locationPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!locationPermissionGranted) {
            LocationGrantGuideActivity.launch(this);
        } else {
            updateWifiList();
        }

        ClientManager.getClient().registerConnectStatusListener(bluetoothMac, connectStatusListener);
    }

    /**
     * The position indexes both scanResults and wifiItems. A saved password stored as the text
     * "null" clears the field instead of being shown.
     */
    private void onWifiItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddDeviceReportHelper.onEventClickByName(TAG,"item_" + position);
        selectedScanResult = scanResults.get(position);
        wifiNameInput.setText(selectedScanResult.SSID);
        WifiItem selectItem = wifiItems.get(position);
        if (!"null".equals(selectItem.getPassword())) {
            passwordInput.setText(selectItem.getPassword());
        } else {
            passwordInput.setText("");
        }

        // The band is looked up in a fresh scan by SSID, not taken from selectedScanResult, so a
        // network no longer visible shows no tip.
        if (isSsid5GHz(selectedScanResult.SSID)) {
            showTipDialog();
        }

        wifiListView.setVisibility(View.GONE);
    }

    private void onTipRetryClick(View view) {
        dismissDialog(tipDialog);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating rescan; without this the runnable would keep reposting itself after
        // the screen is gone.
        handler.removeCallbacks(timeRunnable);
        ClientManager.getClient().unregisterConnectStatusListener(bluetoothMac, connectStatusListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopSoundPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location off opens the GPS dialog and Wi-Fi off opens the Wi-Fi dialog. Otherwise a scan
        // is requested so later getWifiList calls see current results. Sound restarts on every
        // resume either way.
        if (WiFiScanManager.scanner().isLocationEnabled(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                DialogUtil.openWifi(ActivityHelper.getActivityContext(BluetoothDeviceSetWifiActivity.this));
            } else {
                wifiManager.startScan();
            }
        } else {
            DialogUtil.openGpsService(this);
        }
        restartSoundPlayer();
    }

    public final void startConnect() {
        TGLog.d("SelectBluetoothDeviceActivity", "receiveIOCtrlData" + System.currentTimeMillis());
        // The SSID is trimmed but the password is passed exactly as typed, since spaces may belong
        // to it.
        String ssid = wifiNameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        TGLog.d("SelectBluetoothDeviceActivity", "name = " + ssid);
        ActivityHelper.goToConnectActivity(this, ssid, password, wifiUuid, "", 0L, "device_bluetooth", true, bluetoothMac);
    }

    public final void stopSoundPlayer() {
        // For the lock bell type no player is created, so there is nothing to stop.
        if (DeviceTypeHelper.isLockBell(deviceType)) return;
        mainHandler.removeCallbacksAndMessages(null);
        if (null != soundPlayer) {
            soundPlayer.destroy();
        }
    }

    /**
     * Destroys any previous player before creating one, so at most one exists. Playback starts one
     * second later through mainHandler, which onPause clears.
     */
    public final void restartSoundPlayer() {
        if (DeviceTypeHelper.isLockBell(deviceType)) return;
        if (null != soundPlayer) {
            soundPlayer.destroy();
        }
        soundPlayer = SoundPlayerManager.create(this);
        mainHandler.postDelayed(() -> playWifiChooseSound(), 1000);
    }

    private void playWifiChooseSound() {
        if (null != soundPlayer) {
            soundPlayer.download(DeviceAddSoundConstants.WifiChoose(BluetoothDeviceSetWifiActivity.this), true);
        }
    }

    /**
     * Each run rescans and schedules itself again 1000 ms later, so it loops until onDestroy
     * removes it; startScanTimer posts the first run.
     */
    public Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            TGLog.d("result =========== = ");
            scanWifi();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Adds only networks not yet listed, skipping SSIDs that start with the ApScanConfiguration AP
     * prefix. It refreshes the adapter only when something was added.
     */
    public final void scanWifi() {
        List<ScanResult> list = null;
        list = ApSearchDeviceListActivity.getWifiList(getApplicationContext(), null, false);
        if (list.size() > 0) {
            boolean isRefreshView = false;
            for (ScanResult scanResult : list) {
                if(scanResult.SSID.startsWith(ApScanConfiguration.INSTANCE.apNamePrefix())){
                    continue;
                }
                if(!hasWifiItem(scanResult.SSID)) {
                    TGLog.d("===result.SSID ======" + scanResult.SSID);
                    isRefreshView = true;
                    scanResults.add(scanResult);
                    String pwd = ObjectBoxUtil.getPassword(scanResult.SSID);
                    WifiItem item = new WifiItem(scanResult.SSID, pwd);
                    wifiItems.add(item);
                }
            }
            if (isRefreshView) {
                wifiAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear search that matches the SSID against each item's uuid field, which keeps scanWifi
     * from adding the same network twice.
     */
    public final boolean hasWifiItem(String ssid) {
        for (WifiItem item : wifiItems) {
            if (item.uuid.equals(ssid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces scanResults but appends to wifiItems. The first network with a saved password fills
     * the inputs while the password field is empty. For example, with A (none saved), B
     * ("secret12") and C ("abc"), B fills name and password, and C is skipped because the field is
     * no longer empty. A saved "null" clears the field, so a later network can still fill it.
     */
    public final void updateWifiList() {
        List<ScanResult> wifiList = getIntent().getParcelableArrayListExtra(EXT_WIFI_LIST);
        if(wifiList != null)
            TGLog.d("list ===== " + wifiList.size());
        if (wifiList == null || wifiList.size() == 0)
            wifiList = ApSearchDeviceListActivity.getWifiList(getApplicationContext(), null, false);
        TGLog.i(TAG, "updateWifiList: list = " + wifiList);
        scanResults.clear();
        scanResults.addAll(wifiList);
        if (wifiList.size() > 0) {
            for (ScanResult scanResult : wifiList) {
                String pwd = ObjectBoxUtil.getPassword(scanResult.SSID);
                // Only masked stars or an empty string reach the log, never the password.
                TGLog.d("pwd =====" + (TextUtils.isEmpty(pwd) ? "" : "******"));
                WifiItem item = new WifiItem(scanResult.SSID, pwd);
                wifiItems.add(item);
                if (!StringUtils.isEmpty(pwd) && StringUtils.isEmpty(passwordInput.getText().toString())) {
                    if (!"null".equals(pwd)) {
                        passwordInput.setText(pwd);
                    } else {
                        passwordInput.setText("");
                    }
                    wifiNameInput.setText(scanResult.SSID);
                    // Ticking the box makes the prefilled password visible through
                    // togglePasswordVisible.
                    CheckBox checkBox = findViewById(R.id.device_ap_add_checkbox);
                    checkBox.setChecked(true);
                }
            }
            wifiAdapter.notifyDataSetChanged();
        }
        startScanTimer();
    }

    /**
     * The first scan runs 1000 ms after the list loads; timeRunnable then repeats on its own.
     */
    public final void startScanTimer() {
        handler.postDelayed(timeRunnable, 1000);
    }


    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only its button closes it
     * through onTipRetryClick. Each call replaces tipDialog.
     */
    public void showTipDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_wifi_tip, null);
        tipDialog = new TGBottomFullDialog(this, view);
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
        view.findViewById(R.id.device_4g_add_again).setOnClickListener(v -> onTipRetryClick(v));
    }

    public final boolean isSsid5GHz(String ssid) {
        TGLog.d("ssid = " + ssid);
        // This local list shadows the scanResults field. The frequency of the first SSID match
        // decides the result, and an SSID not found gives false.
        List<ScanResult> scanResults = TGWifiUtil.noSameName(TGWifiUtil.getWifiScanResult(this));
        for (ScanResult result : scanResults) {
            TGLog.i(TAG, "result ssid =" + result.SSID + ",result.frequency = " + result.frequency);
            if (result.SSID.equals(ssid)) {
                return is5GHz(result.frequency);
            }
        }
        return false;
    }

    public boolean is5GHz(int frequency) {
        // Frequency is in MHz with both bounds excluded: 5180 gives true, 2437 gives false.
        return frequency > 4900 && frequency < 5900;
    }


    public final void dismissDialog(BottomFullDialog dialog) {
        if (null != dialog) dialog.dismiss();
    }

    /**
     * Needs passwordInput and wifiNameInput assigned, which is why initView calls it after its
     * findViewById calls.
     */
    public final void bindListeners() {
        CheckBox checkBox = findViewById(R.id.device_ap_add_checkbox);
        checkBox.setOnCheckedChangeListener( (buttonView, isChecked) -> togglePasswordVisible(buttonView, isChecked));

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNextButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        wifiNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the name away from the tapped network drops the selection, so the
                // password length rule no longer applies to a manually typed SSID.
                if (null != selectedScanResult
                        && !TextUtils.equals(selectedScanResult.SSID, s)) {
                    selectedScanResult = null;
                }
                if (!TextUtils.isEmpty(s)) {
                    wifiNameInput.setSelection(s.length());
                }
                updateNextButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        findViewById(R.id.back_toolbar).setOnClickListener(this);
    }

    /**
     * An empty name disables the button. With a secured network selected, a password under eight
     * characters also disables it. For example, "PSK" with "1234567" stays disabled, while eight
     * characters or a manually typed SSID enables it.
     */
    public final void updateNextButtonState() {
        if (TextUtils.isEmpty(wifiNameInput.getText().toString())) {
            ActivityHelper.setButtonEnable(nextButton, false);
        } else {
            if (null != selectedScanResult) {
                String password = passwordInput.getText().toString();
                if (isSelectedSecured() && (TextUtils.isEmpty(password) || password.length() < 8)) {
                    ActivityHelper.setButtonEnable(nextButton, false);
                    return;
                }
            }
            ActivityHelper.setButtonEnable(nextButton, true);
        }
    }
    /**
     * Secured means the capabilities string contains WEP, PSK or EAP; with no selection it returns
     * false.
     */
    public final boolean isSelectedSecured() {
        if (null == selectedScanResult) {
            return false;
        }

        return selectedScanResult.capabilities.contains("WEP")
                || selectedScanResult.capabilities.contains("PSK")
                || selectedScanResult.capabilities.contains("EAP");
    }
    /**
     * Checked shows the password in plain text and unchecked masks it. The cursor is then moved to
     * the end of any text.
     */
    private void togglePasswordVisible(CompoundButton view, boolean isChecked) {
        AddDeviceReportHelper.onEventClickByName(TAG, "device_ap_add_checkbox");
        if (isChecked) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        String text = passwordInput.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            passwordInput.setSelection(text.length());
        }
    }
    /**
     * Confirm runs onBackDialogConfirm; cancel only reports and logs, leaving the user on this
     * screen.
     */
    public final void showExitDialog() {
        DialogUtil.openDlalog(BluetoothDeviceSetWifiActivity.this, R.string.notice_4g_car,
                R.string.confirm_to_add_4g_car,
                R.string.brirolin_confirm, R.string.cancle_add_4g_car, this::onBackDialogConfirm, BluetoothDeviceSetWifiActivity::onBackDialogCancel);
    }

    /**
     * Calls BizWiFiUtil.removeDeviceWifi, returns RESULT_CANCELED to the caller, opens the device
     * list page and closes this screen.
     */
    private void onBackDialogConfirm(View view) {
        AddDeviceReportHelper.onEventClickByName(TAG,"back_dialog_confirm_btn");
        BizWiFiUtil.removeDeviceWifi();
        setResult(RESULT_CANCELED);
        ActivityHelper.gotoDeviceListPage(this);
        finish();
    }

    /**
     * Static because it touches no instance state; the method reference passed in showExitDialog
     * needs no activity.
     */
    public static void onBackDialogCancel(View view) {
        AddDeviceReportHelper.onEventClickByName(TAG,"back_dialog_cancel_btn");
        TGLog.d("v id =" +view.getId());
    }
}
