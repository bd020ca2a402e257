package com.tg.app.activity.device;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.welveto.custom.app.AppStatusChangeListener;
import com.zaldefen.view.PtzControlView;
import com.zaldefen.view.PtzView;
import com.zaldefen.view.TGFocusingView;
import com.zaldefen.view.TGTabSwitchView;
import com.ixdevex.icam.data.common.result.Result;
import com.ixdevex.icam.data.deviceconfig.water.WaterLevel;
import com.ixdevex.icam.data.deviceconfig.water.WaterRepositoryJavaBridge;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.WifiAp;
import com.brirolin.core.data.structure.Device;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.tg.app.R;
import com.tg.app.activity.device.camerastat.CameraViewStat;
import com.tg.app.activity.device.ui.cameraview.CameraLiveViewFragment;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.activity.device.ui.cameraview.SdCardPlayBackFragment;
import com.tg.app.helper.CameraConnectionStateHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.util.LocalVideoDataUtil;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.ACCameraShowErrorView;
import com.tg.app.view.CameraPlayerView;
import com.tg.app.widget.FeedControlDialog;
import com.tg.app.widget.LowWaterDialog;
import com.tg.app.widget.PtzControlDialog;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.WatchTime;
import com.tg.data.media.AudioRecorder;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnICameraRecordListener;
import com.tg.data.media.OnMediaFormatChangedListener;
import com.tg.message.msg.MessageFragment;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlinx.coroutines.Job;

@AndroidEntryPoint
public class CameraViewActivity extends HiltCameraBaseActivity implements OnICameraAVListener, OnCameraZoomListener, ACCameraPlayerView.ACCameraPlayerViewClickListener {

    public static final int EVENT_BITRATE = 9;
    public static final int EVENT_DEVICE_INFO = 10;
    public static final int EVENT_DEVICE_INFO_HIDE = 11;
    public static final int EVENT_FRAME_RATE = 13;
    public static final int EVENT_PLAYER_ZOOM = 4;
    public static final int EVENT_PLAY_RECONNECTED = 7;
    public static final int EVENT_PLAY_TOOBAR_HIDE = 1;
    public static final int EVENT_PTZCMD_HIDE = 8;
    public static final int EVENT_SEND_FOCUSCMD_LONG = 14;
    public static final int EVENT_SEND_PTZCMD_LONG = 2;
    public static final int EVENT_SESSION_TIME_OUT = 12;
    public static final int EVENT_THUMB_HIDE = 5;
    public static final int EVENT_ZOOM_HIDE = 3;
    public static final long HIDE_TIME = 5000L;
    public static final int PLAY_MODE_BACK_CLOUD = 1;
    public static final int PLAY_MODE_REALTIME = 0;
    public static final String ZOOM_DEFAULT = "zoom_default";
    public static final int PLAY_MODE_BACK_SD = 2;
    public static final int PLAY_MODE_AI_SENTRY = 3;
    public static final String TAG3 = "CameraViewActivity";
    public static final String PRE_POSITION = "pre_position";
    public static final String LAMP_DEVICE_TIP = "lamp_device_tip";
    public static final String CUSTOMER_SERVICE = "CustomerService";

