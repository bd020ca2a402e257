package com.tg.app.activity.device;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.blankj.utilcode.util.ScreenUtils;
import com.zaldefen.view.CheckableView;
import com.zaldefen.view.PtzControlView;
import com.zaldefen.view.PtzView;
import com.magicindicator.buildins.UIUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.buffering.BufferMode;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.device.ui.cameraview.CameraLiveViewFragment;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.AppHelper;
import com.tg.app.helper.CameraViewHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.statistics.BrirolinVideoPlayStatistics;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.ACCameraShowErrorView;
import com.tg.app.widget.PrePositionDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.PopWindowBean;
import com.tg.data.media.AudioRecorder;
import com.tg.data.media.OnICameraAVListener;
import com.tg.network.socket.http.TGHttp;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.Map;

/**
 * 摄像头预览界面
 */
@AndroidEntryPoint
public class CameraViewActivity extends HiltCameraBaseActivity implements OnICameraAVListener , OnCameraZoomListener, ACCameraPlayerView.ACCameraPlayerViewClickListener {
    public static final String TAG3;

    public PlayBackBaseFragment playBackFragment;
    public CameraLiveViewFragment liveFragment;
    public PtzView.OnPtzControlTouchListener ptzTouchListener;
    public AudioRecorder audioRecorder;
    public RelativeLayout relCameraView;
    public ACCameraShowErrorView errorView;
    public RelativeLayout relToolbar;

    public boolean firstFrameReported = false;

    public int playerHeight = 0;
    public boolean mIsPlaybackRunning;
    public boolean mIsPlaybackPaused;
    public int currentChannel = 0;
    public int playType = 0;

    public long lastWatchTimeMillis;

