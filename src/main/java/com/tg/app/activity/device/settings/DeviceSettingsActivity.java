/*
 * Shows and edits the settings of one device. getIntentData reads the device item from the
 * launching intent, loads or creates its stored settings and feature record, and gets the camera
 * connection; initView then decides which rows are visible from the device kind and feature flags.
 * While the page is open, sendCmd and getFeatureCmd send numbered IO control requests, and
 * receiveIOCtrlData decodes each reply into mDeviceSettingsInfo, passes it to updateSettings and
 * redraws. HTTP calls add battery, service, work order, AI guard and smart speaker data. Row
 * clicks open other screens through DeviceSettingHelper.doJump or send commands, and the delete
 * flow removes the device locally or on the server.
 */
package com.tg.app.activity.device.settings;

import io.objectbox.query.QueryBuilder;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.app.AppStatusChangeListener;
import com.welveto.custom.base.CarServerData;
import com.welveto.custom.base.DeviceFeatureSettings;
import com.welveto.custom.base.ServiceBought;
import com.welveto.custom.base.ServiceInfo;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dotview.DotTextView;
import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemSwitchViewEx;
import com.zaldefen.view.SettingItemTextView;
import com.ixdevex.icam.data.common.result.Result;
import com.ixdevex.icam.data.deviceconfig.water.WaterRepositoryJavaBridge;
import com.ixdevex.icam.data.devicemanage.info.DeviceInfoRepositoryBridge;
import com.ixdevex.icam.data.devicemanage.info.model.BatteryStatusInfo;
import com.ixdevex.icam.data.devicemanage.info.model.DeviceSignalLevel;
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback;
import com.ixdevex.icam.feat.advert.TGNativeAdBean;
import com.ixdevex.icam.feat.advert.TGNativeAdDislikeListener;
import com.ixdevex.icam.feat.advert_topon.view.TGNativeView;
import com.ixdevex.icam.feat.device_setting.batterymanage.BatteryManageActivity;
import com.ixdevex.icam.feat.device_setting.batterymanage.aov.AovBatteryManageActivity;
import com.ixdevex.icam.feat.device_setting.guide.InstallGuideActivity;
import com.ixdevex.icam.feat.device_setting.reader_companion.aidiscern.AiDiscernActivity;
import com.ixdevex.icam.feat.device_setting.reader_companion.enter_sit.EnterSitSettingActivity;
import com.ixdevex.icam.feat.device_setting.reader_companion.eyeshield.EyeshieldActivity;
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingActivity;
import com.ixdevex.icam.feat.devicerecording.manage.VideoRecordManageActivity;
import com.ixdevex.icam.feat.devicerecording.setting.VideoRecordSettingActivity;
import com.ixdevex.icam.feat.deviceyardlamp.LampSettingActivity;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.device.facade.DeviceFacade;
import com.brirolin.core.device.facade.Status;
import com.brirolin.feature.video.call.CallAbilityFactory;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.brirolin.module.core.wifi.scan.WifiCipherType;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.brirolin.module.device.feature.DeviceInteraction;
import com.tg.app.R;
import com.tg.app.TGSdk;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.LocalDeviceListActivtiy;
import com.tg.app.activity.device.settings.config.DeviceConfigManager;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.camera.TciCmdGsensor;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.AdHelper;
import com.tg.app.helper.BottomRadioSheetDialogHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.helper.WorkOrderHelper;
import com.tg.app.util.LocalThumbnailUtils;
import com.tg.app.util.LogUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.util.UriUtil;
import com.tg.app.view.DeviceInfoView;
import com.tg.app.view.QualityUIHelper;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.app.AppStatusObserver;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceItem_;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.DeviceSettingsInfo_;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.BatteryBean;
import com.tg.data.http.entity.DeviceServiceStatusBean;
import com.tg.data.http.entity.GuardDisplayBean;
import com.tg.data.http.entity.NotifyConfigBean;
import com.tg.data.http.entity.SmartSpeakerBean;
import com.tg.data.http.entity.WorkOrderBean;
import com.tg.data.media.OnICameraListener;
import com.tg.message.helper.NativeAdHelper;
import com.tg.message.msg.ServiceInfoHelper;
import com.tg.network.socket.http.TGHttp;

import dagger.hilt.android.AndroidEntryPoint;

import io.objectbox.Box;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import kotlinx.coroutines.Job;

/**
 * Four fields hold the state shared by most methods: camera, mDevice, deviceFeature and
 * mDeviceSettingsInfo. Intent data, broadcasts, HTTP results and device replies replace or update
 * them, and the row views are redrawn from them afterwards.
 */
@SuppressLint("UseSwitchCompatOrMaterialCode")
@AndroidEntryPoint
public class DeviceSettingsActivity extends Hilt_DeviceSettingsActivity implements View.OnClickListener, OnICameraListener, Serializable {

    public static final String TAG = DeviceSettingsActivity.class.getSimpleName();

    /**
     * Item codes handed to DeviceSettingHelper.doJump to choose which screen opens. onClick also
     * passes the bare values 34 and 35 for two of the night-light variants.
     */
    public static final int DEVICE_INFO_ACTIVITY = 0;
    public static final int RECORD_MODE_ACTIVITY = 1;
    public static final int CLOUD_RESOLUTION_ACTIVITY = 2;
    public static final int RECORD_CHECK_ACTIVITY = 3;
    public static final int SDCARD_STATE_ACTIVITY = 4;
    public static final int ROTATE_ACTIVITY = 5;
    public static final int DEVICE_SHARE_LIST_ACTIVITY = 6;
    public static final int CLOUD_SERVICE_ACTIVITY = 7;
    public static final String CLOUD_SERVICE_FROM_SETTING_PAGE = "cloud_service_from_setting_page";
    public static final int TIME_ZONE_ACTIVITY = 9;
    public static final int NIGHT_VISION_ACTIVITY = 10;
    public static final int LIGHT_SETTINGS_ACTIVITY = 11;
    public static final int AI_SERVICE_ACTIVITY = 12;
    public static final int CHANGE_DEVICE_WIFI_ACTIVITY = 13;
    public static final int ADD_CHOOSE_ACTIVITY = 14;
    public static final int NOTIFICAION_INTERVAL_ACTIVITY = 15;
    public static final int MOTION_DETECTION_ACTIVITY = 16;
    public static final int AREA_ALARM_ACTIVITY = 17;
    public static final int SIM_SERVICE_ACTIVITY = 18;
    public static final int DEVICE_SLEEP_ACTIVITY = 19;
    public static final int AUTO_TRACKING_ACTIVITY = 20;
    public static final int ALERT_SOUND_ACTIVITY = 21;
    public static final int PICTURE_SETTINGS_ACTIVITY = 22;
    public static final int CAR_SERVICE_ACTIVITY = 23;
    public static final int VIDEO_SETTINGS_ACTIVITY = 25;
    public static final int BATTERY_SLEEP_ACTIVITY = 26;
    public static final int SPEAKER_VOLUME_ACTIVITY = 27;
    public static final int PIR_ACTIVITY = 28;
    public static final int REBOOT_ACTIVITY = 29;
    public static final int MORE_SETTING = 30;
    public static final int NETWORK_SETTING = 31;
    public static final int SOD_WATER_MARK_SETTING = 32;
    public static final int CAR_SENSITIVITY = 24;

    /**
     * 参数
     */
    public static final String EXT_DEVICE_INFO = "settings_ext_device_info";

    /**
     * Only broadcasts with this action are handled by the receiver in registerReceiver. Their
     * extras EXT_DEVICE_INFO and "ext_device_info" replace the held settings and device item.
     */
    public static final String ACTION_DEVICE_SETTINGS = "Intent_action_device_settings";
    /**
     * Sent through a separate DeviceFacade connection by sendScreenDurationByCmd, with the
     * duration encoded by toByteArray as 4 little-endian bytes.
     */
    private static final int TCI_CMD_SET_SCREEN_DISPLAY = 898;                      //屏幕显示设置
    /**
     * Sent by showScreenDurationDialogByCmd without data. The reply's data is decoded with toInt
     * and becomes the checked choice in the duration dialog.
     */
    private static final int TCI_CMD_GET_SCREEN_DISPLAY = 900;                      //获取屏幕显示设置
    //网络模式设置
    public static final int NETWORK_DATA_SHOW_SETTING = 301;
    public static final int SMART_CRUISE_SETTING = 309;                             //智能巡航设置
    /**
     * One dialog per activity. setScreenSettingState attaches its duration listener, and
     * showScreenDurationDialogByCmd shows it with the device's current value checked.
     */
    private final ScreenDurationCheckDialog mScreenDurationCheckDialog = new ScreenDurationCheckDialog();
    /**
     * -1 until a set succeeds. sendScreenDurationByCmd compares a choice against it to skip
     * resending an unchanged value. Only a successful set updates it; reading the current value
     * for the dialog does not.
     */
    private int mCurrScreenDuration = -1;                                           //当前屏幕休眠时间
    //智能巡航数据
    private Intent cruiseData = null;
    private RelativeLayout mTimeZoneRl;
    /**
     * Repository jobs for the battery and signal reads. They are started only for battery devices
     * in onCreate and cancelled under the same check in onDestroy.
     */
    private Job mBatteryInfoJob;
    private Job mSignalInfoJob;

    /**
     * 温湿度设置
     */
    public static final int TEMPERATURE_HUMIDITY = 302;
    /**
     * A second range of doJump item codes, numbered from 301 upward, separate from the screen
     * codes declared above.
     */
    public static final int CRY_DEVICE_SETTING = 310;                                //哭声监测设置
    public static final int CUSTOMER_DEVICE_SETTING = 311;                           //客服设置
    public static final int TIMELAPSE_DEVICE_SETTING = 312;                          //延时录像设置
    public static final int PARKING_DEVICE_SETTING = 313;                            //车辆停车设置
    public static final int AI_SETTING = 314;                                        //人工智能
    public static final int WECHAT_SETTING = 315;                                    //微信设置
    public static final int TIMES_SETTING = 316;                                     //次数设置
    public static final int TUMVLE_SETTING = 317;                                    //tumble设置
    public static final int SCREEN_SWAP = 318;                                       // 镜像
    public static final int HUMANOID_ENLARGEMENT = 319;                                       // 人形放大

    /**
     * 实验室
     */
    public static final int LABORATORY = 303;

    /**
     * 低功耗WIFI连接录像设置
     */
    public static final int LOW_WIFI_SETTINGS_ACTIVITY = 304;

    /**
     * 门铃呼叫设置
     */
    public static final int DOOR_LOCK_CALL_SETTING = 305;

    public static final int DOOR_LOCK_USER_MGR_SETTING = 306;

    public static final int DOOR_LOCK_BELL_PWD_SETTING = 307;
    /**
     * 智能音箱
     */
    public static final int SMART_SPEAKERS_SETTING = 308;
    /**
     * Row views looked up in initView. They remain null when initView returns early because no
     * camera is held, and later methods use them without a null check.
     */
    private SettingItemTextView mLockBellPwd;
    private SettingItemTextView mUserManagement;
    private SettingItemTextView mSpeakerRL;
    private RelativeLayout mMoreSettingBtn;
    private RelativeLayout mBatterySleepRL;
    private SettingItemTextView mCarServiceRL;
    /**
     * Switch whose checked state mirrors mDeviceSettingsInfo.waterLevelMonitoringOpened.
     * setWaterLevelMonitoringSwitch is the only code in this class that sets it.
     */
    private SettingItemSwitchViewEx mWaterLevelMonitoring;
    private RelativeLayout mPictureRl;
    private ImageButton customerToolbar;
    private SettingItemTextView mTemperatureHumidity;
    private SettingItemSwitchView mDeviceBroadcast;
    /**
     * Jobs of the water-level repository; onDestroy cancels whichever of them was started.
     */
    private Job mFetchWaterLevelMonitoringJob;
    private Job mSetWaterLevelMonitoringJob;
    private SettingItemTextView cryRL;
    private SettingItemTextView mParkingMornitoringSetting;
    private SettingItemTextView mBuzzerRL;
    private SettingItemTextView mAIRL;
    private TGNativeView mATNativeView;
    private View mSelfRenderView;
    private SettingItemTextView mAutoTraceRl;
    private SettingItemTextView mDoorLockCallSetting;
    private SettingItemTextView mTimeLapseRL;
    private SettingItemTextView mDoubleLightRl;
    private NotifyConfigBean configBean;
    private RelativeLayout mShareRl;
    private SettingItemTextView mCruiseRL;
    private RelativeLayout mSimServiceRL;
    private RelativeLayout mPlaySleep4GRL;
    private SettingItemTextView mCloudResolutionRl;
    private SettingItemTextView mCloudServiceRl;
    private SettingItemTextView mSecuritySetting;
    private SettingItemTextView mElectricityRL;
    private RelativeLayout mSDCardStateRl;

    private RelativeLayout mRebootBtn;

    private Button mDeleteDeviceBtn;

    private RelativeLayout mMotionDetectionRl;

    private SettingItemTextView mElectronicFenceSetting;

    /**
     * Section containers. setTextInfo hides a section when at most one of its direct children is
     * visible.
     */
    private LinearLayout advancedLayout;

    private RelativeLayout mNotificationIntervalRl;

    private SettingItemTextView settingsGuard;

    private LinearLayout otherLayout;
    /**
     * -1 until a reply of type 887 arrives. showWatermark reads it: 1 shows the watermark row, 0,
     * 2 and 3 depend on the app language, and other values hide it. sendCmd asks a lamp for the
     * watermark only while it is still -1.
     */
    public int eCharEncoding = -1;
    /**
     * The stored settings row for this uuid, or a new object filled by updateInfo. Device replies,
     * broadcasts and HTTP results all write into it, and updateSettings passes it on after each
     * change.
     */
    public DeviceSettingsInfo mDeviceSettingsInfo;
    @Inject
    public DeviceInfoRepositoryBridge mDeviceInfoRepositoryBridge;
    @Inject
    public WaterRepositoryJavaBridge mWaterRepository;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Boolean mIsReadSuccess = Boolean.FALSE;
    /**
     * Created during field initialisation, which for an activity runs on the main thread, so
     * timeRunnable and the delayed rebootCompeted posts run on the main looper.
     */
    public Handler handler = new Handler();
    /**
     * Connection object for mDevice taken from CameraHub. When it is null, initView, onClick,
     * sendCmd and setTextInfo return early.
     */
    private Camera camera;
    private DeviceInfoView mDeviceInfoView;
    private DeviceItem mDevice;
    private DeviceFeature deviceFeature;
    private SettingItemSwitchView mForeSightMenuView;
    private DeviceSettingHelper.DeviceSettingsBroadcastReceiver receiver;
    /**
     * "ext_push_origin" from the intent, 0 by default. Value 7 changes reboot handling (longer
     * wait, re-added AP network, local AP mode cleared) and hides the delete button; value 1 skips
     * the leave-setup command in onStop.
     */
    private int origin = 0;
    /**
     * Makes onResume show the loading state and start the read timeout at most once while the
     * feature set is still unknown.
     */
    private boolean hasLoadData = false;
    private SettingItemSwitchView mStatusLightRL;
    private SettingItemSwitchView mAlarmLightRL;

    private LinearLayout mSecondaryContainer;
    private SettingItemTextView mInstallGuide;
    private SettingItemTextView mBatteryManage;
    private SettingItemTextView mVideoRecordManage;

    /**
     * When the app status callback reports 2 and the device is battery powered, the camera is
     * disconnected; every other status is only logged.
     */
    private final AppStatusChangeListener mAppStatusChangeListener = (activity, number, status) -> {
        TGLog.d("status = " + status + ", activityNumber" + number);
        if (status == 2 && DeviceHelper.isBatteryDevice(mDevice) && camera != null) {
            camera.disconnect();
        }
    };

