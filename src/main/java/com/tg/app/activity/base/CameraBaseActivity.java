/*
 * Base activity for a camera live-view screen. It reads the device from the launching intent,
 * finds its Camera in CameraHub, and loads the cached feature and settings records from ObjectBox
 * into public fields that subclasses share. onCreate must run initData before getDeviceSettings
 * and the buffer setup, because both dereference mDevice. When the camera sends its feature
 * response to receiveIOCtrlData, the new feature is merged with the locally kept fields, saved to
 * the store, and may start a delayed re-fetch loop posted on the player view. The class also
 * drives the service banner, banner ads and a Wi-Fi settings dialog, and leaves many empty hooks
 * for subclasses to fill.
 */
package com.tg.app.activity.base;

import io.objectbox.query.QueryBuilder;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.alibaba.fastjson.JSON;
import com.welveto.custom.base.DeviceFeatureSettings;
import com.base.BaseActivity;
import com.zaldefen.view.RecordAudioView;
import com.zaldefen.view.SettingItemTextViewEx;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.base.toolkit.WifiAp;
import com.brirolin.core.buffering.BufferMode;
import com.brirolin.core.buffering.VideoBufferingConfigure;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.brirolin.module.core.wifi.scan.BizWiFiUtil;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.brirolin.module.device.feature.DeviceFeature_;
import com.brirolin.module.device.feature.DeviceInteraction;
import com.tg.app.R;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraCMDHelper;
import com.tg.app.camera.P2PReport;
import com.tg.app.helper.AppHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.DeviceModelHelper;
import com.tg.app.helper.DeviceUIHelper;
import com.tg.app.helper.PreviewAdHelper;
import com.tg.app.util.LogUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.util.UriUtil;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.CameraPlayerThreeConfig;
import com.tg.app.widget.BottomSheetListDialog;
import com.tg.app.widget.PrePositionDialog;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGWifiUtil;
import com.tg.appcommon.android.ThreadUtil;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.DeviceSettingsInfo_;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.http.entity.DeviceBannerBean;
import com.tg.data.http.entity.DeviceModelBean;
import com.tg.data.media.OnICameraListener;
import com.tg.message.helper.BannerAdHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera data reaches the class through the OnICameraListener callbacks. mPlayerView is never
 * assigned here, so a subclass must set it before onResume, which calls it without a null check.
 */
public class CameraBaseActivity extends BaseActivity implements OnICameraListener
{
    public static final String TAG = "CameraBaseActivity";
    /**
     * Preference key under which onCreate stores the wall-clock launch time in milliseconds.
     */
    public static final String START_ACTIVITY_TIME = "start_activity_time";
    /**
     * Intent extra key whose string value initData copies into mFrom, returned by getFrom.
     */
    public static final String FROM = "start_activity_from";
    public static final String HOT_START_INTERSTITIAL_AD_SHOW = "hot_start_interstitial_ad_show";
    public DeviceItem mDevice;
    public Camera mCamera;
    public DeviceFeature mDeviceFeature;
    public FrameLayout mBannerViewContainer;
    /**
     * Taken from the "ext_push_origin" extra, or from saved state on recreation, with a default of
     * 1. isLocalConnect treats the values 7 and 9 as a local connection.
     */
    public int mOrigin;
    public ACCameraPlayerView mPlayerView;
    /**
     * While true, showDeviceBannerState hides every banner and returns false.
     */
    public boolean isLandscape = false;
    public DeviceUIHelper mDeviceUIHelper = new DeviceUIHelper();
    /**
     * The default of 150 is replaced in onCreate by VideoBufferingConfigure. Together with
     * bufferMode it is the pair that onStop puts back after the fixed 1500 setting applied in
     * onCreate and onResume.
     */
    public long threshold = 150;
    /**
     * Either loaded from the store by uuid or built from mDevice in getDeviceSettings. Feature
     * responses update it and putSettingsInfo writes it back.
     */
    public DeviceSettingsInfo deviceSettingsInfo;
    public RelativeLayout mRlBannerViewContainer;
    /**
     * Banner entries scanned by showDeviceBannerState. A null or empty list hides both banner
     * views.
     */
    public List<DeviceBannerBean> serviceStatusTipBean = new ArrayList<>();
    /**
     * The last service-type entry seen by showDeviceBannerState. onDeviceBannerClick reads it.
     */
    public DeviceBannerBean deviceBannerBean = null;
    public SettingItemTextViewEx serviceSettingItem;
    public BufferMode bufferMode;
    /**
     * Built in initData around whatever camera the hub returned, which may be null.
     */
    public CameraCMDHelper cmdHelper;
    public String mFrom;
    public LinearLayout mLinearLayout;
    public BottomSheetListDialog bottomSheetListDialog;
    public DeviceModelBean mDeviceModelBean;
    public PrePositionDialog prePositionHelper;

