/*
 * Runs the device viewing screen: it connects to one camera and shows live video, cloud or SD-card
 * playback, or the message list in one fragment container below a resizable player area. Camera
 * callbacks are passed with runOnUiThread to handleConnectionStatus and handleIOCtrlData, which
 * update the shared deviceSettingsInfo, mDeviceFeature and player view. The eventHandler queue
 * runs delayed work such as toolbar hiding, repeated PTZ commands, bitrate and frame-rate sampling
 * and status polling. Page changes go through goToPage, which calls switchToLive, switchToHomePage
 * or showMessageFragment to swap the fragment and animate the player height.
 */
package com.tg.app.activity.device;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
import android.app.Activity;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.activity.device.ui.cameraview.CameraLampFragment;
import com.tg.app.activity.device.ui.cameraview.CameraLiveFragment;
import com.tg.app.bean.DevicePresetPoints;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGToast;
import android.content.DialogInterface;
import android.content.Intent;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ScreenUtils;
import com.zaldefen.view.CheckableView;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.tg.app.adapter.PrePositionDialogAdapter;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.CarWatchTimeHelper;
import com.tg.app.helper.WiFiUtilWrapper;
import com.tg.app.statistics.BrirolinVideoPlayStatistics;
import com.tg.app.util.LogUtils;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.http.entity.WorkOrderBean;
import com.tg.data.media.VideoDecoder;
import java.util.HashMap;
import java.util.Map;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant;
import com.brirolin.feature.device.query.DeviceFieldMappingKt;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.camera.P2PReport;
import com.tg.app.helper.CameraViewHelper;
import com.tg.app.helper.WorkOrderHelper;
import com.tg.appcommon.app.AppStatusObserver;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.http.entity.DeviceServiceStatusBean;
import com.tg.data.http.entity.PopWindowBean;
import com.tg.message.msg.ServiceInfoHelper;
import com.tg.network.socket.http.TGHttp;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.welveto.custom.constant.LensesConstants;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.UriUtil;
import android.view.MotionEvent;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.app.helper.MultiPlayerHelper;
import com.tg.message.helper.ServiceStatusHelper;
import com.zaldefen.view.NoSwipeViewPager;
import com.magicindicator.buildins.UIUtil;
import com.tg.app.activity.device.squeal.SquealConfig;
import com.tg.app.adapter.TGViewPagerAdapter;
import com.tg.app.helper.CameraBottomSheetDialogHelper;
import com.tg.app.view.CameraPlayerThreeConfig;
import com.tg.app.widget.BottomSheetListDialog;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.data.http.entity.DeviceBannerBean;
import com.tg.data.http.entity.IconEntranceBean;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import com.blankj.utilcode.util.ResourceUtils;
import com.zaldefen.view.RecordAudioView;
import com.tg.app.activity.device.add.LocationGrantGuideActivity;
import com.tg.app.activity.device.ui.cameraview.CameraSittingLampFragment;
import com.tg.app.activity.device.ui.cameraview.CarLiveFragment;
import com.tg.app.activity.device.ui.cameraview.OnBottomControlViewListener;
import com.tg.app.activity.tools.DevToolsActivity;
import com.tg.app.camera.OnSpeakCommandCallback;
import com.tg.app.helper.AppHelper;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import androidx.annotation.RequiresApi;
import com.zaldefen.view.ViewAnimFactory;
import com.brirolin.module.device.feature.DeviceInteraction;
import com.tg.app.activity.device.ui.cameraview.OnPlaybackRunListener;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import com.brirolin.core.buffering.BufferMode;
import com.tg.app.widget.PrePositionDialog;
import com.brirolin.module.core.wifi.scan.BizWiFiUtil;
import com.tg.app.activity.device.squeal.SquealAlertBottomDialog;
import com.tg.app.activity.device.ui.cameraview.CloudPlayBackFragment;
import com.tg.app.listener.OnZoomViewListener;
import com.tg.app.view.CameraPlayerPiPView;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.data.media.OnScreencapListener;
import com.dotview.DotTextView;
import com.zaldefen.helper.BatteryHelper;
import com.brirolin.core.buffering.VideoBufferingConfigure;
import com.tg.app.helper.PreviewAdHelper;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.media.AudioManager;
import com.tg.app.camera.CameraCMDHelper;
import org.json.JSONException;
import org.json.JSONObject;

@AndroidEntryPoint
public class CameraViewActivity extends HiltCameraBaseActivity implements OnICameraAVListener, OnCameraZoomListener, ACCameraPlayerView.ACCameraPlayerViewClickListener {

    /**
     * Message codes for eventHandler. Each what value selects one case in its callback. Most are
     * sent with a delay, so a later removeMessages call with the same code cancels the pending
     * action; the toolbar hide and the long PTZ press rely on this.
     */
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
    /**
     * Five seconds in milliseconds, the same length as the toolbar hide delay that reToolbarHide
     * and several click handlers pass as a literal.
     */
    public static final long HIDE_TIME = 5000L;
    /**
     * Values for playType. In the code paths, goToPage and initCameraView pass 1 to
     * switchPlaybackMode for the SD-card tab and 2 for the cloud tab, and isPlayable and
     * cameraDisconnect check the SD card size when playType is 1; 0 is live.
     */
    public static final int PLAY_MODE_BACK_CLOUD = 1;
    public static final int PLAY_MODE_REALTIME = 0;
    public static final String ZOOM_DEFAULT = "zoom_default";
    public static final int PLAY_MODE_BACK_SD = 2;
    public static final int PLAY_MODE_AI_SENTRY = 3;
    public static final String LOG_TAG = "CameraViewActivity";
    public static final String PRE_POSITION = "pre_position";
    public static final String LAMP_DEVICE_TIP = "lamp_device_tip";
    public static final String CUSTOMER_SERVICE = "CustomerService";

    public TGAlertDialog floatingWindowDialog;
    public FrameLayout mFlContainer;
    /**
     * Set by the receiver on the user-offline broadcast. Once true, isPlayable returns false at
     * its first check, so connect stops there unless the connection is local.
     */
    public boolean mIsUserOffline;
    /**
     * Filled by Hilt injection, which for an entry-point activity happens during super.onCreate,
     * before onCreate here reads it to start water monitoring.
     */
    @Inject
    public WaterRepositoryJavaBridge mWaterRepository;
    public RelativeLayout relCameraView;
    public RelativeLayout relToolbar;
    public long mStartTimeMillis;
    /**
     * Self-rescheduling watch-time check created in requestWatchTime. onWatchTimeTick posts it
     * again each round, and removeWatch2Report removes and nulls it; a null value is how
     * requestWatchTime knows to start a new loop.
     */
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
    /**
     * Receiver for device status, user offline and Bluetooth broadcasts. It is registered in
     * onCreate and unregistered in onActivityDestroy or onDestroy, whichever runs first; the
     * second unregister throws and the exception is swallowed.
     */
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
    /**
     * Target portrait height of the camera area in pixels, recomputed by calculatePlayHeight from
     * calcPlayerHeight. Layout code compares the current layout height against it before starting
     * an animation.
     */
    public int playerHeight = 0;
    /**
     * Video bytes received since the last EVENT_BITRATE tick. receiveVideoData adds to it and the
     * handler reads and zeroes it, both inside synchronized blocks on this activity, so no bytes
     * slip in between the read and the reset.
     */
    public volatile int mBitrateBytes = 0;
    /**
     * Frames played since the last EVENT_FRAME_RATE tick; counted in onMediaPlayUpdated and read
     * and cleared under the same lock as the bitrate counter.
     */
    public volatile int mFrameCount = 0;
    public boolean mIsFirstConnect = true;
    /**
     * Channel that PTZ, zoom and stream commands target on multi-channel devices.
     * onResolutionChanged and setMultiChannelsStreamCtrl set it; PTZ and focus commands replace it
     * with 0 on three-way devices.
     */
    public int currentChannel = 0;
    /**
     * Current mode: 0 for live, 1 or 2 for the playback types set by switchPlaybackMode and
     * goToPage. Statistics, status checks and P2P reporting read it to decide what applies.
     */
    public int playType = 0;
    /**
     * Watch-time state for primary car devices, final and updated in place by onWatchTimeLoaded.
     * onWatchTimeTick, requestWatchTime and isPlayable read its interval, remaining time and end
     * state.
     */
    public final WatchTime mWatchTime = new WatchTime();
    public String mCurrentClarity = null;
    public int mReconnectCount = 0;
    /**
     * True until the first onResume. onResume uses it to skip a second fetchServicePlan right
     * after onCreate, and startLive() passes its current value as the load flag.
     */
    public boolean isFirstRun = true;
    public PtzControlDialog mPtzControlDialog = null;
    public FeedControlDialog mFeedControlDialog = null;
    /**
     * -1 until the user taps a tab; afterwards the goToPage number (0 live, 1 cloud, 2 SD card, 3
     * sentry) that setTabView maps back to a tab position when the strip is rebuilt.
     */
    public int mCurrentTabIndex = -1;
    /**
     * Tab titles in display order. setTabView only appends, so callers clear it first, and
     * tabEventListener turns a tapped position into a page by comparing these strings.
     */
    public final List<String> tabTitles = new ArrayList<>();
    public boolean mIsFirstFrameReceived = false;
    public int mLastWidth = 0;
    public int mLastHeight = 0;