    public final void fetchPopup(String popup_type) {
        Map<String, Object> params = new HashMap<>();
        params.put("from", "device_realtime");
        // Timestamp in seconds.
        params.put("timestamp", System.currentTimeMillis() / 1000);
        params.put("click_page", "foreground");
        params.put("scene", "foreground");
        // device_id is sent only when a device is known.
        if (null != mDevice) {
            params.put("device_id", mDevice.id);
        }
        TGHttp.getInstance().getPopups(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<PopWindowBean>() {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mIsPlaybackPaused = true;
                    }

                    @Override
                    public void onOtherError(String errorString) {
                        super.onOtherError(errorString);
                        mIsPlaybackPaused = true;
                    }

                    @Override
                    public void onSuccess(PopWindowBean data) {
                        // for debug test
                        if (PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_POPUP_ENABLE")) {
                            data.gap = 10000;// 频率改为 10 s
                            data.show = true;
                            data.content_url = "/webview/services/dialog/promotion?device_id=13716910&uuid=6E3BQAD8UC55&type=app_popup_sentry_msg_count&spm=popup.app_popup_sentry_msg_count";
                            data.popup_height = "600dp";
                            data.popup_margin = "30dp";
                            data.popup_position = "center";
                            data.popup_transparent = true;
                            data.popup_type = "device_realtime";
                        }

                        // A gap of 0 keeps the previous value.
                        if (data.gap != 0) {
                            lastWatchTimeMillis = data.gap;
                        }

                        // The popup opens only when show is set and both content_url and
                        // popup_height are non-empty.
                        if (data.show && !StringUtils.isEmpty(data.content_url) && !StringUtils.isEmpty(data.popup_height)) {
                            ActivityHelper.gotoAddDeviceHelperPage(CameraViewActivity.this, data.content_url, data.can_close, data.popup_height,
                                    data.popup_margin, data.popup_position, data.popup_transparent, "key_from_device_tip");
                        }
                    }
                });
    }

    /**
     * 切换到直播、云端/SD卡回放或消息页
     * @param num
     */
    public final void goToPage(int num) {
        ViewGroup.LayoutParams layoutParams = relCameraView.getLayoutParams();
        // Any page switch stops recording first, and the buffer mode is reapplied for the
        // firmware.
        stopRecording(true);

        AppHelper.setBufferForSpecialFirmwareId(mDevice.firmware_id ,BufferMode.FIXED, 1500);

        mPlayerView.setPlayerViewSizePortrait();

        if (num == 0) {
            uploadLog("camera_live");
            mDeviceUIHelper.setIsScrolled(false);
            checkDeviceStatus();
            // Leaving a running playback for live reports that playback's stats.
            if (playType != 0 && mIsPlaybackRunning){
                reportPlayerInfo();
            }
            playType = 0;
            //直播模式下：
            TGLog.d("PlayBackFragment-log", "btn_camera_live = " + mDeviceUIHelper.getPlaybackDisplay());
            TGLog.d("ZoomView", "RadioClickListener.zoomPos = " + deviceSettingsInfo.zoomPos + ", RadioClickListener.zoomPos2 = " + deviceSettingsInfo.zoomPos2);
            // The live fragment is rebuilt only when the page was not already live.
            if (mDeviceUIHelper.getPlaybackDisplay() != 0) {
                mDeviceUIHelper.setPlaybackDisplay(0);
                switchToLive(layoutParams, true);
            }
            mPlayerView.showPlayerTopInfoView(true);
            mPlayerView.setChangePlayerVisibility(false);
            if (mIsPlaybackRunning) {
                mPlayerView.setFullScreenPlayer(false, true);
            }
        } else {
            if (num == 1 || num == 2) {
                checkDeviceStatus();
                if (num == 1){
                    uploadLog("camera_playback_cloud");
                } else {
                    uploadLog("camera_playback_sdcard");
                }
                int oldPlay = mDeviceUIHelper.getPlaybackDisplay();
                mPlayerView.setChangePlayerVisibility(num == 2 && mIsPlaybackRunning
                        && mDeviceFeature != null && mDeviceFeature.playbackEx);
                // SD card (page 2) maps to playback type 1 and cloud (page 1) to type 2.
                // Statistics are reported only when a running playback changes type.
                int playbackType = num == 2 ? 1 : 2;
                mDeviceUIHelper.setPlaybackDisplay(num);
                if (mIsPlaybackRunning && playbackType != playType){
                    reportPlayerInfo();
                }
                // Choosing the same page again returns here, after stats and change-player
                // visibility are updated but before any fragment swap.
                if (oldPlay == mDeviceUIHelper.getPlaybackDisplay()) {//是同一个界面就不做处理
                    return;
                }
                //SD/云端的回放：
                mPlayerView.setCameraType(0);
                mPlayerView.setZoomView(View.GONE);
                mPlayerView.setFocusingView(View.GONE, false);
                switchToHomePage(layoutParams, oldPlay, playbackType, true);
                mPlayerView.showPlayerTopInfoView(false);
            }
            else{
                // Any page number other than 0, 1 or 2 opens the message page, with display 3.
                TGLog.d(TAG3, "goToPageClick num = " + num);
                int oldPlay = mDeviceUIHelper.getPlaybackDisplay();
                mDeviceUIHelper.setPlaybackDisplay(3);
                showMessageFragment(layoutParams, oldPlay, 3, true);
            }
        }
    }

    public final void animateToolbar(final int visibility) {
        // While multi-channel playback is available the toolbar stays shown, and hide requests are
        // ignored.
        if(isMultiChannelPlaybackAvailable() && visibility == View.GONE){
            return;
        }
        if (visibility == View.VISIBLE) {
            // 显示 Toolbar
            if (relToolbar.getVisibility() != View.VISIBLE) {
                // setListener(null) drops the hide listener. The animator keeps its listener
                // between animations, so without this a later animation end would make the toolbar
                // invisible again.
                relToolbar.animate()
                        .translationY(0)  // 恢复到原始位置
                        .alpha(1f)        // 渐显
                        .setDuration(240) // 动画时长
                        .setListener(null)
                        .start();
                // Made visible at once so the slide-in and fade-in can be seen.
                relToolbar.setVisibility(View.VISIBLE);
            }
        } else {
            // 隐藏 Toolbar
            if (relToolbar.getVisibility() == View.VISIBLE) {
                // Visibility changes only when the slide-out ends, so the toolbar stays visible
                // while it moves. INVISIBLE keeps its layout space.
                relToolbar.animate()
                        .translationY(-relToolbar.getHeight()) // 移动到屏幕外
                        .setDuration(240)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                relToolbar.setVisibility(View.INVISIBLE);
                            }
                        })
                        .start();
            } else {
                // Already not visible: it is set INVISIBLE with no animation.
                relToolbar.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void showDeviceErrorInfo() {
        // With a local AP connection no error info is shown.
        if (CameraHub.getInstance().isEnableLocalApConnect()) return;
        // Foreign-ICCID devices refresh the UI instead of setting error text. The car check runs
        // before the 4G check.
        if (DeviceHelper.isDeviceForeignIccid(mDevice)) {
            refreshOnUiThread();
            return;
        }
        if (DeviceHelper.isCar(mDevice)) {
            if (errorView != null) {
                errorView.setCarErrorInfo();
            }
        } else if (DeviceHelper.is4GDevice(mDevice)) {
            if (errorView != null) {
                errorView.setText(getString(R.string.sim_service_expired));
                errorView.setButtonText(getString(R.string.extended_use));
            }
        }
    }

    public final void turnOffDevice() {
        // The device is marked closed locally before the player shows status 4.
        mDevice.is_open = 0;
        mPlayerView.setPlayerStatus(4);
        mPlayerView.setBackgroud();
        //直播模式下：
        setLiveClicked(false);
        // Only the SD card playback fragment (type 1) is turned off, and only when it is visible.
        if (playType == 1 && playBackFragment != null && playBackFragment.isVisible()){
            playBackFragment.setPlaybackOff();
        }
    }

    /**
     * 显示小夜灯浮窗
     * @param context
     * @param mDevice
     */
    public final void showLampTip(Context context, DeviceItem mDevice){

        if (!DeviceHelper.isLamp(mDevice))
            return;

        if (context == null)
            return;

        int userId = PreferenceUtil.getInt(this, "pre_user_id");
        //从未更新过，那么更新一次即可
        boolean neverDone = false;
        if (mDevice != null) {
            // The key combines uuid and user id, so the tip shows once per device per user.
            neverDone = !PreferenceUtil.getBoolean(context, mDevice.uuid + "lamp_device_tip" + userId);
        } else {
            // With no device there is no key to store, so the tip is shown without being recorded.
            neverDone = true;
        }
        if (neverDone) {
            if (mDevice != null) {
                // The flag is stored before the window is posted, so a failed show is not retried.
                PreferenceUtil.setBoolean(context, mDevice.uuid + "lamp_device_tip" + userId, true);
            }
            TGThreadPool.executeOnUiThread(() -> showFloatingWindow(context));
        }
    }

    public final void switchToLive (ViewGroup.LayoutParams layoutParams, boolean animate) {
        mPlayerView.setPlayerStatus(0);

        if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)){
            // Multi-channel devices cancel pending message 1 and show the toolbar on live.
            handler.removeMessages(1);
            animateToolbar(View.VISIBLE);
            mPlayerView.setToolbarVisibility(View.VISIBLE);
        }

        // The playback fragment is removed and cleared before the live fragment replaces it.
        if (playBackFragment != null) {
            playBackFragment.removeView();
            playBackFragment = null;
            TGLog.d("SD卡状态监控", "mPlayBackFragment = null");
        }
        setupLiveFragment();
        relToolbar.setVisibility(View.VISIBLE);
        TGLog.d("relCameraView", "2 == height=" + layoutParams.height + ",w = " + layoutParams.width + ", animation = " + animate);
        if (animate) {
            // commitNow attaches the live fragment synchronously before the new height is computed
            // and animated from the current layout height.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_botton_in, R.anim.push_botton_out).replace(R.id.camera_view_container, liveFragment).commitNow();
            playerHeight = calcPlayerHeight();
            mPlayerView.setCameraViewSize(playerHeight);
            TGLog.d("CameraPlayerView", "2 == height=" + layoutParams.height + ",playHeight = " + playerHeight);
            animateHeight(layoutParams.height, playerHeight, 300, "click");
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.camera_view_container, liveFragment).commitNow();
        }
    }

    /**
     * 停止云台
     */
    public final void stopPtz(){
        // Sleep is requested and the delayed update is scheduled even when the camera is not
        // connected; only the stop command needs a connection.
        requestDeviceSleep();
        if (mCamera != null && mCamera.isConnected()) {
            reToolbarHide();
            handler.removeMessages(2);
            TGLog.d(PtzControlView.TAG, "onPtzStopCmd()) ");
            int systemChannel = currentChannel;
            // Devices with three-way channels always take the stop command on channel 0, whatever
            // view is selected.
            if (DeviceFeatureHelper.supportThreeWayChannels(mDeviceFeature)) {
                systemChannel = 0;
            }
            mCamera.sendPTZCMD(0, systemChannel);
        }
        scheduleDelayedUpdate();
    }

    public final int calcPlayerHeight(){
        boolean hasBanner = hasBannerTip();
        if (DeviceHelper.isMustImageCrop(mDevice)){
            int maxHeight = UIUtil.getScreenHeight(this);
            if (DeviceFeatureHelper.supportSpeaker(mDeviceFeature)) {
                maxHeight -= DimenUtil.dp2px(this, 90);// bottom tab layout height
            }
            // Devices that must crop the image get a 9:16 portrait player across the full screen
            // width plus a 50dp toolbar. For example, a 1080 px width gives 1920 px before the
            // toolbar, and the total is capped at maxHeight below.
            int size = ScreenUtils.getScreenWidth() * 16 / 9 + DimenUtil.dp2px(this, 50);// camera view with toolbar
            if (hasBanner){
                size += DimenUtil.dp2px(this, 40); //Banner offset
            }
            size = Math.min(maxHeight, size);
            return size;
        } else if(DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)){
            int height = mPlayerView.getCurPlayerHeight();
            // This estimate is used only while the player still reports a height of 0; otherwise
            // the current player height is kept.
            if (height == 0){
                int threeDisplay = UIUtil.getScreenWidth(this) * 9 / 16;
                // Three-way layout: one full-width 16:9 view plus a row half its height and a 2dp
                // divider. For example, a 1080 px width gives 607 + 303 = 910 px plus the divider.
                // Integer division drops the fractions.
                height = threeDisplay  + threeDisplay / 2 + DimenUtil.dp2px(this, 2);// 2dp divider
            }
            height += DimenUtil.dp2px(this, 50);// toolbar
            if (hasBanner){
                height += DimenUtil.dp2px(this, 40); //Banner offset
            }
            return height;
        } else if(DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)){
            int playMaxHeight = UIUtil.getScreenHeight(this);
            if (DeviceFeatureHelper.supportSpeaker(mDeviceFeature)){
                playMaxHeight = UIUtil.getScreenHeight(this) - //Screen height
                        UIUtil.dip2px(this, 235.0); //underside view height
            }
            if (DeviceHelper.isFeedDevice(mDevice)){
                playMaxHeight = UIUtil.getScreenHeight(this) - //Screen height
                        UIUtil.dip2px(this, 235.0); //sub view height
            }
            return playMaxHeight;
        } else {
            int maxPlayHeight;
            // Offset is in dp and is subtracted from the max player dimension. It starts at 50 and
            // the branches below move it by 30, so the final offset is 0, 20, 50 or 80dp.
            int offset = 50;
            // 经过 resizeIfNeeded 调整的高度不再加 Banner 偏移
            boolean resized = false;
            if (!isSupportPresetPointNotMultiChannels() && !DeviceHelper.isLamp(mDevice) && !DeviceFeatureHelper.supportLightDim(mDeviceFeature)) {
                // No preset points, not a lamp and no light dimming: nothing is subtracted.
                offset = 0;
            } else if (DeviceHelper.isLamp(mDevice)){
                // A lamp with single-axis PTZ keeps 50dp; any other lamp gets 80dp.
                if (DeviceFeatureHelper.horZOnly(mDeviceFeature)
                        || DeviceFeatureHelper.vertOnly(mDeviceFeature)) {
                } else
                {
                    offset = offset + 30;
                }
            } else if (DeviceFeatureHelper.supportLightDim(mDeviceFeature)) {
                // Light dimming with single-axis PTZ keeps 50dp. Full PTZ gets 80dp, and no PTZ
                // gets 20dp.
                if (DeviceFeatureHelper.horZOnly(mDeviceFeature)
                        || DeviceFeatureHelper.vertOnly(mDeviceFeature)) {
                } else
                if (DeviceFeatureHelper.supportPTZ(mDeviceFeature)){
                    offset = offset + 30;
                }
                else {
                    offset = offset - 30;
                }
            } else {
                // Preset-point devices that are neither lamps nor dimmable get 80dp.
                offset = offset + 30;
            }
            maxPlayHeight = (int) getResources().getDimension(R.dimen.camera_view_player_height_max) - DimenUtil.dp2px(this, offset);
            if (DeviceFeatureHelper.supportPTZ(mDeviceFeature) || DeviceHelper.isFeedDevice(mDevice)) {
                TGLog.d("DeviceFeatureHelper.supportPTZ(mDeviceFeature)" + maxPlayHeight);
                maxPlayHeight =  (int)getResources().getDimension(R.dimen.camera_view_player_height) - DimenUtil.dp2px(this, offset);

            } else {
                if (DeviceFeatureHelper.supportSpeaker(mDeviceFeature)){
                    if (DeviceHelper.isLamp(mDevice)){
                        maxPlayHeight =  (int)getResources().getDimension(R.dimen.camera_view_player_height) - DimenUtil.dp2px(this, offset);
                    } else if (DeviceFeatureHelper.supportLightDim(mDeviceFeature))
                    {
                        maxPlayHeight =  (int)getResources().getDimension(R.dimen.camera_view_player_height) - DimenUtil.dp2px(this, offset);
                    } else {
                        maxPlayHeight = resizeIfNeeded(maxPlayHeight);// device native resolution
                        resized = true;
                    }
                }else{
                    // With no speaker, PTZ or feed support, the player takes the full screen
                    // height. It returns early and skips the 70dp and banner additions below.
                    maxPlayHeight = UIUtil.getScreenHeight(this);
                    return maxPlayHeight;
                }
            }
            // Only PTZ or feed devices without a speaker reach this, because the other no-speaker
            // case returned above.
            if (!DeviceFeatureHelper.supportSpeaker(mDeviceFeature)) {
                maxPlayHeight += DimenUtil.dp2px(this, 70);
            }
            // A height already clamped by resizeIfNeeded gets no banner offset, so the 100dp
            // bottom gap is kept.
            if (hasBanner && !resized) {
                maxPlayHeight += DimenUtil.dp2px(this, 40); //Banner offset
            }
            return maxPlayHeight;
        }
    }

    public final void reportFirstFrameDecode() {

        if (playType == 1) {
            // Skipped unless the playback fragment is visible and has already started a record.
            if (playBackFragment != null && playBackFragment.isVisible()
                    && playBackFragment.getTGPlayback() != null && playBackFragment.getTGPlayback().isPlaybackRecordCalledBefore()) {
                // The flag allows one first-frame report for playback type 1 until it is cleared.
                if (!firstFrameReported) {
                    BrirolinVideoPlayStatistics.reportPlaybackFirstFrameDownload(DeviceTypeHelper.isWifiDevice(mDevice.device_type), false);
                    BrirolinVideoPlayStatistics.resetStartTimePlayBackDecode();
                    firstFrameReported = true;
                }
            } else{
                TGLog.i(TAG3, "reportCardFirstFrameDecode: skip reportCardFirstFrameDecode, because not called play a time before !");
            }

        }
    }

    /**
     * 发送控制云台的命令
     * @param value
     * @param speed
     * @param amplitude
     * @param channel 传-1表示取当前选定的控制视角
     */
    public final void sendPtzCommand(float value, int speed, int amplitude, int channel) {
        // Values that truncate to ±1 (e.g. 1.9 → 1) go out as short steps with speed and
        // amplitude. The channel is passed unchanged, with no -1 substitution.
        if (Math.abs((int) value) == 1) {
            CameraHelper.sendPTZCMDShort(mCamera, speed, amplitude, (int) value, 0, channel);
        } else {
            // 0 is handled as stop and leads to the toolbar being re-hidden. Any other movement
            // cancels the pending message 1, the delayed message setPlaybackSpeed posts.
            if((int) value == 0) {
                reToolbarHide();
            } else {
                handler.removeMessages(1);
            }
            // -1 selects the currently chosen channel.
            mCamera.sendPTZCMD((int) value, channel == -1 ? currentChannel : channel);
        }
    }

    public final boolean isPresetSupported() {
        // True for preset-point devices that are not cars and have no cruise, or for PTZ devices
        // with reset support.
        if ((DeviceFeatureHelper.presetPoint(mDeviceFeature)
                    && !DeviceHelper.isCar(mDevice) //去掉车载设备
                    && !StringUtils.equalsIgnoreCase("5920020", "HSAB")
                    && !isSupportCruise()
                )
                || (DeviceFeatureHelper.supportPTZ(mDeviceFeature) &&
                    DeviceFeatureHelper.parseReset(mDeviceFeature)
                && !StringUtils.equalsIgnoreCase("5920020", "HSAB")
                ))
            return true;
        else {
            return false;
        }
    }

    public final void showPrePositionDialog() {
        CheckableView cb = findViewById(R.id.btn_camera_live);
        // Only on the live tab: the container first shrinks to the playback height, plus 40dp for
        // a banner.
        if (cb.isChecked()) {
            ViewGroup.LayoutParams layoutParams = relCameraView.getLayoutParams();
            int pH = CameraViewHelper.getPlaybackHeight(mDeviceFeature, mDevice, this);
            if (hasBannerTip()) {
                pH += DimenUtil.dp2px(this, 40); //Banner offset
            }
            animateHeight(layoutParams.height, pH, 300, "click");
        }

        prePositionHelper = new PrePositionDialog(this, mDeviceFeature, di -> onPrePositionDialogDismiss(cb, di));
        prePositionHelper.setOnPtzControlTouchListener(ptzTouchListener);
        // Player index cast to short; 0 when features are absent.
        prePositionHelper.setCamera(mCamera, mDeviceFeature == null ? 0 : (short)mDeviceFeature.currentPlayer);
        prePositionHelper.show();
    }

    public final int resizeIfNeeded(int maxPlayHeight) {
        int resized = maxPlayHeight;
        TGLog.i(TAG3 + "-Resize", "resizeIfNeeded: origin = " + resized);
        final int height = UIUtil.getScreenHeight(this);
        final int offset = UIUtil.dip2px(this, 100.0);
        // Keeps at least 100dp of screen below the player. For example, a 2400 px screen at
        // density 3 caps the player at 2100 px. 2200 becomes 2100 and 2000 stays unchanged. An
        // input taller than the screen is also clamped.
        if (height - resized < offset) {
            resized = height - offset;
            TGLog.i(TAG3 + "-Resize", "resizeIfNeeded: resize as " + resized);
        } else {
            TGLog.i(TAG3 + "-Resize", "resizeIfNeeded: no need to resize");
        }
        return resized;
    }

    public final void setPlaybackSpeed(int speed) {
        mPlayerView.setSpeed(speed);
        // The delayed message 1 is posted only when connected or when camera type is 2.
        if ((mCamera != null && mCamera.isConnected()) || mPlayerView.getCameraType() == 2) {
            TGLog.d("EVENT_PLAY_TOOBAR_HIDE6");
            handler.sendEmptyMessageDelayed(1, 5000);
        }

        if (isPlaybackFragmentVisible()) {
            playBackFragment.setSpeed(speed);
        }
    }

    public final void buildAudioRecorder(){
        // The first call takes the singleton. Later calls release it before reconfiguring.
        if (null == audioRecorder) {
            audioRecorder = AudioRecorder.getInstance();
        } else {
            audioRecorder.release();
        }
        boolean isNewVersion = CameraViewHelper.isTalkback2W(getBaseContext());
        int audioFmtFromDev = DeviceFeatureHelper.getAudioFmtSample(mDeviceFeature);
        audioRecorder.setAudioSampleRate(audioFmtFromDev);
        // Default audio is created only for two-way talkback; the sample rate comes from device
        // features.
        if (isNewVersion) {
            audioRecorder.createDefaultAudio();
        }
        Log.d("Audio", "buildAudioRecorder init");
    }
}