    /**
     * Ends a pending read: marks it successful, hides the loading UI and removes the 15-second
     * timeRunnable posted by startrreadui. receiveIOCtrlData calls it for every reply type except
     * 32785.
     */
    private void completeread() {
        mIsReadSuccess = Boolean.TRUE;
        hideLoading();
        handler.removeCallbacks(timeRunnable);
    }

    /**
     * Returns without action for passive lock bells, a missing camera or no network. An owned
     * device whose 4G service has not expired and that is not connected gets a connect call.
     * sendCmd runs here only when isConnected is already true; otherwise the CONNECTED branch of
     * receiveUpdateConnectStates sends the reads later. A shared device that is not connected is
     * not connected here.
     */
    private void connectAndCmd() {
        if (DeviceHelper.isPassiveLockBell(mDevice) || camera == null
                || !NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
            return;
        }
        if (!isShareDevice() && !DeviceHelper.is4GExpired(mDevice) && !camera.isConnected()) {
            startrreadui();
            camera.connect();
        }
        // Checked again instead of using else, so a camera that was already connected before this
        // method also gets its reads.
        if (camera.isConnected()) {
            startrreadui();
            sendCmd();
        }
    }

    /**
     * Delegates navigation for an item code to DeviceSettingHelper.doJump, passing the current
     * settings and device so the child screen starts from the values held here.
     */
    private void doJump(int clickItem, String settingName) {
        DeviceSettingHelper.doJump(this, clickItem, mDeviceSettingsInfo, mDevice, settingName);
    }

    /**
     * Starts two independent repository jobs keyed by uuid. Each callback is posted to the UI
     * thread before touching mDeviceInfoView, and a failed result passes null so the view does not
     * keep an old value.
     */
    private void fetchBatteryAndSignalInfo() {
        mBatteryInfoJob = mDeviceInfoRepositoryBridge.getBatteryInfo(mDevice.uuid, result -> {
            runOnUiThread(() -> {
                if (result instanceof Result.Success) {
                    mDeviceInfoView.setDeviceBatteryInfo(((Result.Success<BatteryStatusInfo>) result).getData());
                } else {
                    mDeviceInfoView.setDeviceBatteryInfo(null);
                }
            });
        });
        mSignalInfoJob = mDeviceInfoRepositoryBridge.getDeviceSignalLevel(mDevice.uuid, result -> {
            runOnUiThread(() -> {
                if (result instanceof Result.Success) {
                    mDeviceInfoView.setDeviceSignalInfo(((Result.Success<DeviceSignalLevel>) result).getData());
                } else {
                    mDeviceInfoView.setDeviceSignalInfo(null);
                }
            });
        });
    }

    /**
     * Only a success changes anything: it updates the stored flag, sets the switch and persists
     * the settings. A failure keeps the value that setupWaterLevelMonitoring already showed from
     * the stored settings.
     */
    private void fetchWaterLevelMonitoring() {
        mFetchWaterLevelMonitoringJob = mWaterRepository.getWaterLevelMonitoring(mDevice.uuid, result -> {
            if (result instanceof Result.Success) {
                boolean open = ((Result.Success<Boolean>) result).getData();
                mDeviceSettingsInfo.waterLevelMonitoringOpened = open;
                setWaterLevelMonitoringSwitch(open);
                updateSettings();
            }
        });
    }

    /**
     * HTTP battery fetch that runs at most once per activity: mRequestBattery is set on the first
     * success, so later calls return at once, while a failed request leaves it false and a later
     * call tries again.
     */
    private void getBatteryDeviceInfo(@NonNull DeviceItem item) {
        TGLog.d("getBatteryDeviceInfo mRequestBattery = false");
        if (mRequestBattery) {
            return;
        }
        TGLog.d("getBatteryDeviceInfo = false");
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", item.uuid);
        TGHttp.getInstance().getBattery(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<HashMap<String, BatteryBean>>() {
                    @Override
                    public void onSuccess(HashMap<String, BatteryBean> content) {
                        TGLog.d("content = " + content);
                        mRequestBattery = true;
                        if (content != null) {
                            for (Map.Entry<String, BatteryBean> cur : content.entrySet()) {
                                if (cur == null) continue;
                                String uuid = cur.getKey();
                                BatteryBean bean = cur.getValue();

                                // The response maps uuid to battery data; only the entry for this
                                // item is copied into it, cached in preferences as qoe, charging
                                // and low_battery joined by "_", and its qoe stored as
                                // batteryPower.
                                if (StringUtils.equals(item.uuid, uuid)) {
                                    item.qoe = bean.qoe;
                                    item.charging = bean.charging;
                                    item.low_battery = bean.low_battery;
                                    String values = item.qoe + "_" + item.charging + "_" + item.low_battery;
                                    PreferenceUtil.setString(DeviceSettingsActivity.this, "device_battery_" + "uuid_" + item.uuid, values);
                                    TGLog.d("BatteryInfo", "=== item.uuid === " + item.uuid);
                                    TGLog.d("item.qoe = " + item.qoe);
                                    TGLog.d("item.charging = " + item.charging);
                                    TGLog.d("item.low_battery = " + item.low_battery);
                                    mDeviceSettingsInfo.batteryPower = bean.qoe;
                                    break;
                                }
                            }
                            // Runs after the loop even when no entry matched, so the unchanged
                            // settings are passed on as well.
                            updateSettings();
                        }
                    }
                });
    }

    /**
     * Uses mDevice.uuid, falls back to the stored settings' uuid, and returns an empty string when
     * neither exists. With a single uuid the join adds no comma, so "abc" stays "abc".
     */
    private String getIds() {
        String uuid = mDevice == null ? "" : mDevice.uuid;
        if (StringUtils.isEmpty(uuid)) {
            uuid = mDeviceSettingsInfo == null ? "" : mDeviceSettingsInfo.uuid;
        }
        if (StringUtils.isEmpty(uuid)) {
            return "";
        }

        List<String> result = new ArrayList<>();
        result.add(uuid);
        return StringUtils.join(result, ",");
    }

    /**
     * Must run before initView: it sets mDevice, origin, deviceFeature and camera, then loads or
     * creates mDeviceSettingsInfo. The feature comes from ObjectBox first and from the device item
     * only when none is stored. CameraHub is asked by uuid first, then with a basic device built
     * from the item. Registering as camera listener routes replies to receiveIOCtrlData.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mDevice = intent.getParcelableExtra("ext_device_info");
        origin = intent.getIntExtra("ext_push_origin", 0);
        if (mDevice != null) {
            deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(mDevice.uuid);
            parseServerDeviceFeature();
            camera = CameraHub.getInstance().getCamera(mDevice.uuid);
            if (camera == null) {
                camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(mDevice));
            }
        }
        Box<DeviceSettingsInfo> deviceSettingsInfoBox = ObjectBoxUtil.getDeviceSettingsInfo();
        if (mDevice != null) {
            // The uuid match is case-sensitive, so a row stored with different letter case is not
            // found and a new settings object is created instead.
            if (deviceSettingsInfoBox != null && deviceSettingsInfoBox.query() != null) {
                mDeviceSettingsInfo = deviceSettingsInfoBox.query()
                        .equal(DeviceSettingsInfo_.uuid, mDevice.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
            }
            // A new object gets identity, online state, firmware and timezone copied from the
            // device by updateInfo.
            if (mDeviceSettingsInfo == null) {
                mDeviceSettingsInfo = new DeviceSettingsInfo();
                updateInfo();
            }
            // The power state from the device item overrides whatever the stored row held.
            mDeviceSettingsInfo.deviceStatus = mDevice.is_open;
        }
        if (camera != null) {
            camera.registerICameraListener(this);
        }
        TGLog.d("ZoomView", "mDeviceSettingsInfo.zoomPos: " + mDeviceSettingsInfo.zoomPos
                + "mDeviceSettingsInfo.zoomPos2: " + mDeviceSettingsInfo.zoomPos2);
    }

    /**
     * Counts direct children whose visibility is VISIBLE; INVISIBLE and GONE children count as
     * hidden, and nested rows are not looked into. A null or empty layout gives 0.
     */
    private int getVisibleChildCount(LinearLayout layout) {
        if (layout == null || layout.getChildCount() <= 0) return 0;

        int count = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);

