package com.tg.app.activity.device;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.zaldefen.view.ViewAnimFactory;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceInteraction;
import com.tg.app.activity.device.ui.cameraview.CameraLiveViewFragment;
import com.tg.app.activity.device.ui.cameraview.OnBottomControlViewListener;
import com.tg.app.activity.device.ui.cameraview.OnPlaybackRunListener;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.activity.device.ui.cameraview.SdCardPlayBackFragment;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.CameraViewHelper;
import com.tg.app.helper.CarWatchTimeHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.ACCameraShowErrorView;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.WatchTime;
import com.tg.data.media.OnICameraAVListener;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class CameraViewActivity extends HiltCameraBaseActivity implements OnICameraAVListener, OnCameraZoomListener, ACCameraPlayerView.ACCameraPlayerViewClickListener {
    public static final String TAG = CameraViewActivity.class.getSimpleName();
    public boolean mIsUserOffline;
    public RelativeLayout relCameraView;
    public RelativeLayout relToolbar;
    public String jumpEventTime;

    public CameraLiveViewFragment liveFragment;
    public ACCameraShowErrorView errorView;

    public boolean mIsPlaybackRunning;
    public boolean isRecording;

    public PlayBackBaseFragment playBackFragment;
    public int mAnimatedValue = 0;
    public int playType = 0;

    public final WatchTime mWatchTime = new WatchTime();

    /**
     * Decides whether playback may start. The checks run in order and the first match decides.
     * Several of them also push a state code to the UI before returning false.
     */
    public final boolean isPlayable() {
        // 设备状态为离线
        if (mIsUserOffline) {
            TGLog.d("isUserOffline");
            return false;
        } else if (DeviceHelper.isDeviceForeignIccid(mDevice)) {
            TGLog.d("isUserOffline1");
            refreshOnUiThread();
            return false;
        } else if (DeviceHelper.is4GExpired(mDevice) && !DeviceHelper.isCar(mDevice)) {
            updateStateOnUiThread(5, true);
            TGLog.d("isUserOffline2");
            return false;
        } else if (DeviceHelper.isCarPrimary(mDevice)
                && mOrigin != 7
                && !mIsPlaybackRunning) {

            if (DeviceHelper.isCarPrimary(mDevice)) {

                if (mWatchTime == null && DeviceHelper.isOnline(mDevice)) {
                    return false;
                } else if (CarWatchTimeHelper.isCarPrimaryWatchExpired(mWatchTime)) {
                    updateStateOnUiThread(17, true);
                    // An expired watch time still allows play when the playback display mode is 2.
                    // The state update above is sent either way.
                    return mDeviceUIHelper.getPlaybackDisplay() == 2;
                } else if (CarWatchTimeHelper.isCarPrimaryWatchEnd(mWatchTime)) {
                    updateStateOnUiThread(20, true);
                    // The player view's watch time is cleared so it no longer shows the ended
                    // period.
                    mPlayerView.setWatchTime(null);
                    return false;
                } else {
                    TGLog.d("isUserOffline5");
                }
            } else if (DeviceHelper.isCarExpired(mDevice) || DeviceHelper.is4GExpired(mDevice)) {
                updateStateOnUiThread(5, false);
                TGLog.d("isUserOffline3");
                return false;
            }

        }

        // An offline device can still play over a local connection or when playType is 2.
        if (!DeviceHelper.isOnline(mDevice)
                && !isLocalConnect()
                && playType != 2) {
            updateStateOnUiThread(3, false);
            TGLog.d("isUserOffline4");
            return false;
        } else if (mIsPlaybackRunning && playType == 1) {

            if (playBackFragment != null) {

                // This only applies while playback runs with playType 1. An SD card size of 0 or
                // -1 blocks play, and any other size falls through to true.
                if (playBackFragment.getSdCardSize() == 0) {
                    updateStateOnUiThread(6, false);
                    TGLog.d("isUserOffline6");
                    return false;

                } else if (playBackFragment.getSdCardSize() == -1) {
                    updateStateOnUiThread(19, false);
                    TGLog.d("isUserOffline7");
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * Ends a recording only when one is active and jump is true. The screensaver end runs on the
     * UI thread, and the flag is cleared afterwards.
     */
    public final void stopRecording(boolean jump) {
        if (isRecording && jump) {
            mPlayerView.recordEnd();
            runOnUiThread(this::onScreenSaverEnd);
            isRecording = false;
        }
    }

    /**
     * Animates the height of relCameraView from start to end. GPS cars without a local connection
     * skip this and keep their height.
     */
    public final void animateHeight(int start, final int end, long duration, final String from) {

        if (DeviceHelper.isGPSCar(mDevice) && !isLocalConnect()) {
            return;
        }

        TGLog.d("relCameraView", "createValueAnimate start :" + start + " end: " + end + ", end1 = " + end + ", from = " + from);

        ViewAnimFactory viewAnimFactory = new ViewAnimFactory();
        viewAnimFactory.setView(relCameraView);
        ObjectAnimator anim = ObjectAnimator.ofInt(viewAnimFactory, "height", start, end);
        anim.setDuration(duration);
        anim.addUpdateListener(this::updateAnimatedValue);

        // The player location is reset before the animation starts, not when it ends.
        mPlayerView.resetPlayerLocation();

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // The last value seen by the update listener is kept in mAnimatedValue. If it has
                // not reached end, a further 100 ms animation starts from there, so this repeats
                // until the height matches.
                animator.setupEndValues();
                if (mAnimatedValue != end) {
                    animateHeight(mAnimatedValue, end, 100, from);
                } else {

                    // Views are refreshed and the footer is added only after the final height is
                    // reached.
                    if (isPlaybackFragmentVisible()) {
                        if (CameraViewHelper.supportMultiChannelsPlaybackVertical(mDeviceFeature, mDevice, getBaseContext())) {
                            mPlayerView.updateView();
                        }

                        playBackFragment.addPlayBackFooterView();
                    }
                    if (isLiveViewFragmentVisible()) {
                        liveFragment.updateDeviceFeature(mDeviceFeature);
                        mPlayerView.updateView();
                    }

                    if (DeviceHelper.isMustImageCrop(mDevice)) {
                        mPlayerView.updateCameraViewSize();
                    }
                }
            }

            @Override
            @RequiresApi(api = 19)
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.start();
    }

    public final void checkDeviceStatus() {
        if (isLocalConnect()) {
            return;
        }

        if (DeviceHelper.isDeviceForeignIccid(mDevice)) {
            refreshOnUiThread();
        } else {
            // A car with no car server shows the error view. Devices with a foreign ICCID refresh
            // instead and never reach this check.
            if (DeviceHelper.isCar(mDevice) && DeviceHelper.getCarServer(mDevice) == null) {
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Cars show media only over a local connection. A no-media feature hides media even when
     * connected locally.
     */
    public final boolean canShowMedia() {

        if (DeviceHelper.isCar(mDevice) && !isLocalConnect()) {
            return false;
        }

        if (DeviceFeatureHelper.isNoMedia(mDeviceFeature)) {
            return false;
        }

        if (DeviceHelper.isNoMedia(mDevice) && !isLocalConnect()) {
            return false;
        }

        return true;
    }

    public final void updateZoomPos() {
        // Nothing changes while the settings are null. Each channel's zoom goes through analogZoom
        // before it is applied to lens index 0 to 3.
        if (deviceSettingsInfo != null) {
            deviceSettingsInfo.zoomPos = DeviceFeatureHelper.analogZoom(mDeviceFeature, deviceSettingsInfo.zoomPos);
            // The branches are exclusive. A device that matches several gets only the first, so
            // the four-way check must stay ahead of the others.
            if (DeviceHelper.supportFourWayChannels(mDeviceFeature, mDevice)) {

                TGLog.d("deviceSettingsInfo.zoomPos = " + deviceSettingsInfo.zoomPos
                        + ", deviceSettingsInfo.zoomPos2 = " + deviceSettingsInfo.zoomPos2
                        + ", deviceSettingsInfo.zoomPos3 = " + deviceSettingsInfo.zoomPos3
                        + ", deviceSettingsInfo.zoomPos4 = " + deviceSettingsInfo.zoomPos4);
                deviceSettingsInfo.zoomPos2 = DeviceFeatureHelper.analogZoom(mDeviceFeature, deviceSettingsInfo.zoomPos2);
                deviceSettingsInfo.zoomPos3 = DeviceFeatureHelper.analogZoom(mDeviceFeature, deviceSettingsInfo.zoomPos3);
                deviceSettingsInfo.zoomPos4 = DeviceFeatureHelper.analogZoom(mDeviceFeature, deviceSettingsInfo.zoomPos4);

                mPlayerView.updateZoomLenses(deviceSettingsInfo.zoomPos, 0);
                mPlayerView.updateZoomLenses(deviceSettingsInfo.zoomPos2, 1);
                mPlayerView.updateZoomLenses(deviceSettingsInfo.zoomPos3, 2);
                mPlayerView.updateZoomLenses(deviceSettingsInfo.zoomPos4, 3);
            } else if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {

                TGLog.d("deviceSettingsInfo.zoomPos = " + deviceSettingsInfo.zoomPos + ", deviceSettingsInfo.zoomPos2 = " + deviceSettingsInfo.zoomPos2);
                deviceSettingsInfo.zoomPos2 = DeviceFeatureHelper.analogZoom(mDeviceFeature, deviceSettingsInfo.zoomPos2);

                mPlayerView.updateZoomLenses(deviceSettingsInfo.zoomPos, 0);
                mPlayerView.updateZoomLenses(deviceSettingsInfo.zoomPos2, 1);
            } else if (DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)) {

                TGLog.d("deviceSettingsInfo.zoomPos = " + deviceSettingsInfo.zoomPos + ", deviceSettingsInfo.zoomPos2 = " + deviceSettingsInfo.zoomPos2 + ", deviceSettingsInfo.zoomPos3 = " + deviceSettingsInfo.zoomPos3);
                deviceSettingsInfo.zoomPos2 = DeviceFeatureHelper.analogZoom(mDeviceFeature, deviceSettingsInfo.zoomPos2);
                deviceSettingsInfo.zoomPos3 = DeviceFeatureHelper.analogZoom(mDeviceFeature, deviceSettingsInfo.zoomPos3);

                mPlayerView.updateZoomLenses(deviceSettingsInfo.zoomPos, 0);
                mPlayerView.updateZoomLenses(deviceSettingsInfo.zoomPos2, 1);
                mPlayerView.updateZoomLenses(deviceSettingsInfo.zoomPos3, 2);
            } else {
                mPlayerView.updateZoomLenses(deviceSettingsInfo.zoomPos, 0);
            }
            // This runs once, after every lens for the channel count has been updated.
            mPlayerView.initZoomLenses();
        }

    }

    /**
     * The feature list is requested only from a connected camera. The result is not returned here.
     */
    public final void requestFeatureList() {
        if (mCamera != null && mCamera.isConnected()) {
            DeviceInteraction deviceInteraction = DeviceInteraction.create(mCamera);
            deviceInteraction.getFeatureList();
        }
    }

    /**
     * Only primary car devices have a watch time. The result arrives asynchronously through
     * onWatchTimeLoaded.
     */
    public final void queryWatchTime() {
        if (DeviceHelper.isCarPrimary(mDevice)) {

            CarWatchTimeHelper.watchTimeQuery(mDevice.uuid, watchTime -> {
                onWatchTimeLoaded(watchTime);
            });
        }
    }

    public final void logCameraState() {
        if (mCamera != null && deviceSettingsInfo != null) {
            TGLog.i(TAG, "Camera === " + mCamera.deviceName + "connectionState = " + mCamera.connectionState + ", deviceSettingsInfo.zoomPos = " + deviceSettingsInfo.zoomPos);
        }
    }

    public final void logPlaybackStatus() {
        TGLog.i(TAG, "rbSDCard.setVisibility isLocalConnect " + isLocalConnect());
        TGLog.i(TAG, "rbSDCard.setVisibility isNoMedia(mDeviceFeature) " + DeviceFeatureHelper.isNoMedia(mDeviceFeature));
        TGLog.i(TAG, "rbSDCard.setVisibility isNoMedia(mDevice) " + DeviceHelper.isNoMedia(mDevice));
    }

    public final void hideDisconnectedInfo() {
        // The top info view is hidden only while the camera is not connected.
        if (mCamera != null && !mCamera.isConnected()) {
            mPlayerView.hidePlayTopInfoView(mCamera.uid);
        }
    }

    public final void setPlaybackControlShown(boolean isShow) {
        if (playBackFragment != null) {
            playBackFragment.showPlaybackControl(isShow);
        }
    }

    public final void switchPlaybackMode(int playType, final boolean needStop, final String openTime, final String endTime, final int chMask) {
        // The field is set first because code reached from here reads playType.
        CameraViewActivity.this.playType = playType;

        TGLog.d(TAG, "mPlaybackDisplay = " + mDeviceUIHelper.getPlaybackDisplay());

        // For playType 1 any existing fragment is discarded. For other types only an SD card
        // fragment is dropped, so a fragment of another kind is reused.
        if (playType == 1) {
            if (playBackFragment != null) {
                playBackFragment.removeView();
                playBackFragment = null;
                TGLog.d("SD卡状态监控", "mPlayBackFragment = null");
            }

        } else {
            if (playBackFragment != null && (playBackFragment instanceof SdCardPlayBackFragment)) {
                playBackFragment.removeView();
                playBackFragment = null;
                TGLog.d("SD卡状态监控", "mPlayBackFragment = null");
            }
        }

        if (playBackFragment == null) {
            playBackFragment = ActivityHelper.newInstance(playType, mDevice, needStop, endTime, chMask);
            TGLog.d("SD卡状态监控", "mPlayBackFragment创建");
        }

        playBackFragment.setDeviceItem(mDevice);
        playBackFragment.setLandscape(isLandscape);
        bindCameraListeners();

        // This runs on a pool thread, so it may run before or after the listeners below are
        // attached.
        TGThreadPool.execute(() -> updatePlaybackFragment(openTime, needStop));

        playBackFragment.setBottomControlViewListener(new OnBottomControlViewListener() {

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

            @Override
            public void onQualityClick() {

            }
        });

        playBackFragment.setPlaybackRunListener(new OnPlaybackRunListener() {
            @Override
            public void onPlaybackRun(boolean jump) {

                TGLog.d(TAG, " setPlaybackRunListener mIsPlayblackRunning " + JSON.toJSONString(mIsPlaybackRunning) + "， jump = " + jump);

                // Reports are sent only when playback goes from stopped to running, not on every
                // run callback.
                if (!mIsPlaybackRunning) {
                    removeWatch2Report();
                    reportPlayerInfo();
                }

                // firstIn holds whether playback was already running before this callback.
                boolean firstIn = mIsPlaybackRunning;
                mIsPlaybackRunning = true;

                // 回放正常播放
                TGThreadPool.executeOnUiThread(() -> updatePlaybackView(firstIn));

                TGLog.d(TAG, " setPlaybackRunListener mIsPlayblackRunning>>   " + JSON.toJSONString(mIsPlaybackRunning));
                TGLog.d("ZoomView", "onPlaybackRun.zoomPos = " + deviceSettingsInfo.zoomPos + ", onPlaybackRun.zoomPos2 = " + deviceSettingsInfo.zoomPos2);
                mHandler.removeMessages(10);
                mHandler.sendEmptyMessage(11);
                stopRecording(jump);
            }

            @Override
            public void onStopPlayback() {
                mIsPlaybackRunning = false;
                mPlayerView.setPlaybackRunning(false);
                TGLog.d(TAG, " onStopPlayback mIsPlayblackRunning " + JSON.toJSONString(mIsPlaybackRunning));
            }

            private void updatePlaybackView(boolean firstIn) {
                mPlayerView.setPlaybackRunning(true);
                // The toolbar is forced visible whenever playback starts.
                mPlayerView.setToolbarVisibilityImpl(View.VISIBLE);//不知道为什么要显示

                if (mDeviceUIHelper.getPlaybackDisplay() == 2) {
                    boolean isFull = mDeviceFeature != null && mDeviceFeature.playbackEx;
                    mPlayerView.setFullScreenPlayer(isFull, firstIn);
                }

                // If the toolbar is gone, the playback controls stay hidden so both stay in step.
                if (relToolbar.getVisibility() == View.GONE) {
                    mPlayerView.hidePlayBackCtlView();
                }
            }
        });
        // The jump time is passed on once and then cleared, so a later mode switch does not jump
        // again.
        playBackFragment.setJumpEventTime(jumpEventTime);

        jumpEventTime = null;

        // Every mode switch resets the playback speed to 1.
        setPlaybackSpeed(Integer.parseInt("1"));
        // The control buttons follow the running state at the time of the switch.
        mPlayerView.showControlBtn(mIsPlaybackRunning);
    }

    /**
     * Fetches the camera from CameraHub when none is held yet. The live fragment takes precedence,
     * so the playback fragment is bound only when there is no live fragment.
     */
    public final void bindCameraListeners() {
        if (mCamera == null && mDevice != null) {
            mCamera = CameraHub.getInstance().getCamera(mDevice.uuid);
        }

        if (liveFragment != null) {
            liveFragment.setOnICameraAVListener(this);
            liveFragment.setCameraListener();
        } else if (playBackFragment != null) {
            playBackFragment.setOnICameraAVListener(this);
            playBackFragment.setCameraListener();
        }
    }
}
