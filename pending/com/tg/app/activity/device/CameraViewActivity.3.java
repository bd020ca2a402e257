package com.tg.app.activity.device;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ScreenUtils;
import com.zaldefen.view.CheckableView;
import com.zaldefen.view.PtzControlView;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.activity.device.camerastat.CameraViewStat;
import com.tg.app.activity.device.ui.cameraview.CameraLiveViewFragment;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.adapter.PrePositionDialogAdapter;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.CarWatchTimeHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.WiFiUtilWrapper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.statistics.BrirolinVideoPlayStatistics;
import com.tg.app.util.LogUtils;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.ACCameraShowErrorView;
import com.tg.app.widget.FeedControlDialog;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.http.entity.WatchTime;
import com.tg.data.http.entity.WorkOrderBean;
import com.tg.data.media.AudioRecorder;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.VideoDecoder;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * overall console of camera view
 */
@AndroidEntryPoint
public class CameraViewActivity extends HiltCameraBaseActivity implements OnICameraAVListener, OnCameraZoomListener, ACCameraPlayerView.ACCameraPlayerViewClickListener {
    public static final String TAG3;

    public FrameLayout mFlContainer;

    public CameraLiveViewFragment liveFragment;
    public PlayBackBaseFragment playBackFragment;

    public ACCameraShowErrorView errorView;
    public boolean mIsPlaybackRunning;
    public boolean playBackPaused;
    public RelativeLayout relCameraView;
    public CameraViewStat cameraViewStat;
    public boolean mFirstFrameReported = false;
    public boolean mIsZoomShown = false;
    public boolean mIsThumbnailShown = false;
    public boolean mIsPtzShown = false;
    public boolean isPlayToolbarShow = false;
    public boolean mIsWatchTimeStopped = false;

    public int playerHeight = 0;
    public int playType = 0;

    public final WatchTime mWatchTime = new WatchTime();

    private void updatePlayerStatus(int status, boolean adapter) {
        // When adapter is true, the live-clicked state is also reset.
        mPlayerView.setPlayerStatus(status);
        if (adapter) {
            setLiveClicked(false);
        }
    }

    public FeedControlDialog mFeedControlDialog = null;

    public TGAlertDialog floatingWindowDialog;