            if (view != null && view.getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Fetches customer-service work order data for the ids from getIds. The first entry whose key
     * equals mDevice.uuid, ignoring case, copies url, id, unread count and enabled flag into
     * mDevice and refreshes the toolbar badge; null content or no match changes nothing.
     */
    private void getWorkOrder() {
        String ids = getIds();
        if (StringUtils.isEmpty(ids)) {
            return;
        }
        WorkOrderHelper.getWorkOrder(ids, content -> {
            if (content == null) {
                return;
            }

            Set<Map.Entry<String, WorkOrderBean>> entrySet = content.entrySet();
            for (Map.Entry<String, WorkOrderBean> entry : entrySet) {
                if (entry == null) continue;

                String uuid = entry.getKey();
                WorkOrderBean value = entry.getValue();

                if (StringUtils.equalsIgnoreCase(uuid, mDevice.uuid)) {
                    mDevice.orderUrl = value.url;
                    mDevice.orderId = value.id;
                    mDevice.unReadCount = value.count;
                    mDevice.showUnRead = value.enabled;
                    showCustomerService();
                    return;
                }
            }
        });
    }

    /**
     * The password row shows "setting" or "no setting" text with a matching colour, chosen by
     * DeviceHelper.isSetLockPWD.
     */
    private void getBindParams(){
        if(DeviceHelper.isSetLockPWD(mDevice)){
            setLockBellPwdState();
        }else{
            if(mLockBellPwd != null) {
                mLockBellPwd.setContent(R.string.device_function_no_setting);
                mLockBellPwd.setContentTextColor(ResourcesUtil.getResources().getColor(R.color.lock_dell_no_call_color));
            }
        }
    }

    /**
     * The title returned here is passed to doJump as the setting name. Views that are not
     * SettingItemTextView, such as the RelativeLayout rows, give an empty string.
     */
    private String getItemTitle(View view) {
        if (view instanceof SettingItemTextView) {
            return ((SettingItemTextView) view).getName();
        }

        return "";
    }

    /**
     * Called from onActivityResult when a child screen returns RESULT_OK. On success the entry for
     * this uuid replaces storage, SIM, car and AI service data, and each bought flag becomes 1 or
     * 0; texts and row visibility are then redrawn. Errors are only logged.
     */
    private void getServiceInfo() {
        if (mDeviceSettingsInfo == null) return;

        ServiceInfoHelper.getServiceInfo(mDevice.uuid, new ServiceInfoHelper.ServiceInfoListener<HashMap<String, DeviceServiceStatusBean>>() {

            @Override
            public void onError(int errorCode, String errorInfo) {
                String content = "errorCode = " + errorCode + " , errorInfo = " + errorInfo;
                TGLog.i(TAG, "[query][onResponseError] " + content);
            }

            @Override
            public void onSuccess(HashMap<String, DeviceServiceStatusBean> resp) {
                TGLog.i(TAG, "[query][onSuccess] resp = " + resp);
                if (resp != null) {
                    DeviceServiceStatusBean bean = resp.get(mDevice.uuid);

                    if (bean != null) {
                        mDevice.server_data = bean.storage;
                        mDevice.sim_server_data = bean.sim;
                        mDevice.car_server_data = bean.car;
                        mDevice.ai_server_data = bean.ai;
                        mDevice.foreignServiceHook = bean.foreign_service_hook;

                        // Created on demand so the four bought flags can always be written.
                        if (mDevice.server_bought == null) {
                            mDevice.server_bought = new ServiceBought();
                        }
                        mDevice.server_bought.ai_server = bean.bought.ai ? 1 : 0;
                        mDevice.server_bought.car_server = bean.bought.car ? 1 : 0;
                        mDevice.server_bought.sim_server = bean.bought.sim ? 1 : 0;
                        mDevice.server_bought.server = bean.bought.storage ? 1 : 0;

                        setTextInfo();
                        setDeviceState();
                    }
                }
            }
        });
    }

    /**
     * Returns mDevice to the caller. When cruise data was collected and the cruise row applies to
     * an owned device with a camera, that intent, with the device added, is returned with code
     * 1000; otherwise a new intent with RESULT_OK. Both the toolbar back button and the system
     * back key end here.
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.putExtra("ext_device_info", mDevice);

        if (mDevice != null) {
            TGLog.d(TAG, "ispen" + mDevice.is_open);
        }
        if (cruiseData != null && DeviceFeatureHelper.isSupportCruise(deviceFeature) && camera != null && !isShareDevice()) {
            cruiseData.putExtra("ext_device_info", mDevice);
            setResult(1000, cruiseData);
        } else {
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    /**
     * No feature means no rotation; an empty rotateVideo means supported; any other value except
     * "no" (case ignored) means supported. For example "NO" gives false and "yes" gives true.
     */
    private boolean hasRotate() {
        if (deviceFeature == null) return false;

        if (StringUtils.isEmpty(deviceFeature.rotateVideo)) return true;

        return !StringUtils.equalsIgnoreCase("no", deviceFeature.rotateVideo);
    }

    /**
     * Must run before loadNativeAd, whose callbacks use these two containers.
     */
    private void initAdView() {
        mATNativeView = findViewById(R.id.native_ad_view);
        mSelfRenderView = findViewById(R.id.self_render_view);
    }

    /**
     * 输入音箱只支持国际版
     */
    private boolean isShowSmartSpeakerItem() {
        // Needs an owned device with a camera. The row is hidden for a Chinese locale and for
        // lamps, and otherwise shown only for 4G, Wi-Fi, solar or battery Wi-Fi devices.
        if (camera == null || isShareDevice() || mDevice == null) {
            return false;
        }

        if (LanguageUtils.isZh(this)) {
            return false;
        }

        if (DeviceHelper.isLamp(mDevice)) {
            return false;
        }

        return DeviceHelper.is4GDevice(mDevice) || DeviceHelper.isWifiDevice(mDevice)
                || DeviceHelper.isSolar(mDevice) || DeviceHelper.isBatteryWifiDevice(mDevice);
    }

    /**
     * showAd lets renderAdView run only on the first onAdLoaded, even if the loader reports more
     * than once. A load failure hides mATNativeView but not mSelfRenderView.
     */
    private void loadNativeAd() {
        AdHelper.getInstance().loadSettingNativeAd(this, new TGAdvertEventCallback() {
            @Override
            public void onAdLoaded(@Nullable Boolean loaded) {
                if (!showAd) {
                    showAd = true;
                    renderAdView();
                }
            }

            @Override
            public boolean isLoadAdTimeOut() {
                return false;
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed(@Nullable String uuid) {
            }

            @Override
            public void onAdLoadFail(@NonNull String code, @NonNull String message) {
                mATNativeView.setVisibility(View.GONE);
            }

            @Override
            public void onAdShown() {
                TGLog.d("onAdShown");
            }
        }, 100.0F, false);
    }

    /**
     * Opens the sensitivity sheet for scene 0 with the current level. The first callback sends the
     * 1076 read for scene 0 again; choosing a level sends 1074 with that level and scene 0.
     * sensitivityLevel is not changed here; receiveIOCtrlData sets it from a 1077 reply whose
     * scene is 0.
     */
    private void onCarMovingSensitiveClicked() {
        if (mDeviceSettingsInfo == null) return;

        BottomRadioSheetDialogHelper.showCollisionSensingSettings(
                this,
                mDeviceSettingsInfo.sensitivityLevel,
                dialog -> {
                    if (mDevice != null && camera != null) {
                        camera.sendIOCtrl(
                                1076,
                                TciCmdGsensor.parseReqContent(0)
                        );
                    }
                },
                (level, name) -> {
                    if (camera != null) {
                        camera.sendIOCtrl(
                                1074,
                                TciCmdGsensor.parseRespContent(level, 0)
                        );
                    }
                },
            getString(R.string.settings_device_more_sensitive_more_event_moving)
        );
    }

    /**
     * Same sheet for scene 1, starting from carParkingMonitoringSensitivityLevel; a 1077 reply
     * with scene 1 updates that level only when the feature supports parking monitoring.
     */
    private void onCarParkingSensitiveClicked() {
        if (mDeviceSettingsInfo == null) return;

        BottomRadioSheetDialogHelper.showCollisionSensingSettings(
                this,
            mDeviceSettingsInfo.carParkingMonitoringSensitivityLevel,
                dialog -> {
                    if (mDevice != null && camera != null) {
                        camera.sendIOCtrl(
                                1076,
                                TciCmdGsensor.parseReqContent(1)
                        );
                    }
                },
                (level, name) -> {
                    if (camera != null) {
                        camera.sendIOCtrl(
                                1074,
                                TciCmdGsensor.parseRespContent(level, 1)
                        );
                    }
                },
            getString(R.string.settings_device_more_sensitive_more_event_parking)
        );
    }

    /**
     * Registers the app-status listener and the settings broadcast receiver; onDestroy removes
     * both.
     */
    private void registerReceiver() {
        AppStatusObserver.getInstance().registerListener(mAppStatusChangeListener);

        receiver = DeviceSettingHelper.registerReceiver(this, (context, intent) -> {
            if (ACTION_DEVICE_SETTINGS.equals(intent.getAction())) {
                DeviceSettingsInfo tmpInfo = intent.getParcelableExtra(EXT_DEVICE_INFO);

                if (tmpInfo != null) {
                    // The incoming object takes the held object's id, so the stored row it belongs
                    // to stays the same after the replacement.
                    tmpInfo.id = mDeviceSettingsInfo.id;
                    mDeviceSettingsInfo = tmpInfo;
                    updateSettings();
                }

                DeviceItem tmpDeviceInfo = intent.getParcelableExtra("ext_device_info");

                if (tmpDeviceInfo != null) {
                    // Only the device item is replaced; camera and deviceFeature are not reloaded
                    // for it.
                    mDevice = tmpDeviceInfo;
                    mDeviceSettingsInfo.deviceStatus = tmpDeviceInfo.is_open;
                }
            }
        });
    }

    /**
     * Opens the battery usage URL from the global config with the current settings attached under
     * EXT_DEVICE_INFO.
     */
    private void openElectricity() {
        Intent intent = new Intent();
        intent.putExtra(EXT_DEVICE_INFO, mDeviceSettingsInfo);
        UriUtil.openServePlayImpl(this, intent, TGGlobalConfigHelper.getInstance().getDevice_battery_usage_stats(), "", 0);
    }

    /**
     * Keeps an existing deviceFeature. Only when none is held is one derived from mDevice, so a
     * device without a stored feature record still gets feature flags after each ObjectBox lookup.
     */
    private void parseServerDeviceFeature() {
        TGLog.i(TAG, "[parseServerDeviceFeature] deviceFeature = " + deviceFeature);
        TGLog.i(TAG, "[parseServerDeviceFeature] mDevice = " + mDevice);

        if (deviceFeature != null) {
            TGLog.i(TAG, "[parseServerDeviceFeature] skip.");
            return;
        }

        deviceFeature = DeviceFeatureHelper.getDeviceFeatureByDevice(mDevice);
    }

    /**
     * After a reboot, opens a device list and clears the activities above it. In local AP mode,
     * origin 7 leaves AP mode and opens the online list while other origins stay in AP mode and
     * open the local list; outside AP mode the flag is cleared and the online list opens.
     */
    private void rebootCompeted() {
        Intent intent = new Intent();

        if (CameraHub.getInstance().isEnableLocalApConnect()) {
            if (origin == 7) {
                CameraHub.getInstance().setEnableLocalApConnect(false);
                intent.setClass(this, DeviceListActivity.class);
            } else {
                intent.setClass(this, LocalDeviceListActivtiy.class);
            }
        } else {
            CameraHub.getInstance().setEnableLocalApConnect(false);
            intent.setClass(this, DeviceListActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void removeDeviceFeature() {
        if (camera == null) return;

        Box<DeviceFeature> deviceFeatureBox = DeviceFeatureObjectBox.getDeviceFeature();
        // The local variable shadows the field, so only the stored record for camera.uid is
        // deleted and the held deviceFeature stays as it was.
        DeviceFeature deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(camera.uid);

        if (deviceFeatureBox != null && deviceFeature != null) {
            deviceFeatureBox.remove(deviceFeature);
        }
    }

    private void removeDeviceInfo() {
        // Most keys end with the saved pre_user_id, e.g. uuid "abc" and user 5 give
        // "pre_settings_battery_uuid_abc5". The battery cache written by getBatteryDeviceInfo has
        // no user suffix, matching the key it was stored under.
        int pre_user_id = PreferenceUtil.getInt(this, "pre_user_id");

        if (mDevice != null) {
            PreferenceUtil.remove(this, "pre_settings_battery_uuid_" + mDevice.uuid + pre_user_id);
            PreferenceUtil.remove(this, "pre_settings_signal_uuid_" + mDevice.uuid + pre_user_id);
            PreferenceUtil.remove(this, "pre_settings_frame_rate_uuid_" + mDevice.uuid + pre_user_id);
            PreferenceUtil.remove(this, "device_battery_uuid_" + mDevice.uuid);
            PreferenceUtil.remove(this, "pre_settings_video_uuid_" + mDevice.uuid + pre_user_id);
            PreferenceUtil.remove(this, "pre_settings_bitrate_uuid_" + mDevice.uuid + pre_user_id);
        }
    }

    private void removeDeviceSetting() {
        if (camera == null) return;

        Box<DeviceSettingsInfo> deviceSettingsInfoBox = ObjectBoxUtil.getDeviceSettingsInfo();

        // An id of 0 means the object was never put into ObjectBox, so there is no row to remove.
        if (mDeviceSettingsInfo != null && mDeviceSettingsInfo.id != 0) {
            deviceSettingsInfoBox.remove(mDeviceSettingsInfo);
        }
    }

    /**
     * Clears the near and far zoom preferences, each keyed as prefix, underscore, uid, e.g.
     * "pre_lenses_cap_zoon_near_abc".
     */
    private void removeZoom() {
        String zoomNearTag = String.format("%s_%s", "pre_lenses_cap_zoon_near", camera.uid);
        PreferenceUtil.remove(getBaseContext(), zoomNearTag);
        String zoomFarTag = String.format("%s_%s", "pre_lenses_cap_zoon_far", camera.uid);
        PreferenceUtil.remove(getBaseContext(), zoomFarTag);
    }

    private void renderAdView() {
        // Renders only when NativeAdHelper's interval check allows this placement and a loaded ad
        // exists. Closing the ad stores the close time for that check and hides both containers.
        if (NativeAdHelper.showAdItemFromInterval(this, "YOUR_AD_PLACEMENT_ID")) {
            TGNativeAdBean bean = AdHelper.getInstance().getSettingNativeAd();

            if (bean == null) {
                return;
            }

            bean.setAdDislikeListener(new TGNativeAdDislikeListener("setting_native_ad") {
                @Override
                public void onAdCloseButtonClick(@NonNull String uuidProp) {
                    TGLog.i("TGAdvertLog_NativeAdHelper", "native ad start to render ad-uuid " + uuidProp);
                    NativeAdHelper.saveRemoveItemTime(DeviceSettingsActivity.this, "YOUR_AD_PLACEMENT_ID");
                    mATNativeView.setVisibility(View.GONE);
                    mSelfRenderView.setVisibility(View.GONE);
                }
            });

            //广告容器配置
            AdHelper.getInstance().showSettingNativeAd(this, bean, mATNativeView, mSelfRenderView);
        }
    }

    /**
     * Called from connectAndCmd and the CONNECTED callback. The 816 request goes to every device;
     * owned devices also get video mode, stream, environment and feature reads, the feature list,
     * two record reads, battery status for battery devices, and the watermark for lamps whose
     * encoding is not yet known. Battery devices then get setEnterSetupCMD; onStop calls
     * DeviceHelper.setLeaveSetupCMD when the activity finishes, unless origin is 1.
     */
    private void sendCmd() {
        if (camera == null) return;

        camera.sendIOCtrl(816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
        if (!isShareDevice()) {
            // These reads run only when a settings object is held. getFeatureCmd touches views,
            // so it is posted to the UI thread, because sendCmd is also called from the connection
            // callback.
            if (mDeviceSettingsInfo != null) {
                camera.sendIOCtrl(882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(0));
                camera.sendIOCtrl(802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(0));
                camera.sendIOCtrl(866, AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq.parseContent(0));
                camera.sendIOCtrl(32806, AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq.parseContent(0));
                runOnUiThread(this::getFeatureCmd);
            }

            DeviceInteraction.create(camera).getFeatureList();
            camera.sendIOCtrl(786, AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(0));
            camera.sendIOCtrl(1068, AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(0));

            if (DeviceHelper.isBatteryDevice(mDevice)) {
                camera.getBatteryStatusCMD();
            }
            if (DeviceHelper.isLamp(mDevice) && eCharEncoding == -1) {//路灯
                CameraHelper.getWaterMask(camera);
            }
        }
        if (DeviceHelper.isBatteryDevice(mDevice)) {
            camera.setEnterSetupCMD();
        }
    }

    /**
     * Needs the camera connected. Choosing the duration already applied reports success without
     * sending. Otherwise a separate DeviceFacade connection for deviceFeature.uuid is opened, the
     * set command is sent once it reports success, and the facade disconnects after any reply. For
     * example, duration 30 is sent as bytes 1E 00 00 00.
     */
    private void sendScreenDurationByCmd(int duration) {
        if (!camera.isConnected()) {
            ToastUtils.showLong(R.string.tips_device_offline);
            return;
        }
        if (duration == mCurrScreenDuration) {
            ToastUtils.showLong(R.string.setting_success);
            return;
        }
        DeviceFacade deviceFacade = new DeviceFacade(deviceFeature.uuid);
        deviceFacade.observeConnectStatus(connectStatus -> {
            if (Status.SUCCESS == connectStatus.getStatus()) {
                deviceFacade.getInstruct()
                        .create(TCI_CMD_SET_SCREEN_DISPLAY)
                        .data(toByteArray(duration))
                        .send(resp -> {
                            if (resp.getSuccess()) {
                                mCurrScreenDuration = duration;
                                ToastUtils.showLong(R.string.setting_success);
                            } else {
                                ToastUtils.showLong(resp.getMessage());
                            }
                            deviceFacade.disconnect();
                        });
            }
        });
        deviceFacade.connect();
    }

    /**
     * Active AI service data shows "in normal use"; otherwise a bought flag of 1 shows "extended
     * use", 0 shows "try it for free", and no bought record keeps "open now".
     */
    private void setAIText() {
        int text = R.string.open_now;
        if (mDevice.ai_server_data != null) {
            text = R.string.in_normal_use;
        } else {
            ServiceBought bought = mDevice.server_bought;
            if (bought != null) {
                text = bought.ai_server == 1 ? R.string.extended_use : R.string.try_it_for_free;
            }
        }
        mAIRL.setContent(text);
    }

    /**
     * Starts the read timeout before sending. alarmLightOn changes only when receiveIOCtrlData
     * gets an IOTYPE_ERROR_RESP naming cmd 1090 with result 0, which copies the switch state.
     */
    private void setAlarmLightStateCMD(int state) {
        if (camera != null) {
            startrreadui();
            camera.setAlarmLightStateCMD(state);
        }
    }

    /**
     * Bird feeders, lamps and all other devices each get their own title for the same row.
     */
    private void setBuzzerName() {
        if (DeviceHelper.isBirdFeeder(mDevice)) {
            mBuzzerRL.setName(R.string.squirrel_repelling);
        } else if (DeviceHelper.isLamp(mDevice)) {
            mBuzzerRL.setName(R.string.txt_lamp_setting_voice);
        } else {
            mBuzzerRL.setName(R.string.txt_warning_voice);
        }
    }

    /**
     * Only shows the row; when the feature is off it stays as setViewVisibility left it. Lamps
     * hide it again unless the app language is simplified Chinese.
     */
    private void setBuzzerVisibility() {
        if (deviceFeature.supportBuzzer) {
            mBuzzerRL.setVisibility(View.VISIBLE);
            if (DeviceHelper.isLamp(mDevice) && !LanguageUtils.isSimChinese(this)) {
                mBuzzerRL.setVisibility(View.GONE);//路灯非简体不显示
            }
        }
    }

    /**
     * Hides the call row when calls are disabled and shows it when the call ability allows device
     * calls; in any other case the visibility set by setViewVisibility stays.
     */
    private void setCallSettingState(){
        if(deviceFeature == null || mDevice == null) {
            return;
        }

        if(DeviceHelper.disableCalls(mDevice)) {
            mDoorLockCallSetting.setVisibility(View.GONE);
        }else{
            if(CallAbilityFactory.create(mDevice, deviceFeature).deviceCallEnable){
                mDoorLockCallSetting.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Car data with level "professional" or "standard" picks those texts, while any other or empty
     * level keeps "basic". Without car data, bought flag 1 shows "extended use", 0 "service
     * expired", and no bought record "open now".
     */
    private void setCarServiceText() {
        int text = R.string.car_service_basic;
        CarServerData data = mDevice.car_server_data;

        if (data != null) {
            String level = data.level;

            if (!TextUtils.isEmpty(level)) {
                if (TextUtils.equals(level, "professional")) {
                    text = R.string.car_service_professional;
                } else if (TextUtils.equals(level, "standard")) {
                    text = R.string.car_service_standard;
                }
            }
        } else {
            ServiceBought bought = mDevice.server_bought;
            if (bought != null) {
                text = bought.car_server == 1 ? R.string.extended_use : R.string.service_expired;
            } else {
                text = R.string.open_now;
            }
        }
        mCarServiceRL.setContent(text);
    }

    /**
     * cloudResolution 0 and 1 map to quality types 1 and 5 when the feature lists resolutions, and
     * to fixed high and normal strings otherwise; any other value shows an empty text.
     */
    private void setCloudResolutionText() {
        String resolution = "";
        if (mDeviceSettingsInfo.cloudResolution == 0) {
            resolution = deviceFeature != null && deviceFeature.getSupportResolutions() != null ?
                    QualityUIHelper.getQualityType(deviceFeature, 1) : getString(R.string.high_definition);
        } else if (mDeviceSettingsInfo.cloudResolution == 1) {
            resolution = deviceFeature != null && deviceFeature.getSupportResolutions() != null ?
                    QualityUIHelper.getQualityType(deviceFeature, 5) : getString(R.string.normal_definition);
        }

        mCloudResolutionRl.setContent(resolution);
    }

    /**
     * Without storage service data, or when DeviceItemHelper.isNoScardServer holds, the text
     * depends on the bought flag. Otherwise it formats save days and mode: 7 days with "INCIDENT"
     * fill cloud_service_remind with 7 and the alarm string, and any other mode uses the whole-day
     * string. An empty mode leaves the previous text.
     */
    private void setCloudServiceText() {
        if (mDevice.server_data == null || DeviceItemHelper.isNoScardServer(mDevice)) {
            ServiceBought bought = mDevice.server_bought;
            if (bought != null) {
                if (bought.server == 1) {
                    mCloudServiceRl.setContent(R.string.extended_use);
                } else {
                    mCloudServiceRl.setContent(R.string.try_it_for_free);
                }
            } else {
                mCloudServiceRl.setContent(R.string.open_now);
            }
        } else {
            //服务期内
            ServiceInfo serviceInfo = mDevice.server_data;

            int recording_date = serviceInfo.save_days;
            String recording_mode = serviceInfo.recording_mode;

            if (!TextUtils.isEmpty(recording_mode)) {
                recording_mode = TextUtils.equals(recording_mode, "INCIDENT") ?
                        getResources().getString(R.string.alarm) : getResources().getString(R.string.whole_day);
                String content = String.format(getResources().getString(R.string.cloud_service_remind), recording_date, recording_mode);
                mCloudServiceRl.setContent(content);
            }
        }
    }

    /**
     * Starts the read timeout before sending. deviceBroadcast changes only when an
     * IOTYPE_ERROR_RESP for cmd 856 with result 0 copies the switch state.
     */
    private void setDeviceBroadcast(int value) {
        startrreadui();
        CameraHelper.setDeviceBroadcast(camera, value);
    }

    /**
     * Runs after setViewVisibility in initView, and again from onResume, service results and each
     * reply, so these hides win over earlier shows: cars lose the car service row, 4G devices the
     * SIM row, and other devices the cloud and AI rows. The SD card row shows only for owned
     * devices that are not passive door bells, have media and are not new-app devices.
     */
    private void setDeviceState() {
        if (mDevice == null) return;
        if (mDeviceInfoView != null) {
            mDeviceInfoView.setDeviceState(this);
        }

        if (DeviceHelper.isCar(mDevice)) {
            mCarServiceRL.setVisibility(View.GONE);
        } else if (DeviceHelper.is4GDevice(mDevice)) {
            if (mSimServiceRL != null) {
                mSimServiceRL.setVisibility(View.GONE);
            }
        } else {
            if (mCloudServiceRl != null) {
                mCloudServiceRl.setVisibility(View.GONE);
            }
            if (mAIRL != null) {
                mAIRL.setVisibility(View.GONE);
            }
        }
        if (mSDCardStateRl != null) {
            int visible = !DeviceHelper.isPassiveDoorBellDevice(mDevice) && !DeviceFeatureHelper.isNoMedia(deviceFeature) && !isShareDevice()
                    && !DeviceHelper.isSupportNewApp(mDevice) ? View.VISIBLE : View.GONE;
            mSDCardStateRl.setVisibility(visible);
        }
    }

    private void setElectronicFenceSettingView() {
        // Visible only when the device is both a car and shared; a click opens the fence screen
        // through the car module.
        mElectronicFenceSetting.setVisibility(DeviceHelper.isCar(mDevice) && DeviceHelper.isShare(mDevice) ? View.VISIBLE : View.GONE);
        mElectronicFenceSetting.setOnClickListener(v ->
                TGBusiness.getCarModule().openElectricFence(this, mDevice)
        );
    }

    /**
     * Shown for multi-channel devices with either supportLocInPic flag, or three-way devices with
     * any of the three. The checked state is read from DeviceConfigManager per uuid, and the
     * listener from setViewListener writes changes back.
     */
    private void setForeSightMenu() {
        boolean visible = false;
        if (DeviceHelper.supportMultiChannels(deviceFeature, mDevice) && (deviceFeature.supportLocInPic2 || deviceFeature.supportLocInPic)) {
            visible = true;
        } else if (DeviceHelper.supportThreeWayChannels(deviceFeature, mDevice) && (deviceFeature.supportLocInPic2 || deviceFeature.supportLocInPic || deviceFeature.supportLocInPic3)) {
            visible = true;
        }
        mForeSightMenuView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mForeSightMenuView.setChecked(DeviceConfigManager.getConfigForeSightById(String.valueOf(mDevice.uuid)));
    }

    /**
     * Lamps hide the cry row and show the picture row only when rotation applies. A connected lamp
     * without rotation also resets eCharEncoding to -1, so the next sendCmd asks for the watermark
     * again. Multi-channel devices then always get the picture row and simple feeders never, the
     * feeder check running last.
     */
    private void setLampVisibility() {
        if (DeviceHelper.isLamp(mDevice)) {
            cryRL.setVisibility(View.GONE);
            mPictureRl.setVisibility(View.GONE);
            if (hasRotate()) {
                mPictureRl.setVisibility(View.VISIBLE);
            } else {
                if (camera != null && camera.isConnected()) {
                    mPictureRl.setVisibility(View.GONE);
                    eCharEncoding = -1;
                }
            }

            if (!LanguageUtils.isSimChinese(this)) {
                mBuzzerRL.setVisibility(View.GONE);//路灯非简体不显示
            }
        }

        if (DeviceHelper.supportMultiChannels(deviceFeature, mDevice)) {
            mPictureRl.setVisibility(View.VISIBLE);
        }

        if (DeviceHelper.isSimpleFeedDevice(mDevice)) {
            mPictureRl.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the read timeout before sending; ledStatusOn changes when an IOTYPE_ERROR_RESP for
     * cmd 1058 with result 0 copies the switch state.
     */
    private void setLedCMD(int state) {
        if (camera != null) {
            startrreadui();
            camera.setLedStatusCMD(state);
        }
    }

    private void setLockBellPwdState(){
        mLockBellPwd.setContent(R.string.device_function_setting);
        mLockBellPwd.setContentTextColor(ResourcesUtil.getResources().getColor(R.color.camera_content_new_bg));
    }

    private void setMicrophoneCMD(int state) {
        if (camera != null) {
            startrreadui();
            camera.setMicrophoneCMD(state);
        }
    }

    /**
     * Looks the row up by id because it has no field. It is shown and wired to the dialog only
     * when the call ability allows video play; otherwise its layout visibility stays.
     */
    private void setScreenSettingState() {
        if (deviceFeature == null || mDevice == null) {
            return;
        }
        View screenSettingView = findViewById(R.id.screenSetting);
        if (CallAbilityFactory.create(mDevice, deviceFeature).videoPlayEnable) {
            screenSettingView.setVisibility(View.VISIBLE);
            screenSettingView.setOnClickListener(v -> showScreenDurationDialogByCmd());
            mScreenDurationCheckDialog.onDurationCheckedListener = duration -> sendScreenDurationByCmd(duration);
        }
    }

    /**
     * Text appears only for car settings with a known level: 0 close, 1 low, 2 mid, 3 high.
     * Negative or other levels, and non-car settings, give an empty text.
     */
    private void setSensitivityText(Resources resources) {
        TGLog.d("EmergencySensitivityActivity", "mDeviceSettingsInfo.sensitivityLevel = " + mDeviceSettingsInfo.sensitivityLevel + ", " +
                "mDeviceSettingsInfo.isCar = " + mDeviceSettingsInfo.isCar);

        String content = "";
        if (mDeviceSettingsInfo.isCar && mDeviceSettingsInfo.sensitivityLevel >= 0) {
            if (mDeviceSettingsInfo.sensitivityLevel == 0) {
                content = resources.getString(R.string.settings_sensitivity_close);
            } else if (mDeviceSettingsInfo.sensitivityLevel == 1) {
                content = resources.getString(R.string.settings_sensitivity_low);
            } else if (mDeviceSettingsInfo.sensitivityLevel == 2) {
                content = resources.getString(R.string.settings_sensitivity_mid);
            } else if (mDeviceSettingsInfo.sensitivityLevel == 3) {
                content = resources.getString(R.string.settings_sensitivity_high);
            }
        }
        mSecuritySetting.setContent(content);
    }

    /**
     * Redraws name, service texts and switch states from the held data, then checks the two
     * sections: a section with 0 or 1 visible child is hidden, one with 3 visible children stays
     * shown.
     */
    private void setTextInfo() {
        if (camera == null) return;

        mDeviceInfoView.setDeviceName(camera.deviceName);
        setAIText();
        setCloudServiceText();
        setCarServiceText();
        setCloudResolutionText();

        Resources resource = getResources();

        setSensitivityText(resource);

        if (deviceFeature != null) {
            if (deviceFeature.supportDeviceBroadcast) {
                // Switches are set only when the feature exists, so an unsupported switch keeps
                // its current state.
                mDeviceBroadcast.setChecked(mDeviceSettingsInfo.deviceBroadcast == 1);
            }
            // 状态灯
            if (deviceFeature.supportStatusLed) {
                mStatusLightRL.setChecked(mDeviceSettingsInfo.ledStatusOn == 1);
            }

            if (deviceFeature.supportAlarmLight) {
                mAlarmLightRL.setChecked(mDeviceSettingsInfo.alarmLightOn == 1);
            }
        }

        // 重新设置LinearLayout的显示与隐藏
        int advancedChildCount = getVisibleChildCount(advancedLayout);

        if (advancedChildCount <= 1) {
            advancedLayout.setVisibility(View.GONE);
        } else {
            advancedLayout.setVisibility(View.VISIBLE);
        }

        int otherChildCount = getVisibleChildCount(otherLayout);

        if (otherChildCount <= 1) {
            otherLayout.setVisibility(View.GONE);
        } else {
            otherLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the fields directly, so it must run after initView has looked them all up. Most rows go
     * to onClick; the fore-sight and water switches have their own change listeners.
     */
    private void setViewListener() {
        findViewById(R.id.ib_settings_back_toolbar).setOnClickListener(this);
        findViewById(R.id.rl_settings_wechat).setOnClickListener(this);
        mInstallGuide.setOnClickListener(this);
        mVideoRecordManage.setOnClickListener(this);
        mBatteryManage.setOnClickListener(this);
        mElectricityRL.setOnClickListener(this);
        customerToolbar.setOnClickListener(this);
        findViewById(R.id.dot_view).setOnClickListener(this);
        mCruiseRL.setOnClickListener(this);
        mSDCardStateRl.setOnClickListener(this);
        mRebootBtn.setOnClickListener(this);
        mMoreSettingBtn.setOnClickListener(this);
        mTimeZoneRl.setOnClickListener(this);
        mCloudServiceRl.setOnClickListener(this);
        mAIRL.setOnClickListener(this);
        mDeleteDeviceBtn.setOnClickListener(this);
        mAutoTraceRl.setOnClickListener(this);
        mDoubleLightRl.setOnClickListener(this);
        mShareRl.setOnClickListener(this);
        mCloudResolutionRl.setOnClickListener(this);
        mNotificationIntervalRl.setOnClickListener(this);
        mMotionDetectionRl.setOnClickListener(this);
        mTimeLapseRL.setOnClickListener(this);
        mSimServiceRL.setOnClickListener(this);
        mPlaySleep4GRL.setOnClickListener(this);
        mParkingMornitoringSetting.setOnClickListener(this);
        mBuzzerRL.setOnClickListener(this);
        cryRL.setOnClickListener(this);
        mTemperatureHumidity.setOnClickListener(this);
        mPictureRl.setOnClickListener(this);
        mCarServiceRL.setOnClickListener(this);
        mSpeakerRL.setOnClickListener(this);
        mBatterySleepRL.setOnClickListener(this);
        mUserManagement.setOnClickListener(this);
        mLockBellPwd.setOnClickListener(this);

        findViewById(R.id.rl_settings_laboratory).setOnClickListener(this);
        findViewById(R.id.rl_settings_smart_speaker).setOnClickListener(this);
        mForeSightMenuView.setOnCheckedChangeListener((buttonView, isChecked) -> DeviceConfigManager.updateConfigForeSightById(String.valueOf(mDevice.uuid), isChecked));
        mWaterLevelMonitoring.setOnCheckedChangeListener((buttonView, isChecked) -> setWaterLevelMonitoring(isChecked));
    }

    /**
     * Called once from initView. It first hides optional rows, then shows rows by device kind: 4G,
     * car, lock bell, shared and owned devices, the owned branch also wiring the light and
     * broadcast switches. Later steps override earlier ones.
     */
    private void setViewVisibility() {

        mTimeZoneRl.setVisibility(View.GONE);
        mPlaySleep4GRL.setVisibility(View.GONE);
        mSimServiceRL.setVisibility(View.GONE);
        mCarServiceRL.setVisibility(View.GONE);
        mBatterySleepRL.setVisibility(View.GONE);

        showCustomerService();

        if (mDevice != null) {
            // Third-party app builds keep the SIM service row hidden.
            if (DeviceHelper.is4GDevice(mDevice) && !DeviceHelper.isCar(mDevice)) {
                mSimServiceRL.setVisibility(TGSdk.getInstance().isThirdPartyApp() ? View.GONE : View.VISIBLE);
                mAIRL.setVisibility(View.GONE);
                mCloudServiceRl.setVisibility(View.GONE);
                mCloudResolutionRl.setVisibility(View.GONE);
                mPlaySleep4GRL.setVisibility(View.VISIBLE);
            } else if (DeviceHelper.isCar(mDevice)) {
                mSimServiceRL.setVisibility(View.GONE);
                mAIRL.setVisibility(View.GONE);
                mCloudServiceRl.setVisibility(View.GONE);
                mPlaySleep4GRL.setVisibility(DeviceHelper.is4GDevice(mDevice) ? View.VISIBLE : View.GONE);
                mCloudResolutionRl.setVisibility(View.GONE);
                mCarServiceRL.setVisibility(View.VISIBLE);

                if (mDeviceSettingsInfo != null) {
                    mDeviceSettingsInfo.isCar = true;
                }
            }

            // Battery devices without 4G hide the sleep row that the car branch may have shown.
            if (DeviceTypeHelper.isBatteryDevice(mDevice.device_type)
                    && !DeviceHelper.is4GDevice(mDevice)) {
                mPlaySleep4GRL.setVisibility(View.GONE);
            }

            if (DeviceHelper.isPicLockBell(mDevice)) {
                mDeviceInfoView.hideFunction();
            }
        }

        mDoubleLightRl.setVisibility(View.GONE);
        mAutoTraceRl.setVisibility(View.GONE);
        mBuzzerRL.setVisibility(View.GONE);
        cryRL.setVisibility(View.GONE);
        mMotionDetectionRl.setVisibility(View.GONE);

        // Everything below needs the camera; without it the rows stay in the hidden state set
        // above.
        if (camera == null) return;
        if (DeviceHelper.isLockBell(mDevice)) {
            mPlaySleep4GRL.setVisibility(View.GONE);
            mBatterySleepRL.setVisibility(View.GONE);
            mSimServiceRL.setVisibility(View.GONE);
            mCloudServiceRl.setVisibility(View.GONE);
            mAIRL.setVisibility(View.GONE);
            mCarServiceRL.setVisibility(View.GONE);
            // Lock bells keep a small set of rows: notifications, call, battery, sharing for owned
            // devices, and user and password rows for owned devices.
            mShareRl.setVisibility(mDevice.isShare() ? View.GONE : View.VISIBLE);

            findViewById(R.id.rl_settings_video).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_double_light).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_sdcard_state).setVisibility(View.GONE);

            advancedLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_settings_time_lapse_video_record).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_motion_detection).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_buzzer).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_auto_tracking).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_temperature_humidity).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_speaker).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_parking_monitoring).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_sensitivity).setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
            findViewById(R.id.rl_settings_status_light).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_alarm_light).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_device_beep).setVisibility(View.GONE);
            findViewById(R.id.btn_settings_device_reboot).setVisibility(View.GONE);
            findViewById(R.id.btn_more_settings).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_time_zone).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_notification_settings).setVisibility(View.VISIBLE);
            mDoorLockCallSetting.setVisibility(DeviceHelper.disableCalls(mDevice) ? View.GONE : View.VISIBLE);
            mElectricityRL.setVisibility(showBatteryItem() ? View.VISIBLE : View.GONE);
            mUserManagement.setVisibility(isShareDevice() ? View.GONE : View.VISIBLE);
            mLockBellPwd.setVisibility(isShareDevice() ? View.GONE : View.VISIBLE);

            if (isShareDevice()) {
                mDeleteDeviceBtn.setText(R.string.settings_exit_share);
                mDeleteDeviceBtn.setAllCaps(false);
            }
        } else if (isShareDevice()) {
            // A shared device gets a reduced page, and the delete button becomes an exit-share
            // button.
            findViewById(R.id.settings_base).setVisibility(View.GONE);
            advancedLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
            mSDCardStateRl.setVisibility(View.GONE);
            mShareRl.setVisibility(View.GONE);
            mTimeZoneRl.setVisibility(View.GONE);
            mRebootBtn.setVisibility(View.GONE);
            mMoreSettingBtn.setVisibility(View.GONE);
            mDeleteDeviceBtn.setText(R.string.settings_exit_share);
            mDeleteDeviceBtn.setAllCaps(false);
            mBuzzerRL.setVisibility(View.GONE);
            cryRL.setVisibility(View.GONE);
            mMotionDetectionRl.setVisibility(View.GONE);
            mPlaySleep4GRL.setVisibility(View.GONE);
            mSecuritySetting.setVisibility(View.GONE);
            mParkingMornitoringSetting.setVisibility(View.GONE);
            mCloudResolutionRl.setVisibility(View.GONE);
            mTemperatureHumidity.setVisibility(View.GONE);
            findViewById(R.id.rl_settings_laboratory).setVisibility(View.GONE);
            mSpeakerRL.setVisibility(View.GONE);
        } else {
            // Owned devices show the security row only for car settings. Local AP mode hides
            // cloud, AI, share, notification, resolution and car rows, the info view functions and
            // the more-settings button.
            if (mDeviceSettingsInfo != null && mDeviceSettingsInfo.isCar) {
                mSecuritySetting.setVisibility(View.VISIBLE);
            } else {
                mSecuritySetting.setVisibility(View.GONE);
            }

            if (CameraHub.getInstance().isEnableLocalApConnect()) {
                mCloudServiceRl.setVisibility(View.GONE);
                mAIRL.setVisibility(View.GONE);
                mShareRl.setVisibility(View.GONE);
                mNotificationIntervalRl.setVisibility(View.GONE);
                mCloudResolutionRl.setVisibility(View.GONE);
                mCarServiceRL.setVisibility(View.GONE);
                mDeviceInfoView.hideFunction();
                mMoreSettingBtn.setVisibility(View.GONE);
            } else if (mDevice.server_data != null && !TextUtils.equals(mDevice.device_type, "sim")) {
                mCloudResolutionRl.setVisibility(View.GONE);
            }

            getFeatureCmd();
            // A checked switch sends 1 and an unchecked one 0. The stored flag is not changed here
            // but when receiveIOCtrlData sees result 0 for the matching command.
            mStatusLightRL.setSwitchOnClickListener(v -> {
                LogUtils.onEventClickByName("device_settings", "status_light");
                if (mStatusLightRL.isChecked()) {
                    setLedCMD(1);
                } else {
                    setLedCMD(0);
                }
            });

            mAlarmLightRL.setSwitchOnClickListener(v -> {
                LogUtils.onEventClickByName("device_settings", "alarm_light");
                if (mAlarmLightRL.isChecked()) {
                    setAlarmLightStateCMD(1);
                } else {
                    setAlarmLightStateCMD(0);
                }
            });

            mDeviceBroadcast.setSwitchOnClickListener(v -> {
                if (mDeviceBroadcast.isChecked()) {
                    setDeviceBroadcast(1);
                } else {
                    setDeviceBroadcast(0);
                }
            });
        }

