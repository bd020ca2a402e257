/*
 * Lets the user pick or type the home Wi-Fi name and password that a camera should join during
 * device setup, then hands those credentials on. onCreate reads the intent extras and makes sure
 * the camera id carries the AP name prefix. It then takes the camera from CameraHub or creates
 * one, registers this screen as its listener, and loads the Wi-Fi list once location permission is
 * granted. A one-second timeRunnable loop then keeps appending newly seen networks. The Next
 * button calls proceedToAdd. That either sends the credentials to the camera over its own hotspot
 * link and opens the connect page when the reply or repeated failures arrive, or opens the QR-code
 * scan page.
 */
package com.tg.app.activity.device.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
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
import com.zaldefen.view.BottomFullDialog;
import com.zaldefen.view.TGBottomFullDialog;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.add.wifi.DeviceWiFiConfiguration;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.brirolin.module.core.wifi.scan.BizWiFiUtil;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.app.R;
import com.tg.app.adapter.WifiAdapter;
import com.tg.app.bean.WifiItem;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.Cs2Camera;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.LogUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.DeviceAddSoundConstants;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.SoundPlayerManager;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGWifiUtil;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;
import java.util.List;

public class ApSetWifiActivityEx extends BaseActivity implements OnICameraListener, View.OnClickListener {
    public final static String TAG = ApSetWifiActivityEx.class.getSimpleName();
    public static final String EXT_WIFI_UUID = "wifi_uuid";
    public static final String EXT_WIFI_NETWORD = "wifi_network";
    public static final String EXT_WIFI_LIST = "wifi_list";

    public static final String EXT_WIFI_PWD = "wifi_network_pwd";
    public static final String EXT_DEVICE_TYPE = "device_type";
    public static final String EXT_DEVICE_BLUETOOTH = "device_bluetooth";

    public static final String EXT_GO_ADD_HOME_WHEN_RE_ADD = "EXT_GO_ADD_HOME_WHEN_RE_ADD";
    public static final String EXT_UUID = "uuid";
    /**
     * Parallel to scanResults: index i of both lists describes the same network, which
     * onWifiItemClick relies on, so entries must always be added to both together.
     */
    public final List<WifiItem> wifiItems = new ArrayList<>();
    public final List<ScanResult> scanResults = new ArrayList<>();
    /**
     * Used only for the delayed sound prompt, so releaseSoundPlayer can clear all its callbacks
     * without touching the Wi-Fi polling on handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Button nextButton;
    public EditText passwordInput;
    public EditText wifiNameInput;
    public ListView wifiListView;
    public BottomFullDialog tipDialog;

    /**
     * Runs the timeRunnable polling loop; its callbacks are removed only in onDestroy.
     */
    public Handler handler = new Handler();
    public WifiAdapter wifiAdapter;

    public Camera camera;
    public ScanResult selectedScanResult;
    public String wifiUuid;
    public String deviceType;
    /**
     * Zero means no bind attempt has started yet; gotoScanQrcode keeps the first non-zero value,
     * while connectWifi overwrites it on each attempt.
     */
    public long bindStartTime = 0;
    public String bindToken;
    public static final int MAX_RETRY_COUNT = 4;
    /**
     * Counts reconnects in receiveUpdateConnectStates; connectWifi sets it straight to
     * MAX_RETRY_COUNT so the next failure leads to the connect page instead of more retries.
     */
    public int connectRetryCount;
    public SoundPlayerManager soundPlayerManager;

    private void playWifiChooseSound() {
        SoundPlayerManager spm = soundPlayerManager;
        if (spm != null) {
            spm.download(DeviceAddSoundConstants.WifiChoose(this), true);
        }
    }

    @Override
    public void initView() {
        // Views are looked up before initListeners, which attaches watchers to them and would fail
        // on unassigned fields.
        wifiNameInput = findViewById(R.id.device_ap_add_set_wifi_name);
        passwordInput = findViewById(R.id.device_ap_add_set_wifi_password);
        wifiListView = findViewById(R.id.device_ap_add_set_wifi_list);
        nextButton = findViewById(R.id.btn_before_add_next);
        nextButton.setOnClickListener(this);
        findViewById(R.id.btn_device_ap_add_more).setOnClickListener(this);

        CheckBox checkBox = findViewById(R.id.device_ap_add_checkbox);
        initListeners();
        // Next starts disabled; the text watchers re-enable it through updateNextButtonState once
        // a name is present.
        ActivityHelper.setButtonEnable(nextButton ,false);
        // Runs after initListeners, so if the box was unchecked this fires
        // onPasswordVisibilityChanged and the password starts out shown in plain text.
        checkBox.setChecked(true);
    }

