/*
 * Runs the device's "more settings" page. It reads the device and its settings from the launching
 * intent and merges them with the stored ObjectBox copy. Feature flags decide whether the
 * close-device switch, network-service row and change-WiFi row are shown, and the time zone row is
 * filled from an HTTP call. onCreate runs getIntentData, loadSettingsInfo, initView,
 * registerUpdateReceiver and initData in that order, because each step reads fields the earlier
 * ones set. While resumed the activity listens to the camera: a connected state sends the IP
 * config request, and camera replies arrive in receiveIOCtrlData, which updates the network text
 * or confirms or reverts the close switch. settingsInfo and deviceItem are shared state that click
 * handlers, camera callbacks and the settings receiver all rewrite.
 */
package com.tg.app.activity.device.settings;

import io.objectbox.query.QueryBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemTextView;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.brirolin.module.device.feature.DeviceFeature_;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.Camera;
import com.tg.app.camera.P2PReport;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.LogUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.util.UriUtil;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.DeviceSettingsInfo_;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.SMsgAVIoctrlIPCONFIGRespBean;
import com.tg.data.media.OnICameraListener;
import com.tg.network.socket.http.TGHttp;

import io.objectbox.Box;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MoreSettingsActivity extends DeviceSettingsBaseActivity implements OnICameraListener {
    public static final String TAG = "MoreSettingsActivity";

    public Camera camera;
    /**
     * Latest IP configuration, set either by the camera's IP config reply or by the network
     * settings page's result; openNetworkSettings passes it on as it stands, null if neither has
     * arrived.
     */
    public SMsgAVIoctrlIPCONFIGRespBean ipConfig;
    public SettingItemSwitchView closeSwitchView;
    public SettingItemTextView networkServiceTextView;
    public SettingItemTextView timezoneTextView;
    public SettingItemTextView timeTextView;
    public DeviceSettingsInfo settingsInfo;
    public DeviceItem deviceItem;
    /**
     * Feature flags looked up by uuid; while null, initView and onResume hide both the IP config
     * row and the close-device switch.
     */
    public DeviceFeature deviceFeature;
    /**
     * Created when the activity is constructed, so it posts to that thread's looper; used only to
     * dismiss loading after a disconnect.
     */
    public final Handler handler = new Handler();

    /**
     * Posted from receiveUpdateConnectStates when a connection drops or fails, so any loading
     * indicator does not stay on screen.
     */
    public Runnable timeRunable = new Runnable() {

        @Override
        public void run() {
            hideLoading();
        }
    };

    /**
     * Receives device settings broadcasts and keeps the loaded data of this page up to date
     */
    public class DeviceSettingsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Intent_action_device_settings".equals(action)) {
                // 配置
                DeviceSettingsInfo settingsInfo = null;
                try {
                    settingsInfo = intent.getParcelableExtra("settings_ext_device_info");
                } catch (Exception ignored) {
                }

                if (settingsInfo != null) {
                    // The incoming settings take over the id of the record already held, so a
                    // later ObjectBox put in updateSettings overwrites that row instead of
                    // inserting a new one.
                    settingsInfo.id = MoreSettingsActivity.this.settingsInfo.id;

                    MoreSettingsActivity.this.settingsInfo = settingsInfo;
                    updateSettings();
                }

                DeviceItem deviceItem = intent.getParcelableExtra("ext_device_info");
                if (deviceItem != null) {
                    MoreSettingsActivity.this.deviceItem = deviceItem;
                    // deviceStatus mirrors is_open, where setDeviceOpenState writes 1 for open and
                    // 0 for closed.
                    MoreSettingsActivity.this.settingsInfo.deviceStatus = MoreSettingsActivity.this.deviceItem.is_open;
                }
            }
        }
    }

    /**
     * Opens the network settings page only when TGDevice reports the camera reachable; otherwise
     * shows the network-anomaly toast.
     */
    private void onNetworkServiceClicked(View view) {
        if (!TGDevice.getInstance().isNetwork(camera)) {
            TGToast.showToast(R.string.txt_network_anomaly);
        } else {
            openNetworkSettings();
        }
    }

    /**
     * Returns silently when the global config has no time zone URL; otherwise opens that URL with
     * the current settings.
     */
    private void openTimeZonePage(View v) {
        final String timeZoneUrl = TGGlobalConfigHelper.getInstance().getTimeZoneUrl();
        if (TextUtils.isEmpty(timeZoneUrl)) {
            return;
        }
        UriUtil.openServePlay(this, timeZoneUrl, settingsInfo, 0);
    }

    /**
     * bDhcpEnabled 0 selects the manual setting text and any other value the automatic one;
     * ipConfig must be non-null here.
     */
    private void updateNetworkServiceText() {
        if (ipConfig.bDhcpEnabled == 0) {
            networkServiceTextView.setContent(R.string.txt_manual_network_setting);
        } else {
            networkServiceTextView.setContent(R.string.txt_auto_network_setting);
        }
    }

    /**
     * Puts the switch back to its state before the tap, because the device answered the close
     * command with a non-zero result.
     */
    private void revertSwitchState() {
        closeSwitchView.setChecked(!closeSwitchView.isChecked());
        TGToast.showToast(R.string.txt_network_anomaly);
    }

    /**
     * The code treats isChecked as the state the user just picked: checked sends 1 (open),
     * unchecked sends 0 (closed). Without a network the toggle is undone at once and nothing is
     * sent.
     */
    private void onDeviceCloseClicked(View v) {
        LogUtils.onEventClickByName("device_settings", "device_close");

        if (!TGDevice.getInstance().isNetwork(camera)) {
            TGToast.showToast(R.string.txt_network_anomaly);

            closeSwitchView.setChecked(!closeSwitchView.isChecked());
        } else {
            if (closeSwitchView.isChecked()) {
                setDeviceOpenState(1);
            } else {
                setDeviceOpenState(0);
            }
        }
    }

    private void onChangeWifiClicked(View v) {
        int jumpType;
        // Jump type 13 is used for an online device and 36 for an offline one; isOnline is
        // evaluated again below for the report flag, 1 online and 0 offline.
        int status = DeviceHelper.isOnline(this.deviceItem) ? 13 : 36;
        jumpType = status;

        int onlineStatus = DeviceHelper.isOnline(this.deviceItem) ? 1 : 0;
        P2PReport.reportCameraStatusOfClickBtn(deviceItem.uuid, "device_settings", "changed_device_wifi", onlineStatus);
        LogUtils.onEventClickByName("device_settings", "changed_device_wifi");

        DeviceSettingHelper.doJump(this, jumpType, settingsInfo, deviceItem);
    }

    /**
     * The camera comes from CameraHub by the settings uuid. The feature lookup prefers that uuid
     * and falls back to deviceItem.uuid when it is null or empty, so in that case deviceItem must
     * be non-null.
     */
    public final void getIntentData() {
        settingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        camera = settingsInfo == null ? null : CameraHub.getInstance().getCamera(settingsInfo.uuid);
        deviceItem = getIntent().getParcelableExtra("ext_device_info");

        Box<DeviceFeature> deviceFeatureBox = DeviceFeatureObjectBox.getDeviceFeature();
        if (deviceFeatureBox != null) {
            String settingsUuid = settingsInfo == null ? null : settingsInfo.uuid;
            String uuid = StringUtils.isEmpty(settingsUuid) ? deviceItem.uuid : settingsUuid;
            deviceFeature = deviceFeatureBox.query().equal(DeviceFeature_.uuid, uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
        }
    }

    /**
     * Needs settingsInfo non-null; loadSettingsInfo guarantees that whenever a deviceItem came
     * with the intent.
     */
    public final void initData() {
        setSwitchChecked(settingsInfo.deviceStatus);

        fetchDevicePassword();
    }

    @Override
    public void initView() {
        backClickEvent();
        modifyToolBar(R.string.txt_more_setting);

        closeSwitchView = findViewById(R.id.rl_settings_deivce_close);
        networkServiceTextView = findViewById(R.id.rl_settings_network_service);
        timezoneTextView = findViewById(R.id.rl_settings_device_timezone);
        timeTextView = findViewById(R.id.rl_settings_device_time);

        // Uses the deviceFeature found in getIntentData; onResume recomputes this row after
        // querying again by the camera's uid.
        networkServiceTextView.setVisibility(deviceFeature != null && deviceFeature.supportIpConfig ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_settings_change_device_wifi).setVisibility(shouldShowChangeWifi() ? View.VISIBLE : View.GONE);
        closeSwitchView.setVisibility(deviceFeature != null && deviceFeature.supportCloseDevice ? View.VISIBLE : View.GONE);

        DeviceSettingHelper.hideLineViewOfLastItem((LinearLayout) findViewById(R.id.settings_base), 1);

        bindClickListeners();
    }

    /**
     * RESULT_OK with an ip_network_config extra replaces ipConfig and sets the row text by the
     * same rule as updateNetworkServiceText. Result code 1 (the value of RESULT_FIRST_USER)
     * fetches the device info again, which refreshes the time zone and time rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                SMsgAVIoctrlIPCONFIGRespBean ipConfig = data.getParcelableExtra("ip_network_config");
                if (ipConfig != null) {
                    this.ipConfig = ipConfig;
                    if (this.ipConfig.bDhcpEnabled == 0) {
                        networkServiceTextView.setContent(R.string.txt_manual_network_setting);
                    } else {
                        networkServiceTextView.setContent(R.string.txt_auto_network_setting);
                    }
                }
            }
        } else if (resultCode == 1) {
            fetchDevicePassword();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_more_settings);

        hideActionBar();

        // getIntentData must come before loadSettingsInfo, which may swap settingsInfo for the
        // stored record. Both must come before initView reads deviceFeature and initData reads
        // settingsInfo.deviceStatus.
        getIntentData();

        loadSettingsInfo();

        initView();

        // The receiver is registered before initData starts the HTTP request, so settings
        // broadcasts sent from then on update this page.
        registerUpdateReceiver();

        initData();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onPause() {
        // Stops camera callbacks while the page is hidden; onResume registers the listener again
        // through connectCamera.
        super.onPause();
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
    }

    /**
     * Re-applies deviceStatus to the switch, since the receiver or camera callbacks may have
     * changed it while the page was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != settingsInfo) {
            setSwitchChecked(settingsInfo.deviceStatus);
        }
        final Box<DeviceFeature> deviceFeatureBox = DeviceFeatureObjectBox.getDeviceFeature();
        // May replace camera with the one found for deviceItem.uuid, so the feature query below
        // uses that camera's uid.
        connectCamera();

        if (camera != null) {
            if (deviceFeatureBox != null) {
                deviceFeature = deviceFeatureBox.query().equal(DeviceFeature_.uuid, camera.uid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
            }

            // Shared devices keep only the listener that connectCamera registered, without a
            // connect call from here.
            if (deviceItem == null || !deviceItem.isShare()) {
                camera.registerICameraListenerAndConnect(this);
            }
        }

        networkServiceTextView.setVisibility(deviceFeature != null && deviceFeature.supportIpConfig ? View.VISIBLE : View.GONE);
    }

    /**
     * 底层数据回调接口
     *
     * @param type
     * @param buf
     */
    @Override
    public void receiveIOCtrlData(int type, byte[] buf) {
        // IP config response
        if (type == 1123) {
            TGLog.d("receiveIOCtrlData   ==============");
            // The parsed reply replaces ipConfig. The row text is posted to the UI thread because
            // this callback is not assumed to run on the main thread.
            SMsgAVIoctrlIPCONFIGRespBean ipConfig = SMsgAVIoctrlIPCONFIGRespBean.build(buf);
            this.ipConfig = ipConfig;
            updateNetworkServiceTextAsync();
        } else if (type == Camera.IOTYPE_ERROR_RESP) {
            // The first little-endian int is compared with 1044 and the second is the result. For
            // example, a buffer starting 14 04 00 00 00 00 00 00 gives devtype 1044 (0x414) and
            // result 0.
            int devtype = Packet.byteArrayToInt_Little(buf, 0);
            int result = Packet.byteArrayToInt_Little(buf, 4);
            // result of the close device command
            if (devtype == 1044) {
                TGLog.d(TAG, "mDeviceSettingsInfo.deviceStatus=========result =" + result);
                // Result 0 counts as success. is_open takes the switch state, and a device_status
                // broadcast carries device_id plus DEVICE_OPEN or DEVICE_SHUTDOWN as JSON under
                // key_data. The settings update broadcast then follows.
                if (result == 0) {
                    Intent intent = new Intent();
                    intent.setAction("device_status");
                    JSONObject json = new JSONObject();
                    json.put("device_id", deviceItem.id);
                    deviceItem.is_open = closeSwitchView.isChecked() ? 1 : 0;
                    TGLog.d(TAG, "mDeviceSettingsInfo.deviceStatus=========" + deviceItem.is_open);
                    if (settingsInfo != null) {
                        settingsInfo.deviceStatus = deviceItem.is_open;
                    }
                    json.put("type", deviceItem.is_open == 0 ? "DEVICE_SHUTDOWN"
                            : "DEVICE_OPEN");

                    intent.putExtra("key_data", json.toJSONString());
                    sendBroadcast(intent);

                    sendUpdateSettingBroadcast(settingsInfo, deviceItem);
                } else {
                    // Any non-zero result reverts the switch on the UI thread and shows the
                    // network-anomaly toast.
                    TGThreadPool.executeOnUiThread(this::revertSwitchState);
                }
            }
        }
    }

    /**
     * 界面连接状态监听
     *
     * @param result
     */
    @Override
    public void receiveUpdateConnectStates(int result) {
        // 网络连接是断开就直接返回
        if (!NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
            return;
        }
        // Connected: request the IP config. Disconnected or failed: restore deviceStatus from
        // deviceItem.is_open (deviceItem must be non-null), reset the switch and dismiss loading.
        // removeCallbacks before post keeps at most one pending timeRunable.
        if (result == Camera.CONNECTION_STATE_CONNECTED) {
            requestIpConfig();
        } else if (result == Camera.CONNECTION_STATE_DISCONNECTED || result == Camera.CONNECTION_STATE_CONNECT_FAILED) {
            if (settingsInfo != null) {
                settingsInfo.deviceStatus = deviceItem.is_open;
            }

            runOnUiThread(this::refreshSwitchState);

            handler.removeCallbacks(timeRunable);
            handler.post(timeRunable);
        }
    }

    /**
     * Copies the identity fields from deviceItem; online is true only when is_online equals 1.
     * Nothing happens if either object is null.
     */
    public final void updateInfo() {
        if (deviceItem != null && settingsInfo != null) {
            settingsInfo.deviceID = deviceItem.id;
            settingsInfo.uuid = deviceItem.uuid;
            settingsInfo.online = deviceItem.is_online == 1;
            settingsInfo.firmware_id = deviceItem.firmware_id;
            settingsInfo.timezone = deviceItem.timezone;
        }
    }

    /**
     * 更新设备状态信息
     */
    public final void updateSettings() {
        // Persists deviceFeature, then stamps settingsInfo.updated_at with the current millis and
        // stores it; the stamp is set even when the settings box is unavailable.
        if (deviceFeature != null && DeviceFeatureObjectBox.getDeviceFeature() != null) {
            DeviceFeatureObjectBox.getDeviceFeature().put(deviceFeature);
        }
        if (settingsInfo != null) {
            final Box<DeviceSettingsInfo> deviceSettingsInfo = ObjectBoxUtil.getDeviceSettingsInfo();
            settingsInfo.updated_at = System.currentTimeMillis();
            if (deviceSettingsInfo != null) {
                deviceSettingsInfo.put(settingsInfo);
            }
        }
    }

    public final void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Intent_action_device_settings");

        final DeviceSettingsReceiver receiver = new DeviceSettingsReceiver();
        // From TIRAMISU (API 33) on the receiver is registered as not exported, so only this app's
        // broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Fetches the device record by device_id on the RxJava io scheduler and handles the result on
     * the main thread.
     */
    public final void fetchDevicePassword() {
        if (deviceItem == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(deviceItem.id));

        TGHttp.getInstance().getDevicePassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<DeviceItem>() {
                    @Override
                    public void onSuccess(DeviceItem entity) {
                        // Time zone, country and city are copied only when the response has a
                        // non-empty time zone. The display is refreshed on every success, using
                        // whatever deviceItem already holds.
                        if (null != entity && !StringUtils.isEmpty(entity.timezone) ) {
                            deviceItem.timezone = entity.timezone;
                            deviceItem.country = entity.getCountry();
                            deviceItem.city = entity.getCity();
                        }
                        updateTimeZoneDisplay();
                    }
                });
    }

    /**
     * 设置设备状态
     *
     * @param value 1=opened, 0=closed
     */
    public final void setDeviceOpenState(int value) {
        if (camera != null) {
            camera.setCloseCMD(value);
        }

        if (deviceItem != null) {
            deviceItem.is_open = value;
        }

        if (settingsInfo != null && deviceItem != null) {
            settingsInfo.deviceStatus = deviceItem.is_open;
        }
        sendUpdateSettingBroadcast(settingsInfo, deviceItem);
    }

    /**
     * A stored record matching deviceItem.uuid wins over the settings from the intent, and a new
     * record is built only when neither exists. deviceStatus is always taken from
     * deviceItem.is_open. Without a deviceItem, the intent's settings are kept unchanged.
     */
    public final void loadSettingsInfo() {
        final Box<DeviceSettingsInfo> deviceSettingsInfo = ObjectBoxUtil.getDeviceSettingsInfo();
        if (deviceItem != null) {
            if (deviceSettingsInfo != null) {
                final DeviceSettingsInfo info = deviceSettingsInfo.query().equal(DeviceSettingsInfo_.uuid, deviceItem.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                if (info != null) {
                    settingsInfo = info;
                }
            }

            if (settingsInfo == null) {
                settingsInfo = new DeviceSettingsInfo();
                updateInfo();
            }
            settingsInfo.deviceStatus = deviceItem.is_open;
        }
    }

    public final void openNetworkSettings() {
        Intent intent = new Intent();

        // Fills derived fields before handing settingsInfo to NetworkSettingsActivity.
        // hasDeviceUpdate is true only when is_upgrade equals 1, and version falls back to
        // current_version when empty. Request code 0; the reply is handled in onActivityResult.
        settingsInfo.hasDeviceUpdate = deviceItem.is_upgrade == 1;
        settingsInfo.device_type = deviceItem.device_type;
        intent.putExtra("settings_ext_device_info", settingsInfo);
        intent.putExtra("camera_ext_uuid", deviceItem.uuid);
        // 是否是AI
        if(deviceItem.ai_server_data!=null){
            settingsInfo.ai_service = true;
        }

        if (TextUtils.isEmpty(settingsInfo.version)) {
            settingsInfo.version = deviceItem.current_version;
        }
        intent.setClass(this, NetworkSettingsActivity.class);
        intent.putExtra("ext_device_info", deviceItem);
        intent.putExtra("ip_network_config", ipConfig);
        intent.putExtra("ext_device_name_type", DeviceHelper.getDeviceTypeName(deviceItem));
        startActivityForResult(intent, 0);
        LogUtils.onEventClickByName("device_settings", "changed_device_wifi");
    }

    public final void bindClickListeners() {
        closeSwitchView.setSwitchOnClickListener(this::onDeviceCloseClicked);
        findViewById(R.id.rl_settings_change_device_wifi).setOnClickListener(this::onChangeWifiClicked);
        networkServiceTextView.setOnClickListener(this::onNetworkServiceClicked);

        // timeTextView gets no listener; it only displays the device time.
        timezoneTextView.setOnClickListener(this::openTimeZonePage);
    }

    /**
     * The row is hidden for every 4G device, every car device, battery devices (by attrs), shared
     * cameras, and when local AP connect is enabled; only then is it shown.
     */
    public final boolean shouldShowChangeWifi() {
        if (DeviceHelper.is4GDevice(deviceItem) && !DeviceHelper.isCar(deviceItem)) {
            return false;
        }
        // 车机类型都不支持
        if (DeviceHelper.isCar(deviceItem)) {
            return false;
        }
        if (deviceItem != null && DeviceTypeHelper.isBattery(deviceItem.attrs)) {
            return false;
        }
        if (camera != null && camera.isShared) {
            return false;
        }
        return !CameraHub.getInstance().isEnableLocalApConnect();
    }

    /**
     * Shows the phone time zone text when the device's time zone string contains the local zone
     * and either country or city is empty. Otherwise it shows "City(Country)", for example
     * Paris(France).
     */
    public final void updateTimeZoneDisplay() {
        if (deviceItem != null && !TextUtils.isEmpty(deviceItem.timezone)) {
            final String localTimeZone = DateUtil.getTimeZone();

            final boolean emptyLocation = TextUtils.isEmpty(deviceItem.getCountry()) || TextUtils.isEmpty(deviceItem.getCity());
            if (deviceItem.timezone.contains(localTimeZone) && emptyLocation) {
                timezoneTextView.setContent(R.string.txt_phone_timezone_setting);
            } else {
                timezoneTextView.setContent(String.format("%s(%s)", deviceItem.getCity(), deviceItem.getCountry()));
            }

            // The device clock is formatted as yyyy/MM/dd HH:mm:ss in the device's zone; an empty
            // result leaves the previous text.
            String deviceTimeInfo = DateUtil.getTimeByZone(DeviceHelper.getTimeZone(deviceItem), "yyyy/MM/dd HH:mm:ss");
            if (!TextUtils.isEmpty(deviceTimeInfo)) {
                timeTextView.setContent(deviceTimeInfo);
            }
        }
    }

    /**
     * Status 1 checks the switch and any other value unchecks it; before initView has run,
     * closeSwitchView is null and nothing happens.
     */
    public final void setSwitchChecked(int deviceStatus) {
        if (closeSwitchView != null) {
            closeSwitchView.setChecked(deviceStatus == 1);
        }
    }

    public final void requestIpConfig() {
        // Callers reach here only with a camera set, since it is used whenever supportIpConfig is
        // true.
        if (deviceFeature != null && deviceFeature.supportIpConfig) {
            // IP config request
            camera.sendIOCtrl(1122, new byte[1]);
        }
    }

    public final void connectCamera() {
        if (deviceItem != null) {
            // Prefers the camera for deviceItem.uuid, then one built from the basic device info;
            // without a deviceItem the camera from getIntentData is kept.
            camera = CameraHub.getInstance().getCamera(deviceItem.uuid);
            // fall back to a camera created from the basic device info
            if (camera == null) {
                camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(deviceItem));
            }
        }

        if (camera != null) {
            camera.registerICameraListener(this);
        }

        if (camera != null && NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
            if ((deviceItem != null && deviceItem.isShare()) || DeviceHelper.is4GExpired(deviceItem)) {
                // shared devices and expired 4G devices are not connected here
            } else if (!camera.isConnected()) {
                camera.connect();
            } else {
                requestIpConfig();
            }
        }
    }

    private void refreshSwitchState() {
        // Needs deviceItem non-null; posted to the UI thread from receiveUpdateConnectStates.
        setSwitchChecked(deviceItem.is_open);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void updateNetworkServiceTextAsync() {
        // Lets receiveIOCtrlData update the row text from the camera callback thread.
        TGThreadPool.executeOnUiThread(this::updateNetworkServiceText);
    }

    @Override
    public void onSetupFailed() {
        
    }
}