        // These checks run for every branch above, so the disableCalls check after the lamp and
        // door bell shows decides first, before setCallSettingState.
        if (DeviceHelper.isLamp(mDevice)) {
            mDoorLockCallSetting.setVisibility(View.VISIBLE);
        }

        if (DeviceHelper.isDoorBell(mDevice)) {
            mDoorLockCallSetting.setVisibility(View.VISIBLE);
        }

        if (DeviceHelper.disableCalls(mDevice)) {
            mDoorLockCallSetting.setVisibility(View.GONE);
        }

        setCallSettingState();

        setScreenSettingState();

        if (DeviceTypeHelper.isPassiveDoorBellDevice(mDevice.device_type)) {
            if (mRebootBtn != null) {
                mRebootBtn.setVisibility(View.GONE);
            }
            findViewById(R.id.rl_settings_sdcard_state).setVisibility(View.GONE);
        }

        // Recomputed here whatever the branches above did; setDeviceState applies a similar rule
        // again later.
        mSDCardStateRl.setVisibility(!DeviceHelper.isPassiveDoorBellDevice(mDevice) && !DeviceFeatureHelper.isNoMedia(deviceFeature) && !isShareDevice()
                ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_settings_video).setVisibility((!isShareDevice() && !DeviceHelper.isPassiveDoorBellDevice(mDevice) && !DeviceFeatureHelper.isNoMedia(deviceFeature) ? View.VISIBLE : View.GONE));