    public TGAlertDialog floatingWindowDialog;
    public FrameLayout mFlContainer;
    public boolean mIsUserOffline;
    @Inject
    public WaterRepositoryJavaBridge mWaterRepository;
    public RelativeLayout relCameraView;
    public RelativeLayout relToolbar;
    public long mStartTimeMillis;
    public Runnable watchTimeRunnable;
    public boolean mIsResumed;
    public Job mWaterJob;
    public Job mRefreshJob;
    public boolean mIsConnecting;
    public boolean mIsMuted;
    public TextView tvTitle;
    public String mDeviceId;
    public boolean mIsStopped;
    public RadioGroup radioGroup;
    public CameraLiveViewFragment liveFragment;
    public LowWaterDialog lowWaterDialog;
    public boolean mIsBackground;
    public ACCameraShowErrorView mShowErrorView;
    public TGTabSwitchView tabSwitchView;
    public PtzView.OnPtzControlTouchListener mPtzTouchListener;
    public ImageButton btnBack;
    public CameraViewStat mCameraViewStat;
    public View mContentView;
    public OnICameraRecordListener mRecordListener;
    public boolean mIsPlaybackRunning;
    public AudioRecorder mAudioRecorder;
    public boolean mIsRecording;
    public Runnable mHideRunnable;
    public LocalVideoDataUtil mLocalVideoDataUtil;
    public TGFocusingView.OnFocusTouchListener mFocusTouchListener;
    public PlayBackBaseFragment playBackFragment;
    public DeviceBroadcastReceiver mDeviceStatusReceiver;
    public MessageFragment messageFragment;
    public boolean mIsSpeaking = false;
    public boolean mIsListening = false;
    public boolean mIsFullScreen = false;
    public boolean mHasShownTip = false;
    public boolean mIsPtzShowing = false;
    public boolean mIsFeedShowing = false;
    public boolean mIsZoomed = false;
    public int mPanelHeight = 190;
    public int mRetryCount = 0;
    public boolean mIsSwitchingPlayer = false;
    public boolean mIsWatchTimeStopped = false;
    public boolean mIsDeviceOffline = false;
    public int playerHeight = 0;
    /**
     * Counters read and reset once per second by eventHandler. They are volatile so the handler
     * thread sees the latest value.
     */
    public volatile int mBitrateBytes = 0;
    public volatile int mFrameCount = 0;
    public boolean mIsFirstConnect = true;
    public int currentChannel = 0;
    public int playType = 0;
    public final WatchTime mWatchTime = new WatchTime();
    public String mCurrentClarity = null;
    public int mReconnectCount = 0;
    public boolean isFirstRun = true;
    public PtzControlDialog mPtzControlDialog = null;
    public FeedControlDialog mFeedControlDialog = null;
    public int mCurrentTabIndex = -1;
    public final List<String> tabTitles = new ArrayList<>();
    public boolean mIsFirstFrameReceived = false;
    public int mLastWidth = 0;
    public int mLastHeight = 0;

