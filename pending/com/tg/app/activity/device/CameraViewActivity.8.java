package com.tg.app.activity.device;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ResourceUtils;
import com.zaldefen.view.PtzControlView;
import com.zaldefen.view.RecordAudioView;
import com.magicindicator.buildins.UIUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.activity.device.add.LocationGrantGuideActivity;
import com.tg.app.activity.device.ui.cameraview.CameraLampFragment;
import com.tg.app.activity.device.ui.cameraview.CameraLiveFragment;
import com.tg.app.activity.device.ui.cameraview.CameraLiveViewFragment;
import com.tg.app.activity.device.ui.cameraview.CameraSittingLampFragment;
import com.tg.app.activity.device.ui.cameraview.CarLiveFragment;
import com.tg.app.activity.device.ui.cameraview.OnBottomControlViewListener;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.activity.tools.DevToolsActivity;
import com.tg.app.camera.Camera;
import com.tg.app.camera.OnSpeakCommandCallback;
import com.tg.app.helper.AppHelper;
import com.tg.app.helper.CameraViewHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.util.LocalVideoDataUtil;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.ACCameraShowErrorView;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.media.AudioRecorder;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnICameraRecordListener;
import com.tg.message.msg.MessageFragment;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class CameraViewActivity extends HiltCameraBaseActivity implements OnICameraAVListener,OnCameraZoomListener, ACCameraPlayerView.ACCameraPlayerViewClickListener
{
    public static final int LANDSCAPE_ORIENTATION = 2;
    public static final String TAG3 = CameraViewActivity.class.getSimpleName();

    public AudioRecorder audioRecorder;
    public boolean imageCropEnabled;
    public CameraLiveViewFragment liveFragment;
    public LocalVideoDataUtil localVideoDataUtil;
    public View cameraPlaceholderView;
    //是否有定位权限
    public boolean hasLocationPermission;

    public boolean isAudioPaused;

    public boolean mIsPlaybackRunning;
    public FrameLayout mFlContainer;
    public MessageFragment messageFragment;

    public OnICameraRecordListener mRecordListener;
    public PlayBackBaseFragment playBackFragment;
    public boolean playBackPaused;


    public ACCameraShowErrorView errorView;
    public int mPendingState;
    public RelativeLayout relCameraView;
    public RelativeLayout relToolbar;
    public String popupUrl = null;
    public int popupHeight = 0;

    public final void setCameraViewHeight(int height){
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) relCameraView.getLayoutParams();
        // In a ConstraintLayout a width of 0 means the width is taken from the constraints.
        layoutParams.width = 0;
        // The height in place before this call is kept in mPendingState so updateFullScreenLayout
        // can restore it when cropping is turned off. Two calls in a row overwrite the saved
        // value.
        this.mPendingState = layoutParams.height;
        layoutParams.height = height;
        TGLog.d("CameraPlayerView", "setCameraViewHeight playHeight = " + height);
        mPlayerView.setCameraViewSize(layoutParams.height);
        relCameraView.setLayoutParams(layoutParams);
    }

    //设置talk back
    public final void updateTalkback() {
        boolean isNeedRestart;
        boolean supportAec = DeviceFeatureHelper.isAec(this.mDeviceFeature) && AppHelper.supportAec(this.mDevice);
        // Without AEC on both the device and the app, the player is muted and camera audio is
        // stopped while talking.
        if (!supportAec) {
            this.mPlayerView.setMuteOn(true);
        }
        Camera camera = this.mCamera;
        if (camera != null) {
            if (!supportAec) {
                camera.stopAudio();
            }
            this.mCamera.startSpeaking();
            this.mCamera.setOnSpeakCommandCallback(new OnSpeakCommandCallback() {
                @Override  // com.tg.app.camera.OnSpeakCommandCallback
                public void onNotAllowed() {
                    // The toast and the fragment update are posted to the UI thread because this
                    // callback is not guaranteed to arrive on it.
                    TGThreadPool.executeOnUiThread(() -> {
                        Context context = CameraViewActivity.this;
                        TGToast.showLongToast(context, context.getString(R.string.can_not_talk_because_other_people));
                        if (liveFragment != null) {
                            liveFragment.onRecordStop();
                        }
                    });
                }

                @Override  // com.tg.app.camera.OnSpeakCommandCallback
                public void onSuccess() {
                }
            });
        }
        AudioRecorder audioRecorder = this.audioRecorder;
        if (audioRecorder != null) {
            boolean noReady = audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY;
            boolean isPause = audioRecorder.getStatus() == AudioRecorder.Status.STATUS_PAUSE;
            boolean isReady = audioRecorder.getStatus() == AudioRecorder.Status.STATUS_READY;
            // A recorder whose sample rate differs from the device's audio format is released. It
            // is rebuilt only if the release leaves it in STATUS_NO_READY.
            if (DeviceFeatureHelper.getAudioFmtSample(this.mDeviceFeature) != audioRecorder.getAudioSampleRate()) {
                audioRecorder.release();
                isNeedRestart = audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY;
            } else {
                isNeedRestart = noReady;
            }
            // A paused or ready recorder is restarted without being rebuilt. Recording starts only
            // if mRecordListener is set, which setupLiveFragment does.
            if (isNeedRestart || isPause || isReady) {
                if (isNeedRestart) {
                    audioRecorder.setAudioSampleRate(DeviceFeatureHelper.getAudioFmtSample(this.mDeviceFeature));
                    audioRecorder.createDefaultAudio(supportAec);
                }
                if (this.mRecordListener != null) {
                    audioRecorder.startRecord(this.mRecordListener);
                }
            }
        }
    }

    public final void reconnectOrResume(){
        // 8 is View.GONE.
        this.errorView.setVisibility(8);
        checkCarDevice();
        Camera camera = this.mCamera;
        // A missing camera is treated like a connected one, so no connect is attempted.
        if (camera == null || camera.isConnected()) {
            resumeLiveOrPlayback();
        } else {
            connect();
        }
    }

    public final void updateFullScreenLayout() {
        // 8 hides and 0 shows, so with cropping on the placeholder and container are hidden and
        // the camera view takes the full screen height.
        this.cameraPlaceholderView.setVisibility(this.imageCropEnabled ? 8 : 0);
        this.mFlContainer.setVisibility(this.imageCropEnabled ? 8 : 0);
        if (this.imageCropEnabled) {
            setCameraViewHeight(UIUtil.getScreenHeight(this));
        } else {
            setCameraViewHeight(this.mPendingState);
        }
        if (DeviceHelper.isMustImageCrop(this.mDevice)) {
            this.mPlayerView.updateCameraViewSize();
        }
    }
    //更新container的layout
    public final void updateContainerLayout(boolean isLandscape) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        // A value of 0 in these constraints is ConstraintLayout.LayoutParams.PARENT_ID, so the
        // container is pinned to the parent's top, bottom and right.
        layoutParams.bottomToBottom = 0;
        layoutParams.topToTop = 0;
        layoutParams.rightToRight = 0;
        // The player_height dimension is used only for portrait live view. Landscape or playback
        // uses 130dp.
        layoutParams.width = (!this.mIsPlaybackRunning && !isLandscape ? (int) getResources().getDimension(R.dimen.player_height) : DimenUtil.dp2px(this, 130.0f));
        this.mFlContainer.setLayoutParams(layoutParams);
    }
    //是否有定位权限
    public final void checkLocationPermission() {
        // Location permission is checked only for local connections. A value of 0 is
        // PERMISSION_GRANTED.
        if (isLocalConnect()) {
            this.hasLocationPermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0;
            if (!this.hasLocationPermission) {
                LocationGrantGuideActivity.launch(this);
            }
        }
    }

    //是否支持多机位Playback
    public final boolean isMultiChannelPlaybackAvailable() {
        // Multi-channel playback here needs the live view visible in portrait, device support, and
        // no vertical multi-channel support.
        int id = this.isLiveViewFragmentVisible() && !this.isLandscape ? 1 : 0;
        // 是否支持多机位竖屏回放
        boolean supportVerticalMultiChannel = CameraViewHelper.supportMultiChannelsPlaybackVertical(this.mDeviceFeature, this.mDevice, this.getBaseContext());
        if (DeviceHelper.supportMultiChannels(this.mDeviceFeature, this.mDevice) && !supportVerticalMultiChannel && (id != 0)) {
            // 判断多机位支持以及支持竖播
            return true;
        } else {
            return false;
        }
    }
    //显示无存储卡配置延时
    public final void showNoCardPromptDelayed(long delayMs, final String didOrUid) {
        // A delay of 0 disables the prompt rather than showing it at once.
        if (delayMs == 0) {
            // 不延时，直接返回
            return;
        }
        TGLog.i(TAG3, "--------fetchNoCardPrompt弹窗定时器启动---------");
        // 延迟 delayMs 毫秒后执行显示逻辑
        new Handler(Looper.getMainLooper()).postDelayed(() -> showNoCardPromptIfVisible(didOrUid), delayMs);
    }

    public final void onPtzLongPress(int cmd, boolean single) {
        requestDeviceSleep();
        uploadLog("onPtzLongCmd");
        TGLog.d(PtzControlView.TAG, "onPtzLongCmd = " + cmd);
        // PTZ commands are sent only to a connected camera and never during playback.
        if (this.mCamera != null && this.mCamera.isConnected() && !this.mIsPlaybackRunning) {
            // Pending messages 1 and 8 are dropped so they do not run after this long press.
            // Message 2 carries the PTZ cmd in arg1 and runs 200ms later.
            handler.removeMessages(1);
            handler.removeMessages(8);
            Message message = handler.obtainMessage();
            message.what = 2;
            message.arg1 = cmd;
            handler.sendMessageDelayed(message, 200L);
            mPlayerView.ptzDirection(cmd, single);
        }
    }

    public final void switchToHomePage(ViewGroup.LayoutParams layoutParams, int resId, int playbackHeight, boolean isPortrait) {
        this.liveFragment = null;
        this.messageFragment = null;
        this.relToolbar.setVisibility(View.VISIBLE);
        switchPlaybackMode(playbackHeight, isPortrait, "home_page", this.popupUrl, this.popupHeight);
        TGLog.d("relCameraView", "3 == height=" + layoutParams.height + ",w = " + layoutParams.width);
        // The animated resize runs only in portrait when resId is 0 or 3. Other cases just swap in
        // the fragment.
        if ((resId == 0 || resId == 3) && isPortrait) {
            // commitNow attaches the playback fragment synchronously, before the view is resized.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_botton_in, R.anim.push_botton_out).replace(R.id.camera_view_container, this.playBackFragment).commitNow();
            int playHeight = CameraViewHelper.getPlaybackHeight(this.mDeviceFeature, this.mDevice, this);
            boolean hasBannerTip2 = hasBannerTip();
            if (DeviceHelper.isMustImageCrop(this.mDevice)) {
                if (hasBannerTip2) {
                    playHeight += DimenUtil.dp2px(this, 40.0f);
                }
            } else {
                // The player's current height plus 50dp is the second height. With a banner tip,
                // 40dp goes to the helper height when the player has no height yet (below 1), and
                // to the second height otherwise. Example: the player is 600px, 50dp is 150px and
                // 40dp is 120px, so the result is 870px.
                int doublePlayHeight = this.mPlayerView.getCurPlayerHeight() + DimenUtil.dp2px(this, 50.0f);
                if (hasBannerTip2) {
                    if (this.mPlayerView.getCurPlayerHeight() < 1) {
                        playHeight += DimenUtil.dp2px(this, 40.0f);
                    } else {
                        doublePlayHeight += DimenUtil.dp2px(this, 40.0f);
                    }
                }
                // The larger of the two heights is used only when the current player height is
                // exactly 0. Otherwise the second height is used even if it is smaller.
                int playHeight3 = Math.max(playHeight, doublePlayHeight);
                if (this.mPlayerView.getCurPlayerHeight() != 0) {
                    playHeight = doublePlayHeight;
                } else {
                    playHeight = playHeight3;
                }
            }
            this.mPlayerView.setCameraViewSize(playHeight);
            TGLog.d("CameraPlayerView", "1 == height=" + layoutParams.height + ",playbackHeight = " + playHeight);
            // The height is animated over 300ms when device features are known. Without them it is
            // set at once.
            if (this.mDeviceFeature != null) {
                animateHeight(layoutParams.height, playHeight, 300L, "click");
            } else {
                setCameraViewHeight(playHeight);
                if (DeviceHelper.isMustImageCrop(this.mDevice)) {
                    this.mPlayerView.updateCameraViewSize();
                }
            }

        } else {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.camera_view_container, this.playBackFragment).commitNow();
        }
        this.getPlayerView().setOnControlClickListener((isChecked) -> setPlayBackControl2(isChecked));
    }

    public final void reportFirstFrame() {
        // Throwable is caught so a failed report never interrupts playback.
        try {
            reportFirstFrameDecode();
            reportFirstFrame3();
        } catch (Throwable th) {
            TGLog.i(TAG3, "reportFirstFrameDecode: error = " + th);
        }
    }
    //设置live的fragment
    public final void setupLiveFragment() {
        CameraLiveFragment base;
        // A GPS car device that is not locally connected gets CarLiveFragment. That fragment gets
        // no PTZ listener and no camera here.
        if (DeviceHelper.isGPSCar(this.mDevice) && !isLocalConnect()) {
            this.liveFragment = CarLiveFragment.newInstance(this.mDeviceFeature, this.mDevice, this.isLandscape);
            if (DeviceHelper.isCar(this.mDevice)) {
                this.mPlayerView.setResolutionHide(true);
                queryWatchTime();
            }
        } else {
            if (DeviceHelper.isLamp(this.mDevice) || DeviceHelper.isReadCompanionDevice(this.mDevice)) {
                if (DeviceHelper.isWiFiSittingDevice(this.mDevice)) {
                    base = CameraSittingLampFragment.newInstance(this.mDeviceFeature, this.mDevice, this.isLandscape);
                } else {
                    base = CameraLampFragment.newInstance(this.mDeviceFeature, this.mDevice, this.isLandscape);
                }
            } else {
                base = CameraLiveFragment.newInstance(this.mDeviceFeature, this.mDevice, this.isLandscape);
            }
            base.setOnPtzControlTouchListener(this.mPtzControlListener);
            Camera mCamera = this.mCamera;
            DeviceFeature mDeviceFeature = this.mDeviceFeature;
            // currentPlayer is narrowed to short, and 0 is used when device features are missing.
            base.setCamera(mCamera, (short) (mDeviceFeature == null ? 0 : mDeviceFeature.currentPlayer));
            this.liveFragment = base;
        }
        getPlayerView().setOnControlClickListener(null);
        this.playBackPaused = false;
        bindCameraListeners();
        this.mPlayerView.setCameraType(0);
        setPlaybackSpeed(1);
        this.liveFragment.setBottomControlViewListener(new OnBottomControlViewListener() {
            @Override
            public void onQualityClick() {
                if (mPlayerView != null) {
                    mPlayerView.resolutionChanged();
                }
            }

            @Override
            public void onScreencapClick() {
                if (mPlayerView != null) {
                    mPlayerView.screenCapClick();
                }
            }

            @Override
            public void onScreenshotClick() {
                if (mPlayerView != null) {
                    mPlayerView.screenShotResult();
                }
            }
        });
        this.liveFragment.setRecordAudioListener(new RecordAudioView.IRecordAudioListener() {

            @Override
            public void showAudioPermissionDialog(boolean isGranted) {
                CameraViewActivity.this.showAudioPermissionDialog(isGranted);
            }

            @Override
            public void onRecordStart() {
                uploadLog("onSpeaking");
                updateTalkback();
                mPlayerView.audioReset();
                boolean isTalkback2W = CameraViewHelper.isTalkback2W(getBaseContext());
                // With two-way talkback the mute control stays usable while speaking.
                if (!isTalkback2W) {
                    mPlayerView.setMuteEnable(false);
                }
            }

            @Override
            public void onRecordStop() {
                boolean isTalkback2W = CameraViewHelper.isTalkback2W(getBaseContext());
                if (!isTalkback2W) {
                    mPlayerView.setMuteEnable(true);
                }
                resumeAudioState();
            }
        });
        // Setting up live always clears the playback state, and speed was reset to 1 above.
        this.mIsPlaybackRunning = false;
        this.mPlayerView.setPlaybackRunning(false);
        updateZoomPos();
        TGLog.d("mIsPlayblackRunning >> " + JSON.toJSONString(Boolean.valueOf(this.mIsPlaybackRunning)));
        // updateTalkback needs this listener before any recording starts. Each recorded buffer is
        // sent to the device as an audio frame.
        this.mRecordListener = paramArrayOfByte -> {
            sendAudioFrame(paramArrayOfByte);
        };
    }

    public final boolean checkFeedDeviceBatteryStop() {
        // For a feed device, a charging value of 0 stops live and shows the battery message. It
        // returns true only in that case.
        if (DeviceHelper.isFeedDevice(this.mDevice) && this.mDevice.charging == 0) {
            stopLiveSession();
            this.mPlayerView.setLivePlayerStatus(ResourceUtils.getDrawable(R.drawable.layer_list_plug_black_background), getString(R.string.wifi_feed_live_stop_because_of_battery_power_msg));
            return true;
        }
        return false;
    }

    public final void checkCarDevice() {
        if (!DeviceHelper.is4GDevice(this.mDevice)) {
            return;
        }
        DeviceHelper.isCar(this.mDevice);
    }

    public final void fetchServicePlan() {
        TGLog.d("cloudNoneService", "getServicePlan");
        if (!DeviceHelper.is4GDevice(this.mDevice)) {
            return;
        }
        getServiceInfo();
    }
    //停止直播连接
    public final void stopLiveSession() {
        Camera camera = this.mCamera;
        // Video and audio are stopped only while a live stream is running. Recording, sleep, watch
        // reporting and player info are handled every time.
        if (camera != null && camera.isConnected() && this.mCamera.isRunningLiveVideo()) {
            stopShow();
            this.mCamera.stopAudio();
        }
        stopRecording(true);
        removeSleep();
        removeWatch2Report();
        reportPlayerInfo();
    }
    //修改播放器的布局信息
    public final void initPlayerView() {
        DeviceItem deviceItem = this.mDevice;
        if (deviceItem != null) {
            TGLog.i(TAG3, "image_path = " + this.mDevice.image_path);
            checkCarDevice();
            this.mPlayerView.setDeviceItem(deviceItem);
        }
        this.mPlayerView.setDeviceFeature(this.mDeviceFeature);
        hideDisconnectedInfo();
        this.mPlayerView.setOnCameraZoomListener(this);
        updateZoomPos();
        updateSettingsIcon();
    }
    //tips：开始第二条录像流
    public final void startMiniShow() {
        if (!DeviceHelper.supportMultiChannels(this.mDeviceFeature, this.mDevice) || this.mCamera == null) {
            return;
        }
        this.mCamera.startShowMini();
    }

    public final void loadRemoteStatus(boolean reportImmediately) {
        if (isLocalConnect()) {
            return;
        }
        // Watch time is reported off the UI thread, and never for local connections.
        TGThreadPool.execute(() -> {
            reportWatchTime(reportImmediately);
        });
    }
    //直接修改play的zoom位置
    public final void saveZoomPosition(float zoomPos, int zoomIndex) {
        TGLog.d("ZoomView", "deviceSettingsInfo.zoomPos lenses= " + zoomPos);
        this.mPlayerView.updateZoomLenses(zoomPos, zoomIndex);
        // Indices 0 to 3 map to zoomPos through zoomPos4. Any other index still updates the player
        // and saves settings, but stores no position.
        if (zoomIndex == 0) {
            this.deviceSettingsInfo.zoomPos = zoomPos;
            this.mDeviceFeature.zoomPos = zoomPos;
        } else if (zoomIndex == 1) {
            this.deviceSettingsInfo.zoomPos2 = zoomPos;
            this.mDeviceFeature.zoomPos2 = zoomPos;
        } else if (zoomIndex == 2) {
            this.deviceSettingsInfo.zoomPos3 = zoomPos;
            this.mDeviceFeature.zoomPos3 = zoomPos;
        } else if (zoomIndex == 3) {
            this.deviceSettingsInfo.zoomPos4 = zoomPos;
            this.mDeviceFeature.zoomPos4 = zoomPos;
        }
        putSettingsInfo();
    }

    public final void broadcastDeviceOpen() {
        Intent intent = new Intent();
        intent.setAction("device_status");
        JSONObject jSONObject = new JSONObject();
        DeviceItem deviceItem = this.mDevice;
        if (deviceItem != null) {
            // Without a device the broadcast carries only the type. With one, is_open is also set
            // to 1 locally.
            jSONObject.put("device_id", Long.valueOf(deviceItem.id));
            this.mDevice.is_open = 1;
            TGLog.d(TAG3, "mDeviceSettingsInfo.deviceStatus=========" + this.mDevice.is_open);
        }
        jSONObject.put("type", "DEVICE_OPEN");
        intent.putExtra("key_data", jSONObject.toJSONString());
        sendBroadcast(intent);
    }

    public final void resumeLiveOrPlayback() {
        // Live restarts when the live view is shown or playback is stopped. The playback fragment,
        // if present, is also replayed at its current time.
        if (isLiveViewFragmentVisible() || (this.playBackFragment != null && !this.mIsPlaybackRunning)) {
            startLive();
        }
        PlayBackBaseFragment playBackBaseFragment = this.playBackFragment;
        if (playBackBaseFragment != null) {
            playBackBaseFragment.rePlayCurrentTime();
        }
    }
    //mute与non-mute的切换
    public final void toggleMute() {
        boolean isAudioPaused = !this.isAudioPaused;
        this.isAudioPaused = isAudioPaused;
        this.mPlayerView.setMuteOn(isAudioPaused);
        if (this.mCamera != null) {
            // The mute state is saved under "<device id>_mute_on", and only when a camera exists.
            PreferenceUtil.setBoolean(getBaseContext(), this.mDevice.id + "_mute_on", this.isAudioPaused);
            if (this.isAudioPaused) {
                this.mCamera.stopAudio();
            } else {
                this.mCamera.startAudio();
            }
        }
        if (isPlaybackFragmentVisible()) {
            this.playBackFragment.setMute(this.isAudioPaused);
        }
    }

    public final void scheduleDelayedUpdate() {
        // Removing and re-sending message 8 collapses repeated calls within 100ms into a single
        // update.
        this.handler.removeMessages(8);
        this.handler.sendEmptyMessageDelayed(8, 100L);
    }

    public final void writeVideoData(byte[] bytes) {
        if (DevToolsActivity.enableWriteVideoDataToLocalFile) {
            // The writer is created lazily on first use, and only while the dev tools flag is on.
            if (this.localVideoDataUtil == null) {
                this.localVideoDataUtil = new LocalVideoDataUtil(this.deviceSettingsInfo, this.mCamera);
            }
            LocalVideoDataUtil localVideoDataUtil = this.localVideoDataUtil;
            if (localVideoDataUtil != null) {
                localVideoDataUtil.append(bytes);
            }
        }
    }

}