    /**
     * Dismisses any dialog still showing so only one lamp dialog is open at a time.
     */
    private void showFloatingWindow(final Context context) {

        if (floatingWindowDialog != null && floatingWindowDialog.isShowing()){
            floatingWindowDialog.dismiss();
        }

        floatingWindowDialog = TGAlertDialog.openLampDialog(context,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissFloatingWindow(v);
                    }
                });
    }

    private void dismissFloatingWindow(View view) {
        if (floatingWindowDialog != null && floatingWindowDialog.isShowing()){
            floatingWindowDialog.dismiss();
        }
    }

    /**
     * Hands camera callbacks back from prePositionHelper to this activity, then drops the helper
     * and its global entry.
     */
    private void onPrePositionDialogDismiss(CheckableView ckv, DialogInterface d) {
        if (null != mCamera) {
            mCamera.registerICameraListener(this);
            mCamera.unregisterICameraListener(prePositionHelper);
        }
        // Restores the player height over 300 ms only when the view was checked.
        if (ckv.isChecked()) {
            animateHeight(relCameraView.getLayoutParams().height,
                    calcPlayerHeight(), 300L, "click");
        }
        TGApplicationBase.getInstance().removeGlobalObject(PrePositionDialogAdapter.TAG);
        prePositionHelper = null;
    }

    /**
     * A null or empty list leaves the previous tips and layout untouched.
     */
    private void updateServiceStatusTips(List info) {
        if (info != null && !info.isEmpty()) {
            serviceStatusTipBean.clear();
            serviceStatusTipBean.addAll(info);
            showDeviceBannerState(true);
            if (liveFragment != null){
                liveFragment.setLandscape(isLandscape);
                if (!isLandscape) {
                    calculatePlayHeight();
                    int height = relCameraView.getLayoutParams().height;
                    // Animates only when the height actually changes; the playback fragment only
                    // receives the orientation.
                    if (height != playerHeight) {
                        animateHeight(height,
                                playerHeight,
                                100L,
                                "serve");
                    }
                }
            } else if (playBackFragment != null) {
                playBackFragment.setLandscape(isLandscape);
            }
        }
    }

    private void showForeignIccidError() {
        mPlayerView.setPlayerStatus(18);
        mPlayerView.setErrorText(mDevice.foreign_iccid_notice);
    }

    private void updateRecordFun(AVFrames avFrame) {
        // The player view is re-initialised only when the flag changes; the log line runs on every
        // frame.
        if (mDeviceFeature.recordFun != avFrame.getRecordEnable()) {
            mDeviceFeature.recordFun = avFrame.getRecordEnable();
            if (null != mPlayerView)
                mPlayerView.initDeviceInfo();
        }
        TGLog.i("CameraViewActivity", "mDeviceFeature.recordFun " + "receiveVideoData = " + mDeviceFeature.recordFun + ", avFrame.getRecordEnable() = " + avFrame.getRecordEnable());
    }

    @Override
    public void adShown() {
        TGLog.d(TAG3, "adShown");

        // Integer maths, multiply before divide: 1080 px wide at 3 px/dp gives (1080 - 60) * 5 /
        // 32 = 159, plus 210 = 369 px.
        int errorTextHeight = ((ScreenUtils.getScreenWidth() - DimenUtil.dp2px(this, 20)) * 5 / 32) + (DimenUtil.dp2px(this, 70));
        ViewGroup.LayoutParams errorLayoutParam = errorView.getLayoutParams();
        // Only RelativeLayout params can take the margin; any other params type leaves the view
        // unchanged.
        if (errorLayoutParam instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) errorLayoutParam).bottomMargin = errorTextHeight;
            errorView.setLayoutParams(errorLayoutParam);
        }

        ViewGroup.LayoutParams mPlayerLayoutParam = mPlayerView.getLayoutParams();
        if (mPlayerLayoutParam instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) mPlayerLayoutParam).bottomMargin = errorTextHeight;
            mPlayerView.setLayoutParams(mPlayerLayoutParam);
        }
    }

    @Override
    public void adClosed() {
        TGLog.d(TAG3, "adClosed");
        showDeviceBannerState(false);
    }

    /**
     * Key codes 3 to 6 map to speeds 1, 2, 4 and 8; other codes are ignored.
     */
    private void handleSpeedKey(int keyCode, String value, int speedSize) {
        switch (keyCode) {
            case 3: {
                onSpeedClick(Integer.parseInt("1"));
                break;
            }
            case 4: {
                onSpeedClick(Integer.parseInt("2"));
                break;
            }
            case 5: {
                onSpeedClick(Integer.parseInt("4"));
                break;
            }
            case 6: {
                onSpeedClick(Integer.parseInt("8"));
                break;
            }
        }
    }

    private void handleMenuKey(int keyCode, String value, int position) {
        switch (keyCode) {
            case 1: {
                jumpSettings();
                break;
            }
            case 2: {
                hidePopupViews();
                // The toolbar is hidden only while connected; popups are hidden in either case.
                if (mCamera != null && mCamera.isConnected()) {
                    // cancel the pending toolbar message before hiding the toolbar
                    uiHandler.removeMessages(1);
                    animateToolbar(View.INVISIBLE);
                    mPlayerView.setToolbarVisibility(View.INVISIBLE);
                }
                break;
            }
            case 8: {
                showPTZOptimization();
                break;
            }
        }
    }

    private void updatePlaybackFragment(String from, boolean isShowWatermark) {
        getGetEnv();
        if ("message_detail_page".equals(from)){
            mDeviceUIHelper.setIsScrolled(true);
        }

        // The env call and scroll flag above run even when there is no playback fragment.
        if (null == playBackFragment) return;

        playBackFragment.setDeviceUIHelper(mDeviceUIHelper);
        TGLog.d(TAG3, "mIsPlayblackRunning = " + mIsPlaybackRunning);
        playBackFragment.setPlayblackRunning(mIsPlaybackRunning);
        playBackFragment.setErrorMessageListener(errorMessageListener);

        if (null == deviceSettingsInfo) return;

        // The size is always passed when isShowWatermark is false. When it is true, it is skipped
        // only if total equals -999.
        if (!isShowWatermark || deviceSettingsInfo.total != -999) {
            TGLog.d("SD卡状态监控", "缓存的数据 " + deviceSettingsInfo.total);
            playBackFragment.setSdCardSize(deviceSettingsInfo.total, false);
        }
        // Disconnects the hub camera when playType 1 playback is running and total is 0.
        if (null != mDevice && playType == 1 && mIsPlaybackRunning && deviceSettingsInfo.total == 0) {
            Camera skipCamera = CameraHub.getInstance().getCamera(mDevice.uuid);
            if (skipCamera != null) {
                skipCamera.disconnect();
            }
        }
    }

    private void openSleepLock() {
        mPlayerView.mediaSyncPause();
        Intent intent = new Intent(getBaseContext(), SleepLockActivity.class);
        startActivityForResult(intent, 0);
        mPlayerView.setPlayerStatus(12);
    }

    /**
     * Audio is sent on the calling thread and the volume is handled on the UI thread. Nothing
     * happens when the camera is null or disconnected.
     */
    private void sendAudioFrame(final byte[] buf) {
        if (mCamera != null && mCamera.isConnected()) {
            mCamera.sendAudioData(buf, DeviceFeatureHelper.getAudioFlag(mDeviceFeature));
            runOnUiThread(() -> onAudioVolumeCalculated(buf));
        }
    }

    private void onAudioVolumeCalculated(byte[] buf) {

        if (liveFragment != null) {
            // Volume is computed only in portrait with a live fragment; requestDeviceSleep() runs
            // either way.
            if (!isLandscape) {
                short volume = AudioRecorder.calculateVolume(buf);
                liveFragment.calculateVolume(volume);
            }
        }
        requestDeviceSleep();
    }

    /**
     * Each play type reports first-frame statistics once. mIsPtzShown guards playType 1,
     * mIsThumbnailShown guards playType 2 and mIsZoomShown guards live; clearing a flag re-enables
     * its report. mDevice must be non-null.
     */
    private void reportFirstFrame2() {
        VideoDecoder md = getMediaSync();
        if (md != null) {
            TGLog.d("CameraPlayerView", "setLivePortraitLayout89 width =  " + md.getAlignWidth()
                    + ", height = " + md.getAlignHight());
            mPlayerView.updateCameraViewSize();
        }

        if (playType == 1) {
            if (!mIsPtzShown) {
                BrirolinVideoPlayStatistics.reportPlaybackFirstFrameDecode(DeviceTypeHelper.isWifiDevice(mDevice.device_type), false);
                BrirolinVideoPlayStatistics.reportPlaybackFirstFrameTotal(DeviceTypeHelper.isWifiDevice(mDevice.device_type), false);
                mIsPtzShown = true;
            }
        } else if (playType == 2) {
            if (!mIsThumbnailShown) {
                BrirolinVideoPlayStatistics.reportPlaybackFirstFrameDecode(DeviceTypeHelper.isWifiDevice(mDevice.device_type), true);
                BrirolinVideoPlayStatistics.reportPlaybackFirstFrameTotal(DeviceTypeHelper.isWifiDevice(mDevice.device_type), true);
                mIsThumbnailShown = true;
            }
        } else {
            if (!mIsZoomShown) {
                BrirolinVideoPlayStatistics.reportRealTimeFirstFrameDecode(DeviceTypeHelper.isWifiDevice(mDevice.device_type));
                BrirolinVideoPlayStatistics.reportRealTimeFirstFrameTotal(DeviceTypeHelper.isWifiDevice(mDevice.device_type));
                BrirolinVideoPlayStatistics.SuccessfulVideoLoad.getInstance().reportSuccessIfNeeded();
                mIsZoomShown = true;
            }

            // Guarded separately, so the data report and decode-timer reset also happen only once.
            if (!mFirstFrameReported) {
                BrirolinVideoPlayStatistics.reportRealTimeFirstFrameData(DeviceTypeHelper.isWifiDevice(mDevice.device_type));
                BrirolinVideoPlayStatistics.resetStartTimeDecode();
                mFirstFrameReported = true;
            }
        }
    }

    private void locateInPicture(int channel, float x, float y) {
        TGLog.i("TG_", "onForeSightChanged x: " + x + " y:" + y);
        CameraHelper.setLocateInPicPoints(mCamera, channel, x, y);
    }

    public final PlayBackBaseFragment.ErrorMessageListener errorMessageListener;

    /**
     * The toolbar is restored only for multi-channel devices. The reference is always cleared so a
     * new dialog can be created.
     */
    private void onFeedControlDialogDismiss(DialogInterface dialog) {
        TGLog.d(PtzControlView.TAG, "[showmFeedControlDialog] on dismiss !");
        if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
            animateToolbar(View.VISIBLE);
            mPlayerView.setToolbarVisibilityImpl(View.VISIBLE);
            TGLog.d("isPlayToobarShow ==== " + isPlayToolbarShow);
            isPlayToolbarShow = true;
            reToolbarHide();
        }
        mFeedControlDialog = null;
    }

    private void hideFlContainer() {
        if (isLandscape) {
            // Acts only in landscape with the container visible; global key 7 is set to FALSE
            // before hiding.
            if (mFlContainer.getVisibility() == View.VISIBLE) {
                TGApplicationBase.getInstance().putGlobalObject(7, Boolean.FALSE);
                mFlContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * report the time when trying to watch device
     */
    private void reportWatchTime(boolean isAddWatchTime){
        TGLog.trace(" watchTimeReport " + JSON.toJSONString(isAddWatchTime));
        // Reports only for car primary devices whose watch time has not ended.
        if (null != mWatchTime && DeviceHelper.isCarPrimary(mDevice) && !CarWatchTimeHelper.isCarPrimaryWatchEnd(mWatchTime)) {
            CarWatchTimeHelper.watchTimeReport(mDevice.uuid, mWatchTime, isAddWatchTime);
        }
    }

    private void applyWorkOrders(HashMap<String, WorkOrderBean> workOrders) {
        if (workOrders != null) {
            for (Map.Entry<String, WorkOrderBean> entry : workOrders.entrySet()) {
                if (entry != null) {
                    String uuid = entry.getKey();
                    WorkOrderBean value = entry.getValue();
                    // The uuid match ignores case; only the first match is applied. A null map
                    // does nothing.
                    if (StringUtils.equalsIgnoreCase(uuid, mDevice.uuid)) {
                        mDevice.orderUrl = value.url;
                        mDevice.orderId = value.id;
                        mDevice.unReadCount = value.count;
                        mDevice.showUnRead = value.enabled;
                        TGLog.d("CustomerService", "content orderId = " + mDevice.orderId);
                        updateCustomerToolbar();
                        break;
                    }
                }
            }
        }
    }

    private void onAppStatusChanged(Activity currentActivity, int activityNumber, int status) {
        TGLog.i("TGAdvertLog", "CameraViewActivity status = " + status + ", activityNumber" + activityNumber + " , currentActivity = " + currentActivity);

        // Background time is recorded only when no activities remain and status is 1.
        if (activityNumber == 0 && status == 1) {
            TGApplicationBase.getInstance().setBackgroundTime();
        } else if (status == 2) {
            // Returns to the device list only when the current activity is a CameraViewActivity.
            if (currentActivity instanceof CameraViewActivity) {
                ActivityHelper.goToDeviceListActivity(this);
            }
        } else if (status == 3) {
            // On status 3, only battery devices are disconnected.
            if (DeviceHelper.isBatteryDevice(mDevice)) {
                TGLog.d(TAG3, "disconnect" + currentActivity);
                if (mCamera != null) {
                    mCamera.disconnect();
                }
            }
        }
    }

    /**
     * playBackFragment must be non-null.
     */
    private void setPlayBackControl2(boolean enable) {
        playBackPaused = enable;
        playBackFragment.playBackControl(enable);
    }

    /**
     * mWatchTime is updated first so later checks read the new value. mCamera must be non-null
     * here.
     */
    private void onWatchTimeLoaded(WatchTime watchTime) {
        mWatchTime.setWatchTime(watchTime);

        // A null watchTime on a connected camera falls through to the else branch.
        if (null == watchTime && !mCamera.isConnected()) {
            mPlayerView.setPlayerStatus(2);
            if (null != cameraViewStat) {
                cameraViewStat.onNetworkError();
            }
        } else {
            if (!CarWatchTimeHelper.isCarPrimaryWatchEnd(watchTime)) {
                if (mCamera.isConnected()) {
                    startLive();
                } else {
                    connect();
                }
            } else {
                isPlayable();
            }
        }
    }

    /**
     * mCamera and deviceSettingsInfo must be non-null; the log reads zoomPos before the request is
     * sent.
     */
    private void sendZoomLens(final float lenValue, final int focusValue, final int moveState, final int speed) {
        TGLog.d("ZoomView", "onZoom send lenses======" + lenValue + "，deviceSettingsInfo.zoomPos = " + deviceSettingsInfo.zoomPos);
        mCamera.sendIOCtrl(1032,
                AVIOCTRLDEFs.Tcis_SetPtzPosReq.parseContent(focusValue, moveState, lenValue, speed, 1));
    }

    /**
     * Checks run in order: device off, foreign ICCID, offline, then expiry. A local connection
     * skips the online and expiry checks, and running playback skips the expiry checks.
     */
    public boolean autoCameraLoading() {
        TGLog.trace(TAG3);
        if (DeviceHelper.isOff(mDevice)) {
            TGLog.i("DeviceSettingsActivity", "STATUS_ERROR_DEVICE_OFF = ");
            turnOffDevice();
            return false;
        }
        if (mCamera != null) {
            TGLog.i(TAG3, "isConnected1 = " + mCamera.isConnected());
        }
        if (DeviceHelper.isDeviceForeignIccid(mDevice)) {
            onDeviceForeignIccid();
            return false;
        }

        if (!DeviceHelper.isOnline(mDevice) && !isLocalConnect()) {
            // During playType 2 playback the current player status is kept rather than replaced by
            // the offline status.
            if (!(playType == 2 && mIsPlaybackRunning)) {
                mPlayerView.setPlayerStatus(3);
            }
            return false;
        }

        if (!isLocalConnect() && !mIsPlaybackRunning) {
            if (DeviceHelper.isCarPrimary(mDevice)) {
                if (mWatchTime == null) {
                    return false;
                }
                if (CarWatchTimeHelper.isCarPrimaryWatchExpired(mWatchTime)) {
                    mPlayerView.setPlayerStatus(17);
                    return false;
                }
                if (CarWatchTimeHelper.isCarPrimaryWatchEnd(mWatchTime)) {
                    mPlayerView.setPlayerStatus(20);
                    return false;
                }
            } else if (DeviceHelper.isCarExpired(mDevice) || DeviceHelper.is4GExpired(mDevice)) {
                mPlayerView.setPlayerStatus(5);
                return false;
            }
        }

        // Already connected: returns true without showing the loading view.
        if (mCamera != null && mCamera.isConnected()) {
            return true;
        }
        ActivityHelper.showLoading(this, mPlayerView);
        return true;
    }

    /**
     * Acts only when the camera is null or disconnected.
     */
    public void cameraDisconnect() {
        if (null != mCamera && mCamera.isConnected()) {
            return;
        }

        TGLog.i(TAG3, "[cameraDisconnect]");
        setLiveClicked(false);

        // playType 2 playback keeps its toolbar and player status.
        if (playType == 2 && mIsPlaybackRunning) {
            return;
        }

        animateToolbar(View.VISIBLE);
        mPlayerView.setToolbarVisibility(View.GONE);

        if (!isLocalConnect()) {
            boolean isOnline = DeviceHelper.isOnline(mDevice);

            if (isOnline) {
                // Any deviceStatus other than 1 is treated as the device being off.
                if (deviceSettingsInfo.deviceStatus != 1) {
                    turnOffDevice();
                } else {
                    // For playType 1 playback the status depends on the SD card size (0 or -1);
                    // any other size leaves the status as it is. This branch returns before the
                    // network-error report.
                    if (playType == 1 && mIsPlaybackRunning) {
                        if (playBackFragment != null && playBackFragment.getSdCardSize() == 0) {
                            mPlayerView.setPlayerStatus(6);
                        } else if (playBackFragment != null && playBackFragment.getSdCardSize() == -1) {
                            mPlayerView.setPlayerStatus(19);
                        }
                        return;
                    }

                    mPlayerView.setPlayerStatus(2);
                    if (null != cameraViewStat) {
                        cameraViewStat.onNetworkError();
                    }
                }
            } else {
                if (!(playType == 2 && mIsPlaybackRunning)) {
                    mPlayerView.setPlayerStatus(3);
                }
            }
        } else {
            mPlayerView.setPlayerStatus(2);
            if (null != cameraViewStat) {
                cameraViewStat.onNetworkError();
            }
        }
    }

    /**
     * Does nothing unless isPlayable() or the connection is local; a local connection also needs
     * the Wi-Fi and location check to pass.
     */
    @Override
    public void connect() {
        TGLog.i(TAG3, "[connect]");
        if (mCamera != null)
            TGLog.i(TAG3, "[connect]" + mCamera.isConnected());

        if (!isPlayable() && !isLocalConnect()) {
            return;
        }

        if (!isLocalConnect() || WiFiUtilWrapper.checkWifiAndLocation(this)) {
            if (!mIsWatchTimeStopped) {
                TGLog.i(TAG3, "========TEST====", "2");
                if (mCamera == null || !mCamera.isConnected()) {
                    autoCameraLoading();
                }
            } else {
                if (mCamera != null) {
                    TGLog.i(TAG3, "isConnected2 = " + mCamera.isConnected());
                    String msg = String.format("P2P_LIVE_CONNECT_START  p2p:%s uuid:%s recTime:%s", mCamera.p2pid, mCamera.uid, DateUtil.getCurrentTime());
                    TGLog.i(TAG3, msg);
                    LogUtils.uploadLogN("P2p_live", msg);
                }
            }
            TGLog.i(TAG3, "reConnected=" + mIsWatchTimeStopped);
            // Listeners are bound before mCamera.connect() so callbacks raised while connecting
            // reach this activity.
            if (mCamera != null) {
                reportFirstFramePrepare();
                bindCameraListeners();
                TGLog.i(TAG3, "isConnected3 = " + mCamera.isConnected());
                if (!mCamera.isConnected()) {
                    mCamera.connect();
                }
            }
        }
    }
}