    public boolean isOpenWebview()
    {
        return openWebview;
    }

    public void setOpenWebview(boolean openWebview)
    {
        this.openWebview = openWebview;
    }

    /**
     * Plain flag with no effect inside this class, read and written through the accessors above.
     */
    public boolean openWebview = false;
    /**
     * The null check covers layouts without R.id.ll_camera_permission and calls made before
     * initView.
     */
    private void setAudioPermissionLayoutVisible(boolean visible) {
        if (mLinearLayout != null) {
            mLinearLayout.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Posts to the UI thread, so callers on camera callback threads can use it.
     */
    public void showAudioPermissionDialog(boolean visible) {
        TGThreadPool.executeOnUiThread(() -> setAudioPermissionLayoutVisible(visible));
    }
    /**
     * Jump-type banners open the service page with "?spm=play.banner.cloudstorage" appended to the
     * url, so "X" becomes "X?spm=play.banner.cloudstorage". Popup-type banners pass the url to the
     * getClickPopups hook, which is empty here. Nothing happens when there is no banner or its url
     * is empty.
     */
    private void onDeviceBannerClick(View view) {
        if (deviceBannerBean != null && !StringUtils.isEmpty(deviceBannerBean.url)) {
            if (deviceBannerBean.isJumpType()) {
                LogUtils.onEvent("Statistics_Cloudstorage_live");
                String url = deviceBannerBean.url + "?spm=play.banner.cloudstorage";
                UriUtil.openServePlay(this,url, mDevice.id, mDevice.uuid, 0, 1);
            }else if (deviceBannerBean.isPopupsType()) {
                getClickPopups(deviceBannerBean.url);
            }
        }
    }

    /**
     * Hook run on the UI thread after a feature response. The argument tells whether the
     * multi-channel setup changed.
     */
    public void updateLayout (boolean isMulti) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The current buffering is captured before setBufferForSpecialFirmwareId changes it, so
        // onStop can restore it.
        bufferMode = VideoBufferingConfigure.getMode();
        threshold = VideoBufferingConfigure.getThreshold();
        TGLog.i(TAG, "threshold = " + threshold + ", bufferMode = " + bufferMode);
        PreviewAdHelper.getInstance().attachActivity(this);
        // Must come before the next line, which reads mDevice.firmware_id. The activity therefore
        // needs the "ext_device_info" extra.
        initData(savedInstanceState);
        AppHelper.setBufferForSpecialFirmwareId(mDevice.firmware_id, BufferMode.FIXED, 1500L);
        getDeviceSettings();
        PreferenceUtil.setLong(TGApplicationBase.getApplicationContext(), START_ACTIVITY_TIME, System.currentTimeMillis());
    }

    /**
     * Runs on every resume, not only after creation.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        PreviewAdHelper.getInstance().attachActivity(this);
        // Relies on a subclass having assigned mPlayerView.
        mPlayerView.initDeviceInfo();
        // Applied again on each resume because onStop puts the captured mode back.
        AppHelper.setBufferForSpecialFirmwareId(mDevice.firmware_id, BufferMode.FIXED, 1500L);
        // Re-reads the record from the store, which replaces any in-memory settings object that
        // was not yet persisted.
        getDeviceSettings();
        serviceStatus();
        // Hides the permission strip if the permissions were granted while the screen was away.
        hideAudioPermissionDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initData reads this key back on recreation instead of the intent extra.
        outState.putInt("ext_push_origin", mOrigin);
    }

    /**
     * connect, getGetEnv and getClickPopups are empty hooks for subclasses.
     */
    public void connect(){};

    public void getGetEnv(){}

    public void getClickPopups(String id){}
    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Takes the first stored record whose uuid matches mDevice.uuid exactly (case-sensitive). If
     * the store is unavailable, any earlier object is kept. A query with no match yields null, and
     * a default record is then built from mDevice. Nothing is persisted here; putSettingsInfo does
     * that.
     */
    public void getDeviceSettings(){
        if (mDevice != null) {
            io.objectbox.Box<DeviceSettingsInfo> deviceSettingsInfoBox = ObjectBoxUtil.getDeviceSettingsInfo();
            if (deviceSettingsInfoBox != null) {
                this.deviceSettingsInfo = deviceSettingsInfoBox.query().equal(DeviceSettingsInfo_.uuid,mDevice.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        .build().findFirst();
            }
            if (this.deviceSettingsInfo == null) {
                this.deviceSettingsInfo = new DeviceSettingsInfo();
                this.deviceSettingsInfo.deviceID = mDevice.id;
                this.deviceSettingsInfo.uuid = mDevice.uuid;
                // Only is_online == 1 counts as online.
                this.deviceSettingsInfo.online = mDevice.is_online == 1;
                if (mDevice != null) {
                    this.deviceSettingsInfo.current_version_code = mDevice.current_version_code;
                    this.deviceSettingsInfo.firmware_id = mDevice.firmware_id;
                    this.deviceSettingsInfo.timezone = mDevice.timezone;
                    // Battery devices start with all four quality values at 1.
                    if (DeviceHelper.isBatteryDevice(mDevice)){
                        this.deviceSettingsInfo.setQuality(1);
                        this.deviceSettingsInfo.quality2 = 1;
                        this.deviceSettingsInfo.quality3 = 1;
                        this.deviceSettingsInfo.quality4 = 1;
                    }
                }
            }
            TGLog.d("DeviceSettingsActivity", "mDevice.is_open = " + mDevice.is_open +
                    ",deviceSettingsInfo1.quality" + deviceSettingsInfo.getQuality());
            // deviceStatus is overwritten from mDevice.is_open even when a stored record was
            // found.
            this.deviceSettingsInfo.deviceStatus = mDevice.is_open;
        }
    }

    /**
     * Lamp devices get their own layout. Needs mDevice, so call it after initData.
     */
    public int getLayoutResID() {
        int layoutID = R.layout.camera_view_activity;
        if (DeviceHelper.isLamp(mDevice)) {
            layoutID = R.layout.lamp_view_activity;
        }
        return layoutID;
    }

    /**
     * Only ever hides the strip. It stays visible while RecordAudioView.needQrcodeScanPermissions
     * still has any denied entry, and goes GONE once the denied list is empty.
     */
    public void hideAudioPermissionDialog() {
        int visible;
        if (mLinearLayout != null && mLinearLayout.getVisibility() == View.VISIBLE) {
            PermissionUtil permissionUtil = new PermissionUtil(this);
            List<String> canNotGetPermissionList = permissionUtil.findDeniedPermissions(RecordAudioView.needQrcodeScanPermissions);
            visible = canNotGetPermissionList.size();
           if (visible == 0) {
               mLinearLayout.setVisibility(View.GONE);
           }
        }
    }

    public void serviceStatus() {}
    @Override
    public void initView() {
        mBannerViewContainer = findViewById(R.id.adview_container);
        mRlBannerViewContainer = findViewById(R.id.rl_adview_container);
        mLinearLayout = findViewById(R.id.ll_camera_permission);
    }
    public void startLive() {}

    public final void initData(@Nullable Bundle savedInstanceState) {
        // The origin is read only on a fresh start. On recreation mOrigin is not taken from the
        // intent but restored from the saved state. It defaults to 1 when the extra is absent.
        if (savedInstanceState == null) {
            mOrigin = getIntent().getIntExtra("ext_push_origin", 1);
        } else {
            mOrigin = savedInstanceState.getInt("ext_push_origin", 1);
        }
        // Null when the extra is absent. The later device-dependent steps check for this.
        mDevice = getIntent().getParcelableExtra("ext_device_info");
        if (mDevice != null) {
            // Publishes the current uuid in the application-wide object map.
            TGApplicationBase.getInstance().putGlobalObject("cur_device_uuid", mDevice.uuid);
        }
        boolean isSupportTumble = getIntent().getBooleanExtra("PARAM_DEVICE_ITEM_TUMBLE", false);
        TGLog.d("CameraLog","isSupportTumble = " + isSupportTumble);
        // When the intent sets PARAM_DEVICE_ITEM_TUMBLE, the hub's camera for this uuid is removed
        // before the getCamera lookup below.
        if (isSupportTumble) {
            if (mDevice != null && mDevice.uuid != null) {
                CameraHub.getInstance().removeCamera(mDevice.uuid);
            }
        }
        TGLog.i(TAG,"[initData] local, connect wifi createBasicDevice mDevice = " + mDevice + " mDevice.uuid = " + (mDevice != null?mDevice.uuid:"null") + " mDevice.p2p_id = " + (mDevice!=null?mDevice.p2p_id:"null"));
        mCamera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(mDevice));
        // For cameras with LAN search on, the device Wi-Fi is added on a worker thread, but only
        // if the phone is not already on it.
        if (mCamera != null && mDevice != null && mDevice.uuid != null && mCamera.isEnableLanSearch()) {
            TGLog.i(TAG,"[initData] local, connect wifi");
            String deviceWifi = DeviceHelper.getDeviceWifi(mDevice.uuid);
            boolean connected = TGWifiUtil.isTargetWifiConnectedNow(deviceWifi);
            TGLog.i("DeviceHelperTAG","initData-addCameraWifi" + deviceWifi + " connectedNow:" + connected);
            if (!connected) {
                ThreadUtil.getInstance().execute(this::addDeviceWifi);
            }
        }
        cmdHelper = new CameraCMDHelper(mCamera);
        mFrom = getIntent().getStringExtra(FROM);
        // The old global feature is cleared first, so a device with no feature found, or no store
        // available, does not inherit the previous device's feature.
        TGApplicationBase.getInstance().removeGlobalObject("cur_device_feature");
        TGLog.i(TAG,"from = " + mFrom);
        if (mDevice != null) {
            io.objectbox.Box<DeviceFeature> featureBox = DeviceFeatureObjectBox.getDeviceFeature();
            if (featureBox != null) {
                // Exact uuid match in the store. If none is found, a feature is derived from the
                // device item.
                mDeviceFeature = featureBox.query().equal(DeviceFeature_.uuid, mDevice.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                if (mDeviceFeature==null){
                    mDeviceFeature = DeviceFeatureHelper.getDeviceFeatureByDevice(mDevice);
                }
                if (mDeviceFeature != null) {
                    TGApplicationBase.getInstance().putGlobalObject("cur_device_feature", mDeviceFeature);
                }
            }
            // The model result is delivered to onDeviceModelLoaded.
            DeviceModelHelper.getDeviceModel(mDevice.id,this::onDeviceModelLoaded);
        }
    }



    /**
     * Runs on the ThreadUtil pool, as scheduled in initData.
     */
    private void addDeviceWifi() {
        BizWiFiUtil.addCameraWifi(mDevice.uuid);
    }

    /**
     * gps_model is copied only when both the bean and the device exist, yet the player view gets
     * the bean even if it is null. mode goes to the device and the settings only when it is
     * non-empty.
     */
    private void onDeviceModelLoaded(DeviceModelBean deviceModelBean) {
        mDeviceModelBean = deviceModelBean;
        if (mDeviceModelBean != null && mDevice != null) {
            mDevice.gps_model = mDeviceModelBean.gps_model;
        }
        mPlayerView.setDeviceModelBean(mDeviceModelBean);
        String mode = DeviceModelHelper.getModel(deviceModelBean);
        if (!StringUtils.isEmpty(mode)) {
            mDevice.mode = mode;
            if (deviceSettingsInfo != null) {
                deviceSettingsInfo.mode = mode;
            }
        }
    }
    /**
     * Budget for feature re-fetches. Each run of the runnable uses one. isReFetchSDCardState stops
     * scheduling at 0, so starting from 5 there are at most five re-requests.
     */
    public int remainingRetries = 5;
    /**
     * A single shared instance, so onDestroy can remove any pending post of it.
     */
    public final Runnable refetchFeatureRunnable = this::retryFetchFeatureList;

    /**
     * Sends a new feature-list request. Its answer comes back through receiveIOCtrlData, which may
     * schedule the next retry.
     */
    private void retryFetchFeatureList() {
        remainingRetries--;
        DeviceInteraction.create(mCamera).getFeatureList();
        TGLog.d(TAG,"重复获取数据，剩余次数:"+remainingRetries);
    }

    /**
     * True only for low-power or solar devices whose stored card total is 0 or below while retries
     * remain. Requires deviceSettingsInfo to be non-null.
     */
    public boolean isReFetchSDCardState() {
        return (DeviceItemHelper.isLowPowerDevice(mDevice) || DeviceHelper.isSolar(mDevice))
                && deviceSettingsInfo.total <= 0 && remainingRetries > 0;
    }
    /**
     * Posts the re-fetch 2000 ms later on the player view. Nothing happens if the condition fails
     * or there is no player view.
     */
    public void fetchDeviceSDCardState() {
        if (!isReFetchSDCardState()) {
            return;
        }
        if (mPlayerView != null) {
            mPlayerView.postDelayed(refetchFeatureRunnable,2000);
        }
    }
    /**
     * Only type 32805 is handled; the log labels it as the feature response. Other types are
     * ignored. Any Throwable from parsing or updating is caught and logged, which leaves the later
     * steps undone.
     */
    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        switch (type) {
            case 32805:
                try {
                    DeviceFeatureSettings.DeviceFeatureSettingsResp resp = JSON.parseObject(data, DeviceFeatureSettings.DeviceFeatureSettingsResp.class);
                    TGLog.i(TAG, "[receiveIOCtrlData] IOTYPE_USEREX_IPCAM_GET_FEATURE_RESP , feature =  " + JSON.toJSONString(resp));
                    DeviceFeature deviceFeatureNew = DeviceFeature.newDeviceFeature(resp);
                    if (deviceFeatureNew != null) {
                        if (mDevice != null) {
                            deviceFeatureNew.uuid = mDevice.uuid;
                        }
                        // The stored row id is carried over so the ObjectBox put updates the
                        // existing row. Player, zoom and light fields are carried over because the
                        // response does not supply them.
                        if (mDeviceFeature != null) {
                            deviceFeatureNew.id = mDeviceFeature.id;
                            deviceFeatureNew.currentPlayer = mDeviceFeature.currentPlayer;
                            deviceFeatureNew.zoomPos = mDeviceFeature.zoomPos;
                            deviceFeatureNew.lightOn = mDeviceFeature.lightOn;
                            deviceFeatureNew.lightMode = mDeviceFeature.lightMode;
                            deviceFeatureNew.lightIntensity = mDeviceFeature.lightIntensity;
                            deviceFeatureNew.lightDelayShutdown = mDeviceFeature.lightDelayShutdown;
                            deviceFeatureNew.lightId = mDeviceFeature.lightId;
                            deviceFeatureNew.lightFMask = mDeviceFeature.lightFMask;
                        }
                        // The comparison needs the old feature, so it runs before mDeviceFeature
                        // is replaced.
                        boolean hasUpdate = DeviceFeatureHelper.hasMultiChannelsUpdate(mDeviceFeature, deviceFeatureNew);
                        mDeviceFeature = deviceFeatureNew;
                        // The layout hook runs on the UI thread with the comparison result.
                        TGThreadPool.executeOnUiThread(() -> onMultiChannelsChanged(hasUpdate));
                    }
                    // Persists whichever feature object is current at this point, including the
                    // previous one when the response did not produce a new feature (once the store is open).
                    if (DeviceFeatureObjectBox.getDeviceFeature() != null && mDeviceFeature != null) DeviceFeatureObjectBox.getDeviceFeature().put(mDeviceFeature);
                    if (mDevice != null && mDeviceFeature != null) {
                        mDevice.setResolutionFullTag(mDeviceFeature.sdFullTag, mDeviceFeature.hdFullTag);
                    }
                    onDeviceFeatureChange();
                    // Settings from the same response are merged into the current object through
                    // updateData.
                    DeviceSettingsInfo info = DeviceSettingsInfo.newDeviceSettingsInfo(resp);
                    if (info != null) {
                        deviceSettingsInfo = DeviceSettingsInfo.updateData(deviceSettingsInfo, info, mDevice);
                        if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
                            setMultiChannelsStreamCtrl();
                        }
                        // Drive-recorder features mark the device as "drsim", or as "lpdrsim" when
                        // dormancy is supported.
                        if (mDeviceFeature != null && mDeviceFeature.isDriveRec) {
                            mDevice.device_type = "drsim";
                            if (mDeviceFeature.supportDormant) {
                                mDevice.device_type = "lpdrsim";
                            }
                        }
                        if (deviceSettingsInfo != null && mDeviceFeature != null) {
                            deviceSettingsInfo.supportTemper = mDeviceFeature.supportTemper;
                            deviceSettingsInfo.supportHumidity = mDeviceFeature.supportHumidity;
                        }
                        TGLog.i(TAG, "[receiveIOCtrlData] IOTYPE_USEREX_IPCAM_GET_FEATURE_RESP , deviceStatus = " + deviceSettingsInfo.deviceStatus);
                        // 存储卡状态未知时，稍后重新获取
                        if (isReFetchSDCardState()){
                            // -999 keeps total at or below zero, so the check inside
                            // fetchDeviceSDCardState still passes. Example: a low-power device
                            // with total 0 and 5 retries gets -999 and a retry 2 s later, which
                            // leaves 4. The loop ends when a response brings a positive total or
                            // the retries reach 0.
                            deviceSettingsInfo.total = -999;
                            fetchDeviceSDCardState();
                        }
                        // Saves both the merged settings and the current feature.
                        putSettingsInfo();
                    }
                } catch (Throwable e) {
                    TGLog.e(TAG, "receiveIOCtrlData ERROR = " + e);
                }
                break;
        }
    }

