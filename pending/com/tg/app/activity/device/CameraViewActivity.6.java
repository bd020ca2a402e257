package com.tg.app.activity.device;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.activity.device.ui.cameraview.CameraLiveViewFragment;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.camera.P2PReport;
import com.tg.app.helper.CarWatchTimeHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.MultiPlayerHelper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.statistics.BrirolinVideoPlayStatistics;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.http.entity.WatchTime;
import com.tg.data.media.OnICameraAVListener;
import com.tg.message.helper.ServiceStatusHelper;
import com.tg.message.msg.MessageFragment;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.List;

@AndroidEntryPoint
public class CameraViewActivity extends HiltCameraBaseActivity implements
        OnICameraAVListener, OnCameraZoomListener,
        ACCameraPlayerView.ACCameraPlayerViewClickListener {

    public static final int LANDSCAPE_ORIENTATION = 2;
    public static final int LIVE_TAB_STATE = 3;
    public static final String TAG3;
    public FrameLayout mFlContainer;
    public RelativeLayout relCameraView;
    public RelativeLayout relToolbar;
    public Runnable watchTimeRunnable;
    public boolean hasLocationPermission;
    public boolean lensesZoomReset;
    public CameraLiveViewFragment liveFragment;
    public boolean mIsPlaybackRunning;
    public Runnable mHideRunnable;
    public PlayBackBaseFragment playBackFragment;
    public MessageFragment messageFragment;
    public boolean firstFramePrepareReported = false;
    public boolean firstFrameP2PReported = false;
    public boolean envRequested = false;
    public volatile int mBitrateBytes = 0;
    public int playType = 0;
    public final WatchTime mWatchTime = new WatchTime();
    public int lastRequestCode;

    @Override
    public void onShowResolution(List<String> list) {
        TGLog.d("EVENT_PLAY_TOOBAR_HIDE5");
        boolean landscape = AppUtil.isLandscape(this);
        // global object key for the landscape resolution panel state
        Integer key = 7;
        if (landscape) {
            // resizeLiveView may create liveFragment, which is why it is checked again below.
            if (liveFragment == null) {
                resizeLiveView(relCameraView.getLayoutParams(), false);
            }
            showLandscapePanel(false);
            if (liveFragment != null) {
                liveFragment.adjustInfoView(false, false, true);
                liveFragment.setResolutionInfo(list);
            }
            refreshLandscapeMenu();
            // In landscape this stores whether the container is visible, and portrait removes the
            // entry.
            TGApplicationBase.getInstance().putGlobalObject(key, mFlContainer.getVisibility() == View.VISIBLE);
        } else {
            TGApplicationBase.getInstance().removeGlobalObject(key);
            showResolutionDialog(list, mPlayerView.getIndex());
        }
    }

    @Override
    public void onShowSpeed(List<String> list) {
        if (AppUtil.isLandscape(this)) {
            TGLog.d("EVENT_PLAY_TOOBAR_HIDE5");
            // A playback display of 0 skips the landscape speed panel. Display 2 maps to
            // orientation 1, and any other value to 2.
            if (mDeviceUIHelper.getPlaybackDisplay() != 0) {
                int orientation = mDeviceUIHelper.getPlaybackDisplay() == 2 ? 1 : 2;
                if (playBackFragment == null) {
                    switchToHomePage(relCameraView.getLayoutParams(), mDeviceUIHelper.getPlaybackDisplay(), orientation, false);
                }
                showLandscapePanel(true);
                showLiveInfo(false);
                // This relies on switchToHomePage having created playBackFragment when it was
                // null.
                playBackFragment.setLayoutShow(false, true);
                playBackFragment.setSpeedInfo(list);
            }
            refreshLandscapeMenu();
        } else {
            showSpeedDialog(list);
        }
    }

    @Override
    public void onSpeedClick(int speed) {
        setPlaybackSpeed(speed);
        uploadLog("speed");
    }

    @Override
    public void onStop() {
        TGLog.i("TGAdvertLog", "CameraViewActivity  onStop");
        showWebView();
        super.onStop();
    }

    @Override
    public void onSwitchPlayer(int index, boolean isChoose) {
        // Switching is ignored during playback or when live video is not running. The primary view
        // changes even when isChoose is false.
        if (!mIsPlaybackRunning && mCamera != null && mCamera.isRunningLiveVideo()) {
            TGLog.d("ZoomView", "onSwitchPlayer setMultiChannelsStreamCtrl " + index + " " + JSON.toJSONString(isChoose));
            uploadLog("switch_player");
            updateSettingsIcon();
            if (mDevice != null)
                MultiPlayerHelper.writeChannel(this, mDevice.uuid, index);
            if (isChoose) {
                setMultiChannelsStreamCtrl(index);
            }
            if (mCamera != null) {
                mCamera.setPrimaryViewCmd(index);
            }
            putSettingsInfo();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TGLog.i(TAG3, "onTouchEvent");
        return super.onTouchEvent(event);
    }

    @Override
    public void onWifiSettings() {
        // Once the tip preference is off, the system Wi-Fi settings open directly.
        if (!PreferenceUtil.getBoolean(this, "pre_wifi_settings_tips_off")) {
            showSettingWifiDialog();
        } else {
            startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        }
    }

    @Override
    public void onZoom(int zoom, float fs, boolean isLens, int index) {

        lensesZoomReset = true;
        reToolbarHide();
        TGLog.d("ZoomView", "lenses======" + fs + ", type = " + zoom + ", index = " + index);
        if (mCamera == null) {
            return;
        }
        if (zoom == 1) {
            int delayTime = 0;
            float dur = 1.0f;
            if (mDeviceFeature != null) {
                DeviceFeature.ZoomFeature zoomFeature = mDeviceFeature.getZoomFeature(index);
                if (mDeviceFeature.supportZoom) {
                    // The dialog delay applies only when exactly one of the new value and the
                    // stored zoomPos lies in the end area, so crossing that boundary in either
                    // direction delays the lens command by 1000 ms.
                    if (zoomFeature.isInEndArea(fs) ^ zoomFeature.isInEndArea(deviceSettingsInfo.zoomPos)) {
                        delayTime = 1000;
                    } else {
                        // The offset uses the position stored before this call, so it must be read
                        // before the switch below overwrites it. Stored 2.0 and fs 3.5 give dur
                        // 1.5. An index outside 0..3 keeps the zoomPos2 value from this line.
                        float offset = (index == 0 ? deviceSettingsInfo.zoomPos : deviceSettingsInfo.zoomPos2) - fs;
                        switch (index) {
                            case 0:
                                offset = deviceSettingsInfo.zoomPos - fs;
                                break;
                            case 1:
                                offset = deviceSettingsInfo.zoomPos2 - fs;
                                break;
                            case 2:
                                offset = deviceSettingsInfo.zoomPos3 - fs;
                                break;
                            case 3:
                                offset = deviceSettingsInfo.zoomPos4 - fs;
                                break;
                        }

                        dur = Math.abs(offset);
                    }
                }
                if (zoomFeature.isSingleZoom()) {
                    float offset = (index == 0 ? deviceSettingsInfo.zoomPos : deviceSettingsInfo.zoomPos2) - fs;
                    switch (index) {
                        case 0:
                            offset = deviceSettingsInfo.zoomPos - fs;
                            break;
                        case 1:
                            offset = deviceSettingsInfo.zoomPos2 - fs;
                            break;
                        case 2:
                            offset = deviceSettingsInfo.zoomPos3 - fs;
                            break;
                        case 3:
                            offset = deviceSettingsInfo.zoomPos4 - fs;
                            break;
                    }


                    dur = Math.abs(offset);
                }
            }
            TGLog.i(TAG3, "onZoom " + delayTime);
            // Saving and storing happen after dur is computed. Moving them earlier would make
            // every offset zero.
            saveZoomPosition2(fs, index);
            switch (index) {
                case 0:
                    deviceSettingsInfo.zoomPos = fs;
                    break;
                case 1:
                    deviceSettingsInfo.zoomPos2 = fs;
                    break;
                case 2:
                    deviceSettingsInfo.zoomPos3 = fs;
                    break;
                case 3:
                    deviceSettingsInfo.zoomPos4 = fs;
                    break;
            }
            putSettingsInfo();

            final int delay = delayTime;
            // Only the lens command waits for the delay. analogZoom below starts at once with dur,
            // which stays 1.0 when mDeviceFeature is null.
            TGThreadPool.executeOnUiThreadDelayed(() -> sendZoomLens(fs, -1, -1, index), delay);
            TGLog.d("ZoomView", "onZoom send lscale======" + fs + ", dur = " + dur + ", index = " + index);
            analogZoom(fs, dur, false, index, "zoom_default");
            mPlayerView.updateZoomLenses(fs, index);
        } else if (zoom == 0) {
            sendPtzCommand(fs, 0, 0, index);
        }
        if (isLens) {
            mPlayerView.hideZoomTextView(index);
            uploadLog("zoom_seekbar");
        } else {
            uploadLog("zoom_button");
        }
    }

    @Override
    public void onZoomCameraChanged(boolean isAutoStatus, float fs, int index) {
        TGLog.d("lenses======" + fs + ", onZoomCameraChanged ");
        saveZoomPosition2(fs, index);
        mPlayerView.setLensesChanged();
    }

    @Override
    public void onZoomChanging(float fs, int index) {
        TGLog.d("scale = " + fs + ", index = " + index);
        mPlayerView.setZoomTextView("" + fs + "x", index);
        reToolbarHide();
    }

    public void reToolbarHide() {
        TGLog.d("EVENT_PLAY_TOOBAR_HIDE2");
        // Removing message 1 before resending restarts the 5000 ms countdown, so each zoom or call
        // pushes the hide back.
        mMyHandler.removeMessages(1);
        mMyHandler.sendEmptyMessageDelayed(1, 5000L);
    }

    @Override
    public void receiveAudioData(AVFrames frames) {
        mPlayerView.receiveAudioData(frames);
        // Frames reach the player even when null. Only non-empty data counts toward the report
        // bytes.
        if (frames != null) {
            byte[] data = frames.getData();
            if (data != null && data.length > 0) {
                P2PReport.data_bytes += data.length;
            }
        }
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        // The feature flag is read on the calling thread, before the work moves to the UI thread.
        boolean isDriveRec = mDeviceFeature != null && mDeviceFeature.isDriveRec;
        TGLog.i("PrePositionAdapter", "receiveIOCtrlData type = " + type);
        super.receiveIOCtrlData(type, data);
        runOnUiThread(() -> handleIOCtrlData(type, data, isDriveRec));
    }

    @Override
    public void receiveSubVideoData(AVFrames frames) {
        // frames is dereferenced here, so a null frame throws before any reporting.
        TGLog.i("SdCardPlayBackFragment", "receiveSubVideoData subType = " + frames.getSubType());
        reportFirstFrame();
        runOnUiThread(() -> onVideoMiniData(frames));
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        TGLog.d("TG_", TAG3 + " state = " + state);
        super.receiveUpdateConnectStates(state);
        runOnUiThread(() -> updateConnectState(state));
    }

    @Override
    public void receiveVideoData(AVFrames frames) {
        TGLog.i("SdCardPlayBackFragment", "subType = " + frames.getSubType());
        // Sub-stream frames of subType 1 or 2 take the sub-video path and return here, so they
        // never reach the main player, the recorder or the byte counters.
        if (frames.getSubType() == 1 || frames.getSubType() == 2) {
            receiveSubVideoData(frames);
            return;
        }
        reportFirstFrame();
        // Player info is set up once per isPlayerStart cycle. The play type is reported only while
        // playback runs with a nonzero playType, and 0 otherwise.
        if (!P2PReport.isPlayerStart) {
            P2PReport.initPlayerInfo();
            P2PReport.isPlayerStart = true;
            if (playType != 0 && mIsPlaybackRunning) {
                P2PReport.playType = playType;
            } else {
                P2PReport.playType = 0;
            }
        }
        // Clearing the click time after reporting limits the first-frame report to one per click,
        // and only for play types 0 and 1.
        if (mCamera != null && mCamera.getClickTime() > 0) {
            if (playType == 0 || playType == 1) {
                P2PReport.reportFirstAVFrame(mCamera, deviceSettingsInfo, mDevice, String.valueOf(playType), getFrom());
                mCamera.setClickTime(0);
            }

        }
        mPlayerView.receiveVideoData(frames);
        byte[] data = frames.getData();
        writeVideoData(data);
        if (mDeviceFeature != null && mDeviceFeature.recordFun != 0) {
            TGThreadPool.executeOnUiThread(() -> updateRecordFun(frames));
        }
        if (data != null && data.length > 0) {
            mBitrateBytes += data.length;
            P2PReport.data_bytes += data.length;
        }
        getGetEnv();
    }

    @Override
    public void removeSleep() {
        // 去掉息屏
        if (mHideRunnable != null) {
            mMyHandler.removeCallbacks(mHideRunnable);
        }
    }

    public void removeWatch2Report() {
        loadRemoteStatus(true);
        if (watchTimeRunnable != null) {
            // Nulling the runnable lets the next requestWatchTime schedule a fresh one.
            mWatchTime.setStartLiveTime(0L);
            mMyHandler.removeCallbacks(watchTimeRunnable);
            watchTimeRunnable = null;
        }
    }

    @Override
    public void reportFirstFrameP2P() {
        // Each first-frame stage reports once while its flag stays false, then resets the start
        // time used by the next stage.
        if (!firstFrameP2PReported) {
            BrirolinVideoPlayStatistics.reportRealTimeFirstFrameP2P(DeviceTypeHelper.isWifiDevice(mDevice.device_type));
            BrirolinVideoPlayStatistics.resetStartTimeRequestVideoData();
            firstFrameP2PReported = true;
        }
    }

    @Override
    public void reportFirstFramePrepare() {
        if (!firstFramePrepareReported) {
            BrirolinVideoPlayStatistics.SuccessfulVideoLoad.getInstance().reportFailedInTheFuture();
            BrirolinVideoPlayStatistics.reportRealTimeFirstFramePrepare(DeviceTypeHelper.isWifiDevice(mDevice.device_type));
            BrirolinVideoPlayStatistics.resetStartTimeP2P();
            firstFramePrepareReported = true;
        }
    }

    @Override
    public void requestDeviceSleep() {
        if (this.isLocalConnect())
            return;
        // 息屏
        if (!DeviceHelper.mustSleep(mDevice) || !isPlayable())
            return;

        if (mHideRunnable == null) {
            // The runnable is created once and reused, so removeCallbacks here and in removeSleep
            // match the posted instance.
            mHideRunnable = () -> openSleepLock();
        }
        // A sleepTime of 0 falls back to 300000 ms, five minutes. Removing first keeps only one
        // pending sleep.
        long sleepTime = deviceSettingsInfo.sleepTime != 0 ? deviceSettingsInfo.sleepTime
                : 300000L;
        TGLog.i(TAG3, "deviceSettingsInfo sleepTime: " + (sleepTime / 1000));
        mMyHandler.removeCallbacks(mHideRunnable);
        mMyHandler.postDelayed(mHideRunnable, sleepTime);
    }

    public void requestWatchTime() {
        if (isLocalConnect())
            return;

        if (DeviceHelper.isCarPrimary(mDevice) && !CarWatchTimeHelper.isCarPrimaryWatchEnd(mWatchTime)) {
            if (watchTimeRunnable == null) {
                // A total of -1 stops scheduling. The runnable is created only once, so the
                // removeCallbacks before posting clears nothing new.
                if (mWatchTime.getTotal() == -1)
                    return;
                watchTimeRunnable = () -> requestWatchTime2();
                mMyHandler.removeCallbacks(watchTimeRunnable);
                mMyHandler.postDelayed(watchTimeRunnable, mWatchTime.getWatchTimeInterval());
            }
            long currentTime = System.currentTimeMillis();
            // After removeWatch2Report sets the start time to 0, this difference exceeds any
            // interval and triggers an immediate status load.
            if (currentTime - mWatchTime.getStartLiveTime() >= mWatchTime.getWatchTimeInterval())
                loadRemoteStatus(false);
        }
    }

    public void resume(boolean isClick) {
        bindCameraListeners();
        // Connection state 2 is the connected state. After the environment has been requested
        // once, later resumes fetch the feature list instead.
        if (mCamera != null && mCamera.connectionState == 2) {
            TGLog.i(TAG3, "CameraViewActivity  CONNECTION_STATE_CONNECTED");
            if (envRequested) {
                requestFeatureList();
            } else {
                getGetEnv();
            }
            if (!mCamera.isRunningLiveVideo()) {
                TGLog.i(TAG3, "CameraViewActivity  CONNECTION_STATE_CONNECTED1");
                startLive(isClick);
                getPlayerView().mediaSyncStart();
            }
        } else {
            // A local connection without location permission returns here and skips connecting,
            // the work order, the lamp tip and the message center.
            if (isLocalConnect() && !hasLocationPermission) {
                isLocalConnect();
                return;
            }
            connect();
            hideDisconnectedInfo();
        }
        getWorkOrder();
        showLampTip(this, mDevice);
        // 自动进入消息中心
        if (messageFragment != null && lastRequestCode == 2) {
            // Request code 2 is cleared before opening the message center, so it opens only once
            // per result.
            lastRequestCode = 0;
            toggleMute();
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.push_botton_in, R.anim.push_botton_out)
                    .replace(R.id.camera_view_container, messageFragment)
                    .commitNow();

            // The height comes to 50 dp, or 90 dp with a banner tip. The max in the other branch
            // gives the same values, since maxHeight is never below height.
            int height = DimenUtil.dp2px(this, 50);
            final boolean hasTips = hasBannerTip();
            int newHeight;
            if (DeviceHelper.isMustImageCrop(mDevice)) {
                if (hasTips)
                    newHeight = height + DimenUtil.dp2px(this, 40);
                else
                    newHeight = height;
            } else {
                int maxHeight = DimenUtil.dp2px(this, 50);
                if (hasTips)
                    maxHeight += DimenUtil.dp2px(this, 40);
                newHeight = Math.max(maxHeight, height);
            }
            relToolbar.setVisibility(View.GONE);
            mPlayerView.setCameraViewSize(newHeight);
            ViewGroup.LayoutParams layoutParams = relCameraView.getLayoutParams();
            TGLog.d("CameraPlayerView", "1 == height=" + layoutParams.height + ",playbackHeight = " + newHeight);
            // The 300 ms animation runs only once features are known. Otherwise the height is set
            // directly.
            if (mDeviceFeature != null) {
                animateHeight(layoutParams.height, newHeight, 300, "click");
            } else {
                setCameraViewHeight(newHeight);
            }
        } else {
            if (isClick) {
                setTabView();
            }
        }

    }

    @Override
    public void serviceStatus() {
        if (mDevice != null) {
            ServiceStatusHelper.getDeviceBanner(mDevice.uuid, this::updateServiceStatusTips);
        }
    }

    @Override
    public void setLiveClicked(boolean clicked) {
        if (liveFragment != null) {
            liveFragment.setClicked(clicked);
        }

    }

}
