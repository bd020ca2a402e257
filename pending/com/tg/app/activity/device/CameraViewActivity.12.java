package com.tg.app.activity.device;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dotview.DotTextView;
import com.zaldefen.helper.BatteryHelper;
import com.zaldefen.view.PtzControlView;
import com.zaldefen.view.TGTabSwitchView;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.buffering.VideoBufferingConfigure;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.device.ui.cameraview.CameraLiveFragment;
import com.tg.app.activity.device.ui.cameraview.CameraLiveViewFragment;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.CameraViewHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.PreviewAdHelper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.statistics.BrirolinVideoPlayStatistics;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.ACCameraShowErrorView;
import com.tg.app.widget.BottomSheetListDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.VideoDecoder;
import com.tg.message.msg.MessageFragment;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;

@AndroidEntryPoint
public class CameraViewActivity extends HiltCameraBaseActivity implements OnICameraAVListener, OnCameraZoomListener, ACCameraPlayerView.ACCameraPlayerViewClickListener {
    /**
     * Equals Configuration.ORIENTATION_LANDSCAPE.
     */
    public static final int LANDSCAPE_ORIENTATION = 2;
    public boolean mFirstFrameReported = false;
    public boolean mIsPlaybackRunning;
    //横屏/竖屏状态下差值的高度
    public int mDefaultPlayerHeight = 190;
    //横屏/竖屏状态下，播放窗口实际的高度
    public int playerHeight = 0;
    public boolean batteryTextEnabled = true;
    public static final String TAG3 = "CameraViewActivity";
    public ImageButton mImageButton;

    public RelativeLayout relCameraView;
    public FrameLayout mFlContainer;
    public RadioGroup mRadioGroup;
    public ACCameraShowErrorView errorView;
    public TGTabSwitchView mTabSwitchView;
    public RelativeLayout relToolbar;
    /**
     * 子View
     */
    public CameraLiveViewFragment liveFragment;
    public PlayBackBaseFragment playBackFragment;
    public MessageFragment messageFragment;

    public int currentChannel = 0;
    public int playType = 0;
    public String popupUrl = null;
    public int popupHeight = 0;
    //是否禁音
    public boolean isAudioPaused;
    public String jumpEventTime;

    public final void bindClickListeners() {
        // error Tips
        errorView.setButOnClickListener(this::onOpenServeClick);
        // setting
        mImageButton.setOnClickListener(this::onSettingsClick);
        // back
        ImageButton btn = findViewById(R.id.btn_camera_view_back_toolbar);
        // The back button must exist in the layout, or this call fails on null.
        btn.setOnClickListener(this::onBackClick);
    }