        // When the row applies, getSmartSpeakers reveals or hides it after its request returns;
        // otherwise it is hidden now.
        if (isShowSmartSpeakerItem()) {
            getSmartSpeakers();
        } else {
            findViewById(R.id.rl_settings_smart_speaker).setVisibility(View.GONE);
        }

        if (DeviceFeatureHelper.isSupportCruise(deviceFeature) && camera != null && !isShareDevice()) {
            mCruiseRL.setVisibility(View.VISIBLE);
        } else {
            mCruiseRL.setVisibility(View.GONE);
        }
        if (TGSdk.getInstance().isThirdPartyApp()) {
            mShareRl.setVisibility(View.GONE);
            mNotificationIntervalRl.setVisibility(View.GONE);
        }

        // The secondary container is shown when the install guide (battery devices) or the manage
        // rows (owned new-app devices) were made visible; it is never hidden here.
        boolean isNewDeviceApp = false;
        if (DeviceHelper.isBatteryDevice(mDevice)) {
            mInstallGuide.setVisibility(View.VISIBLE);
            isNewDeviceApp = true;
        }

        if (DeviceHelper.isSupportNewApp(mDevice) && !DeviceHelper.isShare(mDevice)) {
            mBatteryManage.setVisibility(View.VISIBLE);
            mVideoRecordManage.setVisibility(View.VISIBLE);
            isNewDeviceApp = true;
        }

        if (isNewDeviceApp) {
            mSecondaryContainer.setVisibility(View.VISIBLE);
        }