    private void onMultiChannelsChanged(boolean hasUpdate) {
        updateLayout(hasUpdate);
    }

    public void onDeviceFeatureChange() {
        if (mDeviceFeature != null) {
            TGLog.e(TAG, "onDeviceFeatureChange = " + mDeviceFeature);
        } else {
            TGLog.e(TAG, "onDeviceFeatureChange =  null");
        }
    }

    /**
     * Stamps updated_at in milliseconds, then puts each non-null object into its box. A missing
     * box skips that write.
     */
    public void putSettingsInfo()
    {
        TGLog.d("ZoomView", "putSettingsInfo");
        if (deviceSettingsInfo != null)
        {
            deviceSettingsInfo.updated_at = System.currentTimeMillis();
            io.objectbox.Box<DeviceSettingsInfo> deviceSettingsInfoBox = ObjectBoxUtil.getDeviceSettingsInfo();
            if (deviceSettingsInfoBox != null)
            {
                deviceSettingsInfoBox.put(deviceSettingsInfo);
            }
        }
        if (mDeviceFeature != null)
        {
            io.objectbox.Box<DeviceFeature> deviceFeatureBox = DeviceFeatureObjectBox.getDeviceFeature();
            if (deviceFeatureBox != null)
            {
                deviceFeatureBox.put(mDeviceFeature);
            }
        }
    }