    /**
     * Registers one receiver for the app's device status and user offline actions and for
     * Bluetooth adapter and link changes; DeviceBroadcastReceiver.onReceive sorts them by action.
     */
    private void registerReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("device_status");
        intentFilter.addAction("ACTION_intent_user_offline");

        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);

        mDeviceStatusReceiver = new DeviceBroadcastReceiver();
        // Above API level TIRAMISU the receiver is registered as not exported, so other apps
        // cannot send to it; lower levels use the two-argument call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mDeviceStatusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mDeviceStatusReceiver, intentFilter);
        }
    }

    /**
     * Counts connection failures passed on by handleConnectionStatus and answers by calling
     * showDisconnectedState for the disconnected UI or startReconnect to call connect again. Its
     * count is reset on a successful connection and on a manual reconnect.
     */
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
     * Reacts to one connection state on the UI thread, posted there by receiveUpdateConnectStates.
     * A successful connection restarts live or playback; failures and progress states go to
     * connectionStateHelper. State 1030 gets no handling of its own, and every state other than
     * connected that does not return early ends by hiding the top info view.
     */
    private void handleConnectionStatus(int packet) {
        // Connected: the retry count is cleared, media sync resumes and preset points are asked
        // for once. Live restarts when the live page is showing or a playback fragment exists but
        // is not yet playing; otherwise an existing playback fragment only fetches the device
        // environment and replays its current time.
        if (packet == Camera.CONNECTION_STATE_CONNECTED) {
            connectionStateHelper.resetConnectCount();
            mPlayerView.mediaSyncStart();
            mIsWatchTimeStopped = false;
            requestPresetPoints();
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
            // Only while live, or while playback is not running, the pending timeout message is
            // replaced by one due a second later. Removing first keeps at most one pending, so
            // repeats of this state keep pushing the loading view back instead of stacking it.
            if (playType == PLAY_MODE_REALTIME || !mIsPlaybackRunning) {
                eventHandler.removeMessages(EVENT_SESSION_TIME_OUT);
                eventHandler.sendEmptyMessageDelayed(EVENT_SESSION_TIME_OUT, 1000);
            }
        } else if (packet == Camera.CONNECTION_STATE_SESSION_CLOSED_TIMEOUT) {
            // A session closed by timeout stops watch-time reporting before the helper decides
            // whether to reconnect.
            removeWatch2Report();
            connectionStateHelper.receiveStates(packet);
        } else if (packet == Camera.CONNECTION_STATE_WRONG_PASSWORD) {
            // A rejected password fetches the current one from the server; refreshDevicePassword
            // then hands it to the same camera and resends it.
            refreshDevicePassword();
        } else if (packet == Camera.CONNECTION_STATE_CONNECTING) {
            // Connecting: autoCameraLoading shows the loading view if its checks pass, and the
            // helper counts the attempt.
            autoCameraLoading();
            connectionStateHelper.receiveStates(packet);
        } else if(packet == 1030) {
            //暂时属于不处理
        } else {
            // Any other state stops watch-time reporting and goes to the helper; the branches
            // below add handling by connection kind.
            removeWatch2Report();
            connectionStateHelper.receiveStates(packet);

            // While SD playback runs nothing more is done, so the playback view keeps its own
            // state.
            if (playType == PLAY_MODE_BACK_SD && mIsPlaybackRunning) {//点击update，视频流会自动断开，此时回放进程正在运行

            } else if (isLocalConnect()) {
                // A local connection needs the phone to still be on the device's access point: an
                // empty SSID, or one starting with neither configured prefix, shows player status
                // 14; otherwise a reconnect follows.
                WifiAp mWifiAp = NetworkUtil.getConnectWifiSSID(getBaseContext());
                ApScanConfiguration configuration = ApScanConfiguration.INSTANCE;
                if (TextUtils.isEmpty(mWifiAp.ssid) ||
                        (!mWifiAp.ssid.startsWith(configuration.apNamePrefix()) && !mWifiAp.ssid.startsWith(configuration.apCarNamePrefix()))) {
                    mPlayerView.setPlayerStatus(14);
                } else {
                    // The reconnect is posted to run one second later, without blocking this thread.
                    eventHandler.postDelayed(this::connect, 1000L);
                }
            } else if (packet == Camera.CONNECTION_STATE_DISCONNECTED) {
                //当前是回放，修改播放View的状态失败
                if ((playBackFragment instanceof SdCardPlayBackFragment && ((SdCardPlayBackFragment) playBackFragment).getSdCardSize() == 0)) {
                    // An SD playback fragment with card size 0 gets status 6 and the method
                    // returns here, so the final hideDisconnectedInfo call is skipped.
                    mPlayerView.setPlayerStatus(6);
                    return;
                } else {
                    connectionStateHelper.receiveStates(packet);
                }
            } else if (packet == Camera.CONNECTION_STATE_CONNECT_FAILED) {
                // A failed connection switches to a downgraded camera when the hub supports it.
                // The new camera needs this activity as listener again, and the live fragment's
                // onResume, or else the playback fragment's, is called again so it works against
                // the new object.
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

        // Every state except connected that reaches this point hides the top info view;
        // hideDisconnectedInfo does this only while the camera is not connected.
        if (packet != Camera.CONNECTION_STATE_CONNECTED) {
            hideDisconnectedInfo();
        }
    }


    /**
     * Handler for the four-player bottom sheet. Anything but key 14 is ignored. The current player
     * is read before onchangePlayerClick switches it, so the SD playback fragment is told only
     * when the chosen player really differs.
     */
    private void handlePlayerChange(int playerStatus, String clarityStr, int playerID) {
        if (playerStatus != 14) {
            return;
        }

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
        // Acts only in the cloud display (1): the buy button is shown and the player status
        // follows the first matching device kind in the order foreign ICCID, lamp, WiFi device,
        // car. The last three stop the live session before setting statuses 23, 7 and 15.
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
    /**
     * One round of the watch-time loop. The delay is the interval, shortened to the remaining time
     * when under 60 remain; the remaining value is multiplied by 1000, so it is counted in
     * seconds. Example: interval 60000 ms and 45 left give 45 < 60 and 60000 > 45000, so the next
     * round runs in 45000 ms.
     */
    private void onWatchTimeTick() {
        long delayTime = mWatchTime.getWatchTimeInterval();

        if (mWatchTime.getAvailable() < 60 && delayTime > mWatchTime.getAvailable() * 1000L) {
            //剩余时间不足1分钟时，使用剩余时间请求一次
            delayTime = mWatchTime.getAvailable() * 1000L;
        }

        // With no watch time left, the progress bar is hidden, live stops, the disconnected UI
        // shows, and the runnable is not posted again, which ends the loop.
        if (!mWatchTime.isAvailable()) {
            //通知进度条隐藏
            mPlayerView.setWatchTime(null);
            TGLog.i(LOG_TAG, "requestWatchTime stopPlayer ：" + delayTime);

            //stop player
            stopLiveSession();
            cameraDisconnect();
            return;
        }
        TGLog.i(LOG_TAG, "requestWatchTime delay ：" + delayTime);
        eventHandler.postDelayed(watchTimeRunnable, delayTime);
    }

    /**
     * Queue for the EVENT_ codes. It is built without an explicit Looper, so it uses the looper of
     * the thread that creates the activity, which for activities is the main thread; its cases
     * therefore touch views directly.
     */
    public final Handler eventHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Toolbar hide. In SD display (2) playback on devices with playbackEx, only the
                // playback controls hide; otherwise the player toolbar becomes invisible. The top
                // toolbar slides away only at player status 0, so error and status screens keep
                // it.
                case EVENT_PLAY_TOOBAR_HIDE:
                    boolean porHidePlayCtl = mDeviceUIHelper.getPlaybackDisplay() == 2
                            && mIsPlaybackRunning && mDeviceFeature != null && mDeviceFeature.playbackEx;
                    TGLog.i(LOG_TAG, "toolbar_hide" + " + playbackEx " + porHidePlayCtl+" mPlayerView.getPlayerStatus() "+mPlayerView.getPlayerStatus());
                    if (porHidePlayCtl) {
                        mPlayerView.hidePlayBackCtlView();
                    } else {
                        mPlayerView.setToolbarVisibility(View.INVISIBLE);
                    }
                    if (mPlayerView.getPlayerStatus() == 0){
                        animateToolbar(View.INVISIBLE);
                    }
                    break;
                // Long PTZ press, arriving 200 ms after onPtzLongPress. Every open PTZ surface
                // (live fragment, preset dialog, PTZ and feed dialogs, player view) is flagged
                // with setSendPTZCmd(true) before the command in arg1 is sent; three-way devices
                // always use channel 0.
                case EVENT_SEND_PTZCMD_LONG:
                    TGLog.d(PtzControlView.TAG, "EVENT_SEND_PTZCMD_LONG" + isLiveViewFragmentVisible());
                    if (isLiveViewFragmentVisible()) {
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
                        int channel = currentChannel;
                        if (DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)) {
                            channel = 0;
                        }
                        TGLog.d(PtzControlView.TAG, "EVENT_SEND_PTZCMD_LONG message.arg1 " + msg.arg1);

                        mCamera.sendPTZCMD(msg.arg1, channel);
                    }

                    break;
                // Hides the PTZ direction indicator; scheduleDelayedUpdate posts this 100 ms after
                // a short command or a stop.
                case EVENT_PTZCMD_HIDE:
                    mPlayerView.ptzDirectionHide();
                    break;
                // Long focus press from focusTouchListener. The channel rule matches the PTZ case,
                // but only the player view is flagged.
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
                // Bitrate sample once a second: bytes times 8 divided by 1024 gives kilobits for
                // that second, so 64000 bytes give 500.0. The counter is reset under the lock
                // receiveVideoData uses, and the message reposts itself until startLive or
                // onDestroy removes it.
                case EVENT_BITRATE:
                    float bitrate;
                    synchronized (CameraViewActivity.this) {
                        bitrate = mBitrateBytes * 8 / 1024f;
                        mBitrateBytes = 0;
                    }
                    mPlayerView.updateBitrate(bitrate);
                    eventHandler.sendEmptyMessageDelayed(EVENT_BITRATE, 1000);
                    break;
                // Periodic status poll; pollDeviceStatus either reschedules it in 30 s or cancels
                // it.
                case EVENT_DEVICE_INFO:
                    pollDeviceStatus();
                    break;
                // Fires a second after the state handled in handleConnectionStatus, and shows the
                // loading view through the checks in autoCameraLoading.
                case EVENT_SESSION_TIME_OUT:
                    autoCameraLoading();
                    break;
                // The -1 values clear the battery indicator; sent when polling stops and when
                // playback starts.
                case EVENT_DEVICE_INFO_HIDE:
                    mPlayerView.updateBatteryImageStatus(-1, -1, -1);
                    break;
                // Hides the capture thumbnail, three seconds after a screenshot or a recording
                // ends.
                case EVENT_THUMB_HIDE:
                    mPlayerView.hideThumbnail();
                    break;
                // arg1 carries the new height of the camera area in pixels.
                case EVENT_PLAYER_ZOOM:
                    relCameraView.getLayoutParams().height = msg.arg1;
                    relCameraView.requestLayout();
                    break;
                case EVENT_ZOOM_HIDE:
                    mPlayerView.setZoomHidden();
                    break;
                // Frame-rate sample: frames counted since the last tick, reset under the lock.
                // Removing before resending keeps one pending message even when
                // onMediaPlayFirstTimestamp also schedules this code.
                case EVENT_FRAME_RATE:
                    int frameCount;
                    synchronized (CameraViewActivity.this) {
                        frameCount = mFrameCount;
                        mFrameCount = 0;
                    }
                    mPlayerView.updateFrameRate(frameCount);
                    eventHandler.removeMessages(EVENT_FRAME_RATE);
                    eventHandler.sendEmptyMessageDelayed(EVENT_FRAME_RATE, 1000);
                    break;
            }
            return false;
        }
    });



    /**
     * Water-level result. Only a success whose level has status 0 shows the low-water dialog;
     * failures are ignored. The dialog is created in onCreate in the same branch that starts the
     * monitoring leading here.
     */
    private void handleWaterLevelResult(Result waterResult) {
        // 处理返回的数据
        if (waterResult instanceof Result.Success) {
            Result.Success<WaterLevel> waterLevelSuccess = (Result.Success<WaterLevel>) waterResult;
            WaterLevel waterLevel = waterLevelSuccess.getData();
            if (waterLevel.getStatus() == 0) {

                lowWaterDialog.show();
            }
        }

    }

    /**
     * Screen width in pixels captured in onCreate; onPtzControlClick subtracts 100dp from it to
     * size the landscape side panel.
     */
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
            TGLog.i(LOG_TAG, "onPageClick position = " + position);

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

                TGLog.i(LOG_TAG, "mCurrentTabIndex position = " + mCurrentTabIndex);
            }
        }

        @Override
        public void onPageSelected(int position) {
            TGLog.i(LOG_TAG, "onPageSelected position = " + position);
        }
    };


    /**************************************************************************
     ********************************* TabSwitch End ****************************
     *************************************************************************/

    public CameraPlayerView.CameraPlayerStatusListener mPlayerStatusListener = new CameraPlayerView.CameraPlayerStatusListener() {
        @Override
        public void changePlayerHeight() {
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
    public OnMediaFormatChangedListener formatChangedListener = this::onMediaFormatChanged;



    /**
     * A playback fragment that reports missing service triggers the buy view refresh.
     */
    public final PlayBackBaseFragment.ErrorMessageListener errorMessageListener = new PlayBackBaseFragment.ErrorMessageListener() {
        @Override
        public void onNoServe() {
            updatePlaybackBuyView();
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy; onAppStatusChanged does the work.
     */
    public final AppStatusChangeListener appStatusListener = CameraViewActivity.this::onAppStatusChanged;

    /**
     * Read in onResume from a per-camera preference with default true; it gates the battery text
     * and the signal-level request in pollDeviceStatus.
     */
    public boolean batteryTextEnabled = true;
    /**
     * Set by the playback control click. onPause keeps media sync running while playback runs with
     * this set and the activity is not finishing.
     */
    public boolean playBackPaused;
    public static final int LIVE_TAB_STATE = 3;
    /**
     * Set when a popup fetch fails, or when the no-card prompt timer fires while another screen or
     * the background is in front. onResume clears it and fetches the popup again.
     */
    public boolean mIsPlaybackPaused;

    /**
     * Listener for the cloud display's control button, registered in setTabView; it calls into
     * playBackFragment, which must exist by then.
     */
    private void setPlayBackControl(boolean isPlayControl) {
        this.playBackPaused = isPlayControl;
        playBackFragment.playBackControl(isPlayControl);
    }

    /**
     * Card-state result from the water monitoring flow. A failure counts as no card; a true value
     * starts the water-level status request.
     */
    private void onCardStateResult(Result getCardState) {
        boolean hasSdCard = false;
        if (getCardState instanceof Result.Success) {
            Result.Success<Boolean> success = (Result.Success<Boolean>) getCardState;
            hasSdCard = success.getData();
        }
        if (hasSdCard) {
            startWaterLevelStatus();
        }
    }

    /**
     * Applies one device reply on the UI thread, branching on its type. Integers are read
     * little-endian at the given byte offsets. flag is the isDriveRec value read in
     * receiveIOCtrlData before super.receiveIOCtrlData handled the reply. Several branches pass
     * the raw bytes to CameraLiveFragment, and most end by saving deviceSettingsInfo with
     * putSettingsInfo.
     */
    private void handleIOCtrlData(int type, byte[] data, boolean flag) {
        // Type 905 turns recordFun on and refreshes the device info shown on the player.
        if (type == 905) {
            if (mDeviceFeature != null) {
                mDeviceFeature.recordFun = 1;
                putSettingsInfo();
            }
            mPlayerView.initDeviceInfo();
        } else if (type == 32819) {
            deviceSettingsInfo.microphoneOn = Packet.byteArrayToByte_Little(data, 4);
            TGLog.d("CameraViewActivity", "info.b = " + deviceSettingsInfo.microphoneOn);
            isMicrophoneClose();
            putSettingsInfo();
        } else if (type == 32805) {
            mPlayerView.setDeviceFeature(mDeviceFeature);
            mPlayerView.initZoomLenses();
            mPlayerView.initFocusView();
            if (!flag && mDeviceFeature != null && mDeviceFeature.isDriveRec) {
                mPlayerView.playerHide();
            }
            if (DeviceHelper.isLamp(mDevice) && mCamera != null) {
                CameraHelper.getLightState(mCamera);
            }

            applyDeviceFeatures();
            //设备麦克风状态
            if (DeviceFeatureHelper.isSupportMicrophoneSetting(mDeviceFeature)) {
                // Devices with a microphone setting are asked for it with a one-byte request of
                // type 32818.
                if (mCamera != null) {
                    mCamera.sendIOCtrl(32818, new byte[1]);
                }

            }
            // Live only: the player is sized for the new features, the secondary stream starts,
            // battery, solar and feed devices are polled, and zoom state is requested.
            // Multi-channel devices ask for the primary view and for the zoom of each channel
            // whose mode contains "times:"; others ask when they support two lenses or zoom.
            if (playType == 0) {
                // The height animation runs only while the PTZ control view is hidden.
                if (DeviceFeatureHelper.supportPTZ(mDeviceFeature) && liveFragment != null && liveFragment.getPtzControlViewVisible() == View.GONE) {
                    calculatePlayHeight();
                    animateHeight(relCameraView.getLayoutParams().height, playerHeight, 100, "serve");
                    if (liveFragment instanceof CameraLampFragment) {
                        liveFragment.updateDeviceFeature(mDeviceFeature);
                    }
                } else if (liveFragment != null) {
                    liveFragment.updateDeviceFeature(mDeviceFeature);
                }
                startMiniShow();
                if (DeviceHelper.isBatteryDevice(mDevice) || DeviceHelper.isSolar(mDevice) || DeviceHelper.isFeedDevice(mDevice)) {
                    pollDeviceStatus();
                }

                if (mDeviceFeature != null) {
                    if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
                        if (mCamera != null) {
                            mCamera.getPrimaryViewCmd();

                            if (!StringUtils.isEmpty(mDeviceFeature.zoomMode) && mDeviceFeature.zoomMode.contains("times:")) {
                                mCamera.getZoomOr2LensesCMD(0);
                            }

                            if (!StringUtils.isEmpty(mDeviceFeature.zoomMode2) && mDeviceFeature.zoomMode2.contains("times:")) {
                                mCamera.getZoomOr2LensesCMD(1);
                            }
                        }
                    } else {
                        if (mDeviceFeature.support2Lenses || mDeviceFeature.supportZoom) {
                            if (mDeviceFeature.is2LensesCapZoom()) {
                                if (mCamera != null) {
                                    mCamera.get2LensesCapZoomCMD();
                                }
                            }
                            if (mCamera != null) {
                                mCamera.getZoomOr2LensesCMD();
                            }
                        }
                    }
                }
                // Portrait live animates to the recomputed height, unless the message page is open
                // and owns the area.
                if (!isLandscape) {
                    calculatePlayHeight();
                    if (relCameraView.getLayoutParams().height != playerHeight && messageFragment == null) {
                        animateHeight(relCameraView.getLayoutParams().height, playerHeight, 100, "serve");
                    }
                }
            } else {
                // During playback only PTZ devices recompute the target height, without animating.
                if (DeviceFeatureHelper.supportPTZ(mDeviceFeature)) {
                    calculatePlayHeight();
                }
            }

            // The shown resolution follows the current player: 0 uses the main quality, 1
            // quality2, 2 quality3.
            int quality = deviceSettingsInfo.getQuality();
            if (mPlayerView.getCurrentPlayer() == 1) {
                quality = deviceSettingsInfo.quality2;
            } else if (mPlayerView.getCurrentPlayer() == 2) {
                quality = deviceSettingsInfo.quality3;
            }
            mPlayerView.setResolution(quality);
            // A device whose status is not 1 is shown as turned off, unless playback is running.
            if (deviceSettingsInfo.deviceStatus != 1 && !mIsPlaybackRunning) {
                turnOffDevice();
            }
            if (playBackFragment != null) {
                // The cached SD card total goes to the playback fragment unless
                // isReFetchSDCardState asks for a fresh query.
                if (!isReFetchSDCardState()) {
                    playBackFragment.setSdCardSize(deviceSettingsInfo.total, true);
                } else {
                    TGLog.d("SD卡状态监控","SD卡状态需要重复获取");
                }
            } else {
                TGLog.d("SD卡状态监控","mPlayBackFragment == null");
            }
            updateSettingsIcon();
            // Devices with neither speaker nor PTZ recompute their target height here; the
            // speaker-or-PTZ case keeps what the earlier steps set.
            if (DeviceFeatureHelper.supportSpeaker(mDeviceFeature) ||
                    DeviceFeatureHelper.supportPTZ(mDeviceFeature)) {
            } else {
                calculatePlayHeight();
            }
        } else if (type == 803) {
            // Type 803 stores the byte at index 4 as the main quality.
            deviceSettingsInfo.setQuality(data[4]);
        } else if (type == 787) {
            // Type 787 stores the record type from offset 4 and, when the reply is longer than 8
            // bytes, the record stream byte at offset 8.
            deviceSettingsInfo.recordType = Packet.byteArrayToInt_Little(data, 4);
            if (data.length > 8) {
                deviceSettingsInfo.recordStream = data[8];
            }
            TGLog.d("VideoType", "recordType2 = " + deviceSettingsInfo.recordType);
            putSettingsInfo();
            mPlayerView.initDeviceInfo();
        } else if (type == 801) {
            if (DeviceHelper.isCar(mDevice) && mOrigin == 1 && !DeviceHelper.isBatteryDevice(mDevice)) {

            } else {
                putSettingsInfo();
            }
        } else if (type == 1035) { //设置ZOOM的回调
            TGLog.d("ZoomView", "deviceSettingsInfo.zoomPos- " + deviceSettingsInfo.zoomPos + "deviceSettingsInfo.zoomPos2- " + deviceSettingsInfo.zoomPos2
                    + ", channel = " + currentChannel + ", data.length = " + data.length);
            // Type 1035 is the zoom reply. The int at offset 8 holds float bits, so bits
            // 0x3F000000 give 0.5f; on multi-channel devices with at least 16 bytes the int at
            // offset 12 is the channel, otherwise channel 0.
            int zPos = Packet.byteArrayToInt_Little(data, 8);
            int channel = 0;
            if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice) && data.length >= 16) {
                channel = Packet.byteArrayToInt_Little(data, 12);
            }

            float zoomPos = Float.intBitsToFloat(zPos);
            // A position below 0 or above 1 is treated as 0 before analogZoom maps it for the
            // channel.
            if (zoomPos < 0 || zoomPos > 1) {
                zoomPos = 0.0F;
            }
            zoomPos = DeviceFeatureHelper.analogZoom(mDeviceFeature, zoomPos, channel);

            // Single-channel devices also store the position under the near or far preference key
            // that onLensesChanged reads back.
            if (!DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
                saveZoomPositionToPreferences(zoomPos, channel);
            }
            TGLog.d("ZoomView", "deviceSettingsInfo.zoomPos: " + deviceSettingsInfo.zoomPos + "deviceSettingsInfo.zoomPos2: " + deviceSettingsInfo.zoomPos2 + " zPos = " + zPos + "zoomPos = " + zoomPos + ", channel = " + channel + ", data.length = " + data.length);

            saveZoomPosition(zoomPos, channel);

            // On multi-channel devices, a channel whose zoom feature has startAnalogZoom replays
            // the position as an analog zoom with factor 0, which the analogZoom helper turns into
            // duration 0.
            if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
                DeviceFeature.ZoomFeature zoomFeature = mDeviceFeature.getZoomFeature(channel);
                if (zoomFeature != null) {
                    TGLog.d("ZoomView", "1111startAnalogZoom = " + zoomFeature.startAnalogZoom);
                    if (zoomFeature.startAnalogZoom) {
                        analogZoom(zoomPos, 0.0f, false, channel, "zoom_init");
                    }
                } else {
                    TGLog.d("ZoomView", "zoomFeature == null, channel = " + channel);
                }
            }

            if (liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).setPtzPos(CameraHelper.getPtzPosResp(data));
            }
        } else if (type == 1089) {
            // Type 1089 reports the current player in the int at offset 4; the player view
            // switches to it and stays adjustable unless the main quality is 5.
            int channel = Packet.byteArrayToInt_Little(data, 4);
            mDeviceFeature.currentPlayer = channel;
            mPlayerView.switchPlayer(channel, isQualityAdjustable());
            putSettingsInfo();
        } else if (type == 853) {
            // Type 853 carries light data; when no features are known yet they are built from the
            // device first, so getLightData has an object to fill.
            if (mDeviceFeature == null) {
                mDeviceFeature = DeviceFeatureHelper.getDeviceFeatureByDevice(mDevice);
            }
            CameraHelper.getLightData(data, mDeviceFeature);
            putSettingsInfo();
            if (liveFragment != null && liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).receiveIOCtrlData(type, data);
            } else if (liveFragment != null) {
                liveFragment.updateDeviceFeature(mDeviceFeature);
            }
            if (liveFragment instanceof CameraLampFragment) {
                ((CameraLampFragment) liveFragment).updateLightUI();
            }
        } else if (type == 1143) {
            //获取巡航位数组。
            boolean isSupportPresetPoint = CameraHelper.isCruiseEnable(data);
            TGLog.d("isSupportPresetPoint = " + isSupportPresetPoint);
            // Type 1143: when cruise is enabled, the track count and type are stored, the icon
            // updates and the method returns; otherwise the data goes to the live fragment.
            if (isSupportPresetPoint) {
                deviceSettingsInfo.maxTracks = CameraHelper.getCruiseMaxPspResp(data);
                deviceSettingsInfo.tracksType = CameraHelper.getCruiseTrackType(data);
                TGLog.d("maxTracks = " + deviceSettingsInfo.maxTracks);
                TGLog.d("tracksType = " + deviceSettingsInfo.tracksType);
                putSettingsInfo();
                updateSettingsIcon();
                return;
            }
            if (liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).receiveIOCtrlData(type, data);
            }
        } else if (type == 1107) {
            // 是否支持预置位
            boolean isSupportPresetPoint = CameraHelper.isPresetPointsEnable(data);
            TGLog.d("isSupportPresetPoint = " + isSupportPresetPoint);
            // Type 1107: an enable reply stores the maximum and returns. Any other reply is a
            // point list for the live fragment, and for list type 2 each point with flags 1 on a
            // two-lens cap-zoom device has its z position saved as channel 0's near or far
            // preference.
            if (isSupportPresetPoint) {
                deviceSettingsInfo.maxPresetPoint = CameraHelper.getPresetPointsMaxPspResp(data);
                deviceSettingsInfo.isSupportPresetPoint = true;
                TGLog.d("maxPresetPoint = " + deviceSettingsInfo.maxPresetPoint);
                putSettingsInfo();
                updateSettingsIcon();
                return;
            }
            //获取预置位。
            short presetPointsType = CameraHelper.getPresetPointsTypeResp(data);
            if (liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).receiveIOCtrlData(type, data);
            }

            if (presetPointsType == 2) {
                for (DevicePresetPoints point : CameraHelper.getPresetPointsResp(data, true)) {
                    if (point.flags == 1) {
                        if (mDeviceFeature != null && mDeviceFeature.is2LensesCapZoom()) {
                            saveZoomPositionToPreferences(point.pos.z, 0);
                        }
                    }
                }
            }
        } else if (type == Camera.IOTYPE_ERROR_RESP) {
            // Error reply: the failed command at offset 0 and its result at offset 4. The live
            // fragment sees it first, then the command picks the handling.
            int command = Packet.byteArrayToInt_Little(data, 0);
            int result = Packet.byteArrayToInt_Little(data, 4);

            if (liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).receiveIOCtrlData(type, data);
            }

            TGLog.d("ZoomView", "command" + command + ",result:" + result);

            // Command 904 with result 3 or 4 turns recordFun off and refreshes the info.
            if (command == 904) {
                if (result == 3 || result == 4) {
                    if (mDeviceFeature != null) {
                        mDeviceFeature.recordFun = 0;
                        putSettingsInfo();
                    }
                    mPlayerView.initDeviceInfo();
                }
                if (mDeviceFeature != null) {
                    TGLog.d("CameraViewActivity", "mDeviceFeature.recordFun result == 3 || result == 4 " + mDeviceFeature.recordFun);
                }
            } else if (command == 1032) {
                // Command 1032, the zoom set sent by sendZoomLens, only saves the settings.
                TGLog.d("ZoomView", "设置变焦成功");
                putSettingsInfo();
                TGLog.d("ZoomView", "deviceSettingsInfo.zoomPos = " + deviceSettingsInfo.zoomPos + ", channel = " + currentChannel + ", data.length = " + data.length);
            } else if (command == 1044) {
                // Command 1044: only result 0 after the user tapped the open button marks the
                // device open, restarts live and SD playback and clears the tap flag. Any other
                // result, or a reply without that tap, marks the device closed.
                TGLog.d("DeviceSettingsActivity", "mDeviceUIHelper.isClickOpenDeviceBtn():" + mDeviceUIHelper.isClickOpenDeviceBtn());
                if (result == 0 && mDeviceUIHelper.isClickOpenDeviceBtn()) {
                    mDevice.is_open = 1;
                    deviceSettingsInfo.deviceStatus = 1;
                    mPlayerView.setBackgroud();
                    if (playBackFragment != null) {
                        playBackFragment.setDeviceItem(mDevice);
                    }
                    startLive();
                    startPlayback();
                    putSettingsInfo();
                    mDeviceUIHelper.setClickOpenDeviceBtn(false);
                } else {
                    mDevice.is_open = 0;
                    deviceSettingsInfo.deviceStatus = 0;
                    mPlayerView.setBackgroud();
                    if (playBackFragment != null) {
                        playBackFragment.setDeviceItem(mDevice);
                    }
                    turnOffDevice();
                    putSettingsInfo();
                }
            } else if (command == 4097) {
                // Command 4097 re-enables the PTZ controls that showPTZOptimization disabled; the
                // toast appears only when this screen is the current activity.
                setPtzControlClickable(true);

                if (TGApplicationBase.getAppLifecycleCallbacks().getCurrentActivity() instanceof CameraViewActivity) {
                    TGToast.showToast(R.string.txt_gimbal_calibration_succeeded);
                }
            } else if (command == 850 && DeviceHelper.isLamp(mDevice)) {
                // Command 850 on lamps: a toast by result and lamp UI state 1, then on success the
                // features are taken from the UI and saved, on failure the UI is redrawn from the
                // features.
                TGToast.showToast(result == 0 ? R.string.device_name_changed_success : R.string.device_name_changed_failure);
                if (liveFragment instanceof CameraLampFragment) {
                    ((CameraLampFragment) liveFragment).setState(1);
                }
                if (result == 0) {
                    if (liveFragment instanceof CameraLampFragment) {
                        ((CameraLampFragment) liveFragment).updateDeviceFeatureFromUI(mDeviceFeature);
                        putSettingsInfo();
                    }
                } else {
                    if (liveFragment instanceof CameraLampFragment) {
                        ((CameraLampFragment) liveFragment).updateLightUI();
                    }
                }
            }
        } else if (type == 1065) {
            // Type 1065 passes the ints at offsets 0 and 4 to updateSignalLevel.
            int charging = Packet.byteArrayToInt_Little(data, 0);
            int capacity = Packet.byteArrayToInt_Little(data, 4);
            mPlayerView.updateSignalLevel(charging, capacity);
        } else if (type == 1063) { //更新电池电量状态
            // Type 1063 is the battery state: status at 0, capacity at 4, and a third value at 8
            // when the reply has at least 12 bytes. The status is kept in mDevice.charging, which
            // checkFeedDeviceBatteryStop reads outside playback.
            int status = Packet.byteArrayToInt_Little(data, 0);
            int capacity = Packet.byteArrayToInt_Little(data, 4);
            int otaStatue = 0;
            if (data.length >= 12) {
                otaStatue = Packet.byteArrayToInt_Little(data, 8);
            }
            if (batteryTextEnabled)
                mPlayerView.updateBatteryTextStatus(capacity, status);
            mPlayerView.updateBatteryImageStatus(capacity, status, otaStatue);

            mDevice.charging = status;

            if (!mIsPlaybackRunning) {
                checkFeedDeviceBatteryStop();
            }
        } else if (type == 32787) {
            // Types 32787, 32789, 1113, 1053 and 1155 are handled by the live fragment alone.
            if (liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).receiveIOCtrlData(type, data);
            }
        } else if (type == 32789) {
            if (liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).receiveIOCtrlData(type, data);
            }
        } else if (type == 1113 ||
                type == 1053 ||
                type == 1155) {
            if (liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).receiveIOCtrlData(type, data);
            }
        }
    }

    /**
     * Runs when the delayed prompt timer fires. If another activity is in front or the app is in
     * the background, the flag is set so onResume fetches the popup later; otherwise it is fetched
     * now.
     */
    private void showNoCardPromptIfVisible(String fromWhere) {
        Activity activity = TGApplicationBase.getAppLifecycleCallbacks().getCurrentActivity();
        boolean runInBackground = TGApplicationBase.getAppLifecycleCallbacks().isAppOnBackGround();
        TGLog.i(LOG_TAG, "fetchNoCardPrompt弹窗定时器时间到了: "
                + activity.getClass().getSimpleName()
                + ", 加载来源 = " + fromWhere
                +",应用是否在后台 ="+runInBackground);

        if (!(activity instanceof CameraViewActivity) || runInBackground) {
            mIsPlaybackPaused = true;
            return;
        }

        fetchPopup("fetchNoCardPromptTimer");
    }


    public ACCameraShowErrorView errorView;
    public CameraViewStat cameraViewStat;
    /**
     * Once-only flags for first-frame statistics. mFirstFrameReported guards the live first-frame
     * data report; onMediaFormatChanged uses mIsPtzShown for playType 1, mIsThumbnailShown for
     * playType 2 and mIsZoomShown for live.
     */
    public boolean mFirstFrameReported = false;
    public boolean mIsZoomShown = false;
    public boolean mIsThumbnailShown = false;
    public boolean mIsPtzShown = false;
    /**
     * False until playing media first shows the toolbar; reset by a reconnect click and by result
     * code 100.
     */
    public boolean isPlayToolbarShow = false;

    /**
     * Sets a player status; when the second argument is true the live fragment is also marked not
     * clicked. Reached through updateStateOnUiThread.
     */
    private void updatePlayerStatus(int status, boolean adapter) {
        mPlayerView.setPlayerStatus(status);
        if (adapter) {
            setLiveClicked(false);
        }
    }

    /**
     * A lamp dialog still showing is dismissed first, so at most one is open.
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
     * Undoes showPrePositionDialog: this activity takes camera callbacks again, the camera area
     * grows back if the live button was checked, and the helper is cleared so long-press messages
     * no longer reach the closed dialog.
     */
    private void onPrePositionDialogDismiss(CheckableView ckv, DialogInterface d) {
        if (null != mCamera) {
            mCamera.registerICameraListener(this);
            mCamera.unregisterICameraListener(prePositionHelper);
        }
        if (ckv.isChecked()) {
            animateHeight(relCameraView.getLayoutParams().height,
                    calcPlayerHeight(), 300L, "click");
        }
        TGApplicationBase.getInstance().removeGlobalObject(PrePositionDialogAdapter.TAG);
        prePositionHelper = null;
    }

    /**
     * Banner tips from the server. A null or empty list leaves the current tips as they are;
     * otherwise they are replaced, the banner shows, and in portrait live the camera area animates
     * to a height that includes the banner offset.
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

    /**
     * Status 18 with the device's own notice text.
     */
    private void showForeignIccidError() {
        mPlayerView.setPlayerStatus(18);
        mPlayerView.setErrorText(mDevice.foreign_iccid_notice);
    }

    /**
     * Keeps recordFun in step with the flag each frame carries; the device info is refreshed only
     * when it changes.
     */
    private void updateRecordFun(AVFrames avFrame) {
        if (mDeviceFeature.recordFun != avFrame.getRecordEnable()) {
            mDeviceFeature.recordFun = avFrame.getRecordEnable();
            if (null != mPlayerView)
                mPlayerView.initDeviceInfo();
        }
        TGLog.i("CameraViewActivity", "mDeviceFeature.recordFun " + "receiveVideoData = " + mDeviceFeature.recordFun + ", avFrame.getRecordEnable() = " + avFrame.getRecordEnable());
    }

    /**
     * Lifts the error view and the player above the ad by (width - 20dp) * 5 / 32 + 70dp. At
     * density 3 on a 1080-pixel-wide screen: (1080 - 60) * 5 / 32 = 159 with integer division,
     * plus 210, gives 369 px.
     */
    @Override
    public void adShown() {
        TGLog.d(LOG_TAG, "adShown");

        int errorTextHeight = ((ScreenUtils.getScreenWidth() - DimenUtil.dp2px(this, 20)) * 5 / 32) + (DimenUtil.dp2px(this, 70));
        ViewGroup.LayoutParams errorLayoutParam = errorView.getLayoutParams();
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

    /**
     * Closing the ad re-applies the banner margins through showDeviceBannerState(false).
     */
    @Override
    public void adClosed() {
        TGLog.d(LOG_TAG, "adClosed");
        showDeviceBannerState(false);
    }

    /**
     * Speed sheet keys 3 to 6 select 1x, 2x, 4x and 8x; other keys do nothing.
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

    /**
     * Settings sheet keys, matching the item types in showSettingsBottomSheet: 1 opens settings, 2
     * opens the preset dialog and hides the toolbar while connected, 8 starts PTZ calibration.
     */
    private void handleMenuKey(int keyCode, String value, int position) {
        switch (keyCode) {
            case 1: {
                jumpSettings();
                break;
            }
            case 2: {
                showPrePositionDialog();
                if (mCamera != null && mCamera.isConnected()) {
                    // cancel the pending toolbar message before hiding the toolbar
                    eventHandler.removeMessages(EVENT_PLAY_TOOBAR_HIDE);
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

    /**
     * Called through TGThreadPool.execute from switchPlaybackMode to set up the new playback
     * fragment. The message detail origin marks the view as scrolled; then the fragment gets the
     * UI helper, running state and error listener.
     */
    private void updatePlaybackFragment(String from, boolean isShowWatermark) {
        getGetEnv();
        if ("message_detail_page".equals(from)){
            mDeviceUIHelper.setIsScrolled(true);
        }

        if (null == playBackFragment) return;

        playBackFragment.setDeviceUIHelper(mDeviceUIHelper);
        TGLog.d(LOG_TAG, "mIsPlayblackRunning = " + mIsPlaybackRunning);
        playBackFragment.setPlayblackRunning(mIsPlaybackRunning);
        playBackFragment.setErrorMessageListener(errorMessageListener);

        if (null == deviceSettingsInfo) return;

        // The cached SD total is passed unless the caller asked to stop and the total still equals
        // -999.
        if (!isShowWatermark || deviceSettingsInfo.total != -999) {
            TGLog.d("SD卡状态监控", "缓存的数据 " + deviceSettingsInfo.total);
            playBackFragment.setSdCardSize(deviceSettingsInfo.total, false);
        }
        // A running playType 1 with total 0 disconnects the hub's camera for this device.
        if (null != mDevice && playType == 1 && mIsPlaybackRunning && deviceSettingsInfo.total == 0) {
            Camera skipCamera = CameraHub.getInstance().getCamera(mDevice.uuid);
            if (skipCamera != null) {
                skipCamera.disconnect();
            }
        }
    }

    /**
     * Posted by requestDeviceSleep after the idle time: media pauses, the sleep screen opens with
     * request code 0, and status 12 shows.
     */
    private void openSleepLock() {
        mPlayerView.mediaSyncPause();
        startActivityForResult(new Intent(getBaseContext(), SleepLockActivity.class), 0);
        mPlayerView.setPlayerStatus(12);
    }

    /**
     * Talkback path from mRecordListener: audio goes to the camera only while connected, then the
     * volume update is posted to the UI thread.
     */
    private void sendAudioFrame(final byte[] buf) {
        if (mCamera != null && mCamera.isConnected()) {
            mCamera.sendAudioData(buf, DeviceFeatureHelper.getAudioFlag(mDeviceFeature));
            runOnUiThread(() -> onAudioVolumeCalculated(buf));
        }
    }

    /**
     * Volume meter for portrait live. Each audio frame also restarts the sleep timer, so talking
     * keeps the sleep screen away.
     */
    private void onAudioVolumeCalculated(byte[] buf) {

        if (liveFragment != null) {
            if (!isLandscape) {
                short volume = AudioRecorder.calculateVolume(buf);
                liveFragment.calculateVolume(volume);
            }
        }
        requestDeviceSleep();
    }

    /**
     * First-frame hook. The camera view is resized from the decoder, then each statistic is sent
     * once per flag: playType 1 and 2 report playback with false and true, and live reports
     * decode, total and success once and data once.
     */
    private void onMediaFormatChanged() {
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

            if (!mFirstFrameReported) {
                BrirolinVideoPlayStatistics.reportRealTimeFirstFrameData(DeviceTypeHelper.isWifiDevice(mDevice.device_type));
                BrirolinVideoPlayStatistics.resetStartTimeDecode();
                mFirstFrameReported = true;
            }
        }
    }

    /**
     * Sends the tapped point to the device through CameraHelper for the given channel.
     */
    private void locateInPicture(int channel, float x, float y) {
        TGLog.i("TG_", "onForeSightChanged x: " + x + " y:" + y);
        CameraHelper.setLocateInPicPoints(mCamera, channel, x, y);
    }

    /**
     * Multi-channel devices show the toolbar again when the feed dialog closes and restart the
     * hide timer; the field is cleared so the long-press handler stops using it.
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

    /**
     * Landscape only: a visible side container is closed and false is stored under global key 7,
     * the key onShowResolution uses for the panel state.
     */
    private void hideFlContainer() {
        if (isLandscape) {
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
        // Reports only for primary car devices whose watch time has not ended; the argument goes
        // on as the add flag.
        if (null != mWatchTime && DeviceHelper.isCarPrimary(mDevice) && !CarWatchTimeHelper.isCarPrimaryWatchEnd(mWatchTime)) {
            CarWatchTimeHelper.watchTimeReport(mDevice.uuid, mWatchTime, isAddWatchTime);
        }
    }

    /**
     * Applies the work order whose key matches this device's uuid, ignoring case, to mDevice and
     * refreshes the customer button; the first match ends the loop and null entries are skipped.
     */
    private void applyWorkOrders(HashMap<String, WorkOrderBean> workOrders) {
        if (workOrders != null) {
            for (Map.Entry<String, WorkOrderBean> entry : workOrders.entrySet()) {
                if (entry != null) {
                    String uuid = entry.getKey();
                    WorkOrderBean value = entry.getValue();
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

    /**
     * App state changes: status 1 with no activities left records the background time, status 2
     * returns to the device list when this screen is current, status 3 disconnects battery
     * devices.
     */
    private void onAppStatusChanged(Activity currentActivity, int activityNumber, int status) {
        TGLog.i("TGAdvertLog", "CameraViewActivity status = " + status + ", activityNumber" + activityNumber + " , currentActivity = " + currentActivity);

        if (activityNumber == 0 && status == 1) {
            TGApplicationBase.getInstance().setBackgroundTime();
        } else if (status == 2) {
            if (currentActivity instanceof CameraViewActivity) {
                ActivityHelper.goToDeviceListActivity(this);
            }
        } else if (status == 3) {
            if (DeviceHelper.isBatteryDevice(mDevice)) {
                TGLog.d(LOG_TAG, "disconnect" + currentActivity);
                if (mCamera != null) {
                    mCamera.disconnect();
                }
            }
        }
    }

    private void onPlayBackControlClicked(boolean enable) {
        playBackPaused = enable;
        playBackFragment.playBackControl(enable);
    }

    /**
     * Result of queryWatchTime. No data while disconnected shows network error status 2; otherwise
     * live starts, or a connection begins, unless watch time has ended, in which case isPlayable
     * shows the end status.
     */
    private void onWatchTimeLoaded(WatchTime watchTime) {
        mWatchTime.setWatchTime(watchTime);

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
     * Sends the zoom position as command 1032; onZoom calls this after its computed delay.
     */
    private void sendZoomLens(final float lenValue, final int focusValue, final int moveState, final int speed) {
        TGLog.d("ZoomView", "onZoom send lenses======" + lenValue + "，deviceSettingsInfo.zoomPos = " + deviceSettingsInfo.zoomPos);
        mCamera.sendIOCtrl(1032,
                AVIOCTRLDEFs.Tcis_SetPtzPosReq.parseContent(focusValue, moveState, lenValue, speed, 1));
    }

    /**
     * Decides whether a connection or stream may go ahead and shows the reason when not. Checks
     * run in order: device off, foreign ICCID, offline without local connection (a running type 2
     * playback keeps its view), then car watch time or expired service for remote live. A
     * connected camera returns true without the loading view; otherwise loading shows and true is
     * returned.
     */
    public boolean autoCameraLoading() {
        TGLog.trace(LOG_TAG);
        if (DeviceHelper.isOff(mDevice)) {
            TGLog.i("DeviceSettingsActivity", "STATUS_ERROR_DEVICE_OFF = ");
            turnOffDevice();
            return false;
        }
        if (mCamera != null) {
            TGLog.i(LOG_TAG, "isConnected1 = " + mCamera.isConnected());
        }
        if (DeviceHelper.isDeviceForeignIccid(mDevice)) {
            showForeignIccidError();
            return false;
        }

        if (!DeviceHelper.isOnline(mDevice) && !isLocalConnect()) {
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

        if (mCamera != null && mCamera.isConnected()) {
            return true;
        }
        ActivityHelper.showLoading(this, mPlayerView);
        return true;
    }

    /**
     * Shows why video is missing after a disconnect; it returns at once while still connected and
     * leaves a running type 2 playback alone. Remote online devices show off, SD card size 0 or -1
     * (6 or 19) during playType 1, or network error 2; offline devices show 3; local connections
     * show 2.
     */
    public void cameraDisconnect() {
        if (null != mCamera && mCamera.isConnected()) {
            return;
        }

        TGLog.i(LOG_TAG, "[cameraDisconnect]");
        setLiveClicked(false);

        if (playType == 2 && mIsPlaybackRunning) {
            return;
        }

        animateToolbar(View.VISIBLE);
        mPlayerView.setToolbarVisibility(View.GONE);

        if (!isLocalConnect()) {
            boolean isOnline = DeviceHelper.isOnline(mDevice);

            if (isOnline) {
                if (deviceSettingsInfo.deviceStatus != 1) {
                    turnOffDevice();
                } else {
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
     * Starts a connection when playable, or when the connection is local; local connections must
     * also pass checkWifiAndLocation. Unless watch time was stopped, the loading state shows; then
     * listeners are bound and the camera connects if it is not already.
     */
    @Override
    public void connect() {
        TGLog.i(LOG_TAG, "[connect]");
        if (mCamera != null)
            TGLog.i(LOG_TAG, "[connect]" + mCamera.isConnected());

        if (!isPlayable() && !isLocalConnect()) {
            return;
        }

        if (!isLocalConnect() || WiFiUtilWrapper.checkWifiAndLocation(this)) {
            if (!mIsWatchTimeStopped) {
                TGLog.i(LOG_TAG, "========TEST====", "2");
                if (mCamera == null || !mCamera.isConnected()) {
                    autoCameraLoading();
                }
            } else {
                if (mCamera != null) {
                    TGLog.i(LOG_TAG, "isConnected2 = " + mCamera.isConnected());
                    String msg = String.format("P2P_LIVE_CONNECT_START  p2p:%s uuid:%s recTime:%s", mCamera.p2pid, mCamera.uid, DateUtil.getCurrentTime());
                    TGLog.i(LOG_TAG, msg);
                    LogUtils.uploadLogN("P2p_live", msg);
                }
            }
            TGLog.i(LOG_TAG, "reConnected=" + mIsWatchTimeStopped);
            if (mCamera != null) {
                reportFirstFramePrepare();
                bindCameraListeners();
                TGLog.i(LOG_TAG, "isConnected3 = " + mCamera.isConnected());
                if (!mCamera.isConnected()) {
                    mCamera.connect();
                }
            }
        }
    }

    /**
     * Set once getGetEnv has sent its requests, so the call made for every video frame does not
     * repeat them.
     */
    public boolean envRequested = false;
    public ImageButton mImageButton;
    public TextView deviceNameView;
    public RadioGroup mRadioGroup;

    public TGTabSwitchView mTabSwitchView;

    public View cameraPlaceholderView;
    public String popupUrl = null;
    public int popupHeight = 0;
    public boolean imageCropEnabled;


    /**
     * Fetches a click popup for this device. A relative content URL is prefixed with the static
     * base, dropping a duplicate slash, and gets platform, version and user id appended after ? or
     * &, depending on whether it already has a query. A height of "600dp" becomes 600 converted to
     * pixels, "300px" stays 300, any other form gives 0.
     */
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
                    if (!StringUtils.isUrl(content_url)) {
                        if (CoreApiUrl.TG_STATIC.endsWith("/") && result.content_url.startsWith("/")) {
                            content_url = result.content_url.substring(1);
                        }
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
                    if (!StringUtils.isEmpty(popup_height)) {
                        if (popup_height.endsWith("px") || popup_height.endsWith("dp")) {
                            height = Integer.parseInt(popup_height.substring(0, popup_height.length() - 2));
                        }
                        if (result.popup_height.endsWith("dp")) {
                            height = DimenUtil.dp2px(CameraViewActivity.this, height);
                        }
                    }
                    CameraViewActivity.this.popupHeight = height;

                    TGLog.d(LOG_TAG, "getPopups onSuccess content = " + popupUrl + ", height = " + popupHeight);
                    // The popup goes to the playback fragment if one exists, otherwise to a
                    // CameraLiveFragment, which also forces a height adjustment.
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
                    // No popup: the URL is cleared on the same fragment.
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

    /**
     * Requests the feature list, the record settings (786) and the runtime state, only while
     * connected and while envRequested is false; receiveVideoData calls this on every frame, so
     * the flag keeps it to one send.
     */
    @Override
    public void getGetEnv() {
        if (!envRequested && mCamera != null && mCamera.isConnected()) {
            requestFeatureList();
            mCamera.sendIOCtrl(786,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(0));
            CameraHelper.getDeviceRunTimeState(mCamera);
            envRequested = true;
        }
    }

    /**
     * Queries service status for remote devices. On success the service fields are applied to
     * mDevice and handed to the fragments; primary car devices reconnect or resume while watch
     * time remains and stop live otherwise, and other devices do so when they have service.
     */
    public final void getServiceInfo() {
        if (mDevice == null || isLocalConnect()) {
            return;
        }
        ServiceInfoHelper.getServiceInfo(mDevice.uuid, new ServiceInfoHelper.ServiceInfoListener<HashMap<String, DeviceServiceStatusBean>>() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                String builder = "errorCode = " + errorCode +
                        " , errorInfo = " + errorInfo;
                TGLog.i(LOG_TAG, "[query][onResponseError] " + builder);
            }

            @Override
            public void onSuccess(HashMap<String, DeviceServiceStatusBean> resp) {
                TGLog.i(LOG_TAG, "[query][onSuccess] resp = " + resp);
                if (resp != null) {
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

    /**
     * Requests the work order for this device only; applyWorkOrders handles the reply.
     */
    public final void getWorkOrder() {
        if (mDevice != null) {
            List<String> ids = new ArrayList<>();
            ids.add(mDevice.uuid);
            WorkOrderHelper.getWorkOrder(
                    StringUtils.join(ids, ","),
                    this::applyWorkOrders);
        }
    }

    /**
     * Looks up views after the base class. bindClickListeners must follow the assignments of
     * errorView and mImageButton, which it dereferences.
     */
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

    /**
     * Returns true, and mutes playback, when the device supports any microphone option, reports
     * its microphone off (0) and has microphone info. Outside that case, during playback or
     * without features, it returns false.
     */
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
     * Detaches this activity from the camera before opening settings; onResume registers it again.
     * Local connections enable local AP connect, and drive recorders get device type drsim and
     * lose the shared flag.
     */
    public void jumpSettings() {
        if (mCamera != null) {
            mCamera.unregisterICameraListener(this);
            mCamera.unregisterCameraAVListener(this);
            mCamera.setPlaybackListener(null);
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

    /**
     * Codes other than 999 and 1000 go to the visible fragment, with 100 only resetting the
     * toolbar flag; RESULT_OK with device data replaces mDevice. For 999 and 1000 the live
     * fragment's cruise UI is updated, and 1000 with device data also replaces mDevice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lastRequestCode = requestCode;
        TGLog.i(LOG_TAG, "onActivityResult requestCode = " + requestCode + " , resultCode = " + resultCode);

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

            if (resultCode == Activity.RESULT_OK && data != null) {
                DeviceItem deviceItem = data.getParcelableExtra("ext_device_info");
                if (deviceItem != null) {
                    TGLog.d(DeviceSettingsActivity.TAG, "ispen1==" + deviceItem.is_open);
                    mDevice = deviceItem;
                }
            }
            return;
        }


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


    /**
     * Sets the camera area height in portrait for playback, three-way devices, or when forced.
     * With current player height P above 0 the result is P + 50dp, plus 40dp with a banner tip;
     * with P = 0 it is the larger of the playback height (plus 40dp with a tip) and 50dp. Example
     * at density 3, P = 600 with a tip: 600 + 150 + 120 = 870 px. Image-crop mode keeps its
     * height.
     */
    @Override
    public void onAdjustHeight(boolean force) {
        TGLog.d("CameraPlayerView", "onAdjustHeight playType = " + playType
                + ", supportThreeWayChannels = " + DeviceFeatureHelper.supportThreeWayChannels(mDeviceFeature));
        if (isLandscape) {
            return;
        }
        if (force || playType == 1 || playType == 2 || DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)) {
            int height = CameraViewHelper.getPlaybackHeight(mDeviceFeature, mDevice, this);
            boolean tip = hasBannerTip();
            if (DeviceHelper.isMustImageCrop(mDevice)) {
                if (tip) {
                    height += DimenUtil.dp2px(this, 40.0F);
                }
            } else {
                int h = mPlayerView.getCurPlayerHeight() + DimenUtil.dp2px(this, 50.0F);
                if (tip) {
                    if (mPlayerView.getCurPlayerHeight() < 1) {
                        height += DimenUtil.dp2px(this, 40.0F);
                    } else {
                        h += DimenUtil.dp2px(this, 40.0F);
                    }
                }
                TGLog.d("CameraPlayerView", "setLivePortraitLayout999 playbackHeight = " + height + ", h = " + h);

                height = Math.max(height, h);
                if (mPlayerView.getCurPlayerHeight() != 0) {
                    height = h;
                }
            }


            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) relCameraView.getLayoutParams();
            TGLog.d("CameraPlayerView", "setLivePortraitLayout99 playbackHeight =  " + height
                    + ", height = " + layoutParams.height);
            if (height != layoutParams.height && !imageCropEnabled) {
                layoutParams.width = 0;
                layoutParams.height = height;
                mPlayerView.setCameraViewSize(height);
                relCameraView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Back in landscape returns to portrait; otherwise the playback view is removed and the
     * activity finishes.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            onScreenClick();
        } else {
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


    /**
     * Going to portrait clears global key 7, so a later landscape does not reuse the old panel
     * state.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TGLog.i(LOG_TAG, "onConfigurationChanged");
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            TGApplicationBase.getInstance().removeGlobalObject(7);
        }
        applyOrientation(newConfig.orientation);
    }

    /**
     * Setup order matters: the content view must exist before initView, calculatePlayHeight sets
     * playerHeight before initCameraView uses it, and player listeners are set after the view
     * lookup. Statistics are skipped for local connections, the screen stays on, and water
     * monitoring starts only for water-feed devices.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        TGLog.d(LOG_TAG, "web token present :" + !StringUtils.isEmpty(token));

        TGLog.i(LOG_TAG, "onCreate done");

        handleNewlyAddedDevice();
        loadPopupWindow("CameraViewActivityOnCreate");
        mWidth = AppUtil.getScreenWidth(this);
        fetchPopup("CameraViewActivityOnCreate");
        if (getIntent().getIntExtra("ext_page_num", -1) != -1) {
            goToPage(getIntent().getIntExtra("ext_page_num", -1));
        }

        if (DeviceItemHelper.isSupportWaterFeed(mDevice) ||
                (mDeviceFeature != null && mDeviceFeature.supportWaterFeed)
        ) {
            lowWaterDialog = new LowWaterDialog(this);
            startWaterLevelMonitoring();
        }
    }


    public static final int LANDSCAPE_ORIENTATION = 2;

    /**
     * Set by a manual zoom in onZoom; while false, onLensesChanged applies the analog zoom at
     * once.
     */
    public boolean lensesZoomReset;

    public PtzView.OnPtzControlTouchListener ptzTouchListener;

    public AudioRecorder audioRecorder;
    public long lastWatchTimeMillis;
    public Job mStreamJob;
    public Job cameraJob;

    @Override
    public void onCurrentResolutionChanged(int index, String quality) {
        if (liveFragment instanceof CameraLiveFragment) {
            ((CameraLiveFragment) liveFragment).setQualityText(quality);
        }
    }

    /**
     * The water coroutines are cancelled before super.onDestroy. The receiver may already be
     * unregistered by onActivityDestroy, so this unregister's exception is ignored, and all
     * pending handler work is dropped.
     */
    @Override
    public void onDestroy() {
        if (mStreamJob != null) {
            mStreamJob.cancel(null);
        }

        if (cameraJob != null) {
            cameraJob.cancel(null);
        }

        super.onDestroy();
        TGLog.i(TAG, "CameraViewActivity  onDestroy");
        BrirolinVideoPlayStatistics.SuccessfulVideoLoad.getInstance().cancelReport();
        AppStatusObserver.getInstance().unregisterListener(appStatusListener);
        try {
            unregisterReceiver(mDeviceStatusReceiver);
        } catch (Throwable ignore) {
        }
        eventHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Feature changes rebuild the tab strip on the UI thread; titles are cleared first because
     * setTabView appends.
     */
    @Override
    public void onDeviceFeatureChange() {
        super.onDeviceFeatureChange();
        if (mDeviceFeature != null) {
            TGLog.e(TAG, "onDeviceFeatureChange = " + mDeviceFeature);
        } else {
            TGLog.e(TAG, "onDeviceFeatureChange =  null");
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tabTitles.clear();
                setTabView();
            }
        });
    }

    /**
     * Shared devices do not send the open command; for owned devices the open state is also
     * broadcast, which this screen's receiver handles too. Media sync resumes either way.
     */
    @Override
    public void onDeviceOpenClick() {
        if (mCamera != null && (mDevice == null || !mDevice.isShare())) {
            mCamera.setCloseCMD(1);
            if (mDevice != null) {
                mDevice.is_open = 1;
                TGLog.i("DeviceListFragmentTAG", "onDeviceOpenClick: ");
                mPlayerView.showCloseDeviceBtn(false);
                broadcastDeviceOpen();
            }
        }
        mPlayerView.mediaSyncStart();
        uploadLog("device_open");
    }

    @Override
    public void onHelpClick(boolean isLanding) {
        String url = TGGlobalConfigHelper.getInstance().getHelpUrl(mDevice, isLanding);
        if (!TextUtils.isEmpty(url)) {
            UriUtil.openServePlay(CameraViewActivity.this, url, deviceSettingsInfo, 0);
        }
    }

    /**
     * Switches lenses. On two-lens cap-zoom devices the stored position for the near or far side,
     * keyed by device uuid, replaces the stream value, and without a manual zoom it is applied at
     * once: near with startAnalogZoom goes to 0, far with endAnalogZoom to the zoom divider. The
     * final value is saved for channel 0 and sent with set2LensesCmd.
     */
    @Override
    public void onLensesChanged(int stream, boolean immediately) {
        float fstreamd = stream;
        if (DeviceFeatureHelper.is2LensesCapZoom(mDeviceFeature)) {
            DeviceFeature.ZoomFeature zoomFeature = mDeviceFeature.getZoomFeature(0);

            String key = LensesConstants.isNear(stream) ? "pre_lenses_cap_zoon_near" : "pre_lenses_cap_zoon_far";
            fstreamd = PreferenceUtil.getFloat(this, String.format("%s_%s", key, mDevice.uuid), fstreamd);
            if (!lensesZoomReset && !immediately) {
                lensesZoomReset = false;
                immediately = true;
            }
            if (zoomFeature != null && immediately) {
                boolean zoom = true;
                if (LensesConstants.isNear(stream) && zoomFeature.startAnalogZoom) {
                    fstreamd = 0f;
                } else if (LensesConstants.isFar(stream) && zoomFeature.endAnalogZoom) {
                    // near -> far: zoom from the divider position
                    fstreamd = zoomFeature.zoomDivider;
                } else {
                    zoom = false;
                }
                if (zoom) {
                    analogZoom(fstreamd, 1.0f, true, 0, "zoom_default");
                }
            }
        }
        if (LensesConstants.isNear(stream)) {
            uploadLog("lenses_near");
        } else {
            uploadLog("lenses_far");
        }
        TGLog.i(TAG, "lenses >>>> " + fstreamd);
        saveZoomPosition(fstreamd, 0);
        updateSettingsIcon();
        if (mCamera != null) {
            mCamera.set2LensesCmd(fstreamd);
        }
        reToolbarHide();
    }

    /**
     * Landscape talk button: playback is left for live without animation, the side container takes
     * the talk width and is toggled, and the live fragment shows its talk panel.
     */
    @Override
    public void onMicphoneLandClick() {
        if (playBackFragment != null) {
            switchToLive(relCameraView.getLayoutParams(), false);
            updateContainerLayout(false);
        }
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) mFlContainer.getLayoutParams();
        layoutParams.width =
                (int) getResources().getDimension(R.dimen.camera_live_speaking_land);
        mFlContainer.setLayoutParams(layoutParams);
        toggleFlContainer();

        if (liveFragment != null) {
            liveFragment.adjustInfoView(true, false, false);
        }
    }

    /**
     * Toggles mute, unless the device reports its microphone off with info; then a dialog explains
     * it instead, and isMicrophoneClose has already muted.
     */
    @Override
    public void onMuteOnClick() {
        if (!isMicrophoneClose()) {
            toggleMute();
        } else {

            if (deviceSettingsInfo.microphoneOn == 0) {
                if (mDeviceFeature != null && !StringUtils.isEmpty(mDeviceFeature.microphoneInfo)) {
                    new TGAlertDialog(this).builder()
                            .setTitle(getString(R.string.dialog_microphone_close_title))
                            .setMessage(R.string.dialog_microphone_close_content)
                            .setPositiveButton(getString(R.string.sure), view -> noOpClick(view)).show();
                } else {
                    toggleMute();
                }
            } else {
                toggleMute();
            }
        }
        reToolbarHide();
        uploadLog("mute");
    }

    /**
     * A local connection on the same WiFi keeps the stream. Otherwise media pauses (unless
     * user-paused playback should continue) and the live session stops. When finishing, the live
     * fragment detaches, a live screenshot is saved, and local, non-preconnect or lamp devices
     * disconnect. Lamps that are not finishing also disconnect unless on the same WiFi.
     */
    @Override
    public void onPause() {
        super.onPause();
        TGLog.i(TAG, "CameraViewActivity  onPause");
        boolean isLocalConnect = isLocalConnect();
        String wifi = DeviceHelper.getDeviceWifi(mDevice.uuid);
        boolean sameWifi = isLocalConnect && StringUtils.equalsIgnoreCase(NetworkUtil.getConnectWifiSSID(this).ssid, wifi);
        if (!(mIsPlaybackRunning && playBackPaused && !isFinishing())) {
            if (isLocalConnect && sameWifi) {
                TGLog.i(TAG, "当前是本地连接，不需要断开连接，wifi5：" + wifi);
            } else {
                mPlayerView.mediaSyncPause();
            }
        }
        if (playBackFragment != null) {
            playBackFragment.setAnimationsStart(false);
        }
        if (mCamera != null) {
            mCamera.unregisterICameraListener(this);
            mCamera.unregisterCameraAVListener(this);
        }

        if (audioRecorder != null) {
            audioRecorder.pauseRecord();
        }

        if (isLocalConnect && sameWifi) {
            TGLog.i(TAG, "当前是本地连接，不需要断开连接，wifi4：" + wifi);
        } else {
            stopLiveSession();
        }

        if (isFinishing()) {
            TGLog.i(TAG, "CameraViewActivity  isFinishing");
            if (liveFragment != null) {
                liveFragment.unregisterICameraListener();
            }
            if (!mIsPlaybackRunning) {
                mPlayerView.screenSaveLocal();
            }
            TGLog.i(TAG, "CameraViewActivity  localConnect:" + isLocalConnect + ", sameWifi:" + sameWifi + ", wifi:" + wifi);
            if (isLocalConnect && sameWifi) {
                TGLog.i(TAG, "当前是本地连接，不需要断开连接，wifi3：" + wifi);
            } else {
                onActivityDestroy();
            }
            if (isLocalConnect || DeviceHelper.notPreconnect(mDevice) || DeviceHelper.isLamp(mDevice)) {
                if (mCamera != null) {
                    TGLog.i(TAG, "CameraViewActivity  localConnect:" + isLocalConnect + ", sameWifi:" + sameWifi + ", wifi:" + wifi);
                    if (isLocalConnect && sameWifi) {
                        TGLog.i(TAG, "当前是本地连接，不需要断开连接，wifi2：" + wifi + ", Pre-Connect:" + DeviceHelper.notPreconnect(mDevice));
                    } else {
                        mCamera.disconnect();
                    }
                }
                if (isLocalConnect && sameWifi) {
                    WiFiScanManager.scanner().resetDeviceNetWork(this);
                }
            }
        } else if (DeviceHelper.isLamp(mDevice) && mCamera != null) {
            if (isLocalConnect) {
                sameWifi = StringUtils.equalsIgnoreCase(NetworkUtil.getConnectWifiSSID(this).ssid, wifi);
            }
            if (isLocalConnect && sameWifi) {
                TGLog.i(TAG, "当前是本地连接，不需要断开连接，wifi1：" + wifi + ", Pre-Connect:" + DeviceHelper.notPreconnect(mDevice));
            } else {
                mCamera.disconnect();
            }
        }
    }

    /**
     * With a playback display selected but no fragment yet, one is created through
     * switchToHomePage; then its controls and web view are shown and the side container toggled.
     */
    @Override
    public void onPlayBackControlClick() {
        if (mDeviceUIHelper.getPlaybackDisplay() != 0) {
            int mPlaybackDisplay = mDeviceUIHelper.getPlaybackDisplay();
            int mLastPlaybackDisplay =
                    mDeviceUIHelper.getPlaybackDisplay() == 2 ? 1 : 2;
            if (playBackFragment == null) {
                switchToHomePage(relCameraView.getLayoutParams(), mPlaybackDisplay, mLastPlaybackDisplay, false);
            }
            playBackFragment.setLandscape(isLandscape);
            playBackFragment.setLayoutShow(true, false);
            playBackFragment.showWebView();
            updateContainerLayout(true);
            setPlaybackControlShown(false);
        }

        toggleFlContainer();
    }

    /**
     * Landscape opens the PTZ side panel over live, sized to the screen width minus 100dp;
     * portrait opens the feed or PTZ dialog with ptzTouchListener.
     */
    @Override
    public void onPtzControlClick() {
        if (isLandscape) {
            if (liveFragment == null) {
                switchToLive(relCameraView.getLayoutParams(), false);
            }
            updateContainerLayout(false);
            if (liveFragment != null) {
                liveFragment.setLandscape(true);
                liveFragment.adjustInfoView(false, true, false);
            }
            TGLog.d("CameraPlayerView", "mFlContainer = " + mFlContainer.getVisibility());
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFlContainer.getLayoutParams();
            layoutParams.height = mWidth - DimenUtil.dp2px(this, 100.0F);
            mFlContainer.setLayoutParams(layoutParams);

            toggleFlContainer();

        } else {
            mFeedControlDialog = new FeedControlDialog(DeviceHelper.isFeedDevice(mDevice), ptzTouchListener);
            mFeedControlDialog.setCancelable(true);
            mFeedControlDialog.setOnDismissListener(dialog -> onFeedControlDialogDismiss(dialog));
            mFeedControlDialog.show(CameraViewActivity.this);
        }
    }

    /**
     * Manual reconnect: clears the watch-time stop, connects, and resets the retry count and the
     * toolbar flag.
     */
    @Override
    public void onReconnectClick() {
        uploadLog("reconnect");
        mIsWatchTimeStopped = false;
        connect();

        connectionStateHelper.resetConnectCount();
        isPlayToolbarShow = false;
    }

    /**
     * A chosen resolution updates currentChannel, is sent as stream control, and schedules the 5 s
     * hide.
     */
    @Override
    public void onResolutionChanged(int channel, int quality) {
        currentChannel = channel;
        TGLog.d("EVENT_PLAY_TOOBAR_HIDE5 onResolutionChanged");
        setStreamCtrlCMD(quality, channel);
        eventHandler.sendEmptyMessageDelayed(EVENT_PLAY_TOOBAR_HIDE, 5 * 1000);
        uploadLog("resolution");
    }

    /**
     * Coming back resumes media and ends the screen-save state; origin 7 turns local AP connect
     * off again.
     */
    @Override
    public void onRestart() {
        TGLog.d(TAG, "onRestart");
        super.onRestart();
        mPlayerView.mediaSyncStart();
        mPlayerView.screenSaveEnd();
        mPlayerView.updateBatteryShowStatus();
        if (mOrigin == 7) {
            CameraHub.getInstance().setEnableLocalApConnect(false);
        }
    }

    /**
     * Restores per-visit state. The popup timer follows the last activity, and the service plan is
     * refetched except on the first run. Mute comes from the per-device preference (default muted)
     * but is forced on when the device reports its microphone off. resume gets the isFirstRun
     * value from before this call, so only the first onResume builds the tabs there.
     */
    @Override
    public void onResume() {
        super.onResume();
        TGLog.d("ZoomView", "onResume.zoomPos: " + deviceSettingsInfo.zoomPos
                + "onResume.zoomPos2: " + deviceSettingsInfo.zoomPos);
        Activity activity = TGApplicationBase.getAppLifecycleCallbacks().getLastActivity();
        if (mIsPlaybackPaused) {
            mIsPlaybackPaused = false;
            if (activity instanceof AddDeviceHelperActivity) {
                showNoCardPromptDelayed(lastWatchTimeMillis, "CameraViewActivityOnResume");
            } else {
                fetchPopup("CameraViewActivityOnResume");
            }
        } else {
            if (activity instanceof AddDeviceHelperActivity) {
                showNoCardPromptDelayed(lastWatchTimeMillis, "CameraViewActivityOnResume");
            }
        }
        boolean isFirstRun = this.isFirstRun;
        if (!this.isFirstRun) {
            fetchServicePlan();
        }
        this.isFirstRun = false;

        if (mCamera != null) {
            TGLog.i("CameraLog", "this");
            mCamera.registerICameraListener(this);
        }

        TGLog.i(TAG, "CameraViewActivity  onResume");
        if (mCamera != null) {
            batteryTextEnabled = PreferenceUtil.getBoolean(this, "pre_settings_picture_uuid_" + mCamera.uid, true);
            if (mDevice != null) {
                Camera dbCamera = CameraHub.getInstance().getCamera(mDevice.uuid);
                if (dbCamera != null && !TextUtils.isEmpty(dbCamera.deviceName)) {
                    mCamera.deviceName = dbCamera.deviceName;
                }
            }
            if (!TextUtils.isEmpty(mCamera.deviceName)) {
                deviceNameView.setText(mCamera.deviceName);
            }
            setPlaybackSpeed(1);
            isAudioPaused = PreferenceUtil.getBoolean(this, mDevice.id + "_mute_on", true);
            if (!isAudioPaused) {
                if (mDeviceFeature != null && (mDeviceFeature.supportMicrophoneTune
                        || mDeviceFeature.supportMicrophoneMuteable
                        || mDeviceFeature.supportMicrophone)) {
                    if (deviceSettingsInfo != null
                            && deviceSettingsInfo.microphoneOn == 1) {
                        isAudioPaused = false;
                    } else if (deviceSettingsInfo != null
                            && deviceSettingsInfo.microphoneOn == 0
                            && !StringUtils.isEmpty(mDeviceFeature.microphoneInfo)) {
                        isAudioPaused = true;
                        PreferenceUtil.setBoolean(this, mDevice.id + "_mute_on", true);
                    }
                }
            }
            this.mPlayerView.setMuteOn(isAudioPaused);
            TGLog.d(TAG, "onResume isMuteOn = " + isAudioPaused);
            if (isAudioPaused) {
                mCamera.stopAudio();
            } else {
                mCamera.startAudio();
            }
        }

        if (mPlayerView != null) {
            boolean isSwapScreen = mPlayerView.swapScreen(mDeviceFeature);
            if (isSwapScreen) {
                updateZoomPos();
            }
        }
        if (DeviceHelper.isSolar(mDevice)) {
            if (mPlayerView != null) {
                mPlayerView.setSolarDeviceRecordType();
            }
        }
        getPlayerView().updateForeSightState();
        resume(isFirstRun);

    }

    /**
     * Any tap restarts the sleep timer and queues the landscape container hide.
     */
    @Override
    public void onScreenClick() {
        TGLog.i(TAG, "onScreenClick");
        requestDeviceSleep();
        postUpdateTask();

    }

    /**
     * Image-crop devices toggle an in-place full layout instead of rotating to landscape.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onScreenFullClick() {
        reToolbarHide();
        if (DeviceHelper.isMustImageCrop(mDevice)) {
            imageCropEnabled = !imageCropEnabled;
            updateFullScreenLayout();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        uploadLog("screen_full");
    }

    /**
     * A saved shot keeps its thumbnail for three seconds.
     */
    @Override
    public void onScreenShotResult(boolean result) {
        reToolbarHide();
        if (result) {
            showToast(R.string.picture_saved_successfully);
            eventHandler.sendEmptyMessageDelayed(EVENT_THUMB_HIDE, 3 * 1000);
        } else {
            showToast(R.string.picture_saved_failed);
        }
        uploadLog("screen_shot");
    }

    public void onSelectResolutionClick(String resolution) {
        mPlayerView.onSelectResolutionClick(resolution, -1);
        toggleFlContainer();
    }

    public void onSelectSpeedClick(String str) {
        mPlayerView.onSelectSpeedClick(str);
        toggleFlContainer();
    }

    @Override
    public void onShowBar() {
        TGLog.d("EVENT_PLAY_TOOBAR_HIDE14");
        eventHandler.removeMessages(EVENT_PLAY_TOOBAR_HIDE);
    }

    /**
     * animateToolbar(0) shows the toolbar, since View.VISIBLE is 0. With bool true the hide is
     * scheduled and, in landscape outside playback, a visible side container closes.
     */
    @Override
    public void onShowNav(boolean bool) {
        animateToolbar(0);
        TGLog.d("EVENT_PLAY_TOOBAR_HIDE3");
        eventHandler.removeMessages(EVENT_PLAY_TOOBAR_HIDE);
        if (bool) {
            eventHandler.sendEmptyMessageDelayed(EVENT_PLAY_TOOBAR_HIDE, 5 * 1000);
        }
        if (bool && isLandscape &&
                mFlContainer.getVisibility() == View.VISIBLE &&
                !mIsPlaybackRunning) {
            mFlContainer.setVisibility(View.GONE);
        }
    }

    public boolean hasLocationPermission;
    public boolean firstFramePrepareReported = false;
    public boolean firstFrameP2PReported = false;

    /**
     * Landscape shows resolutions in the side panel, creating a live fragment if needed, and
     * stores the panel's visibility under global key 7; portrait removes the key and uses the
     * bottom sheet.
     */
    @Override
    public void onShowResolution(List<String> list) {
        TGLog.d("EVENT_PLAY_TOOBAR_HIDE5");
        boolean landscape = AppUtil.isLandscape(this);
        // global object key for the landscape resolution panel state
        Integer key = 7;
        if (landscape) {
            // switchToLive may create liveFragment, which is why it is checked again below.
            if (liveFragment == null) {
                switchToLive(relCameraView.getLayoutParams(), false);
            }
            showLandscapePanel(false);
            if (liveFragment != null) {
                liveFragment.adjustInfoView(false, false, true);
                liveFragment.setResolutionInfo(list);
            }
            refreshLandscapeMenu();
            TGApplicationBase.getInstance().putGlobalObject(key, mFlContainer.getVisibility() == View.VISIBLE);
        } else {
            TGApplicationBase.getInstance().removeGlobalObject(key);
            showResolutionSheet(list, mPlayerView.getIndex());
        }
    }

    /**
     * Landscape shows speeds in the side panel when a playback display is selected; portrait uses
     * the bottom sheet.
     */
    @Override
    public void onShowSpeed(List<String> list) {
        if (AppUtil.isLandscape(this)) {
            TGLog.d("EVENT_PLAY_TOOBAR_HIDE5");
            if (mDeviceUIHelper.getPlaybackDisplay() != 0) {
                int orientation = mDeviceUIHelper.getPlaybackDisplay() == 2 ? 1 : 2;
                if (playBackFragment == null) {
                    switchToHomePage(relCameraView.getLayoutParams(), mDeviceUIHelper.getPlaybackDisplay(), orientation, false);
                }
                showLandscapePanel(true);
                showLiveInfo(false);
                playBackFragment.setLayoutShow(false, true);
                playBackFragment.setSpeedInfo(list);
            }
            refreshLandscapeMenu();
        } else {
            showSpeedSheet(list);
        }
    }

    @Override
    public void onSpeedClick(int speed) {
        setPlaybackSpeed(speed);
        uploadLog("speed");
    }

    /**
     * Clears any popup before the screen stops.
     */
    @Override
    public void onStop() {
        TGLog.i("TGAdvertLog", "CameraViewActivity  onStop");
        showWebView();
        super.onStop();
    }

    /**
     * Acts only during live video: the chosen channel is saved, stream control is set for it when
     * chosen, and it becomes the primary view.
     */
    @Override
    public void onSwitchPlayer(int index, boolean isChoose) {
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
        TGLog.i(LOG_TAG, "onTouchEvent");
        return super.onTouchEvent(event);
    }

    @Override
    public void onWifiSettings() {
        if (!PreferenceUtil.getBoolean(this, "pre_wifi_settings_tips_off")) {
            showSettingWifiDialog();
        } else {
            startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        }
    }

    /**
     * Zoom type 1 moves to absolute position fs; type 0 sends fs as a PTZ command. For type 1 the
     * device command waits 1000 ms when exactly one of the new and the stored channel-0 positions
     * lies in the end area, and the on-screen zoom factor is the distance moved: from 0.2 to 0.7
     * it is 0.5, which analogZoom turns into 1500.
     */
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
                    if (zoomFeature.isInEndArea(fs) ^ zoomFeature.isInEndArea(deviceSettingsInfo.zoomPos)) {
                        delayTime = 1000;
                    } else {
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
            TGLog.i(LOG_TAG, "onZoom " + delayTime);
            // The new position is stored per index before sending, so the next move compares
            // against it.
            saveZoomPositionToPreferences(fs, index);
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
            // The device command runs after the delay, the on-screen analog zoom starts now.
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
        saveZoomPositionToPreferences(fs, index);
        mPlayerView.setLensesChanged();
    }

    @Override
    public void onZoomChanging(float fs, int index) {
        TGLog.d("scale = " + fs + ", index = " + index);
        mPlayerView.setZoomTextView("" + fs + "x", index);
        reToolbarHide();
    }

    /**
     * Restarts the toolbar hide: any pending hide is dropped and a new one runs in 5 s.
     */
    public void reToolbarHide() {
        TGLog.d("EVENT_PLAY_TOOBAR_HIDE2");
        eventHandler.removeMessages(EVENT_PLAY_TOOBAR_HIDE);
        eventHandler.sendEmptyMessageDelayed(EVENT_PLAY_TOOBAR_HIDE, 5000L);
    }

    /**
     * Audio bytes count toward the P2P report total; the frame goes to the player before the null
     * check.
     */
    @Override
    public void receiveAudioData(AVFrames frames) {
        mPlayerView.receiveAudioData(frames);
        if (frames != null) {
            byte[] data = frames.getData();
            if (data != null && data.length > 0) {
                P2PReport.data_bytes += data.length;
            }
        }
    }

    /**
     * isDriveRec is read before super.receiveIOCtrlData runs, so handleIOCtrlData can tell a newly
     * set flag; the handling itself is posted to the UI thread.
     */
    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        boolean isDriveRec = mDeviceFeature != null && mDeviceFeature.isDriveRec;
        TGLog.i("PrePositionAdapter", "receiveIOCtrlData type = " + type);
        super.receiveIOCtrlData(type, data);
        runOnUiThread(() -> handleIOCtrlData(type, data, isDriveRec));
    }

    /**
     * Secondary-stream frames report first-frame statistics and go to the mini player on the UI
     * thread.
     */
    @Override
    public void receiveSubVideoData(AVFrames frames) {
        TGLog.i("SdCardPlayBackFragment", "receiveSubVideoData subType = " + frames.getSubType());
        reportFirstFrame();
        runOnUiThread(() -> onVideoMiniData(frames));
    }

    /**
     * The base class sees the state first; the UI handling is posted.
     */
    @Override
    public void receiveUpdateConnectStates(int state) {
        TGLog.d("TG_", LOG_TAG + " state = " + state);
        super.receiveUpdateConnectStates(state);
        runOnUiThread(() -> handleConnectionStatus(state));
    }

    /**
     * Subtypes 1 and 2 are secondary frames. Main frames start the P2P report once, report the
     * first frame for playType 0 or 1 when a click time is set (then cleared), feed the player,
     * optionally dump to a file, sync recordFun, and add their size to the bitrate counter under
     * the lock.
     */
    @Override
    public void receiveVideoData(AVFrames frames) {
        TGLog.i("SdCardPlayBackFragment", "subType = " + frames.getSubType());
        if (frames.getSubType() == 1 || frames.getSubType() == 2) {
            receiveSubVideoData(frames);
            return;
        }
        reportFirstFrame();
        if (!P2PReport.isPlayerStart) {
            P2PReport.initPlayerInfo();
            P2PReport.isPlayerStart = true;
            if (playType != 0 && mIsPlaybackRunning) {
                P2PReport.playType = playType;
            } else {
                P2PReport.playType = 0;
            }
        }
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
            synchronized (CameraViewActivity.this) {
                mBitrateBytes += data.length;
            }
            P2PReport.data_bytes += data.length;
        }
        getGetEnv();
    }

    /**
     * Cancels the pending sleep screen.
     */
    @Override
    public void removeSleep() {
        // 去掉息屏
        if (mHideRunnable != null) {
            eventHandler.removeCallbacks(mHideRunnable);
        }
    }

    /**
     * Reports watch time immediately, then stops the loop and resets the live start time.
     */
    public void removeWatch2Report() {
        loadRemoteStatus(true);
        if (watchTimeRunnable != null) {
            mWatchTime.setStartLiveTime(0L);
            eventHandler.removeCallbacks(watchTimeRunnable);
            watchTimeRunnable = null;
        }
    }

    /**
     * P2P first-frame statistics, sent once per flag.
     */
    @Override
    public void reportFirstFrameP2P() {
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

    /**
     * Restarts the idle timer that opens the sleep screen. Local connections, devices that need
     * not sleep and unplayable states skip it. The time is sleepTime in milliseconds (logged
     * divided by 1000), or 300000 ms, five minutes, when it is 0.
     */
    @Override
    public void requestDeviceSleep() {
        if (this.isLocalConnect())
            return;
        // 息屏
        if (!DeviceHelper.mustSleep(mDevice) || !isPlayable())
            return;

        if (mHideRunnable == null) {
            mHideRunnable = () -> openSleepLock();
        }
        long sleepTime = deviceSettingsInfo.sleepTime != 0 ? deviceSettingsInfo.sleepTime
                : 300000L;
        TGLog.i(LOG_TAG, "deviceSettingsInfo sleepTime: " + (sleepTime / 1000));
        eventHandler.removeCallbacks(mHideRunnable);
        eventHandler.postDelayed(mHideRunnable, sleepTime);
    }

    /**
     * For primary car devices whose watch time has not ended, starts the loop once per runnable,
     * skipping when total is -1, and sends a report when at least one interval has passed since
     * live started.
     */
    public void requestWatchTime() {
        if (isLocalConnect())
            return;

        if (DeviceHelper.isCarPrimary(mDevice) && !CarWatchTimeHelper.isCarPrimaryWatchEnd(mWatchTime)) {
            if (watchTimeRunnable == null) {
                if (mWatchTime.getTotal() == -1)
                    return;
                watchTimeRunnable = () -> onWatchTimeTick();
                eventHandler.removeCallbacks(watchTimeRunnable);
                eventHandler.postDelayed(watchTimeRunnable, mWatchTime.getWatchTimeInterval());
            }
            long currentTime = System.currentTimeMillis();
            if (currentTime - mWatchTime.getStartLiveTime() >= mWatchTime.getWatchTimeInterval())
                loadRemoteStatus(false);
        }
    }

    /**
     * Called from onResume. Connected: asks for features, or the full environment the first time,
     * and starts live if it is not running. Not connected: local connections without location
     * permission stop here, others connect. Returning from request code 2 with a message fragment
     * reopens the message page, toggles mute and shrinks the area to 50dp, or 90dp with a banner
     * tip.
     */
    public void resume(boolean isClick) {
        bindCameraListeners();
        if (mCamera != null && mCamera.connectionState == Camera.CONNECTION_STATE_CONNECTED) {
            TGLog.i(LOG_TAG, "CameraViewActivity  CONNECTION_STATE_CONNECTED");
            if (envRequested) {
                requestFeatureList();
            } else {
                getGetEnv();
            }
            if (!mCamera.isRunningLiveVideo()) {
                TGLog.i(LOG_TAG, "CameraViewActivity  CONNECTION_STATE_CONNECTED1");
                startLive(isClick);
                getPlayerView().mediaSyncStart();
            }
        } else {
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
            lastRequestCode = 0;
            toggleMute();
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.push_botton_in, R.anim.push_botton_out)
                    .replace(R.id.camera_view_container, messageFragment)
                    .commitNow();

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

    /**
     * Fetches the banner list; updateServiceStatusTips applies it.
     */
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



    /**
     * Sets stream quality for the other channel, for a third channel on three-way devices, and
     * then for the chosen one. A stored quality of 0 sends 5 through cmdHelper without storing it.
     * Example: choosing 0 sets channel 1 from quality2, then channel 2 from quality3 on three-way
     * devices, then channel 0 from the main quality.
     */
    public void setMultiChannelsStreamCtrl(int channelsID) {
        TGLog.i(LOG_TAG, "setMultiChannelsStreamCtrl = " + channelsID + ", isEqu = ");
        int anotherChannelsID = 0;
        if (channelsID == 0) {
            anotherChannelsID = 1;
        }
        int quality = 5;
        if (deviceSettingsInfo != null) {
            if (anotherChannelsID == 0) {
                quality = deviceSettingsInfo.getQuality();
            } else {
                quality = deviceSettingsInfo.quality2;
            }
        }
        if (quality == 0) {
            cmdHelper.setStreamCtrlCMD(anotherChannelsID, 5);
            quality = 5;
        } else {
            setStreamCtrlCMD(quality, anotherChannelsID);
        }

        if (DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)) {
            int threeChannelsID = 1;
            if (anotherChannelsID != 0 || channelsID == 1) {
                threeChannelsID = 2;
            }
            int threeChannelsQuality = 5;
            if (deviceSettingsInfo != null) {
                threeChannelsQuality = deviceSettingsInfo.quality3;
                if (threeChannelsID == 1) {
                    threeChannelsQuality = deviceSettingsInfo.quality2;
                }
            }
            if (threeChannelsQuality == 0) {
                cmdHelper.setStreamCtrlCMD(threeChannelsID, 5);
            } else {
                setStreamCtrlCMD(threeChannelsQuality, threeChannelsID);
            }
        }
        currentChannel = channelsID;
        TGLog.i(LOG_TAG, "setMultiChannelsStreamCtrl channel = " + currentChannel);

        int selectedQuality = 5;
        if (deviceSettingsInfo != null) {
            selectedQuality = deviceSettingsInfo.getQuality();
            if (channelsID == 1) {
                selectedQuality = deviceSettingsInfo.quality2;
            } else if (channelsID == 2) {
                selectedQuality = deviceSettingsInfo.quality3;
            } else if (channelsID == 3) {
                selectedQuality = deviceSettingsInfo.quality4;
            }
        }
        if (selectedQuality == 0) {
            cmdHelper.setStreamCtrlCMD(channelsID, 5);
        } else {
            setStreamCtrlCMD(selectedQuality, channelsID);
        }
    }

    /**
     * Landscape hides the container when the panel closes. Portrait live decides whether the PTZ
     * area stays: two-lens single-view devices with PTZ, and lamps, keep it even when hidden. The
     * area animates to the new height; an unchanged height on two-lens devices refreshes the views
     * instead.
     */
    @Override
    public void setPtzControlViewVisible(boolean visible) {
        if (AppUtil.isLandscape(this)) {
            if (!visible) {
                mFlContainer.setVisibility(View.GONE);
            }
            if (liveFragment != null) {
                liveFragment.setPtzControlViewVisible(visible);
            }

        } else {
            if (mDeviceUIHelper.getPlaybackDisplay() == 0) {
                //是否需要更新画面比例
                boolean needUpdateView = false;

                //是否显示ptz view
                boolean showPtz = visible;

                if (mDeviceFeature != null && mDeviceFeature.support2Lenses && !mDeviceFeature.supportMultiChannels && !mDeviceFeature.supportFourWayChannels) {
                    if (!visible) {
                        boolean hasPtz = mDeviceFeature.supportPTZ || mDeviceFeature.supportPTZ2;
                        if (hasPtz) {
                            showPtz = true;
                        }
                    }

                    if (!showPtz && DeviceHelper.isLamp(mDevice)) {
                        showPtz = true;
                    }
                } else {
                    //灯类设备也显示ptz view
                    if (!visible && DeviceHelper.isLamp(mDevice)) {
                        showPtz = true;
                    }
                }

                if (showPtz) {
                    playerHeight = calcPlayerHeight();
                } else if (!DeviceFeatureHelper.supportThreeWayChannels(mDeviceFeature) && !DeviceHelper.isFeedDevice(mDevice)) {
                    playerHeight = getPlayerHeight();
                } else {
                    playerHeight = calcPlayerHeight();
                }

                ViewGroup.LayoutParams layoutParams = relCameraView.getLayoutParams();
                calculatePlayHeight();
                if (layoutParams.height != playerHeight) {
                    mPlayerView.setCameraViewSize(playerHeight);
                    animateHeight(layoutParams.height, playerHeight, 100, "serve");
                } else if (mDeviceFeature != null && mDeviceFeature.support2Lenses && !mDeviceFeature.supportMultiChannels) {
                    needUpdateView = true;
                }

                if (liveFragment != null) {
                    liveFragment.setPtzControlViewVisible(visible);
                }
                if (needUpdateView) {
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

                }
            }
        }
    }

    /**
     * 设置流控类型
     * <p>
     * 该方法说明：执行实际的流控指令
     *
     * @param type 设备流控类型
     */
    @Override
    public void setStreamCtrlCMD(int type, int channelsID) {
        // Ignored during playback. The quality is stored per channel (3 quality4, 1 quality2, 2
        // quality3, others main) except for battery-less cars from origin 1 without local AP
        // connect; the command is sent in both cases.
        if (mIsPlaybackRunning) {
            return;
        }
        if (!DeviceHelper.isCar(mDevice) || mOrigin != 1 || DeviceHelper.isBatteryDevice(mDevice) || CameraHub.getInstance().isEnableLocalApConnect()) {
            if (deviceSettingsInfo != null && mDeviceFeature != null) {
                if (channelsID == 3) {
                    deviceSettingsInfo.quality4 = type;
                } else if (channelsID == 1) {
                    deviceSettingsInfo.quality2 = type;
                } else if (channelsID == 2) {
                    deviceSettingsInfo.quality3 = type;
                } else {
                    deviceSettingsInfo.setQuality(type);
                }
            }
        }
        cmdHelper.setStreamCtrlCMD(channelsID, type);
        TGLog.i(LOG_TAG, "setStreamCtrlCMD type = " + type);
        TGLog.i(LOG_TAG, "setStreamCtrlCMD channel = " + channelsID);
    }


    /**
     * Builds the tab strip: live first, then cloud, SD card and sentry when allowed, with badge
     * prompts. Images are used only when the language is neither Chinese nor English. Each tab
     * gets (screen width - 20dp) / count, e.g. (1080 - 60) / 3 = 340 px. Titles are appended to
     * tabTitles.
     */
    public void setTabView() {
        int selectIndex = 0;
        if (mTabSwitchView != null) {
            mTabSwitchView.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        }
        NoSwipeViewPager viewPager = findViewById(R.id.viewPager);

        ArrayList<View> tabList = new ArrayList<>();

        String tabMsgStr = "";
        List<String> prompt = new ArrayList<>();
        List<Integer> images = new ArrayList<>();
        tabMsgStr = ResourcesUtil.getString(R.string.text_map_drive_car);
        tabTitles.add(tabMsgStr);
        prompt.add("");
        if (LanguageUtils.isChinese(this) || LanguageUtils.isEnglish(this)) {
        } else {
            images.add(R.drawable.ic_play);
        }
        String tabCloudVideoStr = ResourcesUtil.getString(R.string.text_label_cloud_video);
        int itemCount = 1;
        if (isCloudVideoShown()) {
            tabTitles.add(tabCloudVideoStr);
            tabMsgStr += ("," + tabCloudVideoStr);
            itemCount += 1;

            if (mDevice != null) {
                IconEntranceBean iconEntranceBean = mDevice.findService("CLOUD_SERVICE_STORAGE");
                if (iconEntranceBean != null) {
                    if (iconEntranceBean.getBadge() != null && iconEntranceBean.getBadge().getText() != null) {
                        prompt.add(iconEntranceBean.getBadge().getText());
                    } else {
                        prompt.add("");
                    }
                } else {
                    prompt.add("");
                }
            } else {
                prompt.add("");
            }
            if (LanguageUtils.isChinese(this) || LanguageUtils.isEnglish(this)) {

            } else {
                images.add(R.drawable.ic_cloud);
            }
        }
        String tabSdCardVideoStr = ResourcesUtil.getString(R.string.text_label_sd_card_video);
        if (canShowMedia()) {
            tabTitles.add(tabSdCardVideoStr);
            tabMsgStr += ("," + tabSdCardVideoStr);
            itemCount += 1;
            prompt.add("");
            if (LanguageUtils.isChinese(this) || LanguageUtils.isEnglish(this)) {

            } else {
                images.add(R.drawable.ic_card);
            }
        }
        String artificialIntelligence = ResourcesUtil.getString(R.string.ai_sentry);
        if (DeviceHelper.isSentinelDevice(mDevice)) {
            tabTitles.add(artificialIntelligence);
            tabMsgStr += ("," + artificialIntelligence);
            itemCount += 1;

            if (mDevice != null) {
                IconEntranceBean iconEntranceBean = mDevice.findService("CLOUD_SERVICE_AI_SUMMARY");
                if (iconEntranceBean != null) {
                    if (iconEntranceBean.isExpired()) {
                        prompt.add(com.blankj.utilcode.util.StringUtils.getString(R.string.service_expired));
                    } else if (iconEntranceBean.isFreeReceive()) {
                        prompt.add(com.blankj.utilcode.util.StringUtils.getString(R.string.free_receive));
                    } else {
                        prompt.add("");
                    }

                } else {
                    prompt.add("");
                }
            } else {
                prompt.add("");
            }
            if (LanguageUtils.isChinese(this) || LanguageUtils.isEnglish(this)) {

            } else {
                images.add(R.drawable.ic_ai_new);
            }
        }

        for (int i = 0; i < itemCount; i++) {
            tabList.add(new View(this));
        }

        viewPager.setAdapter(new TGViewPagerAdapter(tabList));
        if (mTabSwitchView != null) {
            mTabSwitchView.setViewPager(viewPager);
            mTabSwitchView.setTabEventListener(tabEventListener);
        }

        // Selection order: the last tapped tab (0 if its title is missing), the last tab while the
        // message page is open, then the cloud or SD tab for the current playback display.
        if (mTabSwitchView != null) {
            int playbackDisplay = mDeviceUIHelper.getPlaybackDisplay();
            if (mCurrentTabIndex != -1) {
                selectIndex = mCurrentTabIndex == 3 ? tabTitles.indexOf(artificialIntelligence)
                        : mCurrentTabIndex == 2 ? tabTitles.indexOf(tabSdCardVideoStr)
                        : mCurrentTabIndex == 1 ? tabTitles.indexOf(tabCloudVideoStr) : 0;
                if (selectIndex < 0) {
                    selectIndex = 0;
                }
            } else if(messageFragment != null) {
                selectIndex = itemCount - 1;
            } else if (playbackDisplay == 1) {
                //云存储
                selectIndex = tabTitles.indexOf(tabCloudVideoStr);
                if (selectIndex < 0) {
                    selectIndex = 0;
                }
                getPlayerView().setOnControlClickListener(this::setPlayBackControl);
            } else if (playbackDisplay == 2) {
                //SD卡
                selectIndex = tabTitles.indexOf(tabSdCardVideoStr);
                if (selectIndex < 0) {
                    selectIndex = 0;
                }
            }
            if (LanguageUtils.isChinese(this) || LanguageUtils.isEnglish(this)) {
                mTabSwitchView.setText(tabMsgStr, prompt, this, (UIUtil.getScreenWidth(this) - DimenUtil.dp2px(this, 20)) / itemCount, selectIndex);
            } else {
                mTabSwitchView.setImages(this, images, prompt, (UIUtil.getScreenWidth(this) - DimenUtil.dp2px(this, 20)) / itemCount, selectIndex);
            }
        }

        // Index 0 is already the default selection, so only other indexes are set.
        if (selectIndex > 0) {
            mTabSwitchView.setSelectIndex(selectIndex);
        }
    }

    /**
     * Opens the bottom sheet when presets or PTZ reset are offered, otherwise settings directly.
     */
    public void settingsClick() {
        uploadLog("settings");

        if (isPresetSupported()) {
            showSettingsBottomSheet();
        } else {
            jumpSettings();
        }
    }

    /**
     * In portrait the error view and player sit 90dp above the bottom with a banner and 50dp
     * without.
     */
    @Override
    public boolean showDeviceBannerState(boolean isAdd) {
        boolean showed = super.showDeviceBannerState(isAdd);

        if (!isLandscape) {
            ViewGroup.LayoutParams lp = errorView.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLp = (RelativeLayout.LayoutParams) lp;
                relativeLp.bottomMargin = DimenUtil.dp2px(this, showed ? 90 : 50);
                errorView.setLayoutParams(relativeLp);
            }

            ViewGroup.LayoutParams playerLp = mPlayerView.getLayoutParams();
            if (playerLp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams playerRelativeLp = (RelativeLayout.LayoutParams) playerLp;
                playerRelativeLp.bottomMargin = DimenUtil.dp2px(this, showed ? 90 : 50);
                mPlayerView.setLayoutParams(playerRelativeLp);
            }
        }
        return showed;
    }

    /**
     * PTZ calibration: sends command 35 on channel 0, disables the PTZ controls, and enables them
     * again after 20 s, or earlier when the 4097 reply arrives.
     */
    public void showPTZOptimization() {
        if (mCamera == null || !mCamera.isConnected()) {
            showToast(R.string.live_offline);
        } else {
            mCamera.sendPTZCMD(35, 0);
            TGToast.showToast(R.string.txt_camera_needs_seconds);
            setPtzControlClickable(false);
            TGThreadPool.executeOnUiThreadDelayed(() -> enterFullScreen(), 1000 * 20);
        }
    }

    /**
     * Settings is always offered; presets when supported, outside playback and without cruise; PTZ
     * reset when supported.
     */
    public void showSettingsBottomSheet() {
        List<BottomSheetListDialog.BottomSheetItem> items = new ArrayList<>();
        final int TYPE_DEVICE_SETTINGS = 1;
        final int TYPE_PRESET = 2;
        final int TYPE_PTZ_RESET = 8;
        items.add(new BottomSheetListDialog.BottomSheetItem(TYPE_DEVICE_SETTINGS, 0,
                getResources().getString(R.string.device_function_settings)));
        if (DeviceFeatureHelper.presetPoint(mDeviceFeature) && !mIsPlaybackRunning && !StringUtils.equalsIgnoreCase("5920020", "HSAB") && !isSupportCruise()) {
            items.add(new BottomSheetListDialog.BottomSheetItem(TYPE_PRESET, 0,
                    getResources().getString(R.string.bottom_sheet_pre_position)));
        }
        if (DeviceFeatureHelper.supportPTZ(mDeviceFeature) && DeviceFeatureHelper.parseReset(mDeviceFeature) && !StringUtils.equalsIgnoreCase("5920020", "HSAB")) {
            items.add(new BottomSheetListDialog.BottomSheetItem(TYPE_PTZ_RESET, 0, getResources().getString(R.string.txt_optimizatio_ptz)));
        }
        // Item types 1, 2 and 8 are what handleMenuKey receives for the chosen entry.
        CameraBottomSheetDialogHelper.showSettingsBottomSheet(getBottomSheetDialog(), items, this::handleMenuKey);
    }

    /**
     * Clears the popup URL on the active fragment and refreshes its web view with it.
     */
    public void showWebView() {
        if (playBackFragment != null) {
            popupUrl = "";
            playBackFragment.setWebUrl("");
            playBackFragment.showWebView();
        } else if (liveFragment instanceof CameraLiveFragment) {
            popupUrl = "";
            liveFragment.setWebUrl("");
            liveFragment.showWebView();
        }
    }

    @Override
    public void startLive() {
        startLive(isFirstRun);
    }

    /**
     * Replays the current time only for SD-card playback.
     */
    public void startPlayback() {
        if (playBackFragment != null && playBackFragment instanceof SdCardPlayBackFragment) {
            this.playBackFragment.rePlayCurrentTime();
        }
    }


    /**
     * Landscape multi-channel vertical playback keeps its capture height, plus 40dp with a banner;
     * three-way devices readjust their height.
     */
    @Override
    public void updateLayout(boolean isLandscape) {
        super.updateLayout(isLandscape);
        if (isLandscape && isPlaybackFragmentVisible() && CameraViewHelper.supportMultiChannelsPlaybackVertical(mDeviceFeature, mDevice, this)) {
            int captureCellHeight = CameraViewHelper.getPlaybackHeight(mDeviceFeature, mDevice, this);
            setCameraViewHeight(hasBannerTip() ? captureCellHeight + DimenUtil.dp2px(this, 40) : captureCellHeight);
        }
        if (DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)) {
            mPlayerView.setDeviceFeature(mDeviceFeature);
            onAdjustHeight(false);
        }
    }

    /**
     * Logs a click under playback or live, depending on whether playback runs.
     */
    public final void uploadLog(String logTag) {
        LogUtils.onEventClickByName(mIsPlaybackRunning ? "playback" : "live", logTag);
    }

    /**
     * An ad banner makes the result true at once. Otherwise the last service banner decides: it
     * counts when it has a URL and a message, and not on three-way devices in display mode 0.
     * Example: a tip with URL and message followed by one without URL gives false. Landscape gives
     * false.
     */
    public final boolean hasBannerTip() {
        List<DeviceBannerBean> serviceDeviceBannerBeanList = serviceStatusTipBean;
        if (serviceDeviceBannerBeanList != null && !isLandscape) {
            // the last service banner decides, unless an ad banner is present
            boolean hasTip = false;
            for (DeviceBannerBean bean : serviceDeviceBannerBeanList) {
                if (bean != null && bean.isAdType()) {
                    return true;
                }
                if (bean != null && bean.isServiceType()) {
                    hasTip = false;
                    if (!StringUtils.isEmpty(bean.url)) {
                        hasTip = true;
                    }
                    if (StringUtils.isEmpty(bean.rich_text_msg) && StringUtils.isEmpty(bean.msg)) {
                        hasTip = false;
                    }
                    if (DeviceFeatureHelper.supportThreeWayChannels(mDeviceFeature) && CameraPlayerThreeConfig.getPlayerDisplayMode() == 0) {
                        hasTip = false;
                    }
                }
            }
            return hasTip;
        }
        return false;
    }

    /**
     * Fetches the device password; on success the camera gets it, takes the returned uuid and
     * resends it. device_id is 0 when no camera exists.
     */
    public final void refreshDevicePassword() {
        HashMap<String, String> map = new HashMap<>();
        map.put("device_id", String.valueOf(mCamera == null ? 0 : mDevice.id));
        TGHttp.getInstance().getDevicePassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<DeviceItem>() {
                    @Override
                    public void onSuccess(DeviceItem deviceItem) {
                        if (mCamera != null) {
                            mCamera.disableLanSearch(deviceItem.password);
                            mCamera.uid = deviceItem.uuid;
                            mCamera.reSendPwd();
                        }
                    }
                });
    }

    /**
     * Shows the squeal alert once for a device flagged as newly added, then resets the flag.
     */
    public final void handleNewlyAddedDevice() {
        if (mDevice == null) {
            return;
        }
        if (!SquealConfig.isNewlyAddedDevice(String.valueOf(mDevice.id))) {
            return;
        }
        showSquealAlert();
        SquealConfig.reset();
    }

    /**
     * Remote non-LAN devices show cloud video, except 4G non-car devices, which follow
     * show_cloud_video; with local AP connect or on LAN it also follows show_cloud_video.
     */
    public final boolean isCloudVideoShown() {
        if (!CameraHub.getInstance().isEnableLocalApConnect() && !DeviceHelper.isLanDevice(mDevice)) {
            if (DeviceHelper.is4GDevice(mDevice) && !DeviceHelper.isCar(mDevice)) {
                return mDevice.show_cloud_video;
            }
            return true;
        }
        return mDevice.show_cloud_video;
    }

    public LocalVideoDataUtil localVideoDataUtil;
    public int mPendingState;

    /**
     * The previous height is kept in mPendingState so updateFullScreenLayout can restore it; width
     * 0 means match-constraint in ConstraintLayout.
     */
    public final void setCameraViewHeight(int height){
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) relCameraView.getLayoutParams();
        layoutParams.width = 0;
        this.mPendingState = layoutParams.height;
        layoutParams.height = height;
        TGLog.d("CameraPlayerView", "setCameraViewHeight playHeight = " + height);
        mPlayerView.setCameraViewSize(layoutParams.height);
        relCameraView.setLayoutParams(layoutParams);
    }

    //设置talk back
    public final void updateTalkback() {
        // Starts talkback. Without echo cancellation the player mutes and camera audio stops. A
        // device refusing talk shows a toast and stops recording. The recorder is rebuilt when its
        // sample rate differs from the device's or it is not ready, and recording starts when it
        // is ready, paused or rebuilt and a listener exists.
        boolean isNeedRestart;
        boolean supportAec = DeviceFeatureHelper.isAec(this.mDeviceFeature) && AppHelper.supportAec(this.mDevice);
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
            if (DeviceFeatureHelper.getAudioFmtSample(this.mDeviceFeature) != audioRecorder.getAudioSampleRate()) {
                audioRecorder.release();
                isNeedRestart = audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY;
            } else {
                isNeedRestart = noReady;
            }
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

    /**
     * Hides the error view, then resumes live or playback when connected or without a camera,
     * otherwise connects.
     */
    public final void reconnectOrResume(){
        this.errorView.setVisibility(View.GONE);
        checkCarDevice();
        Camera camera = this.mCamera;
        if (camera == null || camera.isConnected()) {
            resumeLiveOrPlayback();
        } else {
            connect();
        }
    }

    /**
     * Crop mode hides tabs and container (8 is GONE, 0 VISIBLE) and fills the screen height;
     * leaving it restores the saved height.
     */
    public final void updateFullScreenLayout() {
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
        // Side container along the right edge: in portrait live as wide as the player_height
        // dimension, otherwise 130dp; height 0 with top and bottom constraints stretches it.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        layoutParams.bottomToBottom = 0;
        layoutParams.topToTop = 0;
        layoutParams.rightToRight = 0;
        layoutParams.width = (!this.mIsPlaybackRunning && !isLandscape ? (int) getResources().getDimension(R.dimen.player_height) : DimenUtil.dp2px(this, 130.0f));
        this.mFlContainer.setLayoutParams(layoutParams);
    }
    //是否有定位权限
    public final void checkLocationPermission() {
        // Location permission is checked only for local connections.
        if (isLocalConnect()) {
            // Without the permission the guide screen opens, and resume stops before connecting
            // while the flag stays false.
            this.hasLocationPermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
            if (!this.hasLocationPermission) {
                LocationGrantGuideActivity.launch(this);
            }
        }
    }

    //是否支持多机位Playback
    public final boolean isMultiChannelPlaybackAvailable() {
        // True in portrait live on multi-channel devices without vertical multi-channel playback;
        // animateToolbar then refuses a GONE request.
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
        // Schedules the popup check after delayMs, the gap from the last popup reply; 0 means no
        // repeat.
        if (delayMs == 0) {
            // 不延时，直接返回
            return;
        }
        TGLog.i(LOG_TAG, "--------fetchNoCardPrompt弹窗定时器启动---------");
        // 延迟 delayMs 毫秒后执行显示逻辑
        new Handler(Looper.getMainLooper()).postDelayed(() -> showNoCardPromptIfVisible(didOrUid), delayMs);
    }

    /**
     * Long PTZ press: the command goes out 200 ms later as EVENT_SEND_PTZCMD_LONG, so a short
     * press or stop arriving first removes it. The direction indicator shows now.
     */
    public final void onPtzLongPress(int cmd, boolean single) {
        requestDeviceSleep();
        uploadLog("onPtzLongCmd");
        TGLog.d(PtzControlView.TAG, "onPtzLongCmd = " + cmd);
        if (this.mCamera != null && this.mCamera.isConnected() && !this.mIsPlaybackRunning) {
            eventHandler.removeMessages(EVENT_PLAY_TOOBAR_HIDE);
            eventHandler.removeMessages(EVENT_PTZCMD_HIDE);
            Message message = eventHandler.obtainMessage();
            message.what = EVENT_SEND_PTZCMD_LONG;
            message.arg1 = cmd;
            eventHandler.sendMessageDelayed(message, 200L);
            mPlayerView.ptzDirection(cmd, single);
        }
    }

    /**
     * Shows playback. The second argument is the previous display and the third the play type for
     * switchPlaybackMode. Coming from live (0) or messages (3) in portrait, the fragment slides in
     * and the area animates to a height computed as in onAdjustHeight; otherwise it is swapped
     * without animation.
     */
    public final void switchToHomePage(ViewGroup.LayoutParams layoutParams, int resId, int playbackHeight, boolean isPortrait) {
        this.liveFragment = null;
        this.messageFragment = null;
        this.relToolbar.setVisibility(View.VISIBLE);
        switchPlaybackMode(playbackHeight, isPortrait, "home_page", this.popupUrl, this.popupHeight);
        TGLog.d("relCameraView", "3 == height=" + layoutParams.height + ",w = " + layoutParams.width);
        if ((resId == 0 || resId == 3) && isPortrait) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_botton_in, R.anim.push_botton_out).replace(R.id.camera_view_container, this.playBackFragment).commitNow();
            int playHeight = CameraViewHelper.getPlaybackHeight(this.mDeviceFeature, this.mDevice, this);
            boolean showsBannerTip = hasBannerTip();
            if (DeviceHelper.isMustImageCrop(this.mDevice)) {
                if (showsBannerTip) {
                    playHeight += DimenUtil.dp2px(this, 40.0f);
                }
            } else {
                int doublePlayHeight = this.mPlayerView.getCurPlayerHeight() + DimenUtil.dp2px(this, 50.0f);
                if (showsBannerTip) {
                    if (this.mPlayerView.getCurPlayerHeight() < 1) {
                        playHeight += DimenUtil.dp2px(this, 40.0f);
                    } else {
                        doublePlayHeight += DimenUtil.dp2px(this, 40.0f);
                    }
                }
                int largerHeight = Math.max(playHeight, doublePlayHeight);
                if (this.mPlayerView.getCurPlayerHeight() != 0) {
                    playHeight = doublePlayHeight;
                } else {
                    playHeight = largerHeight;
                }
            }
            this.mPlayerView.setCameraViewSize(playHeight);
            TGLog.d("CameraPlayerView", "1 == height=" + layoutParams.height + ",playbackHeight = " + playHeight);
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
        this.getPlayerView().setOnControlClickListener((isChecked) -> onPlayBackControlClicked(isChecked));
    }

    /**
     * Statistics failures are logged and swallowed so they cannot break frame handling.
     */
    public final void reportFirstFrame() {
        try {
            reportFirstFrameDecode();
            reportFirstFrameData();
        } catch (Throwable th) {
            TGLog.i(LOG_TAG, "reportFirstFrameDecode: error = " + th);
        }
    }
    //设置live的fragment
    public final void setupLiveFragment() {
        // Chooses the live fragment: remote GPS cars get CarLiveFragment and car devices query
        // watch time; lamps and reading companions get a lamp fragment; others CameraLiveFragment.
        // Only the latter two get the PTZ listener and camera here. Then listeners are bound,
        // playback state reset, and the talk recorder listener set.
        CameraLiveFragment base;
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
        this.mIsPlaybackRunning = false;
        this.mPlayerView.setPlaybackRunning(false);
        updateZoomPos();
        TGLog.d("mIsPlayblackRunning >> " + JSON.toJSONString(Boolean.valueOf(this.mIsPlaybackRunning)));
        this.mRecordListener = paramArrayOfByte -> {
            sendAudioFrame(paramArrayOfByte);
        };
    }

    /**
     * Feed devices with charging 0 stop live and show the plug-in message; the return value says
     * whether it stopped.
     */
    public final boolean checkFeedDeviceBatteryStop() {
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

    /**
     * Only 4G devices query the service plan.
     */
    public final void fetchServicePlan() {
        TGLog.d("cloudNoneService", "getServicePlan");
        if (!DeviceHelper.is4GDevice(this.mDevice)) {
            return;
        }
        getServiceInfo();
    }
    //停止直播连接
    public final void stopLiveSession() {
        // Stops the stream and audio while live runs, then ends recording, the sleep timer and
        // watch-time reporting, and reports player info.
        Camera camera = this.mCamera;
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
        // Gives the player the device and features, hides the top info while disconnected, and
        // restores zoom positions and the settings icon.
        DeviceItem deviceItem = this.mDevice;
        if (deviceItem != null) {
            TGLog.i(LOG_TAG, "image_path = " + this.mDevice.image_path);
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
        // Multi-channel devices start the secondary stream.
        if (!DeviceHelper.supportMultiChannels(this.mDeviceFeature, this.mDevice) || this.mCamera == null) {
            return;
        }
        this.mCamera.startShowMini();
    }

    /**
     * Watch time is reported through TGThreadPool.execute, and not at all for local connections.
     */
    public final void loadRemoteStatus(boolean reportImmediately) {
        if (isLocalConnect()) {
            return;
        }
        TGThreadPool.execute(() -> {
            reportWatchTime(reportImmediately);
        });
    }
    //直接修改play的zoom位置
    public final void saveZoomPosition(float zoomPos, int zoomIndex) {
        // Updates the player, settings and features for channels 0 to 3 and saves; other indexes
        // only update the player and save.
        TGLog.d("ZoomView", "deviceSettingsInfo.zoomPos lenses= " + zoomPos);
        this.mPlayerView.updateZoomLenses(zoomPos, zoomIndex);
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

    /**
     * Broadcasts DEVICE_OPEN with the device id; this screen's receiver listens for the same
     * action and shows status 0.
     */
    public final void broadcastDeviceOpen() {
        Intent intent = new Intent();
        intent.setAction("device_status");
        com.alibaba.fastjson.JSONObject jSONObject = new com.alibaba.fastjson.JSONObject();
        DeviceItem deviceItem = this.mDevice;
        if (deviceItem != null) {
            jSONObject.put("device_id", Long.valueOf(deviceItem.id));
            this.mDevice.is_open = 1;
            TGLog.d(LOG_TAG, "mDeviceSettingsInfo.deviceStatus=========" + this.mDevice.is_open);
        }
        jSONObject.put("type", "DEVICE_OPEN");
        intent.putExtra("key_data", jSONObject.toJSONString());
        sendBroadcast(intent);
    }

    /**
     * Starts live on the live page or idle playback, then replays an existing playback fragment.
     */
    public final void resumeLiveOrPlayback() {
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
        // Flips mute, stores it per device id, starts or stops camera audio, and tells the visible
        // playback fragment.
        boolean isAudioPaused = !this.isAudioPaused;
        this.isAudioPaused = isAudioPaused;
        this.mPlayerView.setMuteOn(isAudioPaused);
        if (this.mCamera != null) {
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

    /**
     * Hides the PTZ direction indicator 100 ms later, replacing any pending hide.
     */
    public final void scheduleDelayedUpdate() {
        this.eventHandler.removeMessages(EVENT_PTZCMD_HIDE);
        this.eventHandler.sendEmptyMessageDelayed(EVENT_PTZCMD_HIDE, 100L);
    }

    /**
     * Developer option: appends raw frames to a local file helper created on first use.
     */
    public final void writeVideoData(byte[] bytes) {
        if (DevToolsActivity.enableWriteVideoDataToLocalFile) {
            if (this.localVideoDataUtil == null) {
                this.localVideoDataUtil = new LocalVideoDataUtil(this.deviceSettingsInfo, this.mCamera);
            }
            LocalVideoDataUtil localVideoDataUtil = this.localVideoDataUtil;
            if (localVideoDataUtil != null) {
                localVideoDataUtil.append(bytes);
            }
        }
    }

    public static final String TAG = CameraViewActivity.class.getSimpleName();
    public String jumpEventTime;
    public boolean isRecording;
    public int mAnimatedValue = 0;

    /**
     * Returns whether play may start, posting the reason as player status: user offline, foreign
     * ICCID, expired 4G non-car, car watch time (expired allows only SD display 2, ended shows
     * 20), offline remote device outside playType 2 (3), and playType 1 playback with SD size 0
     * (6) or -1 (19).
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
                    return mDeviceUIHelper.getPlaybackDisplay() == 2;
                } else if (CarWatchTimeHelper.isCarPrimaryWatchEnd(mWatchTime)) {
                    updateStateOnUiThread(20, true);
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

        if (!DeviceHelper.isOnline(mDevice)
                && !isLocalConnect()
                && playType != 2) {
            updateStateOnUiThread(3, false);
            TGLog.d("isUserOffline4");
            return false;
        } else if (mIsPlaybackRunning && playType == 1) {

            if (playBackFragment != null) {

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
     * Ends recording only when asked to and recording is on.
     */
    public final void stopRecording(boolean jump) {
        if (isRecording && jump) {
            mPlayerView.recordEnd();
            runOnUiThread(this::onScreenSaverEnd);
            isRecording = false;
        }
    }

    /**
     * Animates the camera area height; remote GPS cars return without animating.
     * updateAnimatedValue keeps the last value, and if the run ends short of end another 100 ms
     * run continues from there. At the end the visible fragment's views are refreshed.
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

        mPlayerView.resetPlayerLocation();

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                animator.setupEndValues();
                if (mAnimatedValue != end) {
                    animateHeight(mAnimatedValue, end, 100, from);
                } else {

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

    /**
     * Remote only: foreign ICCID shows its error; cars without a server show the error view.
     */
    public final void checkDeviceStatus() {
        if (isLocalConnect()) {
            return;
        }

        if (DeviceHelper.isDeviceForeignIccid(mDevice)) {
            refreshOnUiThread();
        } else {
            if (DeviceHelper.isCar(mDevice) && DeviceHelper.getCarServer(mDevice) == null) {
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The SD media tab is hidden for remote cars and for devices without media.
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

    /**
     * Normalizes stored zoom positions through analogZoom for the number of channels and pushes
     * them to the player.
     */
    public final void updateZoomPos() {
        if (deviceSettingsInfo != null) {
            deviceSettingsInfo.zoomPos = DeviceFeatureHelper.analogZoom(mDeviceFeature, deviceSettingsInfo.zoomPos);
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
            mPlayerView.initZoomLenses();
        }

    }

    /**
     * Requests the feature list while connected.
     */
    public final void requestFeatureList() {
        if (mCamera != null && mCamera.isConnected()) {
            DeviceInteraction deviceInteraction = DeviceInteraction.create(mCamera);
            deviceInteraction.getFeatureList();
        }
    }

    /**
     * Primary car devices query watch time; onWatchTimeLoaded handles the reply.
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

    /**
     * Hides the top info only while disconnected.
     */
    public final void hideDisconnectedInfo() {
        if (mCamera != null && !mCamera.isConnected()) {
            mPlayerView.hidePlayTopInfoView(mCamera.uid);
        }
    }

    public final void setPlaybackControlShown(boolean isShow) {
        if (playBackFragment != null) {
            playBackFragment.showPlaybackControl(isShow);
        }
    }

    /**
     * Creates or reuses the playback fragment. playType 1 always rebuilds; other types rebuild
     * only when an SD fragment exists, so a cloud fragment is reused. Setup runs in
     * updatePlaybackFragment through TGThreadPool.execute, and the jump time is handed over once,
     * then cleared.
     */
    public final void switchPlaybackMode(int playType, final boolean needStop, final String openTime, final String endTime, final int chMask) {
        CameraViewActivity.this.playType = playType;

        TGLog.d(TAG, "mPlaybackDisplay = " + mDeviceUIHelper.getPlaybackDisplay());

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

                // The first run callback stops watch-time reporting; firstIn holds the previous
                // state, false the first time.
                if (!mIsPlaybackRunning) {
                    removeWatch2Report();
                    reportPlayerInfo();
                }

                boolean firstIn = mIsPlaybackRunning;
                mIsPlaybackRunning = true;

                // 回放正常播放
                TGThreadPool.executeOnUiThread(() -> updatePlaybackView(firstIn));

                TGLog.d(TAG, " setPlaybackRunListener mIsPlayblackRunning>>   " + JSON.toJSONString(mIsPlaybackRunning));
                TGLog.d("ZoomView", "onPlaybackRun.zoomPos = " + deviceSettingsInfo.zoomPos + ", onPlaybackRun.zoomPos2 = " + deviceSettingsInfo.zoomPos2);
                // Playback stops battery polling and clears the battery view.
                eventHandler.removeMessages(EVENT_DEVICE_INFO);
                eventHandler.sendEmptyMessage(EVENT_DEVICE_INFO_HIDE);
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
                mPlayerView.setToolbarVisibilityImpl(View.VISIBLE);//不知道为什么要显示

                if (mDeviceUIHelper.getPlaybackDisplay() == 2) {
                    boolean isFull = mDeviceFeature != null && mDeviceFeature.playbackEx;
                    mPlayerView.setFullScreenPlayer(isFull, firstIn);
                }

                if (relToolbar.getVisibility() == View.GONE) {
                    mPlayerView.hidePlayBackCtlView();
                }
            }
        });
        playBackFragment.setJumpEventTime(jumpEventTime);

        jumpEventTime = null;

        setPlaybackSpeed(Integer.parseInt("1"));
        mPlayerView.showControlBtn(mIsPlaybackRunning);
    }

    /**
     * Gets the camera from the hub when missing, then lets the live fragment, or else the playback
     * fragment, attach this activity.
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


    public boolean firstFrameReported = false;

    /**
     * Fetches the realtime popup. Failures set mIsPlaybackPaused so onResume tries again; a popup
     * with content and height opens in its own page.
     */
    public final void fetchPopup(String popup_type) {
        Map<String, Object> params = new HashMap<>();
        params.put("from", "device_realtime");
        params.put("timestamp", System.currentTimeMillis() / 1000);
        params.put("click_page", "foreground");
        params.put("scene", "foreground");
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

                        // A non-zero gap becomes lastWatchTimeMillis, the delay onResume passes to
                        // showNoCardPromptDelayed.
                        if (data.gap != 0) {
                            lastWatchTimeMillis = data.gap;
                        }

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
        // Page 0 is live, 1 cloud, 2 SD card, anything else the message page. Recording stops and
        // the buffer for special firmware is set first.
        ViewGroup.LayoutParams layoutParams = relCameraView.getLayoutParams();
        stopRecording(true);

        AppHelper.setBufferForSpecialFirmwareId(mDevice.firmware_id ,BufferMode.FIXED, 1500);

        mPlayerView.setPlayerViewSizePortrait();

        if (num == 0) {
            uploadLog("camera_live");
            mDeviceUIHelper.setIsScrolled(false);
            checkDeviceStatus();
            if (playType != 0 && mIsPlaybackRunning){
                reportPlayerInfo();
            }
            playType = 0;
            //直播模式下：
            TGLog.d("PlayBackFragment-log", "btn_camera_live = " + mDeviceUIHelper.getPlaybackDisplay());
            TGLog.d("ZoomView", "RadioClickListener.zoomPos = " + deviceSettingsInfo.zoomPos + ", RadioClickListener.zoomPos2 = " + deviceSettingsInfo.zoomPos2);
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
            // Cloud and SD map to play types 2 and 1. Changing type while playback runs reports
            // player info; choosing the current display again returns early.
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
                int playbackType = num == 2 ? 1 : 2;
                mDeviceUIHelper.setPlaybackDisplay(num);
                if (mIsPlaybackRunning && playbackType != playType){
                    reportPlayerInfo();
                }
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
                TGLog.d(LOG_TAG, "goToPageClick num = " + num);
                int oldPlay = mDeviceUIHelper.getPlaybackDisplay();
                mDeviceUIHelper.setPlaybackDisplay(3);
                showMessageFragment(layoutParams, oldPlay, 3, true);
            }
        }
    }

    /**
     * Shows by sliding in and fading in; hides by sliding up and then setting INVISIBLE, which
     * keeps the layout space. A GONE request is dropped while isMultiChannelPlaybackAvailable is
     * true.
     */
    public final void animateToolbar(final int visibility) {
        if(isMultiChannelPlaybackAvailable() && visibility == View.GONE){
            return;
        }
        if (visibility == View.VISIBLE) {
            // 显示 Toolbar
            if (relToolbar.getVisibility() != View.VISIBLE) {
                relToolbar.animate()
                        .translationY(0)  // 恢复到原始位置
                        .alpha(1f)        // 渐显
                        .setDuration(240) // 动画时长
                        .setListener(null)
                        .start();
                relToolbar.setVisibility(View.VISIBLE);
            }
        } else {
            // 隐藏 Toolbar
            if (relToolbar.getVisibility() == View.VISIBLE) {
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
                relToolbar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets the error view text by device kind, unless local AP connect is enabled.
     */
    public final void showDeviceErrorInfo() {
        if (CameraHub.getInstance().isEnableLocalApConnect()) return;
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

    /**
     * Marks the device off, shows status 4, and turns off playType 1 playback when visible.
     */
    public final void turnOffDevice() {
        mDevice.is_open = 0;
        mPlayerView.setPlayerStatus(4);
        mPlayerView.setBackgroud();
        //直播模式下：
        setLiveClicked(false);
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

        // Shows the lamp tip once per device and user, tracked by a preference keyed with uuid,
        // lamp_device_tip and user id.
        if (!DeviceHelper.isLamp(mDevice))
            return;

        if (context == null)
            return;

        int userId = PreferenceUtil.getInt(this, "pre_user_id");
        //从未更新过，那么更新一次即可
        boolean neverDone = false;
        if (mDevice != null) {
            neverDone = !PreferenceUtil.getBoolean(context, mDevice.uuid + "lamp_device_tip" + userId);
        } else {
            neverDone = true;
        }
        if (neverDone) {
            if (mDevice != null) {
                PreferenceUtil.setBoolean(context, mDevice.uuid + "lamp_device_tip" + userId, true);
            }
            TGThreadPool.executeOnUiThread(() -> showFloatingWindow(context));
        }
    }

    /**
     * Leaves playback for live: status 0, the multi-channel toolbar shown, the playback fragment
     * removed, a live fragment created and swapped in; with animation the area grows to the target
     * height.
     */
    public final void switchToLive (ViewGroup.LayoutParams layoutParams, boolean animate) {
        mPlayerView.setPlayerStatus(0);

        if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)){
            eventHandler.removeMessages(EVENT_PLAY_TOOBAR_HIDE);
            animateToolbar(View.VISIBLE);
            mPlayerView.setToolbarVisibility(View.VISIBLE);
        }

        if (playBackFragment != null) {
            playBackFragment.removeView();
            playBackFragment = null;
            TGLog.d("SD卡状态监控", "mPlayBackFragment = null");
        }
        setupLiveFragment();
        relToolbar.setVisibility(View.VISIBLE);
        TGLog.d("relCameraView", "2 == height=" + layoutParams.height + ",w = " + layoutParams.width + ", animation = " + animate);
        if (animate) {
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
        // Cancels a pending long press and sends stop while connected; the indicator hide is
        // scheduled either way.
        requestDeviceSleep();
        if (mCamera != null && mCamera.isConnected()) {
            reToolbarHide();
            eventHandler.removeMessages(EVENT_SEND_PTZCMD_LONG);
            TGLog.d(PtzControlView.TAG, "onPtzStopCmd()) ");
            int systemChannel = currentChannel;
            if (DeviceFeatureHelper.supportThreeWayChannels(mDeviceFeature)) {
                systemChannel = 0;
            }
            mCamera.sendPTZCMD(PtzView.AVIOCTRL_PTZ_STOP, systemChannel);
        }
        scheduleDelayedUpdate();
    }

    /**
     * Target camera area height. Crop devices: width * 16 / 9 + 50dp (+40dp banner), capped at
     * screen height (minus 90dp with speaker). Three-way: two stacked views plus 2dp, e.g. 1080 px
     * wide gives 607 + 303 + 6 = 916, then toolbar and banner. Multi-channel: screen height, minus
     * 235dp with speaker or for feed devices.
     */
    public final int calcPlayerHeight(){
        boolean hasBanner = hasBannerTip();
        if (DeviceHelper.isMustImageCrop(mDevice)){
            int maxHeight = UIUtil.getScreenHeight(this);
            if (DeviceFeatureHelper.supportSpeaker(mDeviceFeature)) {
                maxHeight -= DimenUtil.dp2px(this, 90);// bottom tab layout height
            }
            int size = ScreenUtils.getScreenWidth() * 16 / 9 + DimenUtil.dp2px(this, 50);// camera view with toolbar
            if (hasBanner){
                size += DimenUtil.dp2px(this, 40); //Banner offset
            }
            size = Math.min(maxHeight, size);
            return size;
        } else if(DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)){
            int height = mPlayerView.getCurPlayerHeight();
            if (height == 0){
                int threeDisplay = UIUtil.getScreenWidth(this) * 9 / 16;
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
            int offset = 50;
            // 经过 resizeIfNeeded 调整的高度不再加 Banner 偏移
            boolean resized = false;
            // Offset in dp: 0 without presets, lamp or light dimming; lamps 80, or 50 when
            // single-axis; light dimming 80 with PTZ, 20 without, 50 single-axis; others 80.
            if (!isSupportPresetPointNotMultiChannels() && !DeviceHelper.isLamp(mDevice) && !DeviceFeatureHelper.supportLightDim(mDeviceFeature)) {
                offset = 0;
            } else if (DeviceHelper.isLamp(mDevice)){
                if (DeviceFeatureHelper.horZOnly(mDeviceFeature)
                        || DeviceFeatureHelper.vertOnly(mDeviceFeature)) {
                } else
                {
                    offset = offset + 30;
                }
            } else if (DeviceFeatureHelper.supportLightDim(mDeviceFeature)) {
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
                offset = offset + 30;
            }
            // PTZ or feed devices use the smaller dimension; speaker devices use it for lamps and
            // light dimming, or the screen-limited height; devices with neither return the full
            // screen height. Non-speaker devices add 70dp, and a banner adds 40dp unless resized.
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
                    maxPlayHeight = UIUtil.getScreenHeight(this);
                    return maxPlayHeight;
                }
            }
            if (!DeviceFeatureHelper.supportSpeaker(mDeviceFeature)) {
                maxPlayHeight += DimenUtil.dp2px(this, 70);
            }
            if (hasBanner && !resized) {
                maxPlayHeight += DimenUtil.dp2px(this, 40); //Banner offset
            }
            return maxPlayHeight;
        }
    }

    /**
     * Playback download statistics once, only after a playback record call.
     */
    public final void reportFirstFrameDecode() {

        if (playType == 1) {
            if (playBackFragment != null && playBackFragment.isVisible()
                    && playBackFragment.getTGPlayback() != null && playBackFragment.getTGPlayback().isPlaybackRecordCalledBefore()) {
                if (!firstFrameReported) {
                    BrirolinVideoPlayStatistics.reportPlaybackFirstFrameDownload(DeviceTypeHelper.isWifiDevice(mDevice.device_type), false);
                    BrirolinVideoPlayStatistics.resetStartTimePlayBackDecode();
                    firstFrameReported = true;
                }
            } else{
                TGLog.i(LOG_TAG, "reportCardFirstFrameDecode: skip reportCardFirstFrameDecode, because not called play a time before !");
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
        // Value 1 or -1 sends a short command with speed and amplitude; other values are sent as a
        // PTZ command on the channel, with -1 meaning current. Value 0 restarts the hide timer,
        // others cancel it.
        if (Math.abs((int) value) == 1) {
            CameraHelper.sendPTZCMDShort(mCamera, speed, amplitude, (int) value, 0, channel);
        } else {
            if((int) value == 0) {
                reToolbarHide();
            } else {
                eventHandler.removeMessages(EVENT_PLAY_TOOBAR_HIDE);
            }
            mCamera.sendPTZCMD((int) value, channel == -1 ? currentChannel : channel);
        }
    }

    /**
     * True when presets are supported for non-car devices without cruise, or PTZ reset is
     * supported.
     */
    public final boolean isPresetSupported() {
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

    /**
     * With the live button checked, the area shrinks to the playback height (+40dp banner) while
     * the dialog is open; the dismiss handler grows it back.
     */
    public final void showPrePositionDialog() {
        CheckableView cb = findViewById(R.id.btn_camera_live);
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
        prePositionHelper.setCamera(mCamera, mDeviceFeature == null ? 0 : (short)mDeviceFeature.currentPlayer);
        prePositionHelper.show();
    }

    /**
     * Keeps at least 100dp below the player. Example: screen 2340 px, 100dp = 300 px, input 2200
     * leaves 140 < 300, so 2040.
     */
    public final int resizeIfNeeded(int maxPlayHeight) {
        int resized = maxPlayHeight;
        TGLog.i(LOG_TAG + "-Resize", "resizeIfNeeded: origin = " + resized);
        final int height = UIUtil.getScreenHeight(this);
        final int offset = UIUtil.dip2px(this, 100.0);
        if (height - resized < offset) {
            resized = height - offset;
            TGLog.i(LOG_TAG + "-Resize", "resizeIfNeeded: resize as " + resized);
        } else {
            TGLog.i(LOG_TAG + "-Resize", "resizeIfNeeded: no need to resize");
        }
        return resized;
    }

    /**
     * Sets speed on the player and the visible playback fragment, and schedules the toolbar hide
     * when connected or camera type 2.
     */
    public final void setPlaybackSpeed(int speed) {
        mPlayerView.setSpeed(speed);
        if ((mCamera != null && mCamera.isConnected()) || mPlayerView.getCameraType() == 2) {
            TGLog.d("EVENT_PLAY_TOOBAR_HIDE6");
            eventHandler.sendEmptyMessageDelayed(EVENT_PLAY_TOOBAR_HIDE, 5000);
        }

        if (isPlaybackFragmentVisible()) {
            playBackFragment.setSpeed(speed);
        }
    }

    /**
     * The first call takes the singleton, later calls release it before reconfiguring; default
     * audio is created here only for two-way talkback, otherwise updateTalkback does it.
     */
    public final void buildAudioRecorder(){
        if (null == audioRecorder) {
            audioRecorder = AudioRecorder.getInstance();
        } else {
            audioRecorder.release();
        }
        boolean isNewVersion = CameraViewHelper.isTalkback2W(getBaseContext());
        int audioFmtFromDev = DeviceFeatureHelper.getAudioFmtSample(mDeviceFeature);
        audioRecorder.setAudioSampleRate(audioFmtFromDev);
        if (isNewVersion) {
            audioRecorder.createDefaultAudio();
        }
        Log.d("Audio", "buildAudioRecorder init");
    }

  public TGFocusingView.OnFocusTouchListener focusTouchListener;

  /**
   * Saves v under the near or far key plus uuid when the channel has a positive zoom divider;
   * onLensesChanged reads the same key.
   */
  public final void saveZoomPositionToPreferences(float v, int currentChannel) {
    TGLog.d("v======" + v);
    if (mDeviceFeature != null
        && mDeviceFeature.supportZoom
        && mDeviceFeature.getZoomFeature(currentChannel) != null
        && mDeviceFeature.getZoomFeature(currentChannel).zoomDivider > 0.0f) {
      String isFarKey =
          mDeviceFeature.getZoomFeature(currentChannel).isInEndArea(v)
              ? "pre_lenses_cap_zoon_far"
              : "pre_lenses_cap_zoon_near";

      String key =
          String.format(
              "%s_%s", isFarKey, mDevice == null ? "" : mDevice.uuid);
      TGLog.d("far ==== " + key);
      PreferenceUtil.setFloat(this, key, v);
    }
  }

  public final void showSquealAlert() {
    SquealAlertBottomDialog dialog = new SquealAlertBottomDialog();
    dialog.show(this);
  }

  /**
   * Ends talkback: pauses a started recorder, stops speaking, and restores playback audio when not
   * muted and not two-way talkback.
   */
  public final void resumeAudioState() {
    // Stop talkback recording
    if (audioRecorder != null && audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START) {
      audioRecorder.pauseRecord();
    }
    if (mCamera != null && mCamera.isConnected()) {
      mCamera.stopSpeaking();
    }
    // Restore audio playback
    boolean isTalkback2W =
        CameraViewHelper.isTalkback2W(getBaseContext()); // 是否是2w对讲
    if (!isAudioPaused && !isTalkback2W) {
      mPlayerView.setMuteOn(false);
      if (mCamera != null && mCamera.isConnected()) {
        mCamera.startAudio();
      }
    }
  }

  /**
   * Final cleanup from onPause when finishing: statistics, recorder, receiver and handler. Cars
   * opened from origin 7 or 8 also drop the device WiFi network and disconnect.
   */
  public final void onActivityDestroy() {
    TGLog.i(LOG_TAG, "onActivityDestroy");
    TGLog.trace(LOG_TAG);
    if (cameraViewStat != null) {
      cameraViewStat.onDestroy();
    }

    if (audioRecorder != null) {
      audioRecorder.release();
    }
    audioRecorder = null;
    try {
      unregisterReceiver(mDeviceStatusReceiver);
    } catch (Throwable ignore) {
    }

    eventHandler.removeCallbacksAndMessages(null);
    if ((mOrigin == 7 || mOrigin == 8) && DeviceHelper.isCar(mDevice)) {
      String name = ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine() + mDevice.uuid;
      TGLog.d("wifi = " + name);
      BizWiFiUtil.removeDeviceWifi(); // 退出相机则断开连接
      WiFiScanManager.scanner().removeNetwork(this, name);

      if (mCamera != null) {
        mCamera.disconnect(); // 退出相机则断开连接
        if (mDevice != null) mCamera.disableLanSearch(mDevice.password); // 取消监听局域网
      }
    }
  }

  /**
   * Like getClickPopups with from set to device_cloud; only a CloudPlayBackFragment shows the
   * popup, and no popup clears the URL.
   */
  public final void loadPopupWindow(final String deviceId) {
    HashMap<String, Object> body = new HashMap<>();
    body.put("from", "device_cloud");
    body.put("timestamp", System.currentTimeMillis() / 1000);
    body.put("click_page", "foreground");
    body.put("scene", "foreground");
    if (mDevice != null) {
      body.put("device_id", mDevice.id);
    }
    TGHttp.getInstance()
        .getPopups(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ClientObserver<PopWindowBean>() {
              @Override
              public void onSuccess(PopWindowBean popWindowBean) {
                if (popWindowBean == null
                    || !popWindowBean.show
                    || StringUtils.isEmpty(popWindowBean.content_url)) {
                  popupUrl = "";
                } else {
                  int user_id = PreferenceUtil.getInt(CameraViewActivity.this, "pre_user_id");
                  String content_url = popWindowBean.content_url;
                  if (!StringUtils.isUrl(popWindowBean.content_url)) {
                    if (CoreApiUrl.TG_STATIC.endsWith("/") && popWindowBean.content_url.startsWith("/")) {
                      content_url = content_url.substring(1);
                    }
                    if (popWindowBean.content_url.contains("?")) {
                      content_url =
                          String.format(
                              "%s%s&platform=android&version=%s&user_id=%d",
                              CoreApiUrl.TG_STATIC,
                              content_url,
                              AppUtil.getVersionName(CameraViewActivity.this),
                              user_id);
                    } else {
                      content_url =
                          String.format(
                              "%s%s?platform=android&version=%s&user_id=%d",
                              CoreApiUrl.TG_STATIC,
                              content_url,
                              AppUtil.getVersionName(CameraViewActivity.this),
                              user_id);
                    }
                  }

                  popupUrl = content_url;
                  String heightStr = popWindowBean.popup_height;
                  int height = 0;
                  if (!StringUtils.isEmpty(heightStr)) {
                    if (heightStr.endsWith("px") || heightStr.endsWith("dp")) {
                      height = Integer.parseInt(heightStr.substring(0, heightStr.length() - 2));
                    }
                    if (popWindowBean.popup_height.endsWith("dp")) {
                      height = DimenUtil.dp2px(CameraViewActivity.this, height);
                    }
                  }
                  popupHeight = height;
                  TGLog.d(
                      LOG_TAG,
                      "getPopups onSuccess content = " + popupUrl + ", height = " + popupHeight);

                  if (playBackFragment != null) {
                    playBackFragment.setWebUrl(popupUrl);
                    playBackFragment.setWebHeight(popupHeight);
                    if (playBackFragment instanceof CloudPlayBackFragment) {
                      playBackFragment.showWebView();
                    }
                  }
                  return;
                }
                if (playBackFragment != null) {
                  playBackFragment.setWebUrl(popupUrl);
                }
              }
            });
  }

  /**
   * Speaker devices use the max dimension limited by resizeIfNeeded; others the full screen
   * height.
   */
  public final int getPlayerHeight() {
    int height = (int) getResources().getDimension(R.dimen.camera_view_player_height_max);
    if (DeviceFeatureHelper.supportSpeaker(mDeviceFeature)) {
      return resizeIfNeeded(height);
    }
    return UIUtil.getScreenHeight(this);
  }

  /**
   * Picture-in-picture players use the mini decoder.
   */
  public final VideoDecoder getMediaSync() {
    if (mPlayerView.getPlayerView() instanceof CameraPlayerPiPView) {
      return ((CameraPlayerPiPView) mPlayerView.getPlayerView()).getMediaSyncMini();
    }
    return mPlayerView.getMediaSync();
  }

  /**
   * Sets the player's listeners: PTZ and focus touches, media callbacks, screen capture and zoom
   * gestures.
   */
  public final void initPlayerListeners() {
    mPlayerView.setPlayerViewClickListener(this);
    // ptzTouchListener drops directions the device cannot move in: vertOnly blocks 3 and 6,
    // horZOnly blocks 1 and 2; short presses pass only these four codes.
    ptzTouchListener =
        new PtzView.OnPtzControlTouchListener() {
          @Override
          public void onLongCmd(int control) {
            TGLog.i(
                PtzControlView.TAG,
                "Ptz onLongCmd true : "
                    + control
                    + ": ver = "
                    + DeviceFeatureHelper.vertOnly(mDeviceFeature)
                    + ", hor = "
                    + DeviceFeatureHelper.horZOnly(mDeviceFeature));
            // Ignore directions the device cannot move in
            if (DeviceFeatureHelper.vertOnly(mDeviceFeature)
                && (control == 3 || control == 6)) {
              return;
            }
            if (DeviceFeatureHelper.horZOnly(mDeviceFeature)
                && (control == 2 || control == 1)) {
              return;
            }
            onPtzLongPress(control, true);
          }

          @Override
          public void onShortCmd(int control) {
            TGLog.i(
                PtzControlView.TAG,
                "Ptz onShortCmd true : "
                    + control
                    + ": ver = "
                    + DeviceFeatureHelper.vertOnly(mDeviceFeature)
                    + ", hor = "
                    + DeviceFeatureHelper.horZOnly(mDeviceFeature));

            if (DeviceFeatureHelper.vertOnly(mDeviceFeature)
                && (control == 3 || control == 6)) {
              return;
            }
            if (DeviceFeatureHelper.horZOnly(mDeviceFeature)
                && (control == 2 || control == 1)) {
              return;
            }
            if (control == 3
                || control == 6
                || control == 2
                || control == 1) {
              sendPtzShortCommand(control, true);
            }
          }

          @Override
          public void onStopCmd() {
            stopPtz();
            TGLog.i(PtzControlView.TAG, "Ptz onStopCmd");
          }
        };

    // Focus long presses go through EVENT_SEND_FOCUSCMD_LONG after 200 ms; short ones are sent at
    // once.
    focusTouchListener =
        new TGFocusingView.OnFocusTouchListener() {
          @Override
          public void onLongCmd(int control) {
            TGLog.d(PtzControlView.TAG, "onLongCmd control = " + control);
            requestDeviceSleep();
            uploadLog("onPtzLongCmd");
            if (mCamera != null && mCamera.isConnected()) {
              eventHandler.removeMessages(EVENT_PLAY_TOOBAR_HIDE);
              eventHandler.removeMessages(EVENT_PTZCMD_HIDE);
              Message message = eventHandler.obtainMessage();
              message.what = EVENT_SEND_FOCUSCMD_LONG;
              message.arg1 = control;
              eventHandler.sendMessageDelayed(message, 200);
            }
          }

          @Override
          public void onShortCmd(int control) {
            TGLog.d(PtzControlView.TAG, "onShortCmd control = " + control);

            if (mCamera != null) {
              reToolbarHide();
              int channel = currentChannel;
              if (DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)) {
                channel = 0;
              }
              CameraHelper.sendPTZCMDShort(mCamera, control, channel);
            }
          }

          @Override
          public void onStopCmd() {
            TGLog.i(PtzControlView.TAG, "onStopCmd");
            stopPtz();
          }

          @Override
          public void onTouch(boolean down, boolean far) {
            if (down) {
              mPlayerView.hideZoomTextView(0);
            } else {
              String text = ResourcesUtil.getString(R.string.focusing) + (far ? "+" : "-");
              mPlayerView.setZoomTextView(text, 0);
              reToolbarHide();
            }
          }
        };
    mPlayerView.setFocusTouchListener(focusTouchListener);

    mPlayerView.setOnPtzControlTouchListener(ptzTouchListener);
    mPlayerView.setOnMediaPlayListener(
        new OnMediaPlayListener() {

          private void hideLoadingView() {
            mPlayerView.setLoadingVisibility(View.GONE);
            mPlayerView.setSimServicePayBannerShow();
          }

          private void showToolbarOnPlay() {
            animateToolbar(View.VISIBLE);
            mPlayerView.setToolbarVisibility(View.VISIBLE);
            TGLog.i(LOG_TAG, "isPlayToobarShow ==== " + isPlayToolbarShow);
            isPlayToolbarShow = true;

            reToolbarHide();
          }

          @Override
          public void onMediaCloudPlayUpdated(long timestamps) {
            if (isPlaybackFragmentVisible()) {
              playBackFragment.onMediaCloudPlayUpdated(timestamps);
            }
          }

          // Start stores the live start time; stop reports player info and watch time.
          @Override
          public void onMediaPlayChanged(boolean isStart) {
            TGLog.d("CarWatchTimeHelper", "onMediaPlayChanged isStart = " + isStart);
            if (isPlaybackFragmentVisible() && playBackFragment != null) {
              playBackFragment.onMediaPlayChanged(isStart);
            }
            if (!isStart) {
              reportPlayerInfo();
            }
            if (isStart) {
              mWatchTime.setStartLiveTime(System.currentTimeMillis());
            } else {
              loadRemoteStatus(false);
            }
          }

          @Override
          public void onMediaPlayFirstTimestamp(long timestamps) {
            TGLog.d("CarWatchTimeHelper", "onMediaPlayFirstTimestamp pts = " + timestamps);
            eventHandler.removeMessages(EVENT_FRAME_RATE);
            eventHandler.sendEmptyMessageDelayed(EVENT_FRAME_RATE, 1000);
          }

          // Each played frame counts toward frame rate; view changes go through runOnUiThread.
          // Non-zero timestamps drive playback progress, audio sync and, during live, the
          // watch-time loop.
          @Override
          public void onMediaPlayUpdated(long timestamps) {
            TGLog.d(LOG_TAG, "onMediaPlayUpdated pts = " + timestamps);
            synchronized (CameraViewActivity.this) {
              mFrameCount++;
            }
            if (isPlayable() || isLocalConnect()) {
              if (mPlayerView.getLoadingVisibility() == View.VISIBLE) {
                runOnUiThread(this::hideLoadingView);
              }
              mPlayerView.updatePlaybackControl(relToolbar.getVisibility() == View.VISIBLE);

              if (DeviceHelper.isCar(mDevice) && !CarWatchTimeHelper.isCarPrimaryWatchEnd(mWatchTime)) {
                mPlayerView.setWatchTime(mWatchTime);
              }
              if (!isPlayToolbarShow) {
                runOnUiThread(this::showToolbarOnPlay);
              }
              if (timestamps != 0) {
                if (isPlaybackFragmentVisible() && playBackFragment != null) {
                  playBackFragment.onMediaPlayUpdated(timestamps);
                }

                mPlayerView.audioSyncPts(timestamps);
                if (mCamera != null && mCamera.isRunningLiveVideo()) {
                  requestWatchTime();
                }
              }
            }
          }
        });

    // Recording callbacks keep isRecording in step and hide the thumbnail three seconds after the
    // end.
    mPlayerView.setOnScreencapListener(
        new OnScreencapListener() {
          @Override
          public void recordEnd(boolean isLocal) {
            if (isLocal) {
              showToast(getString(R.string.record_save));
            }
            isRecording = false;
            eventHandler.sendEmptyMessageDelayed(EVENT_THUMB_HIDE, 3000);
            runOnUiThread(this::hideScreenSaveProgress);
            onScreenClick();
          }

          @Override
          public void recordStart(boolean isRecording) {
            CameraViewActivity.this.isRecording = isRecording;
            reToolbarHide();
            if (isRecording) {
              mPlayerView.recordingUpdate(0);
            } else {
              mPlayerView.screenSaveEnd();
            }
          }

          @Override
          public void recordingUpdate(long progress) {
            if (isRecording) {
              runOnUiThread(() -> updateRecordingProgress(progress));
            }
          }

          private void hideScreenSaveProgress() {
            mPlayerView.screenSaveEnd();
          }

          private void updateRecordingProgress(long progress) {
            mPlayerView.recordingUpdate(progress);
          }
        });

    mPlayerView.setOnZoomViewListener(
        new OnZoomViewListener() {

          @Override
          public void onScale(float scaleFactor) {
            mPlayerView.setUpdateViewSize(false);
            eventHandler.removeMessages(EVENT_ZOOM_HIDE);
            eventHandler.sendEmptyMessageDelayed(EVENT_ZOOM_HIDE, 5000);
          }

          // A tap shows the toolbar and schedules the hide in 5 s; if it is already visible the
          // hide runs at once, toggling it off.
          @Override
          public void onSingleClick(boolean isSquare) {
            long delay = 5000;
            if (isSquare) {
              animateToolbar(View.VISIBLE);
              mPlayerView.setToolbarVisibility(View.VISIBLE);
            } else {
              if ((mCamera == null || !mCamera.isConnected())
                  && mPlayerView.getCameraType() != 2) {
                if (mCamera != null
                    && !mCamera.isConnected()
                    && relToolbar.getVisibility() != View.VISIBLE) {
                  animateToolbar(View.VISIBLE);

                } else {
                  delay = 0;
                }
              } else {
                if (mPlayerView.getToolbarVisibility() != View.VISIBLE) {
                  mPlayerView.setToolbarVisibility(View.VISIBLE);
                  animateToolbar(View.VISIBLE);
                } else {
                  delay = 0;
                }
              }
            }
            TGLog.d("EVENT_PLAY_TOOBAR_HIDE7");
            eventHandler.removeMessages(EVENT_PLAY_TOOBAR_HIDE);
            eventHandler.sendEmptyMessageDelayed(EVENT_PLAY_TOOBAR_HIDE, delay);
            onScreenClick();
          }

          // Double tap is allowed unless SD display playback is running.
          @Override
          public boolean onDoubleClick(int screen) {
            return !mIsPlaybackRunning
                || mDeviceUIHelper.getPlaybackDisplay() != 2;
          }
        });
    mPlayerView.setOnPlayerForeSightListener(
        (scaleFactor, focusX, focusY) -> locateInPicture(scaleFactor, focusX, focusY));
  }

    //横屏/竖屏状态下差值的高度
    public int mDefaultPlayerHeight = 190;

    /**
     * Binds the error view's service button, the settings button and the back button.
     */
    public final void bindClickListeners() {
        // error Tips
        errorView.setButOnClickListener(this::onOpenServeClick);
        // setting
        mImageButton.setOnClickListener(this::onSettingsClick);
        // back
        ImageButton btn = findViewById(R.id.btn_camera_view_back_toolbar);
        btn.setOnClickListener(this::onBackClick);
    }

    /**
     * 进入消息界面
     */
    public final void showMessageFragment(ViewGroup.LayoutParams cameraViewLayoutParams, int from, int to, boolean isScreenControlShown) {
        // Shows messages: fragments cleared, mute forced on by resetting isAudioPaused then
        // toggling, and with animation the area shrinks to 50dp, or 90dp with a banner.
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

        isAudioPaused = false;
        toggleMute();

        if (isScreenControlShown) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.push_botton_in, R.anim.push_botton_out)
                    .replace(R.id.camera_view_container, messageFragment)
                    .commitNow();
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
                playbackHeight = Math.max(playbackHeight, defaultHeight);
            }
            relToolbar.setVisibility(View.GONE);
            mPlayerView.setCameraViewSize(playbackHeight);
            TGLog.d("CameraPlayerView", "1 == height=" + cameraViewLayoutParams.height
                    + ",playbackHeight = " + playbackHeight
            );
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
        // Only on a fresh start. Origin 2, or 8 and 9, start in playback with play type 2 or 1;
        // others start live with buffering thresholds of 1500 for single SD play mode, else 200
        // for origin 7 or 150.
        if (savedInstanceState == null) {
            jumpEventTime = getIntent().getStringExtra("ext_jump_event_time");
            boolean is4GCar = isOpenedOnCloudPlayback();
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

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.camera_view_container, playBackFragment)
                        .commitNow();
                // A non-4G car from playback origins is switched to origin 7 and LAN search
                // enabled.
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

                        TGLog.i(LOG_TAG, "setMaxAdaptiveThreshold 1000");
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

                    if (!CameraHub.getInstance().isEnableLocalApConnect()) {
                        if (mDevice != null && mCamera != null) {
                            mCamera.disableLanSearch(mDevice.password);
                        }
                    }
                    if (DeviceHelper.isCar(mDevice)) {
                        TGLog.i(LOG_TAG, "setResolutionHide");
                        mPlayerView.setResolutionHide(true);
                    }
                }
                setupLiveFragment();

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
                    setCameraViewHeight(playerHeight);
                }
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.camera_view_container, liveFragment)
                        .commitNow();

                checkDeviceStatus();
                onLiveFragmentAttached();
            }
            mPlayerView.setPlaybackRunning(mIsPlaybackRunning);
        }
    }


    /**
     * Shows the customer button from device data; landscape hides it and its dot.
     */
    public final void updateCustomerToolbar() {
        ImageButton customBtn = findViewById(R.id.iv_customer_toolbar);
        DotTextView dotTextView = findViewById(R.id.dot_view);
        if (customBtn != null && mDevice != null) {
            boolean isShow = ActivityHelper.showCustomerToolbar(customBtn, dotTextView, mDevice, this);
            TGLog.d("CustomerService", "show = " + isShow + ", orderId = " + mDevice.orderId);
        }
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
        // Also stores mDefaultPlayerHeight as playerHeight - player_height - 50dp, which
        // applyOrientation subtracts for playback.
        playerHeight = calcPlayerHeight();
        TGLog.d("CameraPlayerView", "playHeight playHeight = " + playerHeight);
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
        // Short press: dropped during playback; otherwise the pending long press is cancelled and
        // a short command sent on the current channel.
        requestDeviceSleep();
        uploadLog("onShortCmd");
        TGLog.d(PtzControlView.TAG, "onPtzShortCmd = " + command + ",channel = " + currentChannel);
        if (mCamera != null && mCamera.isConnected()) {
            if (mIsPlaybackRunning) {
                return;
            }
            reToolbarHide();
            eventHandler.removeMessages(EVENT_SEND_PTZCMD_LONG);

            CameraHelper.sendPTZCMDShort(mCamera, command, currentChannel);
            scheduleDelayedUpdate();
            // 更新显示
            mPlayerView.ptzDirection(command, isEnd);
        }
    }

    /**
     * One shared bottom sheet instance serves all sheets.
     */
    public final BottomSheetListDialog getBottomSheetDialog() {
        if (bottomSheetListDialog == null) {
            bottomSheetListDialog = new BottomSheetListDialog(this);
            bottomSheetListDialog.setCanceledOnTouchOutside(true);
            bottomSheetListDialog.setCancelable(true);
        }
        return bottomSheetListDialog;
    }

    /** The toolbar icons that depend on the device's features follow a new feature set. */
    public final void applyDeviceFeatures() {
        updateSettingsIcon();
        updateCustomerToolbar();
    }

    /**
     * A live fragment just attached gets the current features and orientation. Before its view
     * exists it takes the features from its arguments itself (onActivityCreated).
     */
    public final void onLiveFragmentAttached() {
        if (mDeviceFeature != null && liveFragment.getView() != null) {
            liveFragment.updateDeviceFeature(mDeviceFeature);
        }
        liveFragment.setLandscape(isLandscape);
    }

    /** Landscape: the side container (live resolutions or playback speeds) is laid out and shown. */
    public final void showLandscapePanel(boolean playback) {
        updateContainerLayout(true);
        if (playback && playBackFragment != null) {
            playBackFragment.setLandscape(true);
        } else if (liveFragment != null) {
            liveFragment.setLandscape(true);
        }
        mFlContainer.setVisibility(View.VISIBLE);
    }

    /** The live fragment's landscape panels (talk, PTZ, resolutions) are shown or hidden together. */
    public final void showLiveInfo(boolean show) {
        if (liveFragment != null) {
            liveFragment.adjustInfoView(show, show, show);
        }
    }

    /** With a landscape panel open, the toolbar's hide timer starts again. */
    public final void refreshLandscapeMenu() {
        reToolbarHide();
    }

    /**
     * 设置更多的图标显示
     */
    public final void updateSettingsIcon() {
        // The more icon appears when the settings sheet will open, else the plain settings icon.
        if (isPresetSupported()) {
            mImageButton.setImageResource(R.mipmap.icon_camera_settings_more);
        } else {
            mImageButton.setImageResource(R.drawable.ic_brirolin_global_icon_setting_white);
        }
    }

    /**
     * Applies orientation: landscape goes fullscreen, hides tabs and lets the camera area fill the
     * parent; portrait recomputes the height and puts the container back below.
     */
    public final void applyOrientation(int config) {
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
            cameraViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            cameraViewLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            cameraViewLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            relCameraView.setLayoutParams(cameraViewLayoutParams);
            RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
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
                int calculatedHeight = calcPlayerHeight();

                if (DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)) {
                    cameraViewLayoutParams.height = calculatedHeight;
                } else {
                    if (mDeviceUIHelper.getPlaybackDisplay() == 0) {
                        cameraViewLayoutParams.height = calculatedHeight;
                    } else {
                        // calculatePlayHeight just set mDefaultPlayerHeight, so this equals
                        // player_height + 50dp. With a decoded size it becomes width * h / w +
                        // 50dp (+40dp banner), e.g. 1080 wide 16:9 gives 607 + 150 = 757.
                        cameraViewLayoutParams.height = calculatedHeight - mDefaultPlayerHeight;
                        TGLog.d("CameraPlayerView", "cameraViewLayoutParams.height111 " + cameraViewLayoutParams.height);
                        int curPlayerHeight = (int) getResources().getDimension(R.dimen.player_height);

                        final VideoDecoder mediaSync = getMediaSync();
                        if (mediaSync == null || mediaSync.getAlignWidth() == 0 || mediaSync.getAlignHight() == 0) {
                            curPlayerHeight += DimenUtil.dp2px(this, 50);
                        } else {
                            curPlayerHeight = AppUtil.getScreenWidth(CameraViewActivity.this) * mediaSync.getAlignHight() / mediaSync.getAlignWidth() + DimenUtil.dp2px(CameraViewActivity.this, 50);
                            TGLog.d("CameraPlayerView", "curPlayerHeight222 " + curPlayerHeight);
                            if (hasBannerTip()) {
                                curPlayerHeight = curPlayerHeight + DimenUtil.dp2px(this, 40);
                            }
                            cameraViewLayoutParams.height = curPlayerHeight;
                        }
                        cameraViewLayoutParams.height = Math.max(cameraViewLayoutParams.height, curPlayerHeight);
                    }
                }
                TGLog.d("CameraPlayerView", "h450 = " + calculatedHeight + ",  cameraViewLayoutParams.height = " + cameraViewLayoutParams.height + ", difHeight = " + mDefaultPlayerHeight);
            }
            if (DeviceHelper.isGPSCar(mDevice) && !isLocalConnect()) {
                cameraViewLayoutParams.height = (int) getResources().getDimension(R.dimen.player_height) + DimenUtil.dp2px(this, 50);
                if (hasBannerTip()) {
                    cameraViewLayoutParams.height = cameraViewLayoutParams.height + DimenUtil.dp2px(this, 40);
                }
            }
            relCameraView.setLayoutParams(cameraViewLayoutParams);
            mPlayerView.setCameraViewSize(cameraViewLayoutParams.height);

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

            final ViewGroup.LayoutParams cameraViewParams = relCameraView.getLayoutParams();
            TGLog.i("CameraPlayerView", "height=" + cameraViewParams.height + ", w = " + cameraViewParams.width);
            if (mDeviceUIHelper.getPlaybackDisplay() != 0) {
                int time = playBackFragment == null ? 0 : playBackFragment.getNowTimeValue();
                String recordDay = playBackFragment == null ? "" : playBackFragment.getRecordDay();
                TGLog.d("TIME_TEST", "recordDay=" + recordDay + ", time == " + DateUtil.formatTimeHHmmss(time));
                // Without a current time or record day the playback fragment is rebuilt.
                if (time <= 0 || StringUtils.isEmpty(recordDay)) {
                    int to = mDeviceUIHelper.getPlaybackDisplay() == 2 ? 1 : 2;
                    switchToHomePage(cameraViewParams, mDeviceUIHelper.getPlaybackDisplay(), to, false);
                }
                mPlayerView.setZoomView(View.GONE);
                mPlayerView.setFocusingView(View.GONE, false);
                if (playBackFragment != null) {
                    playBackFragment.showWebView();
                }
            } else {
                //switch to live
                switchToLive(cameraViewParams, false);
            }
        }
        updateCustomerToolbar();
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

    /**
     * Polls every 30 s while connected live; stops and hides the battery otherwise. Battery
     * requests go to battery cams allowed by BatteryHelper and to feed devices.
     */
    public final void pollDeviceStatus() {
        if (mCamera == null
                || !mCamera.isConnected()
                || mIsPlaybackRunning) {
            eventHandler.removeMessages(EVENT_DEVICE_INFO);
            eventHandler.sendEmptyMessage(EVENT_DEVICE_INFO_HIDE);
        } else {
            int userId = PreferenceUtil.getInt(this, "pre_user_id");
            if ((mDeviceFeature != null && mDeviceFeature.isBatteryCam && BatteryHelper.showBattery(userId, mCamera.uid)) || DeviceHelper.isFeedDevice(mDevice)) {
                TGLog.d(" === getDeviceStatusInfo start ");
                mCamera.getBatteryStatusCMD();
            }
            if (batteryTextEnabled) {
                mCamera.getSignalLevelCMD();
            }
            eventHandler.sendEmptyMessageDelayed(EVENT_DEVICE_INFO, 30 * 1000L);
        }
    }

    public final void reportFirstFrameData() {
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
        // Requests preset support once per device while the global entry is set.
        if (mDevice != null && TGApplicationBase.getInstance().getGlobalObject(mDevice.uuid + "pre_position") == null) {
            if (mCamera != null && mCamera.isConnected()) {
                TGApplicationBase.getInstance().putGlobalObject(mDevice.uuid + "pre_position", true);
                CameraHelper.getPresetPointsEnableCMD(mCamera);
            }
        }
    }



    public boolean isAudioPaused = false;

    public static void noOpClick(View view) {
    }

    @Override
    public void setMultiChannelsStreamCtrl() {
        setMultiChannelsStreamCtrl(currentChannel);
    }

    /**
     * Starts live unless playback runs or checks fail: the show, extra shared channels at quality
     * 5 on three- or four-way devices, presets, cruise tracks, audio when unmuted, talkback,
     * stream control, bitrate sampling, status polling and the sleep timer.
     */
    public void startLive(final boolean isLoad) {

        TGLog.trace(LOG_TAG);
        TGLog.i(LOG_TAG, " mIsPlayblackRunning startLive mIsPlayblackRunning = " + mIsPlaybackRunning);

        if (mIsPlaybackRunning) {
            return;
        }
        if (!autoCameraLoading()) {
            return;
        }
        if (checkFeedDeviceBatteryStop()) {
            return;
        }
        TGLog.i(LOG_TAG, "mIsPlayblackRunning startLive >>>");
        LogUtils.matTrackCustomKVEvent(this,"live_play","LPS");
        if (mCamera != null) {
            if (mCamera.isConnected()) {
                mPlayerView.setPlayerStatus(0);
            }

            reportFirstFrameP2P();
            mCamera.startShow();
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
            if (!isAudioPaused) {
                mCamera.startAudio();
            }
        }

        if (CameraViewHelper.isTalkback2W(getBaseContext())) {
            updateTalkback();//开启双向语音
        }

        // Stream flag 1 unless a non-zero stored quality applies.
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

        if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
            int quality = (deviceSettingsInfo != null ? deviceSettingsInfo.getQuality() : 0);
            // Quality 0 retries after a second.
            if (quality == 0) {
                //实现延时1s后执行内容
                TGThreadPool.executeDelay(this::retryMultiChannelsStreamCtrl, 1000L);
            } else {
                setMultiChannelsStreamCtrl(currentChannel);
            }
        } else if (DeviceHelper.supportFourWayChannels(mDeviceFeature, mDevice)) {
            // Four-way: the first load uses mode 0, later calls the current display mode.
            if (isLoad) {
                mPlayerView.setStreamCtrlCMD(0, mPlayerView.getCurrentPlayer());
            } else {
                mPlayerView.setStreamCtrlCMD(mPlayerView.getPlayerDisplayMode(), mPlayerView.getCurrentPlayer());
            }
        } else {
            setStreamCtrlCMD(streamFLag, 0);
        }

        eventHandler.removeMessages(EVENT_BITRATE);
        eventHandler.sendEmptyMessageDelayed(EVENT_BITRATE, 1000L);

        pollDeviceStatus();

        requestDeviceSleep();


    }

    /**
     * Delayed retry posted by startLive through TGThreadPool.executeDelay.
     */
    private void retryMultiChannelsStreamCtrl() {
        setMultiChannelsStreamCtrl(currentChannel);
    }

    @Override
    public void adLoadFail() {
        TGLog.d(LOG_TAG, "adLoadFail");
    }

    /**
     * Only sheet type 7 changes resolution.
     */
    private void onResolutionSelected(int type, String resolution, int index) {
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

    /**
     * Keeps the last animated height for animateHeight's end check.
     */
    private void updateAnimatedValue(ValueAnimator animation) {
        mAnimatedValue = (int) animation.getAnimatedValue();
    }

    public final boolean isLiveViewFragmentVisible() {
        return liveFragment != null && liveFragment.isVisible();
    }

    public boolean isPlaybackFragmentVisible() {
        return playBackFragment != null && playBackFragment.isVisible();
    }

    /**
     * Only re-enables the PTZ controls after calibration.
     */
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

    public WatchTime getWatchTime() {
        return mWatchTime;
    }

    @Override
    public void onZoomChangeState(float oldScale, float newScale, int type) {
        mPlayerView.setLensesChanged(newScale > oldScale);
    }

    /**
     * Handles this screen's broadcasts by action.
     */
    public class DeviceBroadcastReceiver extends BroadcastReceiver {
        public DeviceBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // device_status for this device: shutdown stops the show, open shows status 0, other
            // types refresh the password. Without a camera nothing is done.
            if (action.equals("device_status")) {
                TGLog.i(LOG_TAG, "DeviceBroadCastReceiver.NOTIFY_DEVICE_STATUS devices status");
                String statusStr = intent.getStringExtra("key_data");

                if (TextUtils.isEmpty(statusStr))
                    return;

                if (mCamera == null) return;

                JSONObject json;
                try {
                    json = new JSONObject(statusStr);
                    if (json.optInt("device_id") == mDevice.id) {
                        String type = json.optString("type");
                        TGLog.i(LOG_TAG, "LiveView devices type " + type);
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
                // User offline: later isPlayable checks fail, the stream stops and the camera
                // disconnects.
                mIsUserOffline = true;
                if (mCamera != null && mCamera.isConnected()) {
                    mCamera.stopAudio();
                    CameraViewActivity.this.stopShow();

                    TGLog.i(LOG_TAG, "ACTION_INTENT_USER_OFFLINE");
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
                // Bluetooth link up: normal audio mode with speakerphone off.
                AudioManager audioManager = (AudioManager) TGApplicationBase.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(false);
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) { //ACTION_ACL_DISCONNECTED  断开蓝牙连接
                //设备断开
                TGLog.d("Bluetooth", "蓝牙设备已断开");

                AudioManager audioManager = (AudioManager) TGApplicationBase.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                //设置音频从外放播放
                audioManager.setSpeakerphoneOn(true);
            }
        }
    }

    /**
     * Origin 2; initCameraView treats it as the cloud playback start.
     */
    public final boolean isOpenedOnCloudPlayback() {
        return mOrigin == 2;
    }

    public final boolean isOpenedOnSdCardPlayback() {
        return mOrigin == 8;
    }

    /**
     * Quality 5 counts as not adjustable.
     */
    public final boolean isQualityAdjustable() {
        return deviceSettingsInfo != null && deviceSettingsInfo.getQuality() != 5;
    }

    /**
     * The factor is scaled by 3000 and truncated: 0.5 gives 1500, 1.0 gives 3000.
     */
    public final void analogZoom(float x, float factor, boolean scale, int y, String s) {
        mPlayerView.analogZoom(x, (int) (factor * 3000.0F), scale, y, s);
    }

    public final void clearZoomState() {

    }

    /**
     * Status job, kept in mStreamJob for cancellation in onDestroy.
     */
    public final void startWaterLevelStatus() {
        mStreamJob = mWaterRepository.getWaterLevelStatus(mDevice.uuid, (result) -> handleWaterLevelResult(result));

    }

    /**
     * Monitoring job, kept in cameraJob for cancellation in onDestroy.
     */
    public final void startWaterLevelMonitoring() {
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

    /**
     * Posts the foreign ICCID error to the UI thread.
     */
    public final void refreshOnUiThread() {
        runOnUiThread(this::showForeignIccidError);
    }

    /**
     * Posts a player status change to the UI thread.
     */
    public final void updateStateOnUiThread(int playerIndex, boolean isConnected) {
        runOnUiThread(() -> updatePlayerStatus(playerIndex, isConnected));
    }

    public final void postUpdateTask(){
        // Posted through eventHandler, so the container is hidden on a later pass of the handler's
        // queue, not during this call.
        eventHandler.post(this::hideFlContainer);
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