        // New-app devices replace the video, SD card and motion rows with the manage rows shown
        // above.
        if (DeviceHelper.isSupportNewApp(mDevice)) {
            findViewById(R.id.rl_settings_video).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_sdcard_state).setVisibility(View.GONE);
            findViewById(R.id.rl_settings_motion_detection).setVisibility(View.GONE);
        }
    }

    private void setWaterLevelMonitoring(boolean newValue) {
        // Equal values return at once. Because the field is updated before the switch, a listener
        // call caused by setWaterLevelMonitoringSwitch finds them equal and does nothing.
        if (mDeviceSettingsInfo.waterLevelMonitoringOpened == newValue) return;

        boolean oldValue = mDeviceSettingsInfo.waterLevelMonitoringOpened;

        // Optimistic update: flag and switch change before the request. A Failed result restores
        // the old value; any other result persists the settings.
        mDeviceSettingsInfo.waterLevelMonitoringOpened = newValue;
        setWaterLevelMonitoringSwitch(newValue);
        mSetWaterLevelMonitoringJob = mWaterRepository.setWaterLevelMonitoring(mDevice.uuid, newValue, result -> {
            if (result instanceof Result.Failed) {
                mDeviceSettingsInfo.waterLevelMonitoringOpened = oldValue;
                setWaterLevelMonitoringSwitch(oldValue);
            } else {
                updateSettings();
            }
        });
    }

    private void setWaterLevelMonitoringSwitch(boolean checked) {
        mWaterLevelMonitoring.setChecked(checked);
    }

    /**
     * 开关水位监测
     */
    private void setupWaterLevelMonitoring() {
        // Hidden for shared devices, unknown features, or when neither the item nor the feature
        // supports water feeding. Otherwise the stored state is shown first and then replaced by
        // the device value from fetchWaterLevelMonitoring.
        if (isShareDevice() || deviceFeature == null) {
            mWaterLevelMonitoring.setVisibility(View.GONE);
            return;
        }
        if (!(DeviceItemHelper.isSupportWaterFeed(mDevice) || deviceFeature.supportWaterFeed)) {
            mWaterLevelMonitoring.setVisibility(View.GONE);
            return;
        }

        mWaterLevelMonitoring.setVisibility(View.VISIBLE);

        setWaterLevelMonitoringSwitch(mDeviceSettingsInfo.waterLevelMonitoringOpened);
        fetchWaterLevelMonitoring();
    }

    private boolean showAiGuard(GuardDisplayBean bean) {
        // A null response counts as not displayed.
        if (bean != null) {
            return bean.display;
        } else {
            return false;
        }
    }

    private boolean showBatteryItem() {
        // False for new-app and shared devices. Otherwise isBatteryCam decides, deriving the
        // feature from the device item first when none is held, which also stores it in
        // deviceFeature.
        if(DeviceHelper.isSupportNewApp(mDevice)){
            return false;
        }
        if (isShareDevice()) {
            return false;
        }

        if (deviceFeature != null) {
            return deviceFeature.isBatteryCam;
        }

        parseServerDeviceFeature();

        return (deviceFeature != null && deviceFeature.isBatteryCam);
    }

    private void showCustomerService() {
        // Looks the toolbar up itself when the field is still null. The dot shows only for a
        // positive message count and is hidden with the toolbar when customer service does not
        // apply.
        DotTextView dotView = findViewById(R.id.dot_view);
        if (customerToolbar == null) {
            customerToolbar = findViewById(R.id.ib_settings_customer_toolbar);
        }

        if (DeviceHelper.showCustomerServer(mDevice)) {
            customerToolbar.setVisibility(View.VISIBLE);
            int count = DeviceHelper.getCustomerMessageCount(mDevice);
            dotView.setTipsCount(count);
            dotView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        } else {
            customerToolbar.setVisibility(View.GONE);
            dotView.setVisibility(View.GONE);
        }
    }

    /**
     * Same connect, send, disconnect pattern as sendScreenDurationByCmd, using the get command
     * without data. The dialog opens on any reply; a success checks the decoded duration, a
     * failure toasts the message.
     */
    private void showScreenDurationDialogByCmd() {
        if (!camera.isConnected()) {
            ToastUtils.showLong(R.string.tips_device_offline);
            return;
        }
        DeviceFacade deviceFacade = new DeviceFacade(deviceFeature.uuid);
        deviceFacade.observeConnectStatus(connectStatus -> {
            if (Status.SUCCESS == connectStatus.getStatus()) {
                deviceFacade.getInstruct()
                        .create(TCI_CMD_GET_SCREEN_DISPLAY)
                        .send(resp -> {
                            mScreenDurationCheckDialog.show(this);
                            if (resp.getSuccess()) {
                                byte[] result = resp.getData();
                                // toInt needs at least 4 bytes; a shorter reply makes
                                // ByteBuffer.getInt throw BufferUnderflowException.
                                mScreenDurationCheckDialog.setCheckedDuration(toInt(result));
                            } else {
                                ToastUtils.showLong(resp.getMessage());
                            }
                            deviceFacade.disconnect();
                        });
            }
        });
        deviceFacade.connect();
    }

    private void showWaterMarkSetting() {
        // Runs after each 887 reply. The row shows when the watermark applies or the device is
        // multi-channel, never for simple feeders. For example, eCharEncoding 0 with language
        // "en-US" shows it, and with "zh-cn" hides it unless the device is multi-channel.
        boolean waterMarkSettingShown = showWatermark();
        boolean show = (waterMarkSettingShown || DeviceHelper.supportMultiChannels(deviceFeature, mDevice))
                && !DeviceHelper.isSimpleFeedDevice(mDevice);
        TGLog.d("show ====== " + show);
        mPictureRl.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private boolean showWatermark() {
        if (eCharEncoding == -1) {
            return false;
        }
        if (eCharEncoding == 1) {
            return true;
        }

        // Values 2 and 3 show the row for "zh-cn" or any language starting with "en"; 0 only for
        // languages starting with "en"; an empty language hides it.
        if (eCharEncoding == 2 || eCharEncoding == 3) {//Chinese
            String language = LanguageUtils.getLanguage(getBaseContext());
            TGLog.d("language ===== " + language);
            if (StringUtils.isEmpty(language)) {
                return false;
            }
            return language.equalsIgnoreCase("zh-cn") || language.startsWith("en");
        } else if (eCharEncoding == 0) {//English
            String language = LanguageUtils.getLanguage(getBaseContext());
            TGLog.d("languagexxx ===== " + language);
            if (StringUtils.isEmpty(language)) {
                return false;
            }
            return language.startsWith("en");
        } else {
            return false;
        }
    }

    //启动定时
    private void startrreadui() {
        // Marks a read pending and posts timeRunnable for 15 * 1000 = 15000 ms. A reply calls
        // completeread, which removes it; otherwise it fires and hides the loading UI.
        mIsReadSuccess = Boolean.FALSE;
        handler.postDelayed(timeRunnable, 15 * 1000);
    }

    /**
     * Read timeout: it hides the loading UI whether or not the read succeeded.
     * receiveUpdateConnectStates also posts it at once on disconnect or a failed connection.
     */
    public Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoading();
            if (!mIsReadSuccess) {

            }
        }
    };

    /**
     * Always 4 bytes, least significant first: 300 becomes 2C 01 00 00, the layout the screen set
     * command carries.
     */
    private byte[] toByteArray(int value) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(value);
        return byteBuffer.array();
    }

    /**
     * Reads the first 4 bytes least significant first and ignores any more: 3C 00 00 00 gives 60.
     */
    private int toInt(byte[] bytes) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return byteBuffer.getInt();
    }

    /**
     * Copies identity and status fields from mDevice. Runs when a new settings object is created
     * and on each onResume, so these fields follow the device item; is_online other than 1 gives
     * offline.
     */
    private void updateInfo() {
        if (mDevice != null && mDeviceSettingsInfo != null) {
            mDeviceSettingsInfo.deviceID = mDevice.id;
            mDeviceSettingsInfo.uuid = mDevice.uuid;
            mDeviceSettingsInfo.online = (mDevice.is_online == 1);
            mDeviceSettingsInfo.firmware_id = mDevice.firmware_id;
            mDeviceSettingsInfo.timezone = mDevice.timezone;
        }
    }

    /**
     * Called after each reply and remote result so the shared helper always sees the current
     * feature and settings.
     */
    private void updateSettings() {
        DeviceSettingHelper.updateSettings(deviceFeature, mDeviceSettingsInfo);
        TGLog.d("ZoomView", "updateSettings.zoomPos: " + mDeviceSettingsInfo.zoomPos
                + "mDeviceSettingsInfo.zoomPos2: " + mDeviceSettingsInfo.zoomPos2);
    }

    /**
     * Asks the server whether the AI guard section applies, sending uuid "0" when no device is
     * held. The section and its row are shown or hidden together from the response's display flag.
     */
    public void deviceDetail() {
        String uuid = mDevice == null ? "0" : mDevice.uuid;
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        TGHttp.getInstance()
                .getAiGuardDisplay(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<GuardDisplayBean>() {
                    @Override
                    public void onSuccess(GuardDisplayBean content) {
                        TGLog.d("content = " + content);
                        if (settingsGuard == null) {
                            return;
                        }
                        findViewById(R.id.ai_settings).setVisibility(showAiGuard(content) ? View.VISIBLE : View.GONE);
                        settingsGuard.setVisibility(showAiGuard(content) ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Set after the first successful HTTP battery fetch so getBatteryDeviceInfo does not repeat
     * the request.
     */
    private boolean mRequestBattery = false;
    /**
     * Set on the first ad load so later load callbacks do not render again.
     */
    private boolean showAd = false;

    /**
     * Turns feature flags into row visibility and per-feature reads. Called from
     * setViewVisibility, sendCmd (on the UI thread), onResume and after a feature reply, so the
     * reads are sent again each time. It mostly shows rows; rows it does not touch stay as
     * setViewVisibility left them.
     */
    public void getFeatureCmd() {
        if (deviceFeature != null && !isShareDevice() && !DeviceHelper.isSupportNewApp(mDevice)) {
            // Row title for both sensors, temperature only, or humidity only.
            if (deviceFeature.supportHumidity || deviceFeature.supportTemper) { //显示温湿度
                mTemperatureHumidity.setVisibility(View.VISIBLE);
                if (deviceFeature.supportHumidity && deviceFeature.supportTemper) { //都支持
                    mTemperatureHumidity.setName(R.string.txt_temperature_humidity);
                } else if (deviceFeature.supportTemper) {   //只支持温度
                    mTemperatureHumidity.setName(R.string.txt_temperature_tip);
                } else {    //只支持湿度
                    mTemperatureHumidity.setName(R.string.txt_humidity);
                }
            }
        }

        // Speaker row for speaker tuning or microphone support, hidden for passive door bells,
        // shared devices and unknown features. Showing it sends 1080 with one zero byte; a 1081
        // reply later becomes speakerVolume.
        if (deviceFeature != null && !DeviceHelper.isPassiveDoorBellDevice(mDevice)){
            boolean isSupportMicrophoneSetting = deviceFeature.supportSpeakerTune || DeviceFeatureHelper.isSupportMicrophoneSetting(deviceFeature);
            if(!isSupportMicrophoneSetting || isShareDevice()){
                mSpeakerRL.setVisibility(View.GONE);
            }else{
                mSpeakerRL.setVisibility(View.VISIBLE);
                camera.sendIOCtrl(1080, new byte[1]);
            }
        }else{
            mSpeakerRL.setVisibility(View.GONE);
        }

        if (deviceFeature == null || isShareDevice()) {
            return;
        }

        // The text reads on only when autoTracking is 1, and off for any other value or when no
        // settings are held.
        if (deviceFeature.autoTracking) {
            mAutoTraceRl.setVisibility(View.VISIBLE);
            if (null != mDeviceSettingsInfo && mDeviceSettingsInfo.autoTracking == 1) {
                mAutoTraceRl.setContent(R.string.settings_pir_sensitivity_filter_on);
            } else {
                mAutoTraceRl.setContent(R.string.settings_pir_sensitivity_filter_off);
            }
        }

        // dayNightAuto wins over the day-night-only and double-light-only titles; when none of the
        // three titles applies, the layout title stays.
        if (deviceFeature.dayNight || deviceFeature.dayNightAuto || deviceFeature.doubleLight) {
            mDoubleLightRl.setVisibility(View.VISIBLE);

            if (deviceFeature.dayNightAuto) {
                mDoubleLightRl.setName(R.string.settings_double_light);
            } else if (deviceFeature.isDayNightOnly()) {
                mDoubleLightRl.setName(R.string.settings_night_mode);
            } else if (deviceFeature.isDoubleLightOnly()) {
                mDoubleLightRl.setName(R.string.settings_double_light);
            }
            // The night-vision mode in use (answer 32791), which the night-mode pages open on.
            if (deviceFeature.dayNight || deviceFeature.dayNightAuto) {
                camera.sendIOCtrl(32790, new byte[1]);
            }
        }

        setBuzzerVisibility();

        if (deviceFeature.supportMotionDetect && !DeviceHelper.isSupportNewApp(mDevice)) {
            mMotionDetectionRl.setVisibility(View.VISIBLE);
        }

        // Connected battery devices get a status read. When not connected, passive door bells fall
        // back to the HTTP battery fetch, which runs at most once.
        mElectricityRL.setVisibility(showBatteryItem() ? View.VISIBLE : View.GONE);
        if ((deviceFeature.isBatteryCam || DeviceHelper.isBatteryDevice(mDevice)) && !DeviceHelper.isPassiveLockBell(mDevice)) {
            if (camera.isConnected()) {
                camera.getBatteryStatusCMD();
            } else {
                if (DeviceHelper.isPassiveDoorBellDevice(mDevice)
                        || DeviceHelper.isPassiveLockBell(mDevice)) {
                    getBatteryDeviceInfo(mDevice);
                }
            }
        }

        // Reads below need the network; without it only the row updates above take effect.
        if (!NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) return;

        if (deviceFeature.supportCloseDevice && !CameraHub.getInstance().isEnableLocalApConnect()) {
            camera.sendIOCtrl(1046, new byte[1]);
        }

        if (deviceFeature.supportDeviceBroadcast) {
            mDeviceBroadcast.setVisibility(View.VISIBLE);
            camera.sendIOCtrl(858, new byte[1]);
        }

        mTimeLapseRL.setVisibility(View.GONE);

        // Devices with parking monitor support show the row and, with car service data, read both
        // scene 0 and scene 1 levels; otherwise only scene 0 is read whenever a device is held.
        // receiveIOCtrlData stores the 1077 replies by scene.
        if (deviceFeature.isSupportSettingCarParkingMonitor) {
            mParkingMornitoringSetting.setVisibility(View.VISIBLE);
            DeviceItem item = this.mDevice;
            if (item != null && item.getCarServerData() != null) {
                TGLog.d("CarEmergencySensitivity", "send GSENSOR_SCENE_DRIVING");
                camera.sendIOCtrl(1076, TciCmdGsensor.parseReqContent(0));
                TGLog.d("CarEmergencySensitivity", "send GSENSOR_SCENE_PARKING");
                camera.sendIOCtrl(1076, TciCmdGsensor.parseReqContent(1));
            }
        } else {
            mParkingMornitoringSetting.setVisibility(View.GONE);
            if (this.mDevice != null) {
                TGLog.d("CarEmergencySensitivity", "send GSENSOR_SCENE_DRIVING");
                camera.sendIOCtrl(1076, TciCmdGsensor.parseReqContent(0));
            }
        }

        // Either flag shows the motion row for devices outside the new-app flow and sends 1096; a
        // 1097 reply sets pir.
        if ((deviceFeature.supportPIR || deviceFeature.supportAiSwitch) && !DeviceHelper.isSupportNewApp(mDevice)) {
            mMotionDetectionRl.setVisibility(View.VISIBLE);
            camera.sendIOCtrl(1096, new byte[1]);
        }

        if (deviceFeature.supportStatusLed) {
            //状态灯
            mStatusLightRL.setVisibility(View.VISIBLE);
            camera.sendIOCtrl(1060, new byte[1]);
        }

        if (deviceFeature.supportAlarmLight) {
            mAlarmLightRL.setVisibility(View.VISIBLE);
            camera.sendIOCtrl(1092, new byte[1]);
        }
        if (deviceFeature.supportAiSwitch) {
            camera.sendIOCtrl(814, new byte[1]);
        }
    }

    /**
     * Without stored settings the request uses device id 0. The row appears only when the list is
     * not empty, and a response error hides the row.
     */
    public void getSmartSpeakers() {
        long deviceID = mDeviceSettingsInfo == null ? 0 : mDeviceSettingsInfo.deviceID;
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(deviceID));
        TGHttp.getInstance()
                .smartSpeakers(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<SmartSpeakerBean>>() {
                    @Override
                    public void onSuccess(List<SmartSpeakerBean> content) {
                        // A list with at least one entry shows the row; an empty list hides it.
                        TGLog.d("content = " + content.size());
                        findViewById(R.id.rl_settings_smart_speaker).setVisibility(content.size() > 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        TGLog.d("errorInfo = " + errorInfo);
                        findViewById(R.id.rl_settings_smart_speaker).setVisibility(View.GONE);
                    }

                    // Other errors are only logged and leave the row's visibility unchanged.
                    @Override
                    public void onOtherError(String error) {
                        TGLog.d("error = " + error);
                    }
                });
    }

    @Override
    public void initView() {
        // Without a camera nothing is looked up, and all row fields stay null.
        if (camera == null) return;

        mSecondaryContainer = findViewById(R.id.secondaryContainer);
        mInstallGuide = findViewById(R.id.installGuide);
        mBatteryManage = findViewById(R.id.batteryManage);
        mVideoRecordManage = findViewById(R.id.videoRecordManage);
        customerToolbar = findViewById(R.id.ib_settings_customer_toolbar);
        mUserManagement = findViewById(R.id.rl_settings_user_management);
        mLockBellPwd = findViewById(R.id.rl_settings_lockbell_password);
        mDeviceInfoView = findViewById(R.id.settings_base_info);
        mDeleteDeviceBtn = findViewById(R.id.btn_settings_delete_device);
        mRebootBtn = findViewById(R.id.btn_settings_device_reboot);
        mMoreSettingBtn = findViewById(R.id.btn_more_settings);
        mTimeZoneRl = findViewById(R.id.rl_settings_time_zone);
        mCloudServiceRl = findViewById(R.id.rl_settings_cloud_service);
        mAIRL = findViewById(R.id.rl_settings_ai);
        mShareRl = findViewById(R.id.rl_settings_share);
        mSDCardStateRl = findViewById(R.id.rl_settings_sdcard_state);
        mAutoTraceRl = findViewById(R.id.rl_settings_auto_tracking);
        mDoubleLightRl = findViewById(R.id.rl_settings_double_light);
        mCloudResolutionRl = findViewById(R.id.rl_settings_cloud_resolution);
        cryRL = findViewById(R.id.btn_settings_device_cry);
        mBuzzerRL = findViewById(R.id.rl_settings_buzzer);
        mTemperatureHumidity = findViewById(R.id.rl_settings_temperature_humidity);
        mNotificationIntervalRl = findViewById(R.id.rl_settings_notification_settings);
        mMotionDetectionRl = findViewById(R.id.rl_settings_motion_detection);
        mSimServiceRL = findViewById(R.id.rl_settings_sim_service);
        mPlaySleep4GRL = findViewById(R.id.rl_settings_play_sleep_4g);
        mParkingMornitoringSetting = findViewById(R.id.rl_settings_parking_monitoring);
        advancedLayout = findViewById(R.id.settings_advanced);
        mSecuritySetting = findViewById(R.id.rl_settings_sensitivity);
        otherLayout = findViewById(R.id.settings_other);
        mPictureRl = findViewById(R.id.rl_settings_picture);
        mElectricityRL = findViewById(R.id.rl_settings_electricity_quantity);
        mDoorLockCallSetting = findViewById(R.id.rl_settings_door_lock_call);
        mElectronicFenceSetting = findViewById(R.id.electronic_fence_setting);
        settingsGuard = findViewById(R.id.settings_guard);
        mForeSightMenuView = findViewById(R.id.fore_sight_menu);
        mDoorLockCallSetting.setOnClickListener(this);
        settingsGuard.setOnClickListener(this);
        findViewById(R.id.cs_sitting_position_setting).setOnClickListener(this);
        findViewById(R.id.cs_ai_identification_box).setOnClickListener(this);
        findViewById(R.id.cs_turn_on_light_eye_protect).setOnClickListener(this);
        findViewById(R.id.cs_sitting_notification).setOnClickListener(this);

        // Shared devices lose the video row; owned ones get it wired to onClick.
        if (isShareDevice()) {
            findViewById(R.id.rl_settings_video).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_settings_video).setOnClickListener(this);
        }

        // Needs mDevice and the settings loaded by getIntentData.
        mDeviceInfoView.setDeviceInfo(mDevice, mDeviceSettingsInfo);

        mCarServiceRL = findViewById(R.id.rl_settings_car_service);
        mCarServiceRL = findViewById(R.id.rl_settings_car_service);
        mElectricityRL.setVisibility(showBatteryItem() ? View.VISIBLE : View.GONE);
        mBatterySleepRL = findViewById(R.id.rl_settings_battery_sleep);
        mSecuritySetting.setOnClickListener(this);
        mSpeakerRL = findViewById(R.id.rl_settings_speaker);
        mWaterLevelMonitoring = findViewById(R.id.waterLevelMonitoring);

        mStatusLightRL = findViewById(R.id.rl_settings_status_light);
        mAlarmLightRL = findViewById(R.id.rl_settings_alarm_light);

        mDeviceBroadcast = findViewById(R.id.rl_settings_device_broadcast);

        mTimeLapseRL = findViewById(R.id.rl_settings_time_lapse_video_record);
        mCruiseRL = findViewById(R.id.rl_cruise_setting);

        // The wechat and reading-partner sections depend only on the device type.
        findViewById(R.id.rl_settings_wechat).setVisibility(DeviceHelper.isSuportWechat(mDevice) ? View.VISIBLE : View.GONE);
        findViewById(R.id.reading_partner_ll).setVisibility(DeviceHelper.isReadCompanionDevice(mDevice) ? View.VISIBLE : View.GONE);
        // Fixed order: listeners need every field above; setViewVisibility and setDeviceState
        // decide most rows; setLampVisibility and the later steps then override picture, buzzer,
        // fence and water rows.
        setViewListener();
        setViewVisibility();
        setDeviceState();
        setLampVisibility();
        hideLineView();
        setBuzzerName();
        setForeSightMenu();
        setElectronicFenceSettingView();
        setupWaterLevelMonitoring();
    }

    private void hideLineView() {
        // Posted to the UI thread through TGThreadPool, because receiveIOCtrlData calls this from
        // the camera callback, outside its runOnUiThread block.
        TGThreadPool.executeOnUiThread(() -> {
            LinearLayout base = findViewById(R.id.settings_base);
            LinearLayout advanced = findViewById(R.id.settings_advanced);
            LinearLayout other = findViewById(R.id.settings_other);

            DeviceSettingHelper.hideLineViewOfLastItem(base, 2);
            DeviceSettingHelper.hideLineViewOfLastItem(advanced, 2);
            DeviceSettingHelper.hideLineViewOfLastItem(other, 2);
        });
    }

    private boolean isShareDevice() {
        // Reads mDevice directly, so callers rely on getIntentData having set it.
        return mDevice.isShare();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from any child screen refreshes service info; code 999 stores the returned
        // intent as cruise data for goBack. Other codes are ignored.
        if (resultCode == RESULT_OK) {
            TGLog.d(TAG, "mDeviceSettingsInfo.deviceStatus111111");
            getServiceInfo();
        } else if (resultCode == 999) {
            cruiseData = data;
        }
    }

    @Override
    public void onClick(View v) {
        // Does nothing without a camera. Each branch opens a screen through doJump or a starter,
        // or runs an action; a non-empty childName is logged as a click event under
        // "device_settings".
        if (camera == null) return;
        String settingItemName = getItemTitle(v);
        String childName = "";
        if (v.getId() == R.id.settings_guard) {
            doJump(DeviceSettingsActivity.AI_SETTING, settingItemName);
            childName = "rl_settings_guard";
        } else if (v.getId() == R.id.rl_settings_electricity_quantity) {
            openElectricity();
            childName = "rl_settings_electricity_quantity";
        } else if (v.getId() == R.id.rl_settings_time_lapse_video_record) {
            doJump(TIMELAPSE_DEVICE_SETTING, settingItemName);
            childName = "time_lapse_video_record";
        } else if (v.getId() == R.id.btn_settings_device_cry) {
            doJump(CRY_DEVICE_SETTING, settingItemName);
            childName = "settings_device_cry";
        } else if (v.getId() == R.id.rl_cruise_setting) {
            doJump(SMART_CRUISE_SETTING, settingItemName);
            childName = "smart_speaker";
        } else if (v.getId() == R.id.rl_settings_smart_speaker) {
            doJump(SMART_SPEAKERS_SETTING, settingItemName);
            childName = "smart_speaker";
        } else if (v.getId() == R.id.rl_settings_lockbell_password) {
            doJump(DOOR_LOCK_BELL_PWD_SETTING, settingItemName);
            childName = "user_lockbell_password";
        } else if (v.getId() == R.id.rl_settings_user_management) {
            doJump(DOOR_LOCK_USER_MGR_SETTING, settingItemName);
            childName = "user_management";
        } else if (v.getId() == R.id.rl_settings_door_lock_call) {
            doJump(DOOR_LOCK_CALL_SETTING, settingItemName);
            childName = "doorlock_call_setting";
        } else if (v.getId() == R.id.btn_settings_delete_device) {
            deleteDeviceEvent();
            childName = "device_delete";
        } else if (v.getId() == R.id.rl_settings_laboratory) {
            doJump(DeviceSettingsActivity.LABORATORY, settingItemName);
            childName = "device_laboratory";
        } else if (v.getId() == R.id.btn_more_settings) {
            doJump(MORE_SETTING, settingItemName);
            childName = "more_setting";
        } else if (v.getId() == R.id.btn_settings_device_reboot) {
            // Stops this screen from handling replies while the reboot screen is open; onResume
            // registers it again for owned devices.
            if (camera != null) {
                camera.unregisterICameraListener(this);
            }
            doJump(DeviceSettingsActivity.REBOOT_ACTIVITY, settingItemName);
            childName = "device_reboot";
        } else if (v.getId() == R.id.ib_settings_customer_toolbar || v.getId() == R.id.dot_view) {
            //客服设置
            doJump(DeviceSettingsActivity.CUSTOMER_DEVICE_SETTING, settingItemName);
            childName = "customer_service";
        } else if (v.getId() == R.id.ib_settings_back_toolbar) {
            goBack();
        } else if (v.getId() == R.id.rl_settings_wechat) {
            //微信设置
            doJump(WECHAT_SETTING, settingItemName);
            childName = "rl_settings_wechat";
        } else if (v.getId() == R.id.rl_settings_cloud_resolution) {
            doJump(DeviceSettingsActivity.CLOUD_RESOLUTION_ACTIVITY, settingItemName);
            childName = "cloud_resolution";
        } else if (v.getId() == R.id.rl_settings_sdcard_state) {
            doJump(DeviceSettingsActivity.SDCARD_STATE_ACTIVITY, settingItemName);
            childName = "sdcard_state";
        } else if (v.getId() == R.id.rl_settings_rotate) {
            doJump(DeviceSettingsActivity.ROTATE_ACTIVITY, settingItemName);
            childName = "rotate";
        } else if (v.getId() == R.id.rl_settings_share) {
            doJump(DeviceSettingsActivity.DEVICE_SHARE_LIST_ACTIVITY, settingItemName);
            childName = "share";
        } else if (v.getId() == R.id.rl_settings_cloud_service) {
            doJump(DeviceSettingsActivity.CLOUD_SERVICE_ACTIVITY, settingItemName);
            childName = "cloud_service";
        } else if (v.getId() == R.id.rl_settings_time_zone) {
            doJump(DeviceSettingsActivity.TIME_ZONE_ACTIVITY, settingItemName);
        } else if (v.getId() == R.id.rl_settings_double_light) {
            // Without features nothing opens. Lamp-setting devices open the lamp screen; otherwise
            // dayNightAuto (34), day-night only, double-light only (35) and the combined light
            // settings are tried in that order.
            if (deviceFeature == null) return;

            if (!deviceFeature.isSupportLampSetting) {
                if (deviceFeature.dayNightAuto) {
                    doJump(34, settingItemName);
                    childName = "day_light_auto";
                } else if (deviceFeature.isDayNightOnly()) {
                    doJump(DeviceSettingsActivity.NIGHT_VISION_ACTIVITY, settingItemName);
                    childName = "night_vision";
                } else if (deviceFeature.isDoubleLightOnly()) {
                    doJump(35, settingItemName);
                    childName = "double_light";
                } else {
                    doJump(DeviceSettingsActivity.LIGHT_SETTINGS_ACTIVITY, settingItemName);
                    childName = "light_settings";
                }
            } else {
                LampSettingActivity.starter(this, mDevice.uuid);
            }
        } else if (v.getId() == R.id.rl_settings_ai) {
            doJump(DeviceSettingsActivity.AI_SERVICE_ACTIVITY, settingItemName);
            childName = "ai_service";
        } else if (v.getId() == R.id.rl_settings_notification_settings) {
            doJump(DeviceSettingsActivity.NOTIFICAION_INTERVAL_ACTIVITY, settingItemName);
            childName = "notification_settings";
        } else if (v.getId() == R.id.rl_settings_motion_detection) {
            // Opens only while connected; otherwise a toast reports the device offline.
            if (camera != null && camera.isConnected()) {
                doJump(DeviceSettingsActivity.MOTION_DETECTION_ACTIVITY, settingItemName);
                childName = "motion_detection";
            } else {
                TGToast.showToast(R.string.tips_device_offline);
            }
        } else if (v.getId() == R.id.rl_settings_sim_service) {
            doJump(DeviceSettingsActivity.SIM_SERVICE_ACTIVITY, settingItemName);
            childName = "sim_service";
        } else if (v.getId() == R.id.rl_settings_play_sleep_4g) {
            doJump(DeviceSettingsActivity.DEVICE_SLEEP_ACTIVITY, settingItemName);
            childName = "device_sleep";
        } else if (v.getId() == R.id.rl_settings_auto_tracking) {
            doJump(DeviceSettingsActivity.AUTO_TRACKING_ACTIVITY, settingItemName);
            childName = "auto_tracking";
        } else if (v.getId() == R.id.rl_settings_buzzer) {
            doJump(DeviceSettingsActivity.ALERT_SOUND_ACTIVITY, settingItemName);
            childName = "buzzer";
        } else if (v.getId() == R.id.rl_settings_picture) {
            //跳转到水印设置
            doJump(DeviceSettingsActivity.PICTURE_SETTINGS_ACTIVITY, settingItemName);
            childName = "picture";
        } else if (v.getId() == R.id.rl_settings_video) {
            // Started from the top activity with device, feature and settings passed directly
            // rather than through doJump.
            VideoRecordSettingActivity.starter(ActivityUtils.getTopActivity(), mDevice, deviceFeature, mDeviceSettingsInfo);
            childName = "video_tape";
        } else if (v.getId() == R.id.rl_settings_car_service) {
            doJump(DeviceSettingsActivity.CAR_SERVICE_ACTIVITY, settingItemName);
            childName = "car_service";
        } else if (v.getId() == R.id.rl_settings_parking_monitoring) {
            doJump(DeviceSettingsActivity.PARKING_DEVICE_SETTING, settingItemName);
            childName = "car_parking";
        } else if (v.getId() == R.id.rl_settings_sensitivity) {
            onCarMovingSensitiveClicked();
            childName = "sensitivity";
        } else if (v.getId() == R.id.rl_settings_battery_sleep) {
            doJump(DeviceSettingsActivity.BATTERY_SLEEP_ACTIVITY, settingItemName);
            childName = "barrery_sleep";
        } else if (v.getId() == R.id.rl_settings_speaker) {
            doJump(DeviceSettingsActivity.SPEAKER_VOLUME_ACTIVITY, settingItemName);
            childName = "speaker_volume";
        } else if (v.getId() == R.id.rl_settings_temperature_humidity) {
            doJump(TEMPERATURE_HUMIDITY, settingItemName);
            childName = "temperature_humidity";
        } else if (v.getId() == R.id.installGuide) {
            InstallGuideActivity.start(this, mDevice, 1);
        } else if (v.getId() == R.id.batteryManage) {
            // AOV devices open their own battery screen; both receive the device and current
            // settings.
            if (DeviceItemHelper.isAovDevice(mDevice)) {
                AovBatteryManageActivity.start(this, mDevice, mDeviceSettingsInfo);
            } else {
                BatteryManageActivity.start(this, mDevice, mDeviceSettingsInfo);
            }
        } else if (v.getId() == R.id.videoRecordManage) {
            VideoRecordManageActivity.start(this, mDevice);
        } else if (v.getId() == R.id.cs_sitting_position_setting) {
            SittingPositionSettingActivity.start(this, mDevice);
        } else if (v.getId() == R.id.cs_ai_identification_box) {
            AiDiscernActivity.start(this, mDevice);
        } else if (v.getId() == R.id.cs_turn_on_light_eye_protect) {
            EyeshieldActivity.start(this, mDevice);
        } else if (v.getId() == R.id.cs_sitting_notification) {
            EnterSitSettingActivity.start(this, mDevice);
        }

        if (!TextUtils.isEmpty(childName)) {
            LogUtils.onEventClickByName("device_settings", childName);
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Routes through goBack so the result intent carries the device, and cruise data when it
        // applies.
        goBack();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView. getIntentData fills the state that
        // initView, connectAndCmd and registerReceiver read, so it runs first.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        hideActionBar();

        getIntentData();
        initView();
        connectAndCmd();
        registerReceiver();
        // Only battery devices start the battery and signal jobs, matching the cancel check in
        // onDestroy.
        if (DeviceHelper.isBatteryDevice(mDevice)) {
            fetchBatteryAndSignalInfo();
        }

        initAdView();
        loadNativeAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onCreate's registrations, clears pending handler work and cancels repository
        // jobs.
        unregisterReceiver(receiver);
        // A null token removes every pending callback and message, including timeRunnable and the
        // delayed rebootCompeted posts.
        handler.removeCallbacksAndMessages(null);
        AppStatusObserver.getInstance().unregisterListener(mAppStatusChangeListener);
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }

        if (DeviceHelper.isBatteryDevice(mDevice)) {
            if (mSignalInfoJob != null) {
                mSignalInfoJob.cancel(null);
            }

            if (mBatteryInfoJob != null) {
                mBatteryInfoJob.cancel(null);
            }
        }

        if (mFetchWaterLevelMonitoringJob != null) {
            mFetchWaterLevelMonitoringJob.cancel(null);
        }

        if (mSetWaterLevelMonitoringJob != null) {
            mSetWaterLevelMonitoringJob.cancel(null);
        }
    }

    private void deleteDeviceEvent() {
        // Shared devices get an exit-share confirm; owned devices a delete confirm with a
        // description. Both confirms delete locally in local AP mode, or on the server when the
        // network is up; with no network a toast shows and nothing is deleted.
        if (isShareDevice()) {
            new TGAlertDialog(DeviceSettingsActivity.this)
                    .builder()
                    .setTitle(R.string.settings_exit_share_confirm)
                    .setPositiveButton(R.string.brirolin_confirm,
                            v -> {
                                if (CameraHub.getInstance().isEnableLocalApConnect()) {
                                    deleteFromLocal();
                                } else {
                                    if (!NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
                                        TGToast.showToast(R.string.txt_network_anomaly);
                                        return;
                                    }
                                    deleteFromServer();
                                }
                            })
                    .setNegativeButton(getString(R.string.brirolin_cancel),
                            v -> {
                            })
                    .show();
        } else {
            new TGAlertDialog(DeviceSettingsActivity.this)
                    .builder(R.layout.dialog_custom_style4)
                    .setTitle(R.string.delete_device)
                    .setMessage(R.string.dialog_delete_device_desc)
                    .setPositiveButton(R.string.delete_device_confirm,
                            v -> {
                                if (CameraHub.getInstance().isEnableLocalApConnect()) {
                                    deleteFromLocal();
                                } else {
                                    if (!NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
                                        TGToast.showToast(R.string.txt_network_anomaly);
                                        return;
                                    }
                                    deleteFromServer();
                                }
                            })
                    .setNegativeButton(getString(R.string.brirolin_cancel),
                            v -> {
                            }).show();
        }
    }

    /**
     * Removes the local DeviceItem rows for camera.uid, the thumbnail, the cached uid string, zoom
     * and mute preferences, decrements the local device count, opens the local list and deletes
     * the stored features.
     */
    private void deleteFromLocal() {
        Box<DeviceItem> deviceItemBox = ObjectBoxUtil.getDeviceItem();
        Objects.requireNonNull(deviceItemBox).query()
                .equal(DeviceItem_.uuid, camera.uid, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build().remove();
        LocalThumbnailUtils.getInstance().deleteBitmap(camera.uid);
        PreferenceUtil.setString(getBaseContext(), camera.uid, "");
        removeZoom();
        showToast(R.string.delete_success);
        int count = PreferenceUtil.getInt(this, "pre_device_local_num", 0);
        PreferenceUtil.setBoolean(this, mDevice.id + "_mute_on", false);
        PreferenceUtil.setInt(this, "pre_device_local_num", --count);
        Intent intent = new Intent(DeviceSettingsActivity.this, LocalDeviceListActivtiy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        removeDeviceFeature();
        finish();
    }

    /**
     * Sends the device id; showLoading is paired with hideLoading in onFinish, and an error
     * response is toasted.
     */
    private void deleteFromServer() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(mDevice.id));
        TGHttp.getInstance()
                .deleteDevice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<String>() {
                    @Override
                    public void onSuccess(String content) {
                        LocalThumbnailUtils.getInstance().deleteBitmap(camera.uid);
                        CameraHub.getInstance().setEnableLocalApConnect(false);
                        showToast(R.string.delete_success);
                        PreferenceUtil.setString(getBaseContext(), camera.uid, "");
                        removeZoom();
                        // Later cleanup reads the camera field held here, so removing it from
                        // CameraHub first does not affect removeDeviceFeature or
                        // removeDeviceSetting.
                        CameraHub.getInstance().removeCamera(camera.uid);
                        int deviceNum = PreferenceUtil.getInt(DeviceSettingsActivity.this,
                                "pre_device_num",
                                0);
                        PreferenceUtil.setInt(DeviceSettingsActivity.this, "pre_device_num", --deviceNum);
                        // Third-party app builds notify the host app with code 2 and the uuid as
                        // JSON instead of opening the device list.
                        if (TGSdk.getInstance().isThirdPartyApp()) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("uuid", camera.uid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String value = jsonObject.toJSONString();
                            TGLog.d("param = " + value);
                            TGSdk.getInstance().notifyThirdPartyApp(
                                    2,
                                    value);
                        } else {
                            ActivityHelper.gotoDeviceListPage(DeviceSettingsActivity.this);
                        }

                        removeDeviceFeature();
                        removeDeviceSetting();
                        removeDeviceInfo();
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        showToast(errorInfo);
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TGLog.i(TAG, "onNewIntent");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads features from ObjectBox on each resume. For owned online devices, an unknown
        // feature set shows loading and the read timeout once, then getFeatureCmd shows rows and
        // sends reads; offline devices get a toast. The listener is registered again for owned
        // devices.
        if (camera != null && !DeviceHelper.isPassiveLockBell(mDevice)) {
            deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(camera.uid);
            parseServerDeviceFeature();

            if (deviceFeature != null) {
                TGLog.d("supportTemper = " + deviceFeature.supportTemper);
                TGLog.d("supportHumidity = " + deviceFeature.supportHumidity);
            }

            if (!isShareDevice()) {
                if (mDevice.is_online == 1) {
                    if (deviceFeature == null && !hasLoadData && NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
                        showLoading();
                        startrreadui();
                        hasLoadData = true;
                    }
                    getFeatureCmd();
                } else {
                    showToast(R.string.live_offline);
                }
                camera.registerICameraListener(this);
            } else {
                mTemperatureHumidity.setVisibility(View.GONE);
            }
        }

        updateInfo();
        // origin 7 hides the delete button.
        if (origin == 7) {
            mDeleteDeviceBtn.setVisibility(View.GONE);
        }

        // Texts, state, share tip, lock password, work order and AI guard are refreshed on every
        // resume so changes made on child screens appear.
        setTextInfo();
        TGLog.d(TAG, "onResume == mDeviceSettingsInfo.deviceStatus = ");

        setDeviceState();

        findViewById(R.id.rl_settings_share_user_tip).setVisibility((this.camera == null || !isShareDevice() ? View.GONE : View.VISIBLE));
        getBindParams();
        getWorkOrder();
        deviceDetail();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only when finishing and not opened with origin 1 is the device told to leave setup mode;
        // a stop without finishing, such as opening a child screen, keeps it.
        if (origin != 1) {
            if (isFinishing()) {
                DeviceHelper.setLeaveSetupCMD(camera, mDevice);
            }
        }
    }

    @Override
    public void receiveIOCtrlData(int avIOCtrlMsgType, byte[] data) {
        // All handling runs on the UI thread. 32785 is handled alone: the read is marked done and
        // rebootCompeted runs after 5 s when origin is 7, which also adds the open AP network, or
        // after 1 s otherwise. Every other type ends the pending read, updates its fields and then
        // persists and redraws.
        runOnUiThread(() -> {
            DeviceFeatureSettings.DeviceFeatureSettingsResp deviceFeatureSettingsResp = null;
            if (avIOCtrlMsgType == 32785) {
                mIsReadSuccess = true;
                handler.removeCallbacks(timeRunnable);
                if (origin == 7) {
                    WifiConfiguration configuration = WiFiScanManager.scanner().createWifiConfig(ApScanConfiguration.INSTANCE.apNamePrefix(), null, WifiCipherType.WIFICIPHER_NOPASS);
                    WiFiScanManager.scanner().addNetWork(configuration, getBaseContext());
                    handler.postDelayed(() -> {
                        hideLoading();
                        rebootCompeted();
                    }, 5000);
                } else {
                    handler.postDelayed(() -> {
                        hideLoading();
                        rebootCompeted();
                    }, 1000);
                }
            } else {
                completeread();

                if (avIOCtrlMsgType == 887) {
                    // Needs at least 8 bytes. The encoding is the little-endian short at offset 4,
                    // so bytes 01 00 there give 1.
                    if (data != null && data.length >= 8) {
                        eCharEncoding = Packet.byteArrayToShort_Little(data, 4);
                        showWaterMarkSetting();
                    }
                } else if (avIOCtrlMsgType == 817) {
                    // total and free are little-endian ints at offsets 40 and 44; the first 16
                    // bytes hold the mode as a string.
                    int total = Packet.byteArrayToInt_Little(data, 40);
                    int free = Packet.byteArrayToInt_Little(data, 44);

                    mDeviceSettingsInfo.total = total;
                    mDeviceSettingsInfo.free = free;

                    byte[] mode = new byte[16];
                    System.arraycopy(data, 0, mode, 0, 16);
                    mDeviceSettingsInfo.mode = StringUtils.toString(mode);

                } else if (avIOCtrlMsgType == 883) {
                    /** 摄像机视频模式 **/
                    mDeviceSettingsInfo.videoMode = data[4];

                } else if (avIOCtrlMsgType == 867) {
                    /** 摄像机环境模式 **/
                    mDeviceSettingsInfo.envMode = data[4];

                } else if (avIOCtrlMsgType == 803) {
                    /** 摄像机视频质量 **/
                    mDeviceSettingsInfo.setQuality(data[4]);

                } else if (avIOCtrlMsgType == 787) {
                    // recordType comes from offset 4, and recordStream only when the reply is
                    // longer than 8 bytes.
                    mDeviceSettingsInfo.recordType = Packet.byteArrayToInt_Little(data, 4);
                    if (data.length > 8) {
                        mDeviceSettingsInfo.recordStream = data[8];
                    }
                    TGLog.d("VideoType", "recordType3 = " + mDeviceSettingsInfo.recordType);
                    TGLog.d("TG_", "recordType" + mDeviceSettingsInfo.recordType + ", recordStream = " + (int) mDeviceSettingsInfo.recordStream);
                } else if (avIOCtrlMsgType == 1069) {
                    mDeviceSettingsInfo.max_awake_time = Packet.byteArrayToInt_Little(data, 0);
                    TGLog.d("TG_", "mDeviceSettingsInfo.max_awake_time = " + mDeviceSettingsInfo.max_awake_time);
                } else if (avIOCtrlMsgType == 32787) {
                    // Mode is the int at offset 4; the flag is the single byte at offset 8,
                    // widened through a one-element array.
                    mDeviceSettingsInfo.doubleLightMode = Packet.byteArrayToInt_Little(data, 4);
                    mDeviceSettingsInfo.doubleLight = Packet.byteArrayToInt_Little(new byte[]{data[8]});
                } else if (avIOCtrlMsgType == 32791) {
                    mDeviceSettingsInfo.nightVision = Packet.byteArrayToInt_Little(new byte[]{data[8]});
                } else if (avIOCtrlMsgType == 32801) {
                    mDeviceSettingsInfo.autoTracking = Packet.byteArrayToInt_Little(new byte[]{data[8]});
                } else if (avIOCtrlMsgType == 1077) {
                    // The scene at offset 4 picks the field: 0 sets the driving sensitivity used
                    // by setSensitivityText, 1 the parking level, stored only when the feature
                    // supports parking monitoring. The level is the int at offset 0.
                    int scene = Packet.byteArrayToInt_Little(data, 4);
                    TGLog.d("CarEmergencySensitivity", "get resp scene = " + scene);
                    if (scene == 0) {
                        mDeviceSettingsInfo.sensitivityLevel = Packet.byteArrayToInt_Little(data, 0);
                        TGLog.d("CarEmergencySensitivity", "sensitivityLevel === " + mDeviceSettingsInfo.sensitivityLevel);
                    } else if (scene == 1) {
                        if (deviceFeature != null && deviceFeature.isSupportCarParkingMonitor) {
                            mDeviceSettingsInfo.carParkingMonitoringSensitivityLevel = Packet.byteArrayToInt_Little(data, 0);
                            TGLog.d("CarEmergencySensitivity", "carParkingMonitoringSensitivityLevel === " + mDeviceSettingsInfo.carParkingMonitoringSensitivityLevel);
                        }
                    }
                } else if (avIOCtrlMsgType == 32805) {
                    // A parse failure returns from the UI task before updateSettings and the
                    // redraw. On success the new feature takes this uuid and the old record's id,
                    // resolution tags go into mDevice, settings from the same JSON are merged by
                    // DeviceSettingsInfo.updateData, and the sensor flags are copied; owned
                    // devices then rerun getFeatureCmd with the new flags.
                    try {
                        deviceFeatureSettingsResp = JSON.parseObject(data, DeviceFeatureSettings.DeviceFeatureSettingsResp.class);
                        TGLog.i(TAG, "DeviceFeatureSettingsResp " + JSON.toJSONString(deviceFeatureSettingsResp));
                    } catch (Throwable e) {
                        TGLog.e(TAG, "DeviceFeatureSettingsResp json parse error: " + e.toString());
                    }
                    if (deviceFeatureSettingsResp == null) {
                        TGLog.i(TAG, "DeviceFeatureSettingsResp resp == null, maybe json parse error.");
                        return;
                    }
                    DeviceFeature resp = DeviceFeature.newDeviceFeature(deviceFeatureSettingsResp);
                    if (resp != null) {
                        resp.uuid = mDevice.uuid;
                        if (deviceFeature != null) {
                            resp.id = deviceFeature.id;
                        }

                        deviceFeature = resp;
                    }
                    if (mDevice != null) {
                        if (deviceFeature != null) {
                            mDevice.setResolutionFullTag(deviceFeature.sdFullTag, deviceFeature.hdFullTag);
                        }
                    }

                    DeviceSettingsInfo settingsInfoResp = DeviceSettingsInfo.newDeviceSettingsInfo(deviceFeatureSettingsResp);

                    if (settingsInfoResp != null) {
                        mDeviceSettingsInfo = DeviceSettingsInfo.updateData(mDeviceSettingsInfo, settingsInfoResp, mDevice);
                    }
                    if (mDeviceSettingsInfo != null && deviceFeature != null) {
                        mDeviceSettingsInfo.supportTemper = deviceFeature.supportTemper;
                        mDeviceSettingsInfo.supportHumidity = deviceFeature.supportHumidity;
                    }

                    if (!isShareDevice()) {
                        getFeatureCmd();
                    }
                } else if (avIOCtrlMsgType == 859) {
                    int state = Packet.byteArrayToInt_Little(data, 0);
                    mDeviceSettingsInfo.deviceBroadcast = state;
                } else if (avIOCtrlMsgType == 32807) {
                    mDeviceSettingsInfo.cloudResolution = data[4];
                } else if (avIOCtrlMsgType == 1047) {
                    //关机提示
                    if (mDeviceSettingsInfo != null) {
                        mDeviceSettingsInfo.deviceStatus = Packet.byteArrayToInt_Little(data, 0);
                        mDevice.is_open = mDeviceSettingsInfo.deviceStatus;
                    }
                    TGLog.d(TAG, "mDevice.is_open = mDeviceSettingsInfo.deviceStatus" + mDevice.is_open);
                } else if (avIOCtrlMsgType == Camera.IOTYPE_ERROR_RESP) {
                    // Command result: cmd is the int at offset 0 and result the int at offset 4,
                    // with 0 handled as success. 1044 broadcasts "device_status" with the device
                    // id and DEVICE_SHUTDOWN when is_open is 0, else DEVICE_OPEN; 1058, 1090 and
                    // 856 copy the current switch states into the settings.
                    int cmd = Packet.byteArrayToInt_Little(data, 0);
                    int result = Packet.byteArrayToInt_Little(data, 4);

                    TGLog.d(TAG, "TCI_CMD_SET_COMMAND_RESP command:" + cmd + " result =" + result);

                    if (cmd == 1044) {
                        TGLog.d(TAG, "mDeviceSettingsInfo.deviceStatus=========result =" + result);
                        if (result == 0) {
                            Intent intent = new Intent();
                            intent.setAction("device_status");
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("device_id", mDevice.id);

                            TGLog.d(TAG, "mDeviceSettingsInfo.deviceStatus=========" + mDevice.is_open);
                            if (mDeviceSettingsInfo != null) {
                                mDeviceSettingsInfo.deviceStatus = mDevice.is_open;
                            }
                            jsonObject.put("type", mDevice.is_open == 0 ? "DEVICE_SHUTDOWN" : "DEVICE_OPEN");
                            intent.putExtra("key_data", jsonObject.toJSONString());
                            sendBroadcast(intent);
                        }
                    } else if (cmd == 1058) {
                        if (result == 0) {
                            mDeviceSettingsInfo.ledStatusOn = mStatusLightRL.isChecked()? 1 : 0;
                        }
                    } else if (cmd == 1090) {
                        if (result == 0) {
                            mDeviceSettingsInfo.alarmLightOn = mAlarmLightRL.isChecked()? 1 : 0;
                        }
                    } else if (cmd == 856) {
                        if (result == 0) {
                            mDeviceSettingsInfo.deviceBroadcast = mDeviceBroadcast.isChecked() ? 1 : 0;
                        }
                    } else if (cmd == 32820 || cmd == 32821) {
                        if (result == 0) {
                            TGLog.d("CameraViewActivity", "info.b11 = " + mDeviceSettingsInfo.microphoneOn);
                        }
                    }
                } else if (avIOCtrlMsgType == 1063) {
                    int value = Packet.byteArrayToInt_Little(data, 4);
                    mDeviceSettingsInfo.batteryPower = value;
                } else if (avIOCtrlMsgType == 1081) { //喇叭音量

                    // The raw value at offset 4 is passed through
                    // SpeakerVolumeActivity.adjustProgress before it is kept.
                    mDeviceSettingsInfo.speakerVolume = Packet.byteArrayToInt_Little(data, 4);

                    mDeviceSettingsInfo.speakerVolume = SpeakerVolumeActivity.adjustProgress(mDeviceSettingsInfo.speakerVolume);

                } else if (avIOCtrlMsgType == 1097) {
                    mDeviceSettingsInfo.pir = Packet.byteArrayToInt_Little(data, 4);
                } else if (avIOCtrlMsgType == 1061) {
                    mDeviceSettingsInfo.ledStatusOn = Packet.byteArrayToInt_Little(data, 0);
                } else if (avIOCtrlMsgType == 1093) {
                    mDeviceSettingsInfo.alarmLightOn = Packet.byteArrayToInt_Little(data, 4);
                } else if (avIOCtrlMsgType == 815) {
                    // aiMask is the int at offset 0 and aiOn the int at offset 4.
                    mDeviceSettingsInfo.aiMask = Packet.byteArrayToInt_Little(data, 0);
                    mDeviceSettingsInfo.aiOn = Packet.byteArrayToInt_Little(data, 4);
                } else if (avIOCtrlMsgType == 32819) {
                    mDeviceSettingsInfo.microphoneOn = Packet.byteArrayToByte_Little(data, 4);
                    TGLog.d("CameraViewActivity", "info.b1122 = " + mDeviceSettingsInfo.microphoneOn);
                } else if (avIOCtrlMsgType == 32821) {
                    int result = Packet.byteArrayToInt_Little(data, 0);
                    if (result == 0) {
                        TGLog.d("CameraViewActivity", "info.b331122 = " + mDeviceSettingsInfo.microphoneOn);
                    }
                }

                // Runs for every type except 32785 and a failed 32805 parse, unknown types
                // included, so settings are passed on and the page redrawn after each reply.
                updateSettings();
                setTextInfo();
                setDeviceState();
            }
        });
        // Outside the UI task; hideLineView posts itself to the UI thread.
        hideLineView();
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        // Ignored without network. On connect, the feature list is requested and sendCmd runs. On
        // disconnect or a failed connection, the power state falls back to the device item and
        // timeRunnable runs now instead of after 15 s, hiding the loading UI.
        if (!NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
            return;
        }
        switch (state) {
            case Camera.CONNECTION_STATE_CONNECTED:
                if (this.camera == null) {
                    return;
                }
                DeviceInteraction.create(this.camera).getFeatureList();
                sendCmd();
                break;
            case Camera.CONNECTION_STATE_DISCONNECTED:
            case Camera.CONNECTION_STATE_CONNECT_FAILED:
                if (mDeviceSettingsInfo != null) {
                    mDeviceSettingsInfo.deviceStatus = mDevice.is_open;
                }
                TGLog.d(TAG, "===mDeviceSettingsInfo.deviceStatus = ");
                handler.removeCallbacks(timeRunnable);
                handler.post(timeRunnable);
                break;
        }
    }
}