    /**
     * 进入消息界面
     */
    public final void showMessageFragment(ViewGroup.LayoutParams cameraViewLayoutParams, int from, int to, boolean isScreenControlShown) {
        // Both references are cleared so later null and instanceof checks, such as those in
        // applyOrientation and setPtzControlClickable, treat the message page as active.
        liveFragment = null;
        playBackFragment = null;
        Bundle bundle = new Bundle();
        bundle.putParcelable("ext_message_device", mDevice);
        bundle.putBoolean("ext_message_device_enable", false);
        ArrayList<DeviceItem> devices = new ArrayList<>();
        devices.add(mDevice);
        bundle.putParcelableArrayList("ext_event_devices", devices);
        bundle.putString("ext_message_device_from", "ext_message_device_from_preview");
        messageFragment = MessageFragment.newInstance(bundle, true);

        // The flag is reset before toggleMute is called, so toggleMute always sees it as false
        // here.
        isAudioPaused = false;
        toggleMute();

        if (isScreenControlShown) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.push_botton_in, R.anim.push_botton_out)
                    .replace(R.id.camera_view_container, messageFragment)
                    .commitNow();
            // Base of 50dp, plus 40dp when a banner tip shows (90dp in all).
            int playbackHeight = DimenUtil.dp2px(this, 50);
            boolean isShowPlayerView = hasBannerTip();
            if (DeviceHelper.isMustImageCrop(mDevice)) {
                if (isShowPlayerView) {
                    playbackHeight += DimenUtil.dp2px(this, 40);
                }
            } else {
                int defaultHeight = DimenUtil.dp2px(this, 50);
                if (isShowPlayerView) {
                    playbackHeight += DimenUtil.dp2px(this, 40);
                }
                // playbackHeight already starts at 50dp, so this never lowers it.
                playbackHeight = Math.max(playbackHeight, defaultHeight);
            }
            relToolbar.setVisibility(View.GONE);
            mPlayerView.setCameraViewSize(playbackHeight);
            TGLog.d("CameraPlayerView", "1 == height=" + cameraViewLayoutParams.height
                    + ",playbackHeight = " + playbackHeight
            );
            // With device features known, the height animates over 300 from its current value.
            // Otherwise it is set at once.
            if (mDeviceFeature != null) {
                animateHeight(cameraViewLayoutParams.height, playbackHeight, 300, "click");
            } else {
                setCameraViewHeight(playbackHeight);
                if (DeviceHelper.isMustImageCrop(mDevice)) {
                    mPlayerView.updateCameraViewSize();
                }
            }
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.camera_view_container, messageFragment)
                    .commitNow();
        }
    }

    /**
     * 初始化cameraView
     */
    public final void initCameraView(Bundle savedInstanceState) {
        // Runs only on a fresh start. On a restore the fragment manager's state is left as is.
        if (savedInstanceState == null) {
            jumpEventTime = getIntent().getStringExtra("ext_jump_event_time");
            boolean is4GCar = isOriginType2();
            if (is4GCar || mOrigin == 8 || mOrigin == 9) {
                mIsPlaybackRunning = true;
                mPlayerView.setPlaybackRunning(true);
                mDeviceUIHelper.setPlaybackDisplay(is4GCar?1: 2);
                switchPlaybackMode(
                        is4GCar ? 2 : 1,
                        true,
                        getFrom(),
                        popupUrl,
                        popupHeight);
                // This overrides the display set above: origin 8 or 9 always ends on display 2,
                // even when is4GCar is also true.
                if (mOrigin == 8 || mOrigin == 9) {
                    mDeviceUIHelper.setPlaybackDisplay(2);
                } else {
                    mDeviceUIHelper.setPlaybackDisplay(1);
                }
                mPlayerView.setCameraType(0);
                mPlayerView.setLiveViewShow(false);

                int playbackHeight = (int) getResources().getDimension(R.dimen.player_height) + DimenUtil.dp2px(this, 50);
                if (CameraViewHelper.supportMultiChannelsPlaybackVertical(mDeviceFeature, mDevice, this)) {
                    playbackHeight = CameraViewHelper.getPlaybackHeight(mDeviceFeature, mDevice, this);
                }

                boolean isShowPlayerView = hasBannerTip();
                if (isShowPlayerView) {
                    playbackHeight += DimenUtil.dp2px(this, 40);
                }

                setCameraViewHeight(playbackHeight);

                // playBackFragment must be non-null by now, because replace rejects a null
                // fragment. commitNow attaches it before the method goes on.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.camera_view_container, playBackFragment)
                        .commitNow();
                // A car that is not on 4G is switched to origin 7, the origin the live branch
                // treats as LAN. LAN search is enabled only when a camera exists.
                if (DeviceHelper.isCar(mDevice) && !is4GCar) {
                    mOrigin = 7;
                    if (mCamera != null) {
                        mCamera.enableLanSearch();
                    }
                }
            } else {
                mDeviceUIHelper.setPlaybackDisplay(0);
                if (mOrigin == 7) {
                    if (mCamera != null) {
                        mCamera.enableLanSearch();

                        TGLog.i(TAG3, "setMaxAdaptiveThreshold 1000");
                        // The threshold depends on origin and play mode: origin 7 uses 1500 for
                        // single SD-card play and 200 otherwise. Other origins use 1500 and 150.
                        if (mPlayerView.isSinglePlayModeForSDCard()) {
                            VideoBufferingConfigure.setThreshold(1500L);
                        } else {
                            VideoBufferingConfigure.setThreshold(200L);
                        }
                    }
                } else {
                    if (mPlayerView.isSinglePlayModeForSDCard()) {
                        VideoBufferingConfigure.setThreshold(1500L);
                    } else {
                        VideoBufferingConfigure.setThreshold(150L);
                    }

                    // LAN search is turned off only when local AP connect is disabled and both
                    // device and camera exist.
                    if (!CameraHub.getInstance().isEnableLocalApConnect()) {
                        if (mDevice != null && mCamera != null) {
                            mCamera.disableLanSearch(mDevice.password);
                        }
                    }
                    if (DeviceHelper.isCar(mDevice)) {
                        TGLog.i(TAG3, "setResolutionHide");
                        mPlayerView.setResolutionHide(true);
                    }
                }
                setupLiveFragment();

                // A GPS car without a local connection gets a fixed height: player_height plus
                // 50dp, plus 70dp without a speaker, plus 40dp with a banner. With no speaker and
                // a banner that comes to player_height plus 160dp.
                if (DeviceHelper.isGPSCar(mDevice) && !isLocalConnect()) {
                    int h = (int) getResources().getDimension(R.dimen.player_height) + DimenUtil.dp2px(this, 50);
                    if (!DeviceFeatureHelper.supportSpeaker(mDeviceFeature)) {
                        h = h + DimenUtil.dp2px(this, 70);
                    }
                    boolean isShowPlayerView = hasBannerTip();
                    if (isShowPlayerView) {
                        h += DimenUtil.dp2px(this, 40);
                    }
                    setCameraViewHeight(h);
                } else {
                    // playerHeight stays 0 until calculatePlayHeight has run, so that call must
                    // come before this one.
                    setCameraViewHeight(playerHeight);
                }
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.camera_view_container, liveFragment)
                        .commitNow();

                // These run after commitNow so the live fragment is already attached.
                checkDeviceStatus();
                onLiveFragmentAttached();
            }
            // Keeps the player view in step with the final state. The live branch leaves
            // mIsPlaybackRunning unchanged.
            mPlayerView.setPlaybackRunning(mIsPlaybackRunning);
        }
    }


    public final void updateCustomerToolbar() {
        ImageButton customBtn = findViewById(R.id.iv_customer_toolbar);
        DotTextView dotTextView = findViewById(R.id.dot_view);
        if (customBtn != null && mDevice != null) {
            boolean isShow = ActivityHelper.showCustomerToolbar(customBtn, dotTextView, mDevice, this);
            TGLog.d("CustomerService", "show = " + isShow + ", orderId = " + mDevice.orderId);
        }
        // In landscape both views are hidden whatever showCustomerToolbar decided.
        if (isLandscape) {
            if (customBtn != null) {
                customBtn.setVisibility(View.GONE);
            }
            if (dotTextView != null) {
                dotTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 计算播放view的高度
     */
    public final void calculatePlayHeight() {
        playerHeight = calcPlayerHeight();
        TGLog.d("CameraPlayerView", "playHeight playHeight = " + playerHeight);
        // This is the extra height beyond the standard player plus its 50dp bar. For example,
        // playerHeight 900px, player_height 600px and 50dp at 3x density (150px) give 150. It
        // replaces the initial 190 once this runs.
        mDefaultPlayerHeight = (int) (playerHeight
                - getResources().getDimension(R.dimen.player_height)
                - DimenUtil.dp2px(this, 50)
        );
        TGLog.d("difHeight = " + mDefaultPlayerHeight);
    }

    /**
     * 设置Ptz是否可点击
     *
     * @param clickable 可点击
     */
    public final void setPtzControlClickable(boolean clickable) {
        // Only CameraLiveFragment has a PTZ control; other live fragments are left alone.
        if (liveFragment instanceof CameraLiveFragment) {
            ((CameraLiveFragment) liveFragment).setPtzControlViewClickable(clickable);
        }
    }

    /**
     * 短按方向舵 小幅度转动
     *
     * @param command ptz command
     * @param isEnd   是否松手
     */
    public final void sendPtzShortCommand(int command, boolean isEnd) {
        // The sleep request and log happen even when the command is then dropped.
        requestDeviceSleep();
        uploadLog("onShortCmd");
        TGLog.d(PtzControlView.TAG, "onPtzShortCmd = " + command + ",channel = " + currentChannel);
        if (mCamera != null && mCamera.isConnected()) {
            // PTZ commands are ignored during playback.
            if (mIsPlaybackRunning) {
                return;
            }
            reToolbarHide();
            // Cancels any pending message 2 before the command is sent.
            mHandler.removeMessages(2);

            mCamera.sendPTZCMDShort(command, currentChannel);
            scheduleDelayedUpdate();
            // 更新显示
            mPlayerView.ptzDirection(command, isEnd);
        }
    }

    public final BottomSheetListDialog getBottomSheetDialog() {
        // Created on first use and reused afterwards.
        if (bottomSheetListDialog == null) {
            bottomSheetListDialog = new BottomSheetListDialog(this);
            bottomSheetListDialog.setCanceledOnTouchOutside(true);
            bottomSheetListDialog.setCancelable(true);
        }
        return bottomSheetListDialog;
    }

    /**
     * 设置更多的图标显示
     */
    public final void updateSettingsIcon() {
        if (isSettingsMoreIconEnabled()) {
            mImageButton.setImageResource(R.mipmap.icon_camera_settings_more);
        } else {
            mImageButton.setImageResource(R.drawable.ic_brirolin_global_icon_setting_white);
        }
    }

    public final void applyOrientation(int config) {
        // Set first because updateCustomerToolbar and setPlaybackControlShown, called at the end,
        // read it.
        isLandscape = config == Configuration.ORIENTATION_LANDSCAPE;
        if (config == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);

            if (mRadioGroup != null) {
                mRadioGroup.setVisibility(View.GONE);
            }
            if (mTabSwitchView != null) {
                mTabSwitchView.setVisibility(View.GONE);
            }

            mImageButton.setVisibility(View.GONE);
            serviceSettingItem.setVisibility(View.GONE);
            PreviewAdHelper.getInstance().closeBannerAdvert();

            updateContainerLayout(mDeviceUIHelper.getPlaybackDisplay() != 0);
            mFlContainer.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams cameraViewLayoutParams = (ConstraintLayout.LayoutParams) relCameraView.getLayoutParams();
            // In landscape the camera view fills the parent, with both sizes left to the
            // constraints.
            cameraViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            cameraViewLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            cameraViewLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            relCameraView.setLayoutParams(cameraViewLayoutParams);
            RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
            // In landscape the bottom margin is 0. In portrait it is 50dp, or 90dp with a banner.
            playerLayoutParams.bottomMargin = 0;
            mPlayerView.setLayoutParams(playerLayoutParams);
            mPlayerView.requestLayout();

            relToolbar.setPadding(
                    DimenUtil.dp2px(this, 30),
                    DimenUtil.dp2px(this, 10),
                    DimenUtil.dp2px(this, 30),
                    0
            );
        } else {
            // portrait
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            ConstraintLayout.LayoutParams cameraViewLayoutParams = (ConstraintLayout.LayoutParams) relCameraView.getLayoutParams();
            // -1 is ConstraintLayout's UNSET. It drops the bottom constraint so the explicit
            // height below takes effect.
            cameraViewLayoutParams.bottomToBottom = -1;
            cameraViewLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;

            relToolbar.setPadding(
                    DimenUtil.dp2px(this, 10),
                    DimenUtil.dp2px(this, 10),
                    DimenUtil.dp2px(this, 10),
                    0
            );
            showDeviceBannerState(true);

            // 计算播放窗口的高度
            calculatePlayHeight();
            if (isPlaybackFragmentVisible() && CameraViewHelper.supportMultiChannelsPlaybackVertical(mDeviceFeature, mDevice, this)) {
                int playbackHeight = CameraViewHelper.getPlaybackHeight(mDeviceFeature, mDevice, this);

                if (hasBannerTip()) {
                    playbackHeight += DimenUtil.dp2px(this, 40);
                }
                cameraViewLayoutParams.height = playbackHeight;
            } else {
                int h450 = calcPlayerHeight();

                if (DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)) {
                    cameraViewLayoutParams.height = h450;
                } else {
                    if (mDeviceUIHelper.getPlaybackDisplay() == 0) {
                        cameraViewLayoutParams.height = h450;
                    } else {
                        // This branch is playback in portrait. Since mDefaultPlayerHeight is
                        // calcPlayerHeight() minus player_height minus 50dp, the difference comes
                        // back to player_height plus 50dp when calcPlayerHeight returns the same
                        // value both times.
                        cameraViewLayoutParams.height = h450 - mDefaultPlayerHeight;
                        TGLog.d("CameraPlayerView", "cameraViewLayoutParams.height111 " + cameraViewLayoutParams.height);
                        int curPlayerHeight = (int) getResources().getDimension(R.dimen.player_height);

                        final VideoDecoder mediaSync = getMediaSync();
                        // The zero checks guard the division below. Without decoder dimensions the
                        // height falls back to player_height plus 50dp.
                        if (mediaSync == null || mediaSync.getAlignWidth() == 0 || mediaSync.getAlignHight() == 0) {
                            curPlayerHeight += DimenUtil.dp2px(this, 50);
                        } else {
                            // Height follows the video aspect ratio at full screen width. For
                            // example, a 1080px screen with 1920x1080 video gives 1080*1080/1920 =
                            // 607px, plus 50dp.
                            curPlayerHeight = AppUtil.getScreenWidth(CameraViewActivity.this) * mediaSync.getAlignHight() / mediaSync.getAlignWidth() + DimenUtil.dp2px(CameraViewActivity.this, 50);
                            TGLog.d("CameraPlayerView", "curPlayerHeight222 " + curPlayerHeight);
                            if (hasBannerTip()) {
                                curPlayerHeight = curPlayerHeight + DimenUtil.dp2px(this, 40);
                            }
                            cameraViewLayoutParams.height = curPlayerHeight;
                        }
                        // The result is never smaller than the fallback height, so short video
                        // never shrinks the view below it.
                        cameraViewLayoutParams.height = Math.max(cameraViewLayoutParams.height, curPlayerHeight);
                    }
                }
                TGLog.d("CameraPlayerView", "h450 = " + h450 + ",  cameraViewLayoutParams.height = " + cameraViewLayoutParams.height + ", difHeight = " + mDefaultPlayerHeight);
            }
            // A GPS car without a local connection overrides every height worked out above.
            if (DeviceHelper.isGPSCar(mDevice) && !isLocalConnect()) {
                cameraViewLayoutParams.height = (int) getResources().getDimension(R.dimen.player_height) + DimenUtil.dp2px(this, 50);
                if (hasBannerTip()) {
                    cameraViewLayoutParams.height = cameraViewLayoutParams.height + DimenUtil.dp2px(this, 40);
                }
            }
            relCameraView.setLayoutParams(cameraViewLayoutParams);
            mPlayerView.setCameraViewSize(cameraViewLayoutParams.height);

            // The container sits below the camera view and stretches to the parent's bottom.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToBottom = R.id.rel_camera_view_layout;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            mFlContainer.setLayoutParams(layoutParams);
            mFlContainer.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
            playerLayoutParams.bottomMargin = hasBannerTip() ? DimenUtil.dp2px(this, 90) : DimenUtil.dp2px(this, 50);
            mPlayerView.setLayoutParams(playerLayoutParams);
            mPlayerView.requestLayout();

            if (mRadioGroup != null) {
                mRadioGroup.setVisibility(View.VISIBLE);
            }
            if (mTabSwitchView != null) {
                mTabSwitchView.setVisibility(View.VISIBLE);
            }

            mImageButton.setVisibility(View.VISIBLE);

            final ViewGroup.LayoutParams layoutParams1 = relCameraView.getLayoutParams();
            TGLog.i("CameraPlayerView", "height=" + layoutParams1.height + ", w = " + layoutParams1.width);
            if (mDeviceUIHelper.getPlaybackDisplay() != 0) {
                // With no fragment, time is 0 and the day is empty, which forces the switch below.
                int time = playBackFragment == null ? 0 : playBackFragment.getNowTimeValue();
                String recordDay = playBackFragment == null ? "" : playBackFragment.getRecordDay();
                TGLog.d("TIME_TEST", "recordDay=" + recordDay + ", time == " + DateUtil.formatTimeHHmmss(time));
                if (time <= 0 || StringUtils.isEmpty(recordDay)) {
                    // Display 2 switches to 1; any other playback display switches to 2.
                    int to = mDeviceUIHelper.getPlaybackDisplay() == 2 ? 1 : 2;
                    switchToHomePage(layoutParams1, mDeviceUIHelper.getPlaybackDisplay(), to, false);
                }
                mPlayerView.setZoomView(View.GONE);
                mPlayerView.setFocusingView(View.GONE, false);
                if (playBackFragment != null) {
                    playBackFragment.showWebView();
                }
            } else {
                //switch to live
                switchToLive(layoutParams1, false);
            }
        }
        updateCustomerToolbar();
        // Playback controls show only in portrait.
        setPlaybackControlShown(!isLandscape);
        mPlayerView.onOrientationChanged(config, mDeviceUIHelper.getPlaybackDisplay() != 0, mIsPlaybackRunning);
    }

    /**
     * FrameLayout容器显示与隐藏的切换
     */
    public final void toggleFlContainer() {
        if (mFlContainer.getVisibility() == View.VISIBLE) {
            mFlContainer.setVisibility(View.GONE);
        } else {
            mFlContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void checkDeviceStatus2() {
        // Polling stops and message 11 is sent when there is no connected camera or playback is
        // running.
        if (mCamera == null
                || !mCamera.isConnected()
                || mIsPlaybackRunning) {
            mHandler.removeMessages(10);
            mHandler.sendEmptyMessage(11);
        } else {
            int userId = PreferenceUtil.getInt(this, "pre_user_id");
            // Battery is queried for battery cameras the stored user may see, and for feed
            // devices.
            if ((mDeviceFeature != null && mDeviceFeature.isBatteryCam && BatteryHelper.showBattery(userId, mCamera.uid)) || DeviceHelper.isFeedDevice(mDevice)) {
                TGLog.d(" === getDeviceStatusInfo start ");
                mCamera.getBatteryStatusCMD();
            }
            if (batteryTextEnabled) {
                mCamera.getSignalLevelCMD();
            }
            // Re-posts itself, so status is polled every 30 s while connected and live.
            mHandler.sendEmptyMessageDelayed(10, 30 * 1000L);
        }
    }

    public final void reportFirstFrame3() {
        // Reports once per activity instance and only for playType 0. mDevice must be non-null
        // here.
        if (playType == 0 && !mFirstFrameReported) {
            BrirolinVideoPlayStatistics.reportRealTimeFirstFrameData(DeviceTypeHelper.isWifiDevice(mDevice.device_type));
            BrirolinVideoPlayStatistics.resetStartTimeDecode();
            mFirstFrameReported = true;
        }
    }

    public final void checkFourGDevice() {
        if (DeviceHelper.is4GDevice(mDevice)) {
            DeviceHelper.isCar(mDevice);
        }
    }

    /**
     * get device preset point
     */
    public final void requestPresetPoints() {
        // The global flag keyed by uuid plus "pre_position" limits the request to once per device.
        // It is set only when connected, so a call made while disconnected can be retried later.
        if (mDevice != null && TGApplicationBase.getInstance().getGlobalObject(mDevice.uuid + "pre_position") == null) {
            if (mCamera != null && mCamera.isConnected()) {
                TGApplicationBase.getInstance().putGlobalObject(mDevice.uuid + "pre_position", true);
                CameraHelper.getPresetPointsEnableCMD(mCamera);
            }
        }
    }
}
