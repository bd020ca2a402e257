package com.tg.app.activity.device;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import com.ixdevex.icam.data.deviceconfig.water.WaterRepositoryJavaBridge;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.activity.device.ui.cameraview.CameraLiveViewFragment;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.camera.CameraCMDHelper;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.CameraBottomSheetDialogHelper;
import com.tg.app.helper.CameraViewHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.util.LogUtils;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.http.entity.WatchTime;
import com.tg.data.media.OnICameraAVListener;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.List;

import javax.inject.Inject;

import kotlinx.coroutines.Job;

import org.json.JSONException;
import org.json.JSONObject;

@AndroidEntryPoint
public class CameraViewActivity extends HiltCameraBaseActivity implements OnICameraAVListener,
        OnCameraZoomListener, ACCameraPlayerView.ACCameraPlayerViewClickListener {
    public static final String TAG3 = CameraViewActivity.class.getSimpleName();
    public static final int LIVE_TAB_STATE = 3;

    public FrameLayout mFlContainer;

    @Inject
    public WaterRepositoryJavaBridge mWaterRepository;

    public int mAnimatedValue = 0;

    public CameraLiveViewFragment liveFragment;
    public PlayBackBaseFragment playBackFragment;


    public int currentChannel = 0;

    public View cameraPlaceholderView;


    public boolean isAudioPaused = false;
    public boolean mIsPlaybackRunning;
    public Job cameraJob;
    public Job mStreamJob;

    public static void noOpClick(View view) {
    }

    @Override
    public void setMultiChannelsStreamCtrl() {
        setMultiChannelsStreamCtrl(currentChannel);
    }

    public boolean mIsUserOffline;

    /**
     * Starts live video for the current device. It returns early, in this order, when playback is
     * running, when autoCameraLoading() refuses, or when checkFeedDeviceBatteryStop() asks to
     * stop. Playback and live view never start together.
     */
    public void startLive(final boolean isLoad) {

        TGLog.trace(TAG3);
        TGLog.i(TAG3, " mIsPlayblackRunning startLive mIsPlayblackRunning = " + mIsPlaybackRunning);

        if (mIsPlaybackRunning) {
            return;
        }
        if (!autoCameraLoading()) {
            return;
        }
        if (checkFeedDeviceBatteryStop()) {
            return;
        }
        TGLog.i(TAG3, "mIsPlayblackRunning startLive >>>");
        LogUtils.matTrackCustomKVEvent(this,"live_play","LPS");
        if (mCamera != null) {
            if (mCamera.isConnected()) {
                mPlayerView.setPlayerStatus(0);
            }

            reportFirstFrameP2P();
            mCamera.startShow();
            // Three- and four-way devices also open shared channels 1 and 2, and channel 3 for
            // four-way. Each gets stream control value 5 right after its show starts.
            if (DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice) || DeviceHelper.supportFourWayChannels(mDeviceFeature, mDevice)) {
                mCamera.startShowOnSharedChannel(1);
                new CameraCMDHelper(mCamera).setStreamCtrlCMD(1, 5);
                mCamera.startShowOnSharedChannel(2);
                new CameraCMDHelper(mCamera).setStreamCtrlCMD(2, 5);

                if (DeviceHelper.supportFourWayChannels(mDeviceFeature, mDevice)) {
                    mCamera.startShowOnSharedChannel(3);
                    new CameraCMDHelper(mCamera).setStreamCtrlCMD(3, 5);
                }
            }
        }

        requestPresetPoints();

        DeviceFeature support = mDeviceFeature;
        if (support != null && support.cruise) {
            CameraHelper.getPtzTracksReqCMD(mCamera);
        }

        setLiveClicked(true);
        startMiniShow();

        if (mCamera != null) {
            // Audio resumes only if it was not paused before, so a restart keeps the user's mute
            // choice.
            if (!isAudioPaused) {
                mCamera.startAudio();
            }
        }

        if (CameraViewHelper.isTalkback2W(getBaseContext())) {
            updateTalkback();//开启双向语音
        }

        // Defaults to 1. A non-zero saved quality replaces it; quality 0 keeps 1. The saved
        // quality is skipped only for a car device opened with origin 1 that is not battery
        // powered while local AP connect is off.
        int streamFLag = 1;
        if (!DeviceHelper.isCar(mDevice) || mOrigin != 1 || DeviceHelper.isBatteryDevice(mDevice) || CameraHub.getInstance().isEnableLocalApConnect()) {
            if (deviceSettingsInfo != null) {
                int quality = deviceSettingsInfo.getQuality();

                if (quality == 0) {
                    if (!DeviceHelper.isCar(mDevice)) {
                        DeviceHelper.isBatteryDevice(mDevice);
                    }
                } else {
                    streamFLag = quality;
                }
            }
        }

        // With quality 0, multi-channel stream control is sent about 1000 ms later from the thread
        // pool instead of right away. Any other quality applies it to currentChannel immediately.
        if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
            int quality = (deviceSettingsInfo != null ? deviceSettingsInfo.getQuality() : 0);
            if (quality == 0) {
                //实现延时1s后执行内容
                TGThreadPool.executeDelay(this::retryMultiChannelsStreamCtrl, 1000L);
            } else {
                setMultiChannelsStreamCtrl(currentChannel);
            }
        } else if (DeviceHelper.supportFourWayChannels(mDeviceFeature, mDevice)) {
            // On a fresh load the display mode is forced to 0. Otherwise the player's current
            // display mode is kept.
            if (isLoad) {
                mPlayerView.setStreamCtrlCMD(0, mPlayerView.getCurrentPlayer());
            } else {
                mPlayerView.setStreamCtrlCMD(mPlayerView.getPlayerDisplayMode(), mPlayerView.getCurrentPlayer());
            }
        } else {
            setStreamCtrlCMD(streamFLag, 0);
        }

        // Clears any pending message 9 before posting a new one, so repeated starts leave a single
        // message queued 1000 ms out.
        mHandler.removeMessages(9);
        mHandler.sendEmptyMessageDelayed(9, 1000L);

        checkDeviceStatus2();

        requestDeviceSleep();


    }

    private void retryMultiChannelsStreamCtrl() {
        setMultiChannelsStreamCtrl(currentChannel);
    }

    @Override
    public void adLoadFail() {
        TGLog.d(TAG3, "adLoadFail");
    }

    private void onResolutionSelected(int type, String resolution, int index) {
        // Only selections of type 7 are forwarded to the player. Other types are ignored.
        if (type == 7) {
            mPlayerView.onSelectResolutionClick(resolution, index);
        }

    }

    public int getContainerHeight() {
        return mFlContainer.getHeight();
    }

    public int getTabHeight() {
        return cameraPlaceholderView.getHeight();
    }

    private void updateAnimatedValue(ValueAnimator animation) {
        // The animator must produce Integer values, for example one built with ofInt. Float values
        // would fail this cast.
        mAnimatedValue = (int) animation.getAnimatedValue();
    }

    /**
     * Stays false while the fragment has not been created yet.
     */
    public final boolean isLiveViewFragmentVisible() {
        return liveFragment != null && liveFragment.isVisible();
    }

    public boolean isPlaybackFragmentVisible() {
        return playBackFragment != null && playBackFragment.isVisible();
    }

    private void enterFullScreen() {
        setPtzControlClickable(true);
    }

    @Override
    public void onScreenCapClick() {
        uploadLog("screen_cap");
    }

    @Override
    public void onOpenServe() {
        DeviceHelper.openServe(mDevice, this, "");
    }

    public final WatchTime mWatchTime = new WatchTime();

    public WatchTime getWatchTime() {
        return mWatchTime;
    }

    @Override
    public void onZoomChangeState(float oldScale, float newScale, int type) {
        // Passes true only when the scale grows. An unchanged scale counts as not growing.
        mPlayerView.setLensesChanged(newScale > oldScale);
    }

    /**
     * Handles device status, user offline, Bluetooth adapter state and Bluetooth ACL connect or
     * disconnect broadcasts. The actions it reacts to depend on the filter it is registered with.
     */
    public class DeviceBroadcastReceiver extends BroadcastReceiver {
        public DeviceBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("device_status")) {
                TGLog.i(TAG3, "DeviceBroadCastReceiver.NOTIFY_DEVICE_STATUS devices status");
                String statusStr = intent.getStringExtra("key_data");

                // Empty or missing status data is ignored. Nothing is done while there is no
                // camera.
                if (TextUtils.isEmpty(statusStr))
                    return;

                if (mCamera == null) return;

                JSONObject json;
                try {
                    json = new JSONObject(statusStr);
                    // optInt gives 0 when device_id is absent, so only a payload whose id equals
                    // mDevice.id is acted on.
                    if (json.optInt("device_id") == mDevice.id) {
                        String type = json.optString("type");
                        TGLog.i(TAG3, "LiveView devices type " + type);
                        if (TextUtils.equals(type, "DEVICE_SHUTDOWN")) {
                            if (mCamera != null && mCamera.isConnected()) {
                                mCamera.stopAudio();
                                CameraViewActivity.this.stopShow();
                            }
                            if (mDevice != null) {
                                mDevice.is_open = 0;
                                mPlayerView.setBackgroud();
                            }
                        } else if (TextUtils.equals(type, "DEVICE_OPEN")) {
                            if (mDevice != null) {
                                mDevice.is_open = 1;
                                mPlayerView.setBackgroud();
                                mPlayerView.setPlayerStatus(0);
                            }
                        } else {
                            refreshDevicePassword();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (action.equals("ACTION_intent_user_offline")) {
                // The flag is set even when the camera is not connected. Stop and disconnect
                // happen only for a connected camera.
                mIsUserOffline = true;
                if (mCamera != null && mCamera.isConnected()) {
                    mCamera.stopAudio();
                    CameraViewActivity.this.stopShow();

                    TGLog.i(TAG3, "ACTION_INTENT_USER_OFFLINE");
                    mCamera.disconnect();
                }
                if (isPlaybackFragmentVisible())
                    playBackFragment.onPlaybackPause();
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_OFF:
                        //已关闭
                        TGLog.d("Bluetooth", "蓝牙已经关闭");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        //已打开
                        TGLog.d("Bluetooth", "蓝牙已经打开");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        //关闭中
                        TGLog.d("Bluetooth", "蓝牙正在关闭");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        //打开中
                        TGLog.d("Bluetooth", "蓝牙正在打开");
                        break;
                }
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) { //ACTION_ACL_CONNECTED  建立蓝牙连接
                //设备连接
                TGLog.d("Bluetooth", "蓝牙设备已连接");
                // When a Bluetooth device connects, normal mode with the speakerphone off lets
                // audio follow the headset route.
                AudioManager audioManager = (AudioManager) TGApplicationBase.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(false);
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) { //ACTION_ACL_DISCONNECTED  断开蓝牙连接
                //设备断开
                TGLog.d("Bluetooth", "蓝牙设备已断开");

                // When it disconnects, communication mode with the speakerphone on moves audio
                // back to the loudspeaker.
                AudioManager audioManager = (AudioManager) TGApplicationBase.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                //设置音频从外放播放
                audioManager.setSpeakerphoneOn(true);
            }
        }
    }

    public final boolean isOriginType2() {
        return mOrigin == 2;
    }

    public final boolean isOriginType8() {
        return mOrigin == 8;
    }

    public final boolean isQualityAdjustable() {
        // Quality 5 counts as not adjustable. Missing settings also return false.
        return deviceSettingsInfo != null && deviceSettingsInfo.getQuality() != 5;
    }

    public final void analogZoom(float x, float factor, boolean scale, int y, String s) {
        // The factor is scaled by 3000 and truncated, so 0.5 becomes 1500 and 0.0004 becomes 1.
        mPlayerView.analogZoom(x, (int) (factor * 3000.0F), scale, y, s);
    }

    public final void clearZoomState() {

    }

    public final void startWaterLevelStatus() {
        // The returned Job is kept in mStreamJob. A second call replaces the reference to the
        // first job.
        mStreamJob = mWaterRepository.getWaterLevelStatus(mDevice.uuid, (result) -> handleWaterLevelResult(result));

    }

    public final void startWaterLevelMonitoring() {
        // The returned Job is kept in cameraJob. A second call replaces the reference to the
        // earlier job.
        cameraJob = mWaterRepository.getWaterLevelMonitoring(mDevice.uuid, (result) -> onCardStateResult(result));
    }

    public final void showChangeFourPlayerSheet(int initialQuality) {
        CameraBottomSheetDialogHelper.createChangeFourPlayerSheetDialogHelper(getBottomSheetDialog(), initialQuality,
                (v, type, position) -> handlePlayerChange(v, type, position));

    }

    public final void showSpeedSheet(List<String> items) {
        CameraBottomSheetDialogHelper.createSpeedSheetDialogHelper(getBottomSheetDialog(), items,
                (type, text, position) -> handleSpeedKey(type, text, position));

    }

    public final void showResolutionSheet(List<String> items, int initialQuality) {
        CameraBottomSheetDialogHelper.createResolutionSheetDialogHelper(getBottomSheetDialog(), items, initialQuality,
                (type, text, position) -> onResolutionSelected(type, text, position));
    }

    public final void refreshOnUiThread() {
        // This may be called off the main thread. Android views must be changed on the UI thread,
        // so the work is posted there.
        runOnUiThread(this::showForeignIccidError);
    }

    public final void updateStateOnUiThread(int playerIndex, boolean isConnected) {
        // Same reason as above: the player status update touches views, so it runs on the UI
        // thread.
        runOnUiThread(() -> updatePlayerStatus(playerIndex, isConnected));
    }

    public final void postUpdateTask(){
        // Posted through mHandler, so the container is hidden on a later pass of the handler's
        // queue, not during this call.
        mHandler.post(this::hideFlContainer);
    }

    public final void checkChineseLanguage() {
        LanguageUtils.isChinese(this);
    }

    private void onScreenSaverEnd() {
        mPlayerView.screenSaveEnd();
    }

    private void onOpenServeClick(View view) {
        onOpenServe();
    }

    private void onSettingsClick(View view) {
        settingsClick();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }


    private void onVideoMiniData(AVFrames frames) {
        mPlayerView.receiveVideoMiniData(frames);
    }
}