    /**
     * 重置进程网络
     */
    public static void resetProcessNetwork() {
        // Clears any process-wide network binding so sockets go back to the system default
        // network; connectWifi schedules this three seconds after sending credentials.
        ConnectivityManager.setProcessDefaultNetwork(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the location guide leaves this screen, since the list cannot be scanned
        // without the permission; success loads it.
        if (requestCode == LocationGrantGuideActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                loadWifiList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.back_toolbar) {
            AddDeviceReportHelper.onEventClickByName(TAG, "back_toolbar");
            showExitDialog();
        } else if (viewId == R.id.btn_before_add_next) {
            TGLog.d("btn_before_add_next click");
            AddDeviceReportHelper.onEventClickByName(TAG, "btn_before_add_next");
            final String networkName = wifiNameInput.getText().toString().trim();
            // The trimmed name read just above is not used here; proceedToAdd reads the inputs
            // again itself.
            proceedToAdd();
        } else if (viewId == R.id.btn_device_ap_add_more) {
            AddDeviceReportHelper.onEventClickByName(TAG, "btn_device_ap_add_more");
            // Toggles the network list; when it is shown, the soft keyboard is hidden so it does
            // not cover the list.
            if (wifiListView.getVisibility() == View.GONE) {
                wifiListView.setVisibility(View.VISIBLE);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                wifiListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TGLog.d("ApSetWifiActivityEx onCreate");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_ap_set_wifi_new);
        initView();
        hideActionBar();
        wifiItems.clear();
        wifiUuid = getIntent().getStringExtra(EXT_WIFI_UUID);
        deviceType = getIntent().getStringExtra(EXT_DEVICE_TYPE);
        String uuid = getIntent().getStringExtra(EXT_UUID);
        if (!StringUtils.isEmpty(uuid)) {
            // An id that already starts with the prefix is left unchanged, so the prefix is never
            // doubled; the prefixed id is what connectWifi later compares with the connected
            // hotspot SSID.
            if (!uuid.startsWith(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine())) {
                uuid = ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine() + uuid;
            }
        }

        initCamera(uuid);

        wifiAdapter = new WifiAdapter(this, wifiItems);
        wifiListView.setAdapter(wifiAdapter);
        wifiListView.setOnItemClickListener((parent, view, position, id) -> onWifiItemClick(parent, view, position, id));

        boolean permissionGranted = ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        // Without fine location the scan list is not loaded here; onActivityResult loads it after
        // the guide returns OK.
        if (!permissionGranted) {
            LocationGrantGuideActivity.launch(this);
        } else {
            loadWifiList();
        }
    }

    private void onWifiItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddDeviceReportHelper.onEventClickByName(TAG, "item_" + position);
        // selectedScanResult is set before the name text changes, so the name watcher sees a
        // matching SSID and keeps the selection instead of clearing it.
        selectedScanResult = scanResults.get(position);
        wifiNameInput.setText(selectedScanResult.SSID);
        WifiItem wifiItem = wifiItems.get(position);
        // A stored password equal to the literal string "null" is treated as no password and
        // clears the field.
        if (!"null".equals(wifiItem.getPassword())) {
            passwordInput.setText(wifiItem.getPassword());
        } else {
            passwordInput.setText("");
        }
        // 如果选中的是5G的WIFI，弹出提示窗口
        if (isSsidOn5GHz(selectedScanResult.SSID)) {
            showTipDialog();
        }

        wifiListView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the one-second polling loop, which otherwise reposts itself indefinitely and keeps
        // a reference to this activity.
        handler.removeCallbacks(timeRunnable);

        if (camera != null) {
            camera.unregisterICameraListener(this);
            CameraHub.getInstance().removeCamera(camera);
        }
    }

    /**
     * With an empty id camera stays null, so connectWifi skips the hotspot path and goes straight
     * to the connect page.
     */
    public final void initCamera(String cameraUuid) {
        if (!StringUtils.isEmpty(cameraUuid)) {
            camera = CameraHub.getInstance().getCamera(cameraUuid);
            if (null == camera) {
                camera = new Cs2Camera(cameraUuid);
            }
            camera.registerICameraListener(this);
        }
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        // 32775: response to the AP-link set-wifi request
        if (type == 32775) {
            gotoConnectPage();
        }
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        if (state == Camera.CONNECTION_STATE_CONNECTED) {
            // A successful connection re-enters proceedToAdd, which on the AP path now finds the
            // camera connected and sends the credentials.
            proceedToAdd();
        } else if (state == Camera.CONNECTION_STATE_CONNECT_FAILED) {
            // Trace from zero: failures 1 to 4 reconnect and raise the count to 4, and the fifth
            // failure (count equal to 4) opens the connect page. Counts above 4 do nothing.
            if (connectRetryCount < MAX_RETRY_COUNT && camera != null) {
                camera.connect();
                connectRetryCount++;
            } else if (connectRetryCount == MAX_RETRY_COUNT) {
                gotoConnectPage();
            }
        }
    }

    public void showTipDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.activity_wifi_tip, null);
        tipDialog = new TGBottomFullDialog(this, view);
        // The dialog cannot be dismissed by back or an outside tap; only the again button closes
        // it.
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
        final View againBtn = view.findViewById(R.id.device_4g_add_again);
        againBtn.setOnClickListener(v -> onTipDialogAgainClick(v));
    }

    /**
     * 根据情况判断添加设备的方式：
     * 走ap模式还是直接进入二维码扫描页面
     */
    public final void proceedToAdd() {
        // The hotspot path is used only when the global config enables AP adding and the device is
        // not a lock bell; otherwise the user continues with QR-code scanning.
        if (TGGlobalConfigHelper.getInstance().isAddDeviceByScanAp() && !DeviceTypeHelper.isLockBell(deviceType)) {
            connectWifi();
        } else {
            gotoScanQrcodeOnUiThread();
        }
    }

    private void onTipDialogAgainClick(View v) {
        dismissDialog(tipDialog);
    }

    public final boolean isWifiItemExists(String uuid) {
        for (WifiItem item : wifiItems) {
            // Compares each item's uuid with the given value and returns on the first match;
            // refreshWifiList passes an SSID here to decide whether a network is new.
            if (item.uuid.equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    public boolean is5GHz(int freq) {
        // Both bounds are exclusive: 5180 MHz counts as 5 GHz, while 2437 MHz and exactly 4900 MHz
        // do not.
        return freq > 4900 && freq < 5900;
    }

    public final void gotoScanQrcodeOnUiThread() {
        // Wrapped in runOnUiThread because proceedToAdd can be reached from camera connection
        // callbacks as well as from clicks.
        runOnUiThread(() -> gotoScanQrcode());
    }

    private void gotoScanQrcode() {
        // Removing the camera from the hub here keeps onDestroy's later removal from meeting a
        // camera that the next screen expects to get fresh.
        if (camera != null) {
            CameraHub.getInstance().removeCamera(camera);
        }
        Intent intent = new Intent(getBaseContext(), ScanQrcodeActivity.class);

        final String networkName = wifiNameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        intent.putExtra("device_from_histroy", "device_from_scan_ex");
        intent.putExtra("wifi_uuid", wifiUuid);
        intent.putExtra(EXT_WIFI_NETWORD, networkName);
        intent.putExtra(EXT_WIFI_PWD, password);
        // The bind token extra carries the same value as wifi_uuid on this path, not a token from
        // DeviceWiFiConfiguration.
        intent.putExtra("bind_token", wifiUuid);
        intent.putExtra(EXT_DEVICE_TYPE, deviceType);
        if (bindStartTime == 0) {
            bindStartTime = System.currentTimeMillis();
        }
        intent.putExtra("ext_bind_statr_times", bindStartTime);
        startActivity(intent);
        // Finishing stops the polling loop via onDestroy and removes this screen from the back
        // stack.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseSoundPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks location services first, then Wi-Fi. Only when both are on is a new scan
        // requested, so refreshWifiList has fresh results to poll.
        if (!WiFiScanManager.scanner().isLocationEnabled(this)) {
            DialogUtil.openGpsService(this);
        } else {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                DialogUtil.openWifi(ActivityHelper.getActivityContext(this));
            } else {
                wifiManager.startScan();
            }
        }
        restartSoundPlayer();
    }

    public final void dismissDialog(@Nullable BottomFullDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    /**
     * Starts the polling loop one second later; timeRunnable keeps it going from then on.
     */
    public final void scheduleWifiRefresh() {
        handler.postDelayed(timeRunnable, 1000L);
    }

    /**
     * 加载wifi列表，并开始定时刷新
     */
    public final void loadWifiList() {
        List<ScanResult> list = getIntent().getParcelableArrayListExtra(EXT_WIFI_LIST);
        if (list != null) {
            TGLog.d("list ===== " + list.size());
        }
        // Falls back to a live scan when the launcher passed no list or an empty one.
        if (null == list || list.size() == 0) {
            list = ApSearchDeviceListActivity.getWifiList(getApplicationContext(), null, false);
        }

        TGLog.i(TAG, "updateWifiList: list = " + list);
        // scanResults is replaced wholesale, while wifiItems is only appended to, so the two lists
        // stay aligned only if wifiItems was empty beforehand.
        scanResults.clear();
        scanResults.addAll(list);
        if (list.size() > 0) {
            for (ScanResult wifiResult : list) {
                final String Ssid = wifiResult.SSID;
                final String pwd = ObjectBoxUtil.getPassword(Ssid);
                TGLog.d("pwd =====" + pwd);
                WifiItem item = new WifiItem(Ssid, pwd);
                wifiItems.add(item);
                // 如果Editor为空，将pwd显示在Editor中
                if (!StringUtils.isEmpty(pwd) && StringUtils.isEmpty(passwordInput.getText().toString())) {
                    if (!"null".equals(pwd)) {
                        passwordInput.setText(pwd);
                    } else {
                        passwordInput.setText("");
                    }
                    wifiNameInput.setText(wifiResult.SSID);
                    CheckBox checkBox = findViewById(R.id.device_ap_add_checkbox);
                    checkBox.setChecked(true);
                }
            }
            wifiAdapter.notifyDataSetChanged();
        }
        scheduleWifiRefresh();
    }

    public final void gotoConnectPage() {
        long time = System.currentTimeMillis();
        // Logs the milliseconds since the bind attempt started; if bindStartTime is still zero
        // this is the raw current time.
        TGLog.d("receiveIOCtrlData" + (time - bindStartTime));
        if (camera != null) {
            CameraHub.getInstance().removeCamera(camera);
        }

        String mSSID = wifiNameInput.getText().toString().trim();
        String Password = passwordInput.getText().toString();
        // bindToken is null unless connectWifi has sent the credentials; that is the only place it
        // is assigned.
        ActivityHelper.goToConnectActivity(this, mSSID, Password, wifiUuid, bindToken, bindStartTime, "wifi");
    }

    public final boolean isSelectedNetworkSecured() {
        if (selectedScanResult == null) {
            return false;
        }

        // A network is counted as secured when its capability string mentions WEP, PSK or EAP; an
        // open network or no selection returns false.
        return selectedScanResult.capabilities.contains("WEP") ||
                selectedScanResult.capabilities.contains("PSK") ||
                selectedScanResult.capabilities.contains("EAP");
    }

    /**
     * 判断指定的wifi名称对应的网络是否是5GHz
     */
    public final boolean isSsidOn5GHz(String ssid) {
        TGLog.d("ssid = " + ssid);
        // Uses a fresh scan with duplicate names removed, so the first result with a matching SSID
        // decides the band; an SSID not in the scan counts as not 5 GHz.
        List<ScanResult> results = TGWifiUtil.getWifiScanResult(ApSetWifiActivityEx.this);
        for (ScanResult result : TGWifiUtil.noSameName(results)) {
            TGLog.i(TAG, "result ssid =" + result.SSID + ",result.frequency = " + result.frequency);
            if (result.SSID.equals(ssid)) {
                return is5GHz(result.frequency);
            }
        }
        return false;
    }

    /**
     * 监听editor的输入变化
     */
    public final void initListeners() {
        CheckBox checkBox = findViewById(R.id.device_ap_add_checkbox);
        checkBox.setOnCheckedChangeListener((v, isChecked) -> onPasswordVisibilityChanged(v, isChecked));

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
                // Editing the name away from the selected SSID drops the selection, which also
                // turns off the password-length check in updateNextButtonState for a typed name.
                if (selectedScanResult != null && !TextUtils.equals(selectedScanResult.SSID, s)) {
                    selectedScanResult = null;
                }
                if (!TextUtils.isEmpty(s)) {
                    // Keeps the cursor at the end after text is set programmatically from a list
                    // pick or a stored entry.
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

    private void onPasswordVisibilityChanged(CompoundButton v, boolean isChecked) {
        AddDeviceReportHelper.onEventClickByName(TAG, "device_ap_add_checkbox");
        if (isChecked) {
            // Checked shows the password as plain text and unchecked masks it. The cursor is moved
            // to the end afterwards because changing the transformation resets the selection.
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        String txt = passwordInput.getText().toString();
        if (!TextUtils.isEmpty(txt)) {
            passwordInput.setSelection(txt.length());
        }
    }

    public final void updateNextButtonState() {
        if (TextUtils.isEmpty(wifiNameInput.getText().toString())) {
            ActivityHelper.setButtonEnable(nextButton, false);
            return;
        }
        // The minimum of 8 characters applies only to a picked, secured network; a typed name with
        // no selection enables Next whatever the password is.
        if (selectedScanResult != null) {
            final String text = passwordInput.getText().toString();
            boolean secured = isSelectedNetworkSecured();
            if (secured && (TextUtils.isEmpty(text) || text.length() < 8)) {
                ActivityHelper.setButtonEnable(nextButton, false);
                return;
            }
        }
        ActivityHelper.setButtonEnable(nextButton, true);
    }

    public final void connectWifi() {
        TGLog.d("connectWifi");
        // The hotspot path runs only while the phone is joined to a Wi-Fi whose SSID equals the
        // camera's prefixed id. Otherwise a new bind timer starts and the connect page opens
        // directly.
        if (camera != null && TextUtils.equals(NetworkUtil.getConnectWifiSSID(ApSetWifiActivityEx.this).ssid, camera.uid)) {
            final String networkName = wifiNameInput.getText().toString().trim();
            final String password = passwordInput.getText().toString();
            TGLog.d("name = " + networkName + ", pwd = " + password);
            if (StringUtils.isEmpty(networkName)) {
                return;
            }

            // A secured pick with an empty password silently does nothing; updateNextButtonState
            // normally stops that case earlier.
            if (isSelectedNetworkSecured() && StringUtils.isEmpty(password)) {
                return;
            }

            if (camera != null) {
                // If the camera is not connected yet, connecting is started and the method
                // returns. Setting the count to the maximum makes a failure go to the connect
                // page, while success comes back here through receiveUpdateConnectStates.
                if (!camera.isConnected()) {
                    connectRetryCount = MAX_RETRY_COUNT;
                    camera.connect();
                    return;
                }
                int userId = PreferenceUtil.getInt(this, "pre_user_id");
                bindToken = DeviceWiFiConfiguration.createBindToken();
                // A missing user id is still sent, but unless local AP connect is enabled an error
                // log naming the device and user is uploaded first.
                if (userId <= 0) {
                    if(!CameraHub.getInstance().isEnableLocalApConnect()){
                        String userName = PreferenceUtil.getString(this, "pre_username");
                        String log = String.format("uuid:%s 用户名:%s  用户id 为0", camera.uid, userName);
                        LogUtils.uploadLogE("app 添加", log);
                    }
                }
                TGLog.i(TAG, "Cs2Camera IOTYPE_USEREX_IPCAM_APLINK_SETWIFI_REQ");
                bindStartTime = System.currentTimeMillis();
                // The payload packs network name, password, user id and the fresh bind token; the
                // camera's reply reaches receiveIOCtrlData, which opens the connect page.
                camera.sendIOCtrl(32774,
                        AVIOCTRLDEFs.EcpQrcodeContent.parseContent(networkName, password, userId, bindToken));
                TGThreadPool.getMainHandler().postDelayed(ApSetWifiActivityEx::resetProcessNetwork, 3000);
                connectRetryCount = MAX_RETRY_COUNT;
            } else {
                gotoConnectPage();
            }
        } else {
            bindStartTime = System.currentTimeMillis();
            gotoConnectPage();
        }
    }

    public final void refreshWifiList() {
        List<ScanResult> list = ApSearchDeviceListActivity.getWifiList(getApplicationContext(), null, false);
        boolean isAdded = false;
        if (list.size() > 0) {
            for (ScanResult wifiResult : list) {
                // Networks whose SSID starts with the AP name prefix are skipped, so device
                // hotspots are never offered as the home network.
                if (wifiResult.SSID.startsWith(ApScanConfiguration.INSTANCE.apNamePrefix())) {
                    continue;
                }
                if (!isWifiItemExists(wifiResult.SSID)) {
                    TGLog.d("===result.SSID ======" + wifiResult.SSID);
                    // A new network is appended to both lists in the same step so list positions
                    // keep matching; the adapter is refreshed only when something was added.
                    scanResults.add(wifiResult);
                    String pwd = ObjectBoxUtil.getPassword(wifiResult.SSID);
                    WifiItem item = new WifiItem(wifiResult.SSID, pwd);
                    wifiItems.add(item);
                    isAdded = true;
                }
            }
            if (isAdded) {
                wifiAdapter.notifyDataSetChanged();
            }
        }
    }

    public final void releaseSoundPlayer() {
        // Lock bell devices never create a sound player here, so release and restart both do
        // nothing for them.
        if (DeviceTypeHelper.isLockBell(deviceType)) {
            return;
        }

        // Clearing every mainHandler callback cancels a sound prompt still waiting from
        // restartSoundPlayer.
        mainHandler.removeCallbacksAndMessages(null);
        SoundPlayerManager spm = soundPlayerManager;
        if (spm != null) {
            spm.destroy();
        }
    }

    public final void restartSoundPlayer() {
        if (DeviceTypeHelper.isLockBell(deviceType)) {
            return;
        }

        SoundPlayerManager spm = soundPlayerManager;
        if (spm != null) {
            // Any previous player is destroyed before a new one is created, so onResume never
            // leaves two players alive; the prompt plays one second after resuming.
            spm.destroy();
        }
        soundPlayerManager = SoundPlayerManager.create(this);
        mainHandler.postDelayed(() -> playWifiChooseSound(), 1000);
    }

    public final void showExitDialog() {
        DialogUtil.openDlalog(ApSetWifiActivityEx.this,
                R.string.notice_4g_car,
                R.string.confirm_to_add_4g_car,
                R.string.brirolin_confirm, R.string.cancle_add_4g_car, v -> onBackDialogConfirm(v),
                v -> onBackDialogCancel(v));
    }

    private void onBackDialogConfirm(View v) {
        AddDeviceReportHelper.onEventClickByName(TAG, "back_dialog_confirm_btn");
        // Confirming leaving removes the device Wi-Fi entry and disconnects the camera, then
        // reports RESULT_CANCELED and opens the device list.
        BizWiFiUtil.removeDeviceWifi();
        if (camera != null) {
            camera.disconnect();
        }
        setResult(Activity.RESULT_CANCELED);
        ActivityHelper.gotoDeviceListPage(this);
        finish();
    }

    public static void onBackDialogCancel(View v) {
        AddDeviceReportHelper.onEventClickByName(TAG, "back_dialog_cancel_btn");
        // Cancelling only records the click; the dialog's own handling keeps the user on this
        // screen.
        TGLog.d("v id =" + v.getId());
    }

    public Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            TGLog.d("result =========== = ");
            refreshWifiList();
            // Reposts itself after each refresh, so the list is polled once a second until
            // onDestroy removes the callback.
            handler.postDelayed(this, 1000);
        }
    };
}