    private void registerReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("device_status");
        intentFilter.addAction("ACTION_intent_user_offline");

        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);

        mDeviceStatusReceiver = new DeviceBroadcastReceiver();
        // From Android 14 (API 34) on, a runtime receiver must declare whether other apps may
        // reach it. NOT_EXPORTED keeps the custom "device_status" and user-offline actions to this
        // app, while system Bluetooth broadcasts still arrive.
        if (Build.VERSION.SDK_INT > 33) {
            registerReceiver(mDeviceStatusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mDeviceStatusReceiver, intentFilter);
        }
    }

    public CameraConnectionStateHelper connectionStateHelper = new CameraConnectionStateHelper(new CameraConnectionStateHelper.CameraConnectionStateListener(){
        @Override
        public void showDisconnectedState() {
            cameraDisconnect();
        }
        @Override
        public void startReconnect() {
            connect();
        }
    });

    /**
     * Handles connection status codes from the camera. Every code except 2 ends with
     * hideDisconnectedInfo, unless the packet 3 path returns early.
     */
    private void handleConnectionStatus(int packet) {
        if (packet == 2) {
            connectionStateHelper.resetConnectCount();
            mPlayerView.mediaSyncStart();
            mIsWatchTimeStopped = false;
            requestPresetPoints();
            // Live restarts when the live page is visible or a playback page exists but is not
            // running. A running playback only refreshes its environment and resumes at its
            // current time.
            if (isLiveViewFragmentVisible() || (playBackFragment != null && !mIsPlaybackRunning)) {
                startLive();
                if(playBackFragment != null) playBackFragment.rePlayCurrentTime();
            } else if (playBackFragment != null) {
                getGetEnv();
                //只设置SdCardPlayBackFragment或CloudPlayBackFragment的视图
                playBackFragment.rePlayCurrentTime();
            }
            setLiveClicked(true);
            mPlayerView.initDeviceInfo();

        } else if (packet == 1025) {
            // Removing before sending debounces the timeout. Repeated 1025 statuses keep moving
            // the single pending EVENT_SESSION_TIME_OUT one second later.
            if (playType == PLAY_MODE_REALTIME || !mIsPlaybackRunning) {
                eventHandler.removeMessages(EVENT_SESSION_TIME_OUT);
                eventHandler.sendEmptyMessageDelayed(EVENT_SESSION_TIME_OUT, 1000);
            }
        } else if (packet == 13) {
            removeWatch2Report();
            connectionStateHelper.receiveStates(packet);
        } else if (packet == 5) {
            refreshDevicePassword();
        } else if (packet == 1) {
            autoCameraLoading();
            connectionStateHelper.receiveStates(packet);
        } else if(packet == 1030) {
            //暂时属于不处理
        } else {
            removeWatch2Report();
            connectionStateHelper.receiveStates(packet);

            // The helper has already been told of the status before any branch below runs.
            if (playType == PLAY_MODE_BACK_SD && mIsPlaybackRunning) {//点击update，视频流会自动断开，此时回放进程正在运行

            } else if (isLocalConnect()) {
                WifiAp mWifiAp = NetworkUtil.getConnectWifiSSID(getBaseContext());
                ApScanConfiguration configuration = ApScanConfiguration.INSTANCE;
                // For a local connection, status 14 is shown when the phone's Wi-Fi SSID is empty
                // or matches neither AP name prefix. Otherwise the device AP is still joined and a
                // reconnect is tried.
                if (TextUtils.isEmpty(mWifiAp.ssid) ||
                        (!mWifiAp.ssid.startsWith(configuration.apNamePrefix()) && !mWifiAp.ssid.startsWith(configuration.apCarNamePrefix()))) {
                    mPlayerView.setPlayerStatus(14);
                } else {
                    // This blocks the calling thread for one second before reconnecting.
                    SystemClock.sleep(1000L);
                    connect();
                }
            } else if (packet == 3) {
                //当前是回放，修改播放View的状态失败
                if ((playBackFragment instanceof SdCardPlayBackFragment && ((SdCardPlayBackFragment) playBackFragment).getSdCardSize() == 0)) {
                    mPlayerView.setPlayerStatus(6);
                    return;
                } else {
                    connectionStateHelper.receiveStates(packet);
                }
            } else if (packet == 8) {
                // mCamera is replaced by the downgraded instance. It needs this activity
                // registered again as its listener, and the visible page is resumed to restart the
                // stream on it. The live page takes precedence.
                Device device = DeviceItem.createBasicDevice(mDevice);

                if (CameraHub.getInstance().supportDowngrade(device)) {
                    mCamera = CameraHub.getInstance().downgrade(device);
                    mCamera.registerICameraListener(this);

                    if (liveFragment != null) {
                        liveFragment.onResume();
                    } else if(playBackFragment != null) {
                        playBackFragment.onResume();
                    }
                }
            }
        }

        if (packet != 2) {
            hideDisconnectedInfo();
        }
    }


    private void handlePlayerChange(int playerStatus, String clarityStr, int playerID) {
        // Only status 14 triggers a player switch; all other statuses are ignored.
        if (playerStatus != 14) {
            return;
        }

        // Read before onchangePlayerClick so the SD playback page is told only when the player
        // actually changes.
        final int currentPlayer = mPlayerView.getCurrentPlayer();
        mPlayerView.onchangePlayerClick(clarityStr, playerID);

        if (playBackFragment instanceof SdCardPlayBackFragment && currentPlayer != playerID) {
            ((SdCardPlayBackFragment) playBackFragment).onchangePlayerClick();
        }
    }

    /**
     * 刷新回放的购买界面
     */
    private void updatePlaybackBuyView() {
        // Applies only when the playback display mode is 1. The checks run in order and the first
        // matching device type wins. A device matching none only gets the buy button.
        if (mDeviceUIHelper.getPlaybackDisplay() == 1) {
            Button buyView = findViewById(R.id.btn_playback_view_buy);
            buyView.setVisibility(View.VISIBLE);

            if (DeviceHelper.isDeviceForeignIccid(mDevice)) {
                refreshOnUiThread();
            } else if (DeviceHelper.isLamp(mDevice)) {
                stopLiveSession();
                mPlayerView.setPlayerStatus(23);
            }
            else if (DeviceHelper.isWifiDevice(mDevice)) {
               stopLiveSession();
               mPlayerView.setPlayerStatus(7);
            }
            else if (DeviceHelper.isCar(mDevice)) {
               stopLiveSession();
               mPlayerView.setPlayerStatus(15);
            }
        }
    }
    private void requestWatchTime2() {
        long delayTime = mWatchTime.getWatchTimeInterval();

        // available is in seconds and the interval is in milliseconds. For example, with an
        // interval of 300000 ms and 45 s left, the next request fires after 45000 ms.
        if (mWatchTime.getAvailable() < 60 && delayTime > mWatchTime.getAvailable() * 1000L) {
            //剩余时间不足1分钟时，使用剩余时间请求一次
            delayTime = mWatchTime.getAvailable() * 1000L;
        }

        // Once watch time runs out, the stream is stopped and nothing is rescheduled, so the
        // periodic request chain ends here.
        if (!mWatchTime.isAvailable()) {
            //通知进度条隐藏
            mPlayerView.setWatchTime(null);
            TGLog.i(TAG3, "requestWatchTime stopPlayer ：" + delayTime);

            //stop player
            stopLiveSession();
            cameraDisconnect();
            return;
        }
        TGLog.i(TAG3, "requestWatchTime delay ：" + delayTime);
        eventHandler.postDelayed(watchTimeRunnable, delayTime);
    }

    /**
     * Built during activity construction on the main thread, so messages run on the main looper.
     * Returning false lets Handler.handleMessage run after the callback.
     */
    public final Handler eventHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case EVENT_PLAY_TOOBAR_HIDE:
                    // With extended playback active in display mode 2, only the playback controls
                    // are hidden and the toolbar stays.
                    boolean porHidePlayCtl = mDeviceUIHelper.getPlaybackDisplay() == 2
                            && mIsPlaybackRunning && mDeviceFeature != null && mDeviceFeature.playbackEx;
                    TGLog.i(TAG3, "toolbar_hide" + " + playbackEx " + porHidePlayCtl+" mPlayerView.getPlayerStatus() "+mPlayerView.getPlayerStatus());
                    if (porHidePlayCtl) {
                        mPlayerView.hidePlayBackCtlView();
                    } else {
                        mPlayerView.setToolbarVisibility(View.INVISIBLE);
                    }
                    // The toolbar is animated away only while the player status is 0.
                    if (mPlayerView.getPlayerStatus() == 0){
                        animateToolbar(View.INVISIBLE);
                    }
                    break;
                case EVENT_SEND_PTZCMD_LONG:
                    TGLog.d(PtzControlView.TAG, "EVENT_SEND_PTZCMD_LONG" + isLiveViewFragmentVisible());
                    if (isLiveViewFragmentVisible()) {
                        // Every PTZ control is marked as sending a long command, so each one sends
                        // a stop when the press ends.
                        liveFragment.setSendPTZCmd(true);
                    }
                    if (prePositionHelper != null) {
                        prePositionHelper.setSendPTZCmd(true);
                    }
                    if (mPtzControlDialog != null) {
                        mPtzControlDialog.setSendPTZCmd(true);
                    }
                    if (mFeedControlDialog != null) {
                        mFeedControlDialog.setSendPTZCmd(true);
                    }
                    mPlayerView.setSendPTZCmd(true);

                    if (mCamera != null) {
                        // msg.arg1 carries the PTZ command. Devices with three-way channels always
                        // receive PTZ and focus commands on channel 0, whatever channel is
                        // selected.
                        int channel = currentChannel;
                        if (DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)) {
                            channel = 0;
                        }
                        TGLog.d(PtzControlView.TAG, "EVENT_SEND_PTZCMD_LONG message.arg1 " + msg.arg1);

                        mCamera.sendPTZCMD(msg.arg1, channel);
                    }

                    break;
                case EVENT_PTZCMD_HIDE:
                    mPlayerView.ptzDirectionHide();
                    break;
                case EVENT_SEND_FOCUSCMD_LONG:
                    mPlayerView.setSendFoucsCmd(true);
                    if (mCamera != null) {
                        int channel = currentChannel;
                        if (DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)) {
                            channel = 0;
                        }
                        mCamera.sendPTZCMD(msg.arg1, channel);
                    }
                    break;
                case EVENT_BITRATE:
                    // The counter holds the bytes from one second, so this gives kilobits per
                    // second. For example, 128000 bytes × 8 / 1024 = 1000 kbps. The counter is
                    // reset here, so each tick covers only the bytes since the last one.
                    float bitrate = mBitrateBytes * 8 / 1024f;
                    mBitrateBytes = 0;
                    mPlayerView.updateBitrate(bitrate);
                    eventHandler.sendEmptyMessageDelayed(EVENT_BITRATE, 1000);
                    break;
                case EVENT_DEVICE_INFO:
                    checkDeviceStatus2();
                    break;
                case EVENT_SESSION_TIME_OUT:
                    autoCameraLoading();
                    break;
                case EVENT_DEVICE_INFO_HIDE:
                    mPlayerView.updateBatteryImageStatus(-1, -1, -1);
                    break;
                case EVENT_THUMB_HIDE:
                    mPlayerView.hideThumbnail();
                    break;
                case EVENT_PLAYER_ZOOM:
                    // msg.arg1 carries the new camera view height in pixels.
                    relCameraView.getLayoutParams().height = msg.arg1;
                    relCameraView.requestLayout();
                    break;
                case EVENT_ZOOM_HIDE:
                    mPlayerView.setZoomHidden();
                    break;
                case EVENT_FRAME_RATE:
                    // Frames counted since the last tick, shown as frames per second. Old ticks
                    // are removed before rescheduling so only one stays queued and the rate is not
                    // doubled.
                    mPlayerView.updateFrameRate(mFrameCount);
                    mFrameCount = 0;
                    eventHandler.removeMessages(EVENT_FRAME_RATE);
                    eventHandler.sendEmptyMessageDelayed(EVENT_FRAME_RATE, 1000);
                    break;
            }
            return false;
        }
    });



    private void handleWaterLevelResult(Result waterResult) {
        // 处理返回的数据
        if (waterResult instanceof Result.Success) {
            // Assumes a successful result always carries a WaterLevel. Non-success results are
            // ignored. lowWaterDialog must already exist when status 0 arrives.
            Result.Success<WaterLevel> waterLevelSuccess = (Result.Success<WaterLevel>) waterResult;
            WaterLevel waterLevel = waterLevelSuccess.getData();
            if (waterLevel.getStatus() == 0) {

                lowWaterDialog.show();
            }
        }

    }

    public int mWidth = 0;
    public static final String ZOOM_INIT = "zoom_init";

    /**************************************************************************
     ********************************* Ptz Control START ************************
     *************************************************************************/

    public final PtzView.OnPtzControlTouchListener mPtzControlListener = new PtzView.OnPtzControlTouchListener() {
        @Override
        public void onLongCmd(int cmd) {
            TGLog.d(PtzControlView.TAG, "Ptz onLongCmd");
            onPtzLongPress(cmd, false);
        }

        @Override
        public void onShortCmd(int cmd) {
            TGLog.i(PtzControlView.TAG, "Ptz onShortCmd false");
            sendPtzShortCommand(cmd, false);
        }

        @Override
        public void onStopCmd() {
            TGLog.i(PtzControlView.TAG, "Ptz onStopCmd false");
            stopPtz();
        }
    };


    /**************************************************************************
     ********************************* TabSwitch START *************************
     *************************************************************************/

    public final TGTabSwitchView.TabEventListener tabEventListener = new TGTabSwitchView.TabEventListener() {
        @Override
        public void onPageClick(int position) {
            TGLog.i(TAG3, "onPageClick position = " + position);

            // Titles are matched case-insensitively against localized strings. The page numbers
            // used equal the PLAY_MODE_* values. A title matching none leaves mCurrentTabIndex
            // unchanged.
            if (position >= 0 && position < tabTitles.size()) {
                String title = tabTitles.get(position);
                if (StringUtils.equalsIgnoreCase(title, ResourcesUtil.getString(R.string.ai_sentry))) {
                    goToPage(3);
                    mCurrentTabIndex = 3;
                } else if (StringUtils.equalsIgnoreCase(title, ResourcesUtil.getString(R.string.text_label_sd_card_video))) {
                    goToPage(2);
                    mCurrentTabIndex = 2;
                } else if (StringUtils.equalsIgnoreCase(title, ResourcesUtil.getString(R.string.text_label_cloud_video))) {
                    goToPage(1);
                    mCurrentTabIndex = 1;
                } else if (StringUtils.equalsIgnoreCase(title, ResourcesUtil.getString(R.string.text_map_drive_car))) {
                    goToPage(0);
                    mCurrentTabIndex = 0;
                }

                TGLog.i(TAG3, "mCurrentTabIndex position = " + mCurrentTabIndex);
            }
        }

        @Override
        public void onPageSelected(int position) {
            TGLog.i(TAG3, "onPageSelected position = " + position);
        }
    };


    /**************************************************************************
     ********************************* TabSwitch End ****************************
     *************************************************************************/

    public CameraPlayerView.CameraPlayerStatusListener mPlayerStatusListener = new CameraPlayerView.CameraPlayerStatusListener() {
        @Override
        public void changePlayerHeight() {
            // Height is only recalculated in portrait. It animates over 100 ms, and only when the
            // computed height differs from the current one.
            if (!isLandscape) {
                calculatePlayHeight();

                final ViewGroup.LayoutParams params = relCameraView.getLayoutParams();
                if (params.height != playerHeight) {
                    animateHeight(params.height, playerHeight, 100, "serve");
                }
            }
        }

        @Override
        public void uploadLoading(boolean isCloseLoading) {
        }

        @Override
        public void onPlayerModeChange(int playerID, int streamType) {
            mPlayerView.setStreamCtrlCMD(playerID, streamType);
        }
    };


    //第一帧加载完成
    public OnMediaFormatChangedListener formatChangedListener = this::reportFirstFrame2;



    public final PlayBackBaseFragment.ErrorMessageListener errorMessageListener = new PlayBackBaseFragment.ErrorMessageListener() {
        @Override
        public void updateErrorView() {
            updatePlaybackBuyView();
        }
    };

    public final AppStatusChangeListener appStatusListener = CameraViewActivity.this::onAppStatusChanged;

}