    @Override
    public void receiveUpdateConnectStates(int connectState) {
    }

    public void reportFirstFramePrepare() {
    }

    public void reportFirstFrameP2P() {
    }

    /**
     * isMicrophoneClose, setLiveClicked and setMultiChannelsStreamCtrl are overridable defaults.
     * The microphone counts as open unless overridden.
     */
    public boolean isMicrophoneClose() {
        return false;
    }

    public void setLiveClicked(boolean isClick) {
    }

    /**
     * False when there is no player view.
     */
    public boolean isSinglePlayModeForSDCard() {
        return mPlayerView != null && mPlayerView.isSinglePlayModeForSDCard();
    }

    public void setMultiChannelsStreamCtrl() {
    }

    /**
     * Shows a dialog telling the user to join the device's Wi-Fi. The SSID prefix in the HTML
     * message is the IPC prefix by default. It becomes the car prefix only for a local connection
     * whose current SSID starts with that prefix. The dialog ignores outside touches, the checkbox
     * stores the "don't show" preference, and confirming opens the system Wi-Fi settings.
     */
    public void showSettingWifiDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_camera_live_settings, null);
        TextView textTipsMark = dialogView.findViewById(R.id.deivce_settings_title_mark);
        ApScanConfiguration configuration = ApScanConfiguration.INSTANCE;
        String prefix = configuration.apNamePrefix();
        // 默认是IPC前缀
        if (isLocalConnect()) {
            // 车载
            WifiAp wifiAp = NetworkUtil.getConnectWifiSSID(getBaseContext());
            // An empty SSID keeps the default prefix.
            if (!TextUtils.isEmpty(wifiAp.ssid) && wifiAp.ssid.startsWith(configuration.apCarNamePrefix())){
                prefix = configuration.apCarNamePrefix();
            }
        }
        String textTips = String.format(getResources().getString(R.string.deivce_settings_title_mark), prefix);
        textTipsMark.setText(HtmlCompat.fromHtml(textTips, HtmlCompat.FROM_HTML_MODE_LEGACY));
        //确定弹窗和取消弹窗事件
        Dialog dialog = new Dialog(this, com.module.appcommon.R.style.alert_dialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        CheckBox checkBox = dialogView.findViewById(R.id.cb_dialog_camera_live_settings_hide);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onHideTipsCheckedChanged(buttonView, isChecked));
        dialogView.findViewById(R.id.btn_dialog_camera_live_settings_cancel).setOnClickListener(view -> dismissWifiDialog(dialog, view));
        dialogView.findViewById(R.id.btn_dialog_camera_live_settings_submit).setOnClickListener(view -> openWifiSettings(dialog, view));
    }

    /**
     * The view argument is unused. It only matches the click-listener shape.
     */
    public static void dismissWifiDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void openWifiSettings(Dialog dialog, View view) {
        dialog.dismiss();
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    private void onHideTipsCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored on every toggle, so unchecking turns the tips back on.
        PreferenceUtil.setBoolean(getBaseContext(), "pre_wifi_settings_tips_off", isChecked);
    }

    public void requestDeviceSleep() {
    }

    public void removeSleep() {
        TGLog.d("removeSleep");
    }

    /**
     * The capability checks below return false when no feature is known, except those that
     * delegate to DeviceFeatureHelper.
     */
    public boolean isSupportCruise() {
        return mDeviceFeature != null && mDeviceFeature.cruise;
    }

    public boolean isSupportPresetPointNotMultiChannels() {
        return mDeviceFeature != null && mDeviceFeature.presetPos;
    }

    public boolean isSupportWatchPos() {
        return DeviceFeatureHelper.supportWatchPos(mDeviceFeature);
    }

    public boolean isSupportPTZReset (){
        return DeviceFeatureHelper.supportPTZ(mDeviceFeature) && DeviceFeatureHelper.parseReset(mDeviceFeature); //是否支持云台重置
    }
    /**
     * 显示服务横幅并加载横幅广告，返回服务横幅是否可见
     */
    public boolean showDeviceBannerState(boolean showAd) {
        // Landscape mode, or a null or empty list, hides the service item and the ad container and
        // returns false.
        if (isLandscape || serviceStatusTipBean == null || serviceStatusTipBean.size() == 0) {
            if (serviceSettingItem != null) {
                serviceSettingItem.setVisibility(View.GONE);
            }
            if (mRlBannerViewContainer != null) {
                mRlBannerViewContainer.setVisibility(View.GONE);
            }
            return false;
        }
        boolean changeVisibility = false;
        // Every ad-type entry asks for a banner ad when showAd is set and both containers exist.
        // Service-type entries each overwrite deviceBannerBean and the result, so the last one
        // wins.
        for (DeviceBannerBean bannerBean : serviceStatusTipBean) {
            if (bannerBean != null && bannerBean.isAdType()) {
                if (showAd && mBannerViewContainer != null && mRlBannerViewContainer != null) {
                    PreviewAdHelper.getInstance().loadBannerAd(this,
                            mBannerViewContainer, mRlBannerViewContainer, bannerAdListener);
                }
                continue;
            }

            if (bannerBean != null && bannerBean.isServiceType()) {
                deviceBannerBean = bannerBean;
                if (serviceSettingItem != null) {
                    boolean isSupportMulti = DeviceFeatureHelper.supportThreeWayChannels(mDeviceFeature);
                    // 0 is View.VISIBLE. && binds tighter than ||, so the item is hidden when the
                    // url is empty, or when both rich_text_msg and msg are empty.
                    int visibility = 0;
                    if (StringUtils.isEmpty(deviceBannerBean.url)
                            || StringUtils.isEmpty(deviceBannerBean.rich_text_msg) && StringUtils.isEmpty(deviceBannerBean.msg)) {
                        visibility = View.GONE;
                    }
                    // Three-way-channel devices in player display mode 0 also hide the item.
                    if (isSupportMulti && (CameraPlayerThreeConfig.getPlayerDisplayMode() == 0)){
                        visibility = View.GONE;
                    }
                    changeVisibility = visibility == 0;
                    serviceSettingItem.setVisibility(visibility);

                    ViewGroup.LayoutParams layoutParams = mPlayerView.getLayoutParams();
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = DimenUtil.dp2px(this, visibility == 0 ? 90 : 50);
                        mPlayerView.setLayoutParams(layoutParams);
                    }
                    if (!StringUtils.isEmpty(bannerBean.icon)) {
                        serviceSettingItem.setLeftArrowUrl(bannerBean.icon, this::onArrowIconLoaded);
                    }
                    if (!StringUtils.isEmpty(bannerBean.button_text)) {

                        serviceSettingItem.setContent(bannerBean.button_text);
                        serviceSettingItem.showContent(true);
                    } else {
                        serviceSettingItem.showContent(false);
                    }
                    // Rich text takes precedence. msg and msg_color are used only without it.
                    if (StringUtils.isEmpty(bannerBean.rich_text_msg)) {
                        if (!StringUtils.isEmpty(bannerBean.msg)) {
                            serviceSettingItem.setName(bannerBean.msg);
                            serviceSettingItem.showMarkView(false);
                        }
                        if (!StringUtils.isEmpty(bannerBean.msg_color)) {
                            try {
                                // parseColor throws IllegalArgumentException for an unrecognised
                                // string. The exception is logged and the previous color is kept.
                                int color = Color.parseColor(bannerBean.msg_color);
                                serviceSettingItem.setNameColor(color);
                            } catch (IllegalArgumentException e) {
                                TGLog.d(TAG, "IllegalArgumentException:" + e.getLocalizedMessage());
                            }
                        }
                    } else {
                        serviceSettingItem.setRichText(bannerBean.rich_text_msg);
                    }

                    if (!StringUtils.isEmpty(bannerBean.button_color)) {
                        try {
                            int color = Color.parseColor(bannerBean.button_color);
                            serviceSettingItem.setContentTextColor(color);
                            serviceSettingItem.setRightArrowColor(color);
                        } catch (IllegalArgumentException e) {
                            TGLog.d(TAG, "IllegalArgumentException:" + e.getLocalizedMessage());
                        }
                    }
                    serviceSettingItem.setOnClickListener(this::onDeviceBannerClick);
                }
            }
        }
        return changeVisibility;
    }
    /**
     * The icon is resized only after a bitmap actually loads.
     */
    private void onArrowIconLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            serviceSettingItem.setLeftArrowSize();
        }
    }
    /**
     * Local when the hub has local AP connect enabled, or when mOrigin is 7 or 9.
     */
    public boolean isLocalConnect() {
        return CameraHub.getInstance().isEnableLocalApConnect() || mOrigin == 7 || mOrigin == 9;
    }

    /**
     * Reports only when playback has started and data has arrived, and mDevice exists.
     */
    public void reportPlayerInfo() {
        TGLog.d("reportPlayerInfo");
        if (P2PReport.isPlayerStart && P2PReport.data_bytes > 0) {
            if (mDevice == null) return;
            // Falls back to "P2P" when there is no camera.
            String mode = mCamera != null ? mCamera.mode : "P2P";
            // Duration in seconds, taken from startTime in seconds. Example: 1,060,000 ms now and
            // startTime 1000 give 1060 - 1000 = 60.
            P2PReport.duration = System.currentTimeMillis() / (long) 1000 - P2PReport.startTime;
            P2PReport.reportPlayInfo(mDevice.uuid, mode);
        }
    }

    @Override
    public void onStop() {
        TGLog.i("TGAdvertLog","onStop");
        super.onStop();
        // Puts back the mode and threshold captured in onCreate, undoing the fixed 1500 setting.
        AppHelper.setBufferForSpecialFirmwareId(mDevice.firmware_id,bufferMode,threshold);
        PreviewAdHelper.getInstance().closeBannerAdvert();
    }

    @Override
    public void onDestroy() {
        TGLog.i(TAG, "CameraViewActivity  onDestroy");
        super.onDestroy();
        if (mPlayerView != null) {
            // Cancels a pending feature re-fetch so it does not run after destruction.
            mPlayerView.removeCallbacks(refetchFeatureRunnable);
        }
    }

    /**
     * Always stops the main stream and the talk-back audio, and requires mCamera. Multi-channel
     * devices also stop the mini stream. Three- and four-way devices stop shared channels 1 and 2,
     * and only four-way devices stop channel 3.
     */
    public void stopShow() {
        mCamera.stopShow();
        mCamera.stopSpeaking();
        if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
            mCamera.stopShowMini();
        }
        if (DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice) || DeviceHelper.supportFourWayChannels(mDeviceFeature, mDevice)) {
            mCamera.stopShowOnSharedChannel(1);
            mCamera.stopShowOnSharedChannel(2);
            if (DeviceHelper.supportFourWayChannels(mDeviceFeature, mDevice)) {
                mCamera.stopShowOnSharedChannel(3);
            }
        }
    }

    /**
     * adShown, adLoadFail and adClosed are log-only defaults that subclasses override.
     * bannerAdListener forwards to them.
     */
    public void adShown() {
        TGLog.d(TAG, "adShown");
    }

    public void adLoadFail() {
        TGLog.d(TAG, "adLoadFail");
    }

    public void adClosed() {
        TGLog.d(TAG, "adClosed");
    }

    /**
     * Passed to loadBannerAd in showDeviceBannerState. Each callback logs and then calls the
     * overridable method.
     */
    public final BannerAdHelper.TGBannerAdListener bannerAdListener = new BannerAdHelper.TGBannerAdListener() {
        @Override
        public void onAdShown() {
            TGLog.d(TAG, "onAdShown");
            CameraBaseActivity.this.adShown();
        }

        @Override
        public void onAdLoadFail() {
            TGLog.d(TAG, "onAdLoadFail");
            CameraBaseActivity.this.adLoadFail();

        }

        @Override
        public void onAdClosed() {
            TGLog.d(TAG, "onAdClosed");
            CameraBaseActivity.this.adClosed();
        }
    };

    public ACCameraPlayerView getPlayerView() {
        return mPlayerView;
    }

    public String getFrom() {
        return mFrom;
    }
}
