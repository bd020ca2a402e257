package com.tg.app.activity.device;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.welveto.custom.app.AppStatusChangeListener;
import com.zaldefen.view.TGTabSwitchView;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant;
import com.brirolin.feature.device.query.DeviceFieldMappingKt;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.device.camerastat.CameraViewStat;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.activity.device.ui.cameraview.CameraLiveFragment;
import com.tg.app.activity.device.ui.cameraview.CameraLiveViewFragment;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.activity.device.ui.cameraview.SdCardPlayBackFragment;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.CameraHelper;
import com.tg.app.camera.P2PReport;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.CameraViewHelper;
import com.tg.app.helper.CarWatchTimeHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.WorkOrderHelper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.ACCameraShowErrorView;
import com.tg.app.widget.LowWaterDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.app.AppStatusObserver;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.http.entity.DeviceServiceStatusBean;
import com.tg.data.http.entity.PopWindowBean;
import com.tg.data.http.entity.WatchTime;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnMediaFormatChangedListener;
import com.tg.message.msg.ServiceInfoHelper;
import com.tg.network.socket.http.TGHttp;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@AndroidEntryPoint
public class CameraViewActivity extends HiltCameraBaseActivity implements
        OnICameraAVListener, OnCameraZoomListener, ACCameraPlayerView.ACCameraPlayerViewClickListener {
    public static final String TAG3;


    public OnMediaFormatChangedListener formatChangedListener;


    public boolean isPlayToolbarShow = false;
    public boolean envRequested = false;
    public int playType = 0;
    public ImageButton mImageButton;
    public RelativeLayout relToolbar;
    public RelativeLayout relCameraView;
    public TextView deviceNameView;
    public FrameLayout mFlContainer;
    public RadioGroup mRadioGroup;

    public PlayBackBaseFragment playBackFragment;
    public CameraViewStat cameraViewStat;

    public ACCameraShowErrorView errorView;
    public CameraLiveViewFragment liveFragment;

    public TGTabSwitchView mTabSwitchView;

    public final WatchTime mWatchTime = new WatchTime();

    public View cameraPlaceholderView;

    public LowWaterDialog lowWaterDialog;

    public boolean mIsPlaybackRunning;
    public String popupUrl = null;
    public int popupHeight = 0;
    public int mWidth = 0;
    public boolean imageCropEnabled;


    public final AppStatusChangeListener appStatusListener;
    public boolean isAudioPaused;


    @Override
    public void getClickPopups(String popupType) {
        HashMap<String, Object> httpKeyMap = new HashMap<>();
        httpKeyMap.put("popup_type", popupType);
        DeviceItem deviceItem = mDevice;
        httpKeyMap.put("uuid", deviceItem != null ? deviceItem.uuid : mCamera.uid);

        TGHttp.getInstance().getClickPopups(httpKeyMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClientObserver<PopWindowBean>() {
            @Override
            public void onSuccess(PopWindowBean result) {
                if (result != null && result.show && !StringUtils.isEmpty(result.content_url)) {
                    int userId = PreferenceUtil.getInt(CameraViewActivity.this, "pre_user_id");
                    String content_url = result.content_url;
                    // Relative paths are joined to TG_STATIC with the platform, version and user
                    // id appended. With TG_STATIC ending in "/" and "/p?a=1", the result is
                    // TG_STATIC + "p?a=1&platform=android&version=...&user_id=...".
                    if (!StringUtils.isUrl(content_url)) {
                        // One of the two slashes is dropped so the joined URL does not contain
                        // "//".
                        if (CoreApiUrl.TG_STATIC.endsWith("/") && result.content_url.startsWith("/")) {
                            content_url = result.content_url.substring(1);
                        }
                        // The query separator depends on whether the path already carries a query
                        // string: "&" if it does, "?" if not.
                        if (result.content_url.contains("?")) {
                            content_url = String.format("%s%s&platform=android&version=%s&user_id=%d",
                                    CoreApiUrl.TG_STATIC, content_url, AppUtil.getVersionName(CameraViewActivity.this),
                                    userId);
                        } else {
                            content_url = String.format("%s%s?platform=android&version=%s&user_id=%d",
                                    CoreApiUrl.TG_STATIC, content_url, AppUtil.getVersionName(CameraViewActivity.this),
                                    userId);
                        }
                    }
                    CameraViewActivity.this.popupUrl = content_url;
                    int height = 0;
                    String popup_height = result.popup_height;
                    // Only "px" and "dp" suffixes are parsed; any other value leaves the height at
                    // 0. "120dp" becomes 120 and is then converted to pixels, while "120px" is
                    // used as is.
                    if (!StringUtils.isEmpty(popup_height)) {
                        if (popup_height.endsWith("px") || popup_height.endsWith("dp")) {
                            height = Integer.parseInt(popup_height.substring(0, popup_height.length() - 2));
                        }
                        if (result.popup_height.endsWith("dp")) {
                            height = DimenUtil.dp2px(CameraViewActivity.this, height);
                        }
                    }
                    CameraViewActivity.this.popupHeight = height;

                    TGLog.d(TAG3, "getPopups onSuccess content = " + popupUrl + ", height = " + popupHeight);
                    // The popup goes to the playback fragment when one exists. Otherwise it goes
                    // to the live fragment, but only a CameraLiveFragment, which is also forced to
                    // resize so the web view fits.
                    if (playBackFragment != null) {
                        playBackFragment.setWebUrl(popupUrl);
                        playBackFragment.setWebHeight(popupHeight);
                        playBackFragment.showWebView();
                    } else if (liveFragment instanceof CameraLiveFragment) {
                        liveFragment.setWebUrl(popupUrl);
                        liveFragment.setWebHeight(popupHeight);
                        liveFragment.showWebView();
                        CameraViewActivity.this.onAdjustHeight(true);
                    }
                } else {
                    // An empty URL is pushed to the active fragment so that any earlier popup
                    // content is cleared.
                    CameraViewActivity.this.popupUrl = "";
                    if (playBackFragment != null) {
                        playBackFragment.setWebUrl(popupUrl);
                    } else if (liveFragment instanceof CameraLiveFragment) {
                        liveFragment.setWebUrl(popupUrl);
                    }
                }
            }
        });
    }

    @Override
    public void getGetEnv() {
        // The environment is queried once per activity, and only after the camera is connected.
        // The flag stays set even if later requests fail.
        if (!envRequested && mCamera != null && mCamera.isConnected()) {
            requestFeatureList();
            mCamera.sendIOCtrl(786,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(0));
            CameraHelper.getDeviceRunTimeState(mCamera);
            envRequested = true;
        }
    }

    public final void getServiceInfo() {
        // Service status is fetched only for remote connections that have a device.
        if (mDevice == null || isLocalConnect()) {
            return;
        }
        ServiceInfoHelper.getServiceInfo(mDevice.uuid, new ServiceInfoHelper.ServiceInfoListener<HashMap<String, DeviceServiceStatusBean>>() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                String builder = "errorCode = " + errorCode +
                        " , errorInfo = " + errorInfo;
                TGLog.i(TAG3, "[query][onResponseError] " + builder);
            }

            @Override
            public void onSuccess(HashMap<String, DeviceServiceStatusBean> resp) {
                TGLog.i(TAG3, "[query][onSuccess] resp = " + resp);
                if (resp != null) {
                    // The response is keyed by uuid, so only this device's entry is applied.
                    DeviceServiceStatusBean service = resp.get(mDevice.uuid);
                    if (service != null) {
                        DeviceFieldMappingKt.applyService(mDevice, service);
                        if (DeviceHelper.is4GDevice(mDevice)) {
                            checkChineseLanguage();
                        }
                        checkFourGDevice();
                        if (playBackFragment != null) {
                            playBackFragment.setDeviceItem(mDevice);
                        }

                        if (liveFragment != null) {
                            liveFragment.setDeviceItem(mDevice);
                        }

                        // Car primary devices reconnect depending on the remaining watch time. All
                        // other devices reconnect only when they have a service.
                        if (DeviceHelper.isCarPrimary(mDevice)) {
                            isPlayable();
                            // connect unless the watch time has ended or expired
                            if (!CarWatchTimeHelper.isCarPrimaryWatchEnd(mWatchTime)
                                    && !CarWatchTimeHelper.isCarPrimaryWatchExpired(mWatchTime)) {
                                reconnectOrResume();
                            } else {
                                stopLiveSession();
                            }
                        } else {
                            if (DeviceHelper.hasServe(mDevice, false)) {
                                reconnectOrResume();
                            }
                        }
                    }
                }
            }
        });
    }

    public final void getWorkOrder() {
        if (mDevice != null) {
            List<String> ids = new ArrayList<>();
            // Only this device's uuid is sent, so the joined string is just that uuid.
            ids.add(mDevice.uuid);
            WorkOrderHelper.getWorkOrder(
                    StringUtils.join(ids, ","),
                    this::applyWorkOrders);
        }
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "CutPasteId"})
    @Override
    public void initView() {
        super.initView();
        relToolbar = findViewById(R.id.rl_camera_view_toolbar);
        deviceNameView = findViewById(R.id.tv_camera_view_device_name);
        DebuggingAssistant.Companion.attach(this, deviceNameView, false);
        mImageButton = findViewById(R.id.btn_camera_view_settings);
        serviceSettingItem = findViewById(R.id.settings_item);

        mTabSwitchView = findViewById(R.id.switchTab);

        updateCustomerToolbar();

        // Player listeners and the floating toolbar are attached as soon as the view is found,
        // before click listeners are bound.
        mPlayerView = findViewById(R.id.camera_view_player);
        mPlayerView.setDeviceUIHelper(mDeviceUIHelper);
        mPlayerView.setFloatView(relToolbar);
        mPlayerView.setFormatChangedListener(formatChangedListener);
        errorView = findViewById(R.id.ll_playback_view_cloud_service_none);
        mPlayerView.setCameraPlayerStatusListener(mPlayerStatusListener);
        mFlContainer = findViewById(R.id.camera_view_container);
        relCameraView = findViewById(R.id.rel_camera_view_layout);
        cameraPlaceholderView = findViewById(R.id.ll_camera_tab);
        mRadioGroup = findViewById(R.id.rg_camera_view_tab);
        bindClickListeners();
        mPlayerView.setMinimalistStyle(true);
    }

    @Override
    public boolean isMicrophoneClose() {
        TGLog.d("CameraViewActivity", "mIsPlayblackRunning = " + mIsPlaybackRunning);
        TGLog.d("CameraViewActivity", "mDeviceFeature = " + JSON.toJSONString(mDeviceFeature));
        if (!mIsPlaybackRunning && mDeviceFeature != null) {
            TGLog.d("CameraViewActivity", "supportMicrophone = " + mDeviceFeature.supportMicrophone);
            TGLog.d("CameraViewActivity", "supportMicrophoneTune = " + mDeviceFeature.supportMicrophoneTune);
            TGLog.d("CameraViewActivity", "supportMicrophoneMuteable = " + mDeviceFeature.supportMicrophoneMuteable);
            TGLog.d("CameraViewActivity", "deviceSettingsInfo = " + deviceSettingsInfo);
            if (mDeviceFeature.supportMicrophone
                    || mDeviceFeature.supportMicrophoneTune
                    || mDeviceFeature.supportMicrophoneMuteable) {
                if (deviceSettingsInfo != null) {
                    TGLog.d("CameraViewActivity", "deviceSettingsInfo.microphoneOn = " + deviceSettingsInfo.microphoneOn);
                }
                // The microphone is treated as closed only when no playback is running, the device
                // supports some microphone feature, settings report it off (0), and microphoneInfo
                // is present. In that case audio is also muted and stopped as a side effect.
                if (deviceSettingsInfo != null && deviceSettingsInfo.microphoneOn == 0
                        && !StringUtils.isEmpty(mDeviceFeature.microphoneInfo)) {
                    isAudioPaused = true;
                    mPlayerView.setMuteOn(true);
                    mCamera.stopAudio();
                    return true;
                }
            }
        }
        TGLog.d("CameraViewActivity", "deviceSettingsInfo.false");
        return false;
    }

    /**
     * Camera callbacks to this activity are detached before opening settings. Nothing happens when
     * there is no camera.
     */
    public void jumpSettings() {
        if (mCamera != null) {
            mCamera.unregisterICameraListener(this);
            mCamera.unregisterCameraAVListener(this);
            mCamera.setPlaybackListener(null);
            // Local connections re-enable local AP connect before leaving. Drive recorders also
            // get their device type and shared flag overwritten here.
            if (isLocalConnect()) {
                CameraHub.getInstance().setEnableLocalApConnect(true);
                if (mDeviceFeature != null && mDeviceFeature.isDriveRec) {
                    mDevice.device_type = "drsim";
                    mCamera.isShared = false;
                }
            }
            ActivityHelper.jump2SettingActivityForResult(this, mDevice, mOrigin);
        }
    }


    public int lastRequestCode;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is stored before any early return, so it is recorded for every result.
        lastRequestCode = requestCode;
        TGLog.i(TAG3, "onActivityResult requestCode = " + requestCode + " , resultCode = " + resultCode);

        // Result codes 999 and 1000 take the path at the end of this method. Code 100 only resets
        // the toolbar flag. Every other code is forwarded to whichever fragment is visible.
        if (!(resultCode == 999 || resultCode == 1000)) {
            if (resultCode == 100) {
                isPlayToolbarShow = false;
                return;
            }

            if (isLiveViewFragmentVisible()) {
                liveFragment.onActivityResult(requestCode, resultCode, data);
            }

            if (isPlaybackFragmentVisible()) {
                playBackFragment.onActivityResult(requestCode, resultCode, data);
            }

            // A returned device replaces mDevice only on RESULT_OK with a non-null extra.
            // Otherwise the current device is kept.
            if (resultCode == Activity.RESULT_OK && data != null) {
                DeviceItem deviceItem = data.getParcelableExtra("ext_device_info");
                if (deviceItem != null) {
                    TGLog.d(DeviceSettingsActivity.TAG, "ispen1==" + deviceItem.is_open);
                    mDevice = deviceItem;
                }
            }
            return;
        }


        // Only 1000 carries a device to adopt. Both 999 and 1000 refresh the cruise UI, and for
        // 999 data may be null.
        if (resultCode == 1000 && data != null) {
            DeviceItem deviceItem = data.getParcelableExtra("ext_device_info");
            if (deviceItem != null) {
                TGLog.d(DeviceSettingsActivity.TAG, "ispen1==" + deviceItem.is_open);
                mDevice = deviceItem;
            }
        }
        if (isLiveViewFragmentVisible() && liveFragment instanceof CameraLiveFragment) {
            ((CameraLiveFragment) liveFragment).updateCruiseUI(data);
        }
    }


    @Override
    public void onAdjustHeight(boolean force) {
        TGLog.d("CameraPlayerView", "onAdjustHeight playType = " + playType
                + ", supportThreeWayChannels = " + DeviceFeatureHelper.supportThreeWayChannels(mDeviceFeature));
        if (isLandscape) {
            return;
        }
        // Resizing happens only when forced, when playType is 1 or 2, or when the device has
        // three-way channels. Landscape is excluded above so the full-screen layout is left
        // untouched.
        if (force || playType == 1 || playType == 2 || DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)) {
            int height = CameraViewHelper.getPlaybackHeight(mDeviceFeature, mDevice, this);
            boolean tip = hasBannerTip();
            // Devices that must crop keep the computed playback height and only add 40dp for a
            // banner tip.
            if (DeviceHelper.isMustImageCrop(mDevice)) {
                if (tip) {
                    height += DimenUtil.dp2px(this, 40.0F);
                }
            } else {
                // Without forced cropping the target is the player's current height plus 50dp. The
                // 40dp banner allowance goes to the playback height while the player has no height
                // yet (below 1), otherwise to this value.
                int h = mPlayerView.getCurPlayerHeight() + DimenUtil.dp2px(this, 50.0F);
                if (tip) {
                    if (mPlayerView.getCurPlayerHeight() < 1) {
                        height += DimenUtil.dp2px(this, 40.0F);
                    } else {
                        h += DimenUtil.dp2px(this, 40.0F);
                    }
                }
                TGLog.d("CameraPlayerView", "setLivePortraitLayout999 playbackHeight = " + height + ", h = " + h);

                // The larger of the two wins, but once the player reports a real height the
                // player-based value always replaces it. With a 600px player at density 3 and a
                // banner tip, h = 600 + 150 + 120 = 870.
                height = Math.max(height, h);
                if (mPlayerView.getCurPlayerHeight() != 0) {
                    height = h;
                }
            }


            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) relCameraView.getLayoutParams();
            TGLog.d("CameraPlayerView", "setLivePortraitLayout99 playbackHeight =  " + height
                    + ", height = " + layoutParams.height);
            // Layout is rewritten only when the height actually changes and cropping is off, which
            // avoids a relayout on every call. A width of 0 lets the ConstraintLayout constraints
            // decide the width.
            if (height != layoutParams.height && !imageCropEnabled) {
                layoutParams.width = 0;
                layoutParams.height = height;
                mPlayerView.setCameraViewSize(height);
                relCameraView.setLayoutParams(layoutParams);
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        // Back in landscape returns to portrait instead of closing the activity.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            onScreenClick();
        } else {
            // The playback fragment removes its view before the activity finishes.
            if (playBackFragment != null) {
                playBackFragment.removeView();
            }
            this.finish();
        }
    }

    @Override
    public void onChangePlayerClick() {
        if (playBackFragment instanceof SdCardPlayBackFragment) {
            ((SdCardPlayBackFragment) playBackFragment).onchangePlayerClick();
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TGLog.i(TAG3, "onConfigurationChanged");
        // The global object is dropped only when returning to portrait. Orientation is applied for
        // every change.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            TGApplicationBase.getInstance().removeGlobalObject(7);
        }
        applyOrientation(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stats are collected only for remote connections, and only when a device is present.
        if (isLocalConnect()) {
            cameraViewStat = null;
        } else {
            cameraViewStat = new CameraViewStat();
        }
        if (cameraViewStat != null && mDevice != null) {
            cameraViewStat.onCreate(mDevice, mCamera == null ? false : mCamera.isConnected());
        }
        P2PReport.isPlayerStart = false;

        checkLocationPermission();
        buildAudioRecorder();

        Window window = this.getWindow();
        //设置常亮
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The content view must be set before initView looks up views. initView must run before
        // the play height and camera view are set up, because both use those views.
        setContentView(getLayoutResID());
        hideActionBar();
        initView();
        calculatePlayHeight();
        initCameraView(savedInstanceState);

        initPlayerListeners();
        //注册监听
        AppStatusObserver.getInstance().registerListener(appStatusListener);

        showDeviceErrorInfo();

        initPlayerView();

        registerReceiver();
        fetchServicePlan();

        logCameraState();

        String token = PreferenceUtil.getString(TGApplicationBase.getApplicationContext(), "pre_token");
        TGLog.d(TAG3, "web token present :" + !StringUtils.isEmpty(token));

        TGLog.i(TAG3, "onCreate done");

        handleNewlyAddedDevice();
        loadPopupWindow("CameraViewActivityOnCreate");
        mWidth = AppUtil.getScreenWidth(this);
        fetchPopup("CameraViewActivityOnCreate");
        // The default of -1 means no page was requested, so the page is left unchanged.
        if (getIntent().getIntExtra("ext_page_num", -1) != -1) {
            goToPage(getIntent().getIntExtra("ext_page_num", -1));
        }

        // The water feed dialog exists only for devices that support water feeding, from either
        // the device item or its feature set. It is created before monitoring starts so monitoring
        // can show it.
        if (DeviceItemHelper.isSupportWaterFeed(mDevice) ||
                (mDeviceFeature != null && mDeviceFeature.supportWaterFeed)
        ) {
            lowWaterDialog = new LowWaterDialog(this);
            startWaterLevelMonitoring();
        }
    }


}
