/*
 * Runs the live view for a door lock with a camera. It connects the camera session, and once the
 * session reports connected it starts video, audio and stream-quality commands; it shows loading,
 * offline, closed or error states in the player view. Camera callbacks arrive through the AV and
 * IO-control listener methods and are posted to the UI thread, where replies update the player,
 * the lock-bell fragment and the device flags. One Handler drives the timed work: toolbar and zoom
 * auto-hide, reconnect retries, a one-second bitrate meter, a 30-second status poll, and the sleep
 * timer that opens the sleep screen after inactivity. Two-way talk records microphone PCM through
 * the shared AudioRecorder and sends each buffer to the camera, and a broadcast receiver handles
 * device open and shutdown notices, logout and Bluetooth audio routing.
 */
package com.tg.app.activity.device;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.app.AppStatusChangeListener;
import com.dotview.DotTextView;
import com.zaldefen.view.RecordAudioView;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.WifiAp;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.brirolin.module.device.feature.DeviceInteraction;
import com.tg.app.R;
import com.tg.app.activity.base.CameraBaseActivity;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.activity.device.ui.cameraview.LockBellLiveFragment;
import com.tg.app.activity.device.ui.cameraview.OnBottomControlViewListener;
import com.tg.app.activity.tools.DevToolsActivity;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.camera.P2PReport;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.CameraViewHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.WiFiUtilWrapper;
import com.tg.app.helper.WorkOrderHelper;
import com.tg.app.listener.OnZoomViewListener;
import com.tg.app.statistics.BrirolinVideoPlayStatistics;
import com.tg.app.util.LocalVideoDataUtil;
import com.tg.app.util.LogUtils;
import com.tg.app.util.UriUtil;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.ACCameraShowErrorView;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.app.AppStatusObserver;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.http.entity.ServiceInfoBean;
import com.tg.data.http.entity.WorkOrderBean;
import com.tg.data.media.AudioRecorder;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnICameraRecordListener;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.data.media.OnScreencapListener;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class LockBellViewActivity extends CameraBaseActivity implements OnICameraAVListener, ACCameraPlayerView.ACCameraPlayerViewClickListener {

    public static final int STATUS_LIVE = 2;
    public static final String TAG = "LockBellViewActivity";
    /**
     * Delay before the toolbar hides itself; reToolbarHide, onShowNav, setPlaySpeed and the
     * single-tap handler all schedule MSG_TOOLBAR_HIDE with it.
     */
    public static final long TOOLBAR_HIDE_DELAY_MS = 5000L;

    /**
     * cameraMode value for the live view; only in this mode do feature replies reach the fragment
     * and the first-frame report run.
     */
    public static final int PLAY_MODE_REALTIME = 0;
    /**
     * Stream quality codes passed to setStreamCtrlCMD. startLive falls back to QUALITY_STANDARD,
     * or to QUALITY_LOW for a car device with no saved quality, and isNotStandardQuality compares
     * the saved quality with QUALITY_STANDARD.
     */
    public static final int QUALITY_STANDARD = 5;
    public static final int QUALITY_LOW = 1;

    /**
     * The what codes for uiHandler, each handled in the callback below; releaseResources drops
     * every pending one at once.
     */
    public static final int MSG_TOOLBAR_HIDE = 1;
    public static final int MSG_ZOOM_HIDE = 3;
    public static final int MSG_HIDE_THUMBNAIL = 5;
    public static final int MSG_RECONNECT = 7;
    public static final int MSG_PTZ_HIDE = 8;
    public static final int MSG_UPDATE_BITRATE = 9;
    public static final int MSG_STATUS_POLL = 10;
    public static final int MSG_RESET_BATTERY = 11;

    public ImageButton settingsButton;
    public TextView deviceNameView;

    public boolean muteOn;
    public boolean recording;

    public RelativeLayout toolbarLayout;
    public boolean reservedFlag = false;
    /**
     * Set by the first reportFirstFrameP2P call, so each activity instance sends the first-frame
     * statistics only once.
     */
    public boolean firstFrameReported = false;
    /**
     * True once a playback update has shown the toolbar. onReconnectClick and an activity result
     * of 100 clear it, so the next playback update shows and re-arms the toolbar again.
     */
    public boolean toolbarShown = false;
    public boolean reconnecting = false;
    /**
     * Number of MSG_RECONNECT messages handled. It sets the timeout back-off and caps connect
     * retries at five; onReconnectClick resets it to 0.
     */
    public int reconnectCount = 0;
    /**
     * Limits getGetEnv to a single feature-list request once the camera is connected.
     */
    public boolean envRequested = false;
    /**
     * Set by the logout broadcast; from then on checkDeviceAvailable fails every time, and nothing
     * in this class sets it back to false.
     */
    public boolean userOffline;
    /**
     * Bytes of video received since the last bitrate tick; receiveVideoData adds to it, and the
     * MSG_UPDATE_BITRATE handler reads it and zeroes it.
     */
    public volatile int receivedBytes = 0;
    public ACCameraShowErrorView errorView;
    public DeviceStatusReceiver deviceReceiver;
    public AudioRecorder audioRecorder;
    public OnICameraRecordListener recordListener;
    public LocalVideoDataUtil localVideoWriter;
    /**
     * Built once by requestDeviceSleep and then reused, so removeCallbacks can find and cancel the
     * pending sleep.
     */
    public Runnable sleepRunnable;
    /**
     * Whether the status poll asks for the signal level; onResume reads it per camera uid from
     * preferences, with true as the default.
     */
    public boolean signalEnabled = true;
    /**
     * Channel value that startLive passes to setMultiChannelsStreamCtrl for multi-channel devices;
     * that method also overwrites it with the channel it was given.
     */
    public int multiChannelCtrl = 0;

    public String jumpEventTime;

    /** 当前界面模式，0:实时预览 */
    public int cameraMode = 0;

    /**
     * Callback for all timed UI work. It returns false, so Handler.handleMessage also runs
     * afterwards, and that base method is empty.
     */
    public final Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // 工具条自动隐藏
                case MSG_TOOLBAR_HIDE:
                    TGLog.i(TAG, "toolbar_hide");
                    mPlayerView.setToolbarVisibility(View.INVISIBLE);
                    // The activity's own toolbar slides out only when the player reports status 0;
                    // in any other status only the player's toolbar is hidden.
                    if (mPlayerView.getPlayerStatus() == 0) {
                        animateToolbar(View.INVISIBLE);
                    }
                    break;
                // 图像缩放隐藏
                case MSG_ZOOM_HIDE:
                    mPlayerView.setZoomHidden();
                    break;

                // 隐藏截图缩略图
                case MSG_HIDE_THUMBNAIL:
                    mPlayerView.hideThumbnail();
                    break;
                case MSG_RECONNECT:
                    TGLog.d("TGLoading", "reConnectedCount = " + reconnectCount);
                    // Allows five retries. With reconnectCount from 0 to 4 a connect is tried, and
                    // the sixth message, with the count at 5, calls cameraDisconnect. The count
                    // rises after every message, so later messages also go to cameraDisconnect
                    // until onReconnectClick resets it.
                    if (reconnectCount < 5) {
                        connect();
                    } else {
                        cameraDisconnect();
                    }
                    reconnectCount++;
                    TGLog.i(TAG," Cs2Camera reConnectedCount: "+reconnectCount);
                    break;
                case MSG_PTZ_HIDE:
                    mPlayerView.ptzDirectionHide();
                    break;
                // 定时器更新码率
                case MSG_UPDATE_BITRATE:
                    // The message fires once a second, so bytes times 8 over 1024 gives kilobits
                    // per second for the last window: 128000 bytes gives 1000. The message
                    // re-posts itself; startLive removes any pending copy before posting, so only
                    // one loop runs.
                    float bitRate = receivedBytes * 8 / 1024f;
                    receivedBytes = 0;
                    mPlayerView.updateBitrate(bitRate);
                    uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_BITRATE, 1000);
                    break;
                case MSG_STATUS_POLL:
                    pollDeviceStatus();
                    break;
                case MSG_RESET_BATTERY:
                    // pollDeviceStatus sends this when the camera is not connected; it puts -1
                    // into all three battery fields of the player.
                    mPlayerView.updateBatteryImageStatus(-1, -1, -1);
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * Lock-bell control fragment. Only the live path of initPlayMode creates it, so playback
     * origins leave it null, which is why so many methods check it.
     */
    public LockBellLiveFragment liveFragment;

    /**
     * Registered in onCreate and removed in releaseResources; it only forwards to
     * onActivityStateChanged.
     */
    public final AppStatusChangeListener appStatusListener = (currentActivity, activityNumber, status) ->
            onActivityStateChanged(currentActivity, activityNumber, status);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recorder is built before the views. initView must run before initPlayMode and
        // setupPlayerListeners because both use mPlayerView, and the screen stays on for the whole
        // session.
        buildAudioRecorder();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutResID());
        // 隐藏标题栏
        hideActionBar();
        initView();
        // The live fragment exists only after this call, so any step that needs liveFragment has
        // to follow it.
        initPlayMode(savedInstanceState);
        setupPlayerListeners();
        AppStatusObserver.getInstance().registerListener(appStatusListener);
        showExpiredServiceError();
        refreshDeviceInfo();
        // The receiver is registered last and unregistered in releaseResources, which onPause
        // calls only when the activity is finishing.
        registerReceiver();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lockdell_view_activity;
    }

    private void registerReceiver() {
        IntentFilter deviceFilter = new IntentFilter();
        deviceFilter.addAction("device_status");
        deviceFilter.addAction("ACTION_intent_user_offline");
        deviceFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        deviceFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        deviceFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        deviceReceiver = new DeviceStatusReceiver();
        // The test is strictly greater than TIRAMISU, so API 33 itself still takes the
        // two-argument form below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // 高版本系统注册时需指定接收器的导出标志
            registerReceiver(deviceReceiver, deviceFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(deviceReceiver, deviceFilter);
        }
    }

    /**
     * Shows status 18 with the device's foreign_iccid_notice text; callers off the UI thread go
     * through showForeignIccidErrorOnUi.
     */
    private void showForeignIccidError() {
        mPlayerView.setPlayerStatus(18);
        mPlayerView.setErrorText(mDevice.foreign_iccid_notice);
    }

    @Override
    public void onAdjustHeight(boolean isFull) {}

    @Override
    public boolean isLocalConnect() {
        // The session counts as local when the hub has local AP connection enabled or the activity
        // was opened with origin 7. onRestart clears the hub flag for origin 7, but the origin
        // check keeps this true.
        return CameraHub.getInstance().isEnableLocalApConnect() || mOrigin == 7;
    }

    /**
     * Runs on the UI thread for each recorded buffer. Besides feeding the fragment's level meter,
     * it restarts the sleep timer, so ongoing talk keeps the sleep screen from opening.
     */
    private void updateMicVolume(byte[] data) {
        if (liveFragment != null) {
            short shortVolume = AudioRecorder.calculateVolume(data);
            liveFragment.calculateVolume(shortVolume);
        }

        requestDeviceSleep();
    }

    /**
     * Result callback of fetchWorkOrders, with the raw map keyed by device uuid. The first key
     * that equals this device's uuid, ignoring case, copies url, id, unread count and enabled flag
     * into mDevice. Null entries are skipped, and a null map or no match leaves mDevice unchanged.
     */
    private void applyWorkOrders(HashMap orderMaps) {
        if (orderMaps != null) {
            Set<HashMap.Entry> entries = orderMaps.entrySet();
            for (HashMap.Entry entry : entries) {
                if(entry == null) continue;
                String key = (String) entry.getKey();
                WorkOrderBean orderBean = (WorkOrderBean) entry.getValue();
                if (StringUtils.equalsIgnoreCase(key, mDevice.uuid)) {
                    mDevice.orderUrl = orderBean.url;
                    mDevice.orderId = orderBean.id;
                    mDevice.unReadCount = orderBean.count;
                    mDevice.showUnRead = orderBean.enabled;
                    TGLog.d("CustomerService", "Lock content orderId = " + mDevice.orderId);
                    break;
                }
            }
        }
    }

    /**
     * Sub-stream frames arrive here already posted to the UI thread by receiveSubVideoData.
     */
    private void onMiniVideoFrame(AVFrames avFrames) {
        mPlayerView.receiveVideoMiniData(avFrames);
    }

    /**
     * Called with every microphone buffer through recordListener; buffers are dropped while the
     * camera is not connected. The raw bytes go to the camera with the audio flag taken from the
     * device feature, and the volume update is posted to the UI thread because updateMicVolume
     * touches the fragment.
     */
    private void sendAudioFrame(byte[] data) {
        if (mCamera != null && mCamera.isConnected()) {
            short[] buffer = new short[data.length / 2];
            ByteBuffer.wrap(data)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer()
                    .get(buffer);
            mCamera.sendAudioData(data, DeviceFeatureHelper.getAudioFlag(mDeviceFeature));
            runOnUiThread(() -> updateMicVolume(data));
        }
    }

    /**
     * Runs on the UI thread through receiveUpdateConnectStates. A connect clears the reconnecting
     * flag and starts live; any other state refreshes the fragment's lock state and background
     * before choosing how to recover.
     */
    private void onConnectStateChanged(int state) {
        if (state == Camera.CONNECTION_STATE_CONNECTED) {
            mPlayerView.mediaSyncStart();
            reconnecting = false;
            startLive();
            if (null != liveFragment) {
                liveFragment.getLockBellState();
                liveFragment.setBkg(true);
            }
            setLiveClicked(true);
        } else {
            if (null != liveFragment) {
                liveFragment.getLockBellState();
                liveFragment.setBkg(false);
            }
            if (state == Camera.CONNECTION_STATE_SESSION_CLOSED_TIMEOUT) {
                TGLog.d(TAG, "[setPlayerStatus:status] EOU reConnectedCount = " + reconnectCount);
                uiHandler.removeMessages(MSG_RECONNECT);
                // The back-off grows one second per attempt: with reconnectCount 0 the retry runs
                // after 1 s, with 3 after 4 s. Removing first keeps only one retry pending.
                uiHandler.sendEmptyMessageDelayed(MSG_RECONNECT, (reconnectCount + 1) * 1000);
            } else if (state == Camera.CONNECTION_STATE_WRONG_PASSWORD) {
                // A wrong password starts a fresh password fetch; on success fetchDevicePassword
                // re-sends the password to the camera.
                fetchDevicePassword();
            } else if (state != Camera.CONNECTION_STATE_CONNECTING) {
                TGLog.d("Camera-log", "state = " + state + ", isLocalConnect() = " + isLocalConnect());
                if (isLocalConnect()) {
                    WifiAp currentHotspot = NetworkUtil.getConnectWifiSSID(getBaseContext());
                    // The session is retried only while the phone is still joined to a network
                    // whose SSID starts with the device AP prefix; otherwise status 14 is shown.
                    if (!TextUtils.isEmpty(currentHotspot.ssid) && currentHotspot.ssid.startsWith(ApScanConfiguration.INSTANCE.apNamePrefix())) {
                        // This callback runs on the UI thread, so the retry is posted one second
                        // later through the reconnect message and its retry budget.
                        uiHandler.removeMessages(MSG_RECONNECT);
                        uiHandler.sendEmptyMessageDelayed(MSG_RECONNECT, 1000);
                    } else {
                        mPlayerView.setPlayerStatus(14);
                    }
                } else {
                    // For remote sessions only DISCONNECTED changes the status; other states leave
                    // the view as it is.
                    if (state == Camera.CONNECTION_STATE_DISCONNECTED) {
                        mPlayerView.setPlayerStatus(2);
                    }
                }
            }
        }
    }

    /**
     * Called at the end of every onResume. A connected session that is not streaming gets
     * startLive and media sync, and any other connection state, including no camera, starts
     * connect. The permission banner is hidden once none of the recording permissions is denied.
     */
    public void resume() {
        if (mPlayerView != null) {
            mPlayerView.setCameraType(0);
            mPlayerView.showBatteryImage();
            mPlayerView.showLockDellImageIcon();
        }

        if (mCamera != null && mCamera.connectionState == Camera.CONNECTION_STATE_CONNECTED) {
            if (!mCamera.isRunningLiveVideo()) {
                startLive();
                getPlayerView().mediaSyncStart();
            }
        } else {
            connect();
        }
        if(null != mLinearLayout && mLinearLayout.getVisibility() == View.VISIBLE) {
            PermissionUtil permissionUtil = new PermissionUtil(this);
            List<String> deniedPermissions = permissionUtil.findDeniedPermissions(RecordAudioView.needQrcodeScanPermissions);
            if(deniedPermissions.size() == 0){
                mLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Body of the sleep timer: it pauses media, opens the sleep screen with request code 0 and
     * sets status 12; onActivityResult handles result code 100.
     */
    private void gotoSleepLock(){
        mPlayerView.mediaSyncPause();
        startActivityForResult(new Intent(getBaseContext(), SleepLockActivity.class)  , 0);
        mPlayerView.setPlayerStatus(12);
    }

    /**
     * Dismisses the fragment's dialogs when the observer reports activityNumber 0 with status 1,
     * or status 2 while this activity is the current one.
     */
    private void onActivityStateChanged(Activity currentActivity, int activityNumber, int status) {
        TGLog.d("status = " + status + ", activityNumber" + activityNumber + "currentActivity = " + currentActivity);
        if (activityNumber == 0 && status == 1) {
            if (liveFragment != null) {
                liveFragment.dismissDialogFragment();
            }
        } else if (status == 2 && currentActivity instanceof LockBellViewActivity) {
            if (liveFragment != null) {
                liveFragment.dismissDialogFragment();
            }
        }
    }

    /**
     * Returns false when there are no settings, so multi-channel live then gets the standard flag.
     */
    public final boolean isNotStandardQuality() {
        return deviceSettingsInfo != null && deviceSettingsInfo.getQuality() != QUALITY_STANDARD;
    }

    private void updatePlayerStatus(final int status) {
        mPlayerView.setPlayerStatus(status);
    }

    /**
     * Posts the status change to the UI thread, so callbacks that run on other threads can use it.
     */
    public final void setPlayerStatusOnUi(final int status) {
        runOnUiThread(() -> updatePlayerStatus(status));
    }

    /**
     * Gate for startLive. It returns true only for a device that is online or reached locally,
     * after showing the connecting overlay. A closed device is marked closed and returns before
     * the ICCID check, and a foreign-ICCID device shows its notice.
     */
    public boolean autoCameraLoading() {
        if (DeviceHelper.isOff(mDevice)) {
            TGLog.d("DeviceSettingsActivity", "STATUS_ERROR_DEVICE_OFF = ");
            markDeviceClosed();
            return false;
        }
        if (DeviceHelper.isDeviceForeignIccid(mDevice)) {
            showForeignIccidErrorOnUi();
            return false;
        }
        if (DeviceHelper.isOnline(mDevice) || isLocalConnect()) {
            ActivityHelper.showLoading(this, mPlayerView, ResourcesUtil.getString(R.string.reboot_connecting));
            return true;
        } else {
            mPlayerView.setPlayerStatus(3);
            return false;
        }
    }

    /**
     * Runs when the reconnect retries run out. The fragment and toolbar are reset in every case,
     * but the status changes only for remote sessions: offline shows 3; online with deviceStatus
     * not 1 marks the device closed; online with deviceStatus 1 shows 2.
     */
    public void cameraDisconnect() {
        setLiveClicked(false);
        animateToolbar(View.VISIBLE);
        mPlayerView.setToolbarVisibility(View.GONE);
        if (!isLocalConnect()) {
            TGLog.d("Camera-log", "isOnline = " + DeviceHelper.isOnline(mDevice) + ", deviceStatus" + deviceSettingsInfo.deviceStatus);
            if (!DeviceHelper.isOnline(mDevice)) {
                mPlayerView.setPlayerStatus(3);
            } else {
                if (deviceSettingsInfo.deviceStatus != 1) {
                    markDeviceClosed();
                } else {
                    mPlayerView.setPlayerStatus(2);
                }
            }
        }
    }

    @Override
    public void connect() {
        // A remote device that fails the availability checks stops here. A local session goes on
        // even when the cloud says offline, but then also needs the Wi-Fi and location check to
        // pass.
        if (!checkDeviceAvailable()) {
            if (!isLocalConnect()) {
                return;
            }
        }
        if (isLocalConnect() && !WiFiUtilWrapper.checkWifiAndLocation(this)) {
            return;
        }
        // A fresh connect shows the loading state through autoCameraLoading; its return value is
        // ignored, so the connect below still runs.
        if (!reconnecting) {

            TGLog.d("========TEST====", "2");
            autoCameraLoading();
        } else {
            if (mCamera != null) {
                String format = String.format("P2P_LIVE_CONNECT_START  p2p:%s uuid:%s recTime:%s", mCamera.p2pid, mCamera.uid, DateUtil.getCurrentTime());
                TGLog.i(TAG, format);
                LogUtils.uploadLogN("P2p_live", format);
            }
        }
        TGLog.d("PlayBackFragment-log", "reConnected=" + reconnecting);
        if (mCamera != null) {
            // Registering before connect means the first state change reaches this activity;
            // onPause unregisters both listeners and onResume registers them again.
            mCamera.registerICameraListener(this);
            mCamera.registerCameraAVListener(this);
            mCamera.connect();
        }
    }

    @Override
    public void getGetEnv() {
        // Requests the feature list once, after the camera is connected. receiveVideoData calls
        // it, so in practice the first video frame triggers the request.
        if (!envRequested && mCamera != null && mCamera.isConnected()) {
            DeviceInteraction deviceInteraction = DeviceInteraction.create(mCamera);
            deviceInteraction.getFeatureList();
            envRequested = true;
        }
    }

    /**
     * Skipped for local sessions and when there is no device. On success, on the main thread, the
     * three service data fields of mDevice are replaced; a null bean or an error leaves them as
     * they were.
     */
    public final void getServiceInfo() {
        if (mDevice == null || isLocalConnect()) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("device_id", String.valueOf(mDevice.id));
        TGHttp.getInstance().getServiceInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<ServiceInfoBean>() {
                    @Override
                    public void onSuccess(ServiceInfoBean bean) {
                        if (bean != null) {
                            mDevice.server_data = bean.server_data;
                            mDevice.sim_server_data = bean.sim_server_data;
                            mDevice.car_server_data = bean.car_server_data;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onOtherError(String msg) {
                        super.onOtherError(msg);
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        super.onResponseError(code, msg);
                    }
                });
    }

    @Override
    @SuppressLint({"UseCompatLoadingForDrawables", "CutPasteId"})
    public void initView() {
        toolbarLayout = findViewById(R.id.rl_camera_view_toolbar);
        deviceNameView = findViewById(R.id.tv_camera_view_device_name);
        settingsButton = findViewById(R.id.btn_camera_view_settings);

        mPlayerView = findViewById(R.id.camera_view_player);
        // The player is wired to the shared UI helper and given the toolbar as its floating view
        // before any listener is set.
        mPlayerView.setDeviceUIHelper(mDeviceUIHelper);
        mPlayerView.setFloatView(toolbarLayout);
        serviceSettingItem = findViewById(R.id.settings_item);

        errorView = findViewById(R.id.ll_playback_view_cloud_service_none);
        mLinearLayout = findViewById(R.id.ll_camera_permission);
        // initCustomerToolbar reads mDevice.orderId, so mDevice must already be set when initView
        // runs.
        initCustomerToolbar();

        bindClickListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TGLog.i(TAG, "onActivityResult");
        // Result code 100 only clears toolbarShown, so the next playback update shows the toolbar
        // again, and it returns before the service refresh.
        if (resultCode == 100) {
            toolbarShown = false;
            return;
        }
        // An OK result that carries ext_device_info replaces mDevice with the returned item;
        // service info is then fetched again in either case.
        if (resultCode == Activity.RESULT_OK && data != null) {
            DeviceItem item = data.getParcelableExtra("ext_device_info");
            if (item != null) {
                TGLog.d(DeviceSettingsActivity.TAG, "ispen1==" + item.is_open);
                mDevice = item;
            }
        }
        getServiceInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        TGLog.i(TAG, "onPause");
        // Every pause stops media and detaches the camera listeners, so no frames are delivered
        // while the activity is hidden.
        mPlayerView.mediaSyncPause();
        if (mCamera != null) {
            mCamera.unregisterICameraListener(this);
            mCamera.unregisterCameraAVListener(this);
        }
        if (audioRecorder != null) {
            audioRecorder.pauseRecord();
        }
        stopLiveStreams();

        // Only a finishing activity saves a last frame and releases the recorder, receiver and
        // handler. It then disconnects local, non-preconnect or battery devices and leaves other
        // sessions connected; a local session also has the phone's network reset.
        if (isFinishing()) {
            mPlayerView.screenSaveLocal();
            releaseResources();
            if (isLocalConnect() || DeviceHelper.notPreconnect(mDevice) || DeviceHelper.isBatteryDevice(mDevice)) {
                if (mCamera != null) {
                    mCamera.disconnect();
                }
                if (isLocalConnect()) {
                    WiFiScanManager.scanner().resetDeviceNetWork(this);
                }
            }
        }
    }

    public final boolean isJumpFromPlayback() {
        return mOrigin == 2;
    }

    /**
     * Stops the main stream, the mini stream for multi-channel devices, audio and talk only when
     * connected; recording is stopped and the sleep timer cancelled either way.
     */
    public final void stopLiveStreams() {
        if (mCamera != null && mCamera.isConnected()) {
            mCamera.stopShow();
            if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
                mCamera.stopShowMini();
            }

            mCamera.stopAudio();
            mCamera.stopSpeaking();
        }
        stopRecordingIfNeeded(true);
        removeSleep();
    }

    /**
     * Does nothing unless both recording and force are true; ending the screen save is posted to
     * the UI thread.
     */
    public final void stopRecordingIfNeeded(boolean force) {
        if (recording && force) {
            mPlayerView.recordEnd();
            runOnUiThread(this::endScreenSave);
            recording = false;
        }
    }

    private void endScreenSave() {
        mPlayerView.screenSaveEnd();
    }

    @Override
    public void removeSleep() {
        if (sleepRunnable != null) {
            uiHandler.removeCallbacks(sleepRunnable);
        }
    }

    /**
     * Called only from onPause when finishing. removeCallbacksAndMessages(null) drops every
     * pending message and the sleep runnable, which ends the bitrate and status loops. For a car
     * device opened with origin 7 or 8, the AP network named by the prefix plus the uuid is
     * removed and the camera is disconnected with LAN search turned off.
     */
    public final void releaseResources() {
        if (audioRecorder != null) {
            audioRecorder.release();
        }
        AppStatusObserver.getInstance().unregisterListener(appStatusListener);
        audioRecorder = null;
        unregisterReceiver(deviceReceiver);
        uiHandler.removeCallbacksAndMessages(null);
        if ((mOrigin == 7
                || mOrigin == 8)
                && DeviceHelper.isCar(mDevice)) {
            String wifi = ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine() + mDevice.uuid;
            TGLog.d("wifi = " + wifi);
            WiFiScanManager.scanner().removeNetwork(this, wifi);
            if (mCamera != null) {
                mCamera.disconnect();
                if (mDevice != null) {
                    mCamera.disableLanSearch(mDevice.password);
                }
            }
        }
    }

    /**
     * Sends the open command only when there is a camera and the device is not shared, or mDevice
     * is null; media sync restarts in every case.
     */
    @Override
    public void onDeviceOpenClick() {
        if (null != mCamera && (null == mDevice || !mDevice.isShare())) {
            mCamera.setCloseCMD(1);
            if (mDevice != null) {
                mDevice.is_open = 1;
                TGLog.i("DeviceListFragmentTAG", "onDeviceOpenClick: ");
                broadcastDeviceOpen();
            }
        }
        mPlayerView.mediaSyncStart();
    }

    @Override
    public void onWifiSettings() {
        // Goes straight to the system Wi-Fi settings once the user has turned the tips off;
        // otherwise the tips dialog comes first.
        if (!PreferenceUtil.getBoolean(this, "pre_wifi_settings_tips_off")) {
            showSettingWifiDialog();
        } else {
            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void receiveIOCtrlData(final int type, final byte[] data) {
        // The drive-recorder flag is read before the base class handles the reply, so handleIoCtrl
        // can tell whether the flag turned on during that call.
        final boolean isDriveRec = mDeviceFeature != null && mDeviceFeature.isDriveRec;
        super.receiveIOCtrlData(type, data);
        runOnUiThread(() -> handleIoCtrl(type, isDriveRec, data));
    }

    /**
     * Decodes IO-control replies on the UI thread, reading integer fields little-endian. Most
     * replies carry one value at offset 0; the error, signal and battery replies carry a second
     * value at offset 4.
     */
    private void handleIoCtrl(final int type, boolean isDriveRec, final byte[] data) {
        TGLog.d("type = " + type);
        if (type == 32805) {
            mPlayerView.setDeviceFeature(mDeviceFeature);
            // The player is hidden when the drive-recorder flag was off before this reply and is
            // on after it.
            if (!isDriveRec) {
                if (mDeviceFeature != null && mDeviceFeature.isDriveRec) {
                    mPlayerView.playerHide();
                }
            }
            if (cameraMode == PLAY_MODE_REALTIME && liveFragment != null) {
                liveFragment.updateDeviceFeature(mDeviceFeature);
            }
            // Once features arrive, a device whose deviceStatus is not 1 is shown as closed.
            if (deviceSettingsInfo.deviceStatus != 1) {
                markDeviceClosed();
            }
        } else if (type == 801) {
            // Car devices opened with origin 1 skip saving settings; every other device stores
            // them.
            if (!(DeviceHelper.isCar(mDevice) && mOrigin == 1)) {
                putSettingsInfo();
            }
        }else if (type == 1115) {
            int status = Packet.byteArrayToInt_Little(data, 0);
            TGLog.d("status = " + status);
            if (liveFragment != null) liveFragment.setPwdResult(status);
        }else if (type == 1117) {
            // The log labels this reply as the door state response; the value at offset 0 goes to
            // the fragment as the lock-bell state.
            int status = Packet.byteArrayToInt_Little(data, 0);
            TGLog.d("TCI_CMD_GET_DOOR_STATE_RESP status = " + status);
            if (liveFragment != null) liveFragment.setLockBellState(status);
        } else if (type == 1089) {
            // This reply carries the player index at offset 4, not 0. It is stored in the feature
            // before the switch, then saved.
            int authcode = Packet.byteArrayToInt_Little(data, 4);
            mDeviceFeature.currentPlayer = authcode;
            mPlayerView.switchPlayer(authcode, isNotStandardQuality());
            putSettingsInfo();
        } else if (type == Camera.IOTYPE_ERROR_RESP) {
            // Error replies name the command at offset 0 and its return code at offset 4.
            int command = Packet.byteArrayToInt_Little(data, 0);
            int ret = Packet.byteArrayToInt_Little(data, 4);
            if (command == 1044) {
                TGLog.d("DeviceSettingsActivity", "mDeviceUIHelper.isClickOpenDeviceBtn():" + mDeviceUIHelper.isClickOpenDeviceBtn());
                // Command 1044 with return 0 counts as opened only if the open button was pressed.
                // The button flag is cleared whatever the result, so a later reply with return 0
                // does not reopen the device.
                if (ret == 0 && mDeviceUIHelper.isClickOpenDeviceBtn()) {
                    mDevice.is_open = 1;
                    deviceSettingsInfo.deviceStatus = 1;
                    mPlayerView.setBackgroud();
                    startLive();
                    putSettingsInfo();
                }
                mDeviceUIHelper.setClickOpenDeviceBtn(false);

            } else if (command == 1114 && liveFragment != null) {
                liveFragment.setPwdResult(ret);
            }
        } else if (type == 1065) {
            int signal_level = Packet.byteArrayToInt_Little(data, 0);
            int path = Packet.byteArrayToInt_Little(data, 4);
            mPlayerView.updateSignalLevel(signal_level, path);
        } else if (type == 1063) {
            int mode = Packet.byteArrayToInt_Little(data, 0);
            int power = Packet.byteArrayToInt_Little(data, 4);
            TGLog.d("batteryMode = " + mode + ", batteryPower = " + power);
            if (liveFragment != null) {
                liveFragment.updateBatteryStatus(mode, power);
            }

        }
    }

    /**
     * Shows the closed state: fragment unclicked, is_open set to 0, status 4 and the background
     * redrawn.
     */
    public final void markDeviceClosed() {
        setLiveClicked(false);
        mDevice.is_open = 0;
        mPlayerView.setPlayerStatus(4);
        mPlayerView.setBackgroud();
    }

    /**
     * Joins the ids with commas, so uuids a and b become "a,b", and passes applyWorkOrders as the
     * callback.
     */
    public final void fetchWorkOrders(List<String> ids) {
        String uuidStr = StringUtils.join(ids, ",");
        WorkOrderHelper.getWorkOrder(uuidStr, LockBellViewActivity.this::applyWorkOrders);
    }

    @Override
    public void setLiveClicked(boolean isClicked) {
        if (liveFragment != null) {
            liveFragment.setClicked(isClicked);
        }
    }

    /**
     * Sends two stream commands for the same channel: first QUALITY_STANDARD, then standard or low
     * depending on flag. During the first send multiChannelCtrl is 0 for channel 1 and 1
     * otherwise, and afterwards it equals channels. For example, channels 2 with flag false sends
     * quality 5, then 1.
     */
    public void setMultiChannelsStreamCtrl(int channels, boolean flag) {
        TGLog.i(TAG, "setMultiChannelsStreamCtrl " + channels);
        boolean isMain = channels == 1;
        multiChannelCtrl = (isMain) ? 0 : 1;
        setStreamCtrlCMD(QUALITY_STANDARD, channels);
        multiChannelCtrl = channels;
        setStreamCtrlCMD((flag) ? QUALITY_STANDARD : QUALITY_LOW, channels);
    }

    @Override
    public void setStreamCtrlCMD(int quality, int mainChannelNo) {
        // The quality is saved to settings unless the device is a car opened with origin 1 without
        // local AP, the same exception startLive uses; the command itself is always sent.
        if (!(DeviceHelper.isCar(mDevice) && mOrigin == 1) || CameraHub.getInstance().isEnableLocalApConnect()) {
            if (deviceSettingsInfo != null) {
                // Channel 3 stores quality4, channel 1 stores quality2 and channel 2 stores
                // quality3; any other value, including 0, sets the main quality.
                if (mainChannelNo == 3) {
                    deviceSettingsInfo.quality4 = quality;
                } else if (mainChannelNo == 1) {
                    deviceSettingsInfo.quality2 = quality;
                } else if (mainChannelNo == 2) {
                    deviceSettingsInfo.quality3 = quality;
                } else {
                    deviceSettingsInfo.setQuality(quality);
                }
            }
        }
        cmdHelper.setStreamCtrlCMD(mainChannelNo, quality);
        TGLog.i(TAG, "Resolution");
    }

    /**
     * Detaches the AV and playback listeners before opening settings for a result, and does
     * nothing when there is no camera. For a local session the hub's local AP flag is set, and a
     * drive-recorder device is marked drsim and not shared before the jump.
     */
    public void settingsClick() {
        if (mCamera != null) {
            mCamera.unregisterCameraAVListener(null);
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

    @Override
    public void startLive() {
        // Stops early when autoCameraLoading fails; when it passes, it has already shown the
        // connecting overlay.
        if (!autoCameraLoading()) {
            return;
        }
        TGLog.i(TAG, "mIsPlayblackRunning startLive>>>");
        LogUtils.matTrackCustomKVEvent(this, "live_play", "LPS");
        if (mCamera != null) {
            // First-frame statistics are reported before startShow, once per activity.
            reportFirstFrameP2P();
            mCamera.startShow();
        }
        // Preset-point support is queried only when settings exist and do not already mark it as
        // supported.
        if (deviceSettingsInfo != null && !deviceSettingsInfo.isSupportPresetPoint) {
            CameraHelper.getPresetPointsEnableCMD(mCamera);
        }
        setLiveClicked(true);
        // Audio starts unless muted; onResume loads muteOn from preferences.
        if (!muteOn && mCamera != null) {
            mCamera.startAudio();
        }
        boolean isCar = DeviceHelper.isCar(mDevice);
        int quality = QUALITY_STANDARD;
        // The default is quality 5. Unless this is a car opened with origin 1 without local AP, a
        // saved nonzero quality wins, and a saved 0 gives 1 for cars and 5 otherwise. For example,
        // a non-car with saved 3 streams at 3, and a car with saved 0 streams at 1.
        if (!isCar || mOrigin != 1 || CameraHub.getInstance().isEnableLocalApConnect()) {
            if (deviceSettingsInfo != null) {
                int savedQuality = deviceSettingsInfo.getQuality();
                if (savedQuality == 0) {
                    if (DeviceHelper.isCar(mDevice)) {
                        quality = QUALITY_LOW;
                    }
                } else {
                    quality = savedQuality;
                }
            }
        }
        // Multi-channel devices use the two-step channel command, with the standard flag taken
        // from the saved quality; other devices set channel 0.
        if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
            setMultiChannelsStreamCtrl(multiChannelCtrl, !isNotStandardQuality());
        } else {
            setStreamCtrlCMD(quality, 0);
        }
        // Restarts the bitrate meter and polls status now; the poll then repeats every 30 s while
        // connected. The sleep timer is armed last.
        uiHandler.removeMessages(MSG_UPDATE_BITRATE);
        uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_BITRATE, 1000);
        pollDeviceStatus();
        requestDeviceSleep();
    }

    @Override
    public void onChangePlayerClick() {}

    @Override
    public void onSwitchPlayer(int cp, boolean divider) {}

    @Override
    public void receiveUpdateConnectStates(final int state) {
        TGLog.d("TGLoading", "state = " + state);
        // The base class handles the state first; the activity's own handling is posted to the UI
        // thread.
        super.receiveUpdateConnectStates(state);
        runOnUiThread(() -> onConnectStateChanged(state));

    }

    @Override
    public void receiveVideoData(AVFrames avFrame) {
        TGLog.d("TGLoading", "receiveIOCtrlData avFrame " + avFrame);
        // A clickTime above 0 marks a pending first-frame report. In live mode it is reported and
        // reset to 0, so it runs once until clickTime is set again.
        if (avFrame != null && mCamera != null && mCamera.getClickTime() > 0) {
            if (cameraMode == PLAY_MODE_REALTIME) {
                P2PReport.reportFirstAVFrame(mCamera, deviceSettingsInfo, mDevice, String.valueOf(cameraMode), getFrom());
                mCamera.setClickTime(0);
            }
        }
        mPlayerView.receiveVideoData(avFrame);
        // The frame's bytes go to the optional local file writer and, when not empty, add to the
        // bitrate counter; the feature request runs on every frame but sends only once.
        byte[] data = avFrame.getData();
        writeVideoDataToFile(data);
        if (data != null && data.length > 0) {
            receivedBytes += data.length;
        }
        getGetEnv();
    }

    /**
     * Active only while the developer-tools switch is on. The writer is created on first use with
     * the current settings and camera and then reused.
     */
    public final void writeVideoDataToFile(byte[] data) {
        if (DevToolsActivity.enableWriteVideoDataToLocalFile) {
            if (localVideoWriter == null) {
                localVideoWriter = new LocalVideoDataUtil(deviceSettingsInfo, mCamera);
            }
            localVideoWriter.append(data);
        }
    }

    @Override
    public void receiveAudioData(AVFrames avFrame) {
        mPlayerView.receiveAudioData(avFrame);
    }

    @Override
    public void receiveSubVideoData(final AVFrames avFrames) {
        // Sub-stream frames are posted to the UI thread, while main frames go straight to the
        // player.
        runOnUiThread(() -> onMiniVideoFrame(avFrames));
    }

    @Override
    public void updateLayout(boolean isLand) {
        super.updateLayout(isLand);
    }

    /**
     * With a saved state nothing here runs, so liveFragment stays null. Origins 2, 8 and 9 set the
     * playback display (1 for origin 2, 2 for 8 and 9), hide the live view and create no fragment.
     */
    public final void initPlayMode(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            jumpEventTime = getIntent().getStringExtra("ext_jump_event_time");
            if (isJumpFromPlayback()
                    || mOrigin == 8
                    || mOrigin == 9) {
                mDeviceUIHelper.setPlaybackDisplay(isJumpFromPlayback() ? 1 : 2);
                if (mOrigin != 8 && mOrigin != 9) {
                    mDeviceUIHelper.setPlaybackDisplay(1);
                } else {
                    mDeviceUIHelper.setPlaybackDisplay(2);
                }
                mPlayerView.setCameraType(0);
                mPlayerView.setLiveViewShow(false);
            } else {
                mDeviceUIHelper.setPlaybackDisplay(0);
                // Origin 7 turns LAN search on. Other live origins turn it off with the device
                // password unless the hub has local AP connection enabled, and car devices hide
                // the resolution control.
                if (mOrigin == 7) {
                    if (mCamera != null) {
                        mCamera.enableLanSearch();
                    }
                } else {
                    if (!CameraHub.getInstance().isEnableLocalApConnect()) {
                        if (mDevice != null) {
                            if (mCamera != null) {
                                mCamera.disableLanSearch(mDevice.password);
                            }
                        }
                    }
                    if (DeviceHelper.isCar(mDevice)) {
                        TGLog.i(TAG, "setResolutionHide");
                        mPlayerView.setResolutionHide(true);
                    }
                }
                createLiveFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.camera_view_container, liveFragment);
                // commitNow attaches the fragment synchronously, before the ICCID check runs.
                mFragmentTransaction.commitNow();
                checkForeignIccid();
            }
        }
    }

    /**
     * Local sessions are not checked; a foreign-ICCID device shows its notice on the UI thread.
     */
    public final void checkForeignIccid() {
        if (isLocalConnect()) {
            return;
        }
        if (DeviceHelper.isDeviceForeignIccid(mDevice)) {
            showForeignIccidErrorOnUi();
        }

    }

    public final void showForeignIccidErrorOnUi() {
        runOnUiThread(this::showForeignIccidError);
    }

    @Override
    public void onHelpClick(final boolean isMount) {
        // Opens the device-offline help page with the current settings; isMount is not used.
        UriUtil.openServePlay(this, "/webview/docs/door-lock-with-camera/device-offline", deviceSettingsInfo, 0);
    }

    @Override
    public void onOpenServe() {
        DeviceHelper.openServe(mDevice, this, "");
    }

    /**
     * 检测用户是否离线以及设备是否可用，用户如果离线了就不处理任何后续操作了
     *
     * @return 设备可用时返回 true
     */
    public final boolean checkDeviceAvailable() {
        // The checks run in order: user offline, foreign ICCID, then offline without a local
        // session. The last two post their status to the UI thread, so callers off that thread can
        // use this method.
        if (userOffline) {
            TGLog.d("isUserOffline");
            return false;
        }
        if (DeviceHelper.isDeviceForeignIccid(mDevice)) {
            TGLog.d("isUserOffline1");
            showForeignIccidErrorOnUi();
            return false;
        }
        if (!DeviceHelper.isOnline(mDevice) && !isLocalConnect()) {
            setPlayerStatusOnUi(3);
            return false;
        }
        return true;
    }

    /**
     * Handles the broadcasts set up in registerReceiver; a device notice applies only when its
     * device_id matches this device.
     */
    public class DeviceStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("device_status")) {
                TGLog.i(TAG, "LiveView devices status");
                final String dataStr = intent.getStringExtra("key_data");
                // Ignored when there is no payload or no camera.
                if (TextUtils.isEmpty(dataStr) || mCamera == null) {
                    return;
                }
                try {
                    org.json.JSONObject json;
                    json = new org.json.JSONObject(dataStr);
                    // device_id is read with optInt, so a missing id becomes 0 and matches only a
                    // device whose id is 0.
                    long deviceId = json.optInt("device_id");
                    if (deviceId == mDevice.id) {
                        String type = json.optString("type");
                        TGLog.i(TAG, "LiveView devices type " + type);
                        // DEVICE_SHUTDOWN stops the streams of a connected camera, sets is_open to
                        // 0 and redraws the background; DEVICE_OPEN only sets is_open to 1 and
                        // redraws.
                        if (TextUtils.equals(type, "DEVICE_SHUTDOWN")) {
                            if (mCamera != null && mCamera.isConnected()) {
                                mCamera.stopAudio();
                                mCamera.stopShow();
                                if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
                                    mCamera.stopShowMini();
                                }
                            }
                            if (mDevice != null) {
                                mDevice.is_open = 0;
                                mPlayerView.setBackgroud();
                            }
                        } else if (TextUtils.equals(type, "DEVICE_OPEN")) {
                            if (mDevice != null) {
                                mDevice.is_open = 1;
                                mPlayerView.setBackgroud();
                            }
                        } else {
                            // Any other notice type for this device fetches the password again and
                            // re-sends it to the camera.
                            fetchDevicePassword();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (action.equals("ACTION_intent_user_offline")) {
                // Logout stops streaming and disconnects, and the flag makes later connect
                // attempts stop at checkDeviceAvailable.
                userOffline = true;
                if (mCamera != null && mCamera.isConnected()) {
                    mCamera.stopAudio();
                    mCamera.stopShow();
                    if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
                        mCamera.stopShowMini();
                    }
                    mCamera.disconnect();
                }
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Bluetooth adapter state changes are only logged.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        TGLog.d("Bluetooth", "蓝牙正在打开");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        TGLog.d("Bluetooth", "蓝牙已经打开");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        TGLog.d("Bluetooth", "蓝牙正在关闭");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        TGLog.d("Bluetooth", "蓝牙已经关闭");
                        break;
                }
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                TGLog.d("Bluetooth", "蓝牙设备已连接");
                // A connected Bluetooth device switches audio to normal mode with the speaker off;
                // a disconnect, below, switches back to communication mode with the speaker on.
                AudioManager localAudioManager = (AudioManager) TGApplicationBase.getApplication().getSystemService(Context.AUDIO_SERVICE);
                localAudioManager.setMode(AudioManager.MODE_NORMAL);
                localAudioManager.setSpeakerphoneOn(false);
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                TGLog.d("Bluetooth", "蓝牙设备已断开");
                AudioManager localAudioManager = (AudioManager) TGApplicationBase.getApplication().getSystemService(Context.AUDIO_SERVICE);
                localAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                localAudioManager.setSpeakerphoneOn(true);
            }
        }
    }

    /**
     * Requests the device's password from the server, with device_id 0 when there is no camera and
     * mDevice.id otherwise. On success the camera gets the new password for LAN search, the
     * returned uuid as its uid, and a re-send of the password. Errors fall to the observer's
     * default handling.
     */
    public final void fetchDevicePassword() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(mCamera == null ? 0L : mDevice.id));
        TGHttp.getInstance().getDevicePassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<DeviceItem>() {

                    @Override
                    public void onSuccess(DeviceItem bean) {
                        if (mCamera != null) {
                            mCamera.disableLanSearch(bean.password);
                            mCamera.uid = bean.uuid;
                            mCamera.reSendPwd();
                        }
                    }
                });
    }

    @Override
    public void onCurrentResolutionChanged(int level, String s) {
    }

    /**
     * Restarts the 5-second hide from now; any earlier pending hide is dropped first.
     */
    public void reToolbarHide() {
        TGLog.d("EVENT_PLAY_TOOBAR_HIDE2");
        uiHandler.removeMessages(MSG_TOOLBAR_HIDE);
        uiHandler.sendEmptyMessageDelayed(MSG_TOOLBAR_HIDE, TOOLBAR_HIDE_DELAY_MS);
    }

    @Override
    public void onReconnectClick() {
        // Manual retry: it clears reconnecting and connects fresh, then resets the retry count so
        // MSG_RECONNECT gets its full five attempts again.
        reconnecting = false;
        connect();
        reconnectCount = 0;
        toolbarShown = false;
    }

    @Override
    public void onRestart() {
        TGLog.d(TAG, "onRestart");
        super.onRestart();
        // On return from another screen, media sync restarts and any screen save ends. For origin
        // 7 the hub's local AP flag, which settingsClick sets, is cleared.
        mPlayerView.mediaSyncStart();
        mPlayerView.screenSaveEnd();
        if (mOrigin == 7) {
            CameraHub.getInstance().setEnableLocalApConnect(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCamera != null) {
            mCamera.registerICameraListener(this);
            mCamera.registerCameraAVListener(this);
            // Preference keys are per device: signal polling uses the camera uid and mute uses the
            // device id. The defaults are signal on and mute off.
            signalEnabled = PreferenceUtil.getBoolean(this, "pre_settings_picture_uuid_" + mCamera.uid, true);

            TGLog.i(TAG, "  onResume");
            if (mDevice != null) {
                // The hub's camera for this uuid supplies the name when it has a non-empty one, so
                // a name changed there shows here.
                Camera camera = CameraHub.getInstance().getCamera(mDevice.uuid);
                if (camera != null && !TextUtils.isEmpty(camera.deviceName)) {
                    mCamera.deviceName = camera.deviceName;
                }
            }
            if (!TextUtils.isEmpty(mCamera.deviceName)) {
                deviceNameView.setText(mCamera.deviceName);
            }
            // Speed 1 also arms the toolbar hide when the camera is connected.
            setPlaySpeed(1);
            muteOn = PreferenceUtil.getBoolean(this, mDevice.id + "_mute_on", false);
            mPlayerView.setMuteOn(muteOn);
            TGLog.d(TAG, "onResume isMuteOn = " + muteOn);
            if (!muteOn) {
                mCamera.startAudio();
            }
        }
        // resume runs on every onResume, including when there is no camera, in which case it calls
        // connect.
        resume();
    }

    @Override
    public void onScreenClick() {
        TGLog.i(TAG, "onScreenClick");
        // Each tap pushes the sleep timer back.
        requestDeviceSleep();
    }

    @Override
    public void onScreenShotResult(boolean isSuccess) {
        reToolbarHide();
        if (isSuccess) {
            showToast(R.string.picture_saved_successfully);
            // After a saved screenshot the thumbnail hides 3 s later.
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_THUMBNAIL, 3000);
        } else {
            showToast(R.string.picture_saved_failed);
        }
    }

    @Override
    public void onShowNav(boolean isShown) {
        animateToolbar(View.VISIBLE);
        TGLog.d("EVENT_PLAY_TOOBAR_HIDE3");
        uiHandler.removeMessages(MSG_TOOLBAR_HIDE);
        // The toolbar is shown either way; the auto-hide is armed again only when the nav is
        // shown.
        if (isShown) {
            uiHandler.sendEmptyMessageDelayed(MSG_TOOLBAR_HIDE, TOOLBAR_HIDE_DELAY_MS);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TGLog.i(TAG, "onTouchEvent");
        return super.onTouchEvent(event);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onScreenFullClick() {
        reToolbarHide();
        // Full screen locks landscape orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onResolutionChanged(int level, int qualityLevel) {
    }

    @Override
    public void onSpeedClick(int speed) {
    }

    public final void setPlaySpeed(int speed) {
        mPlayerView.setSpeed(speed);
        // The && binds first, so the hide is armed when the camera is connected, or when the
        // player's camera type is 2 even with no camera.
        if (mCamera != null && mCamera.isConnected() || mPlayerView.getCameraType() == 2) {
            TGLog.d("EVENT_PLAY_TOOBAR_HIDE6");
            uiHandler.sendEmptyMessageDelayed(MSG_TOOLBAR_HIDE, TOOLBAR_HIDE_DELAY_MS);
        }
    }

    @Override
    public void onShowResolution(List<String> values) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    @Override
    public void onShowSpeed(List<String> values) {}

    @Override
    public void onShowBar() {
        TGLog.d("EVENT_PLAY_TOOBAR_HIDE14");
        // Cancels the pending auto-hide, so the bar stays up until something arms the hide again.
        uiHandler.removeMessages(MSG_TOOLBAR_HIDE);
    }

    @Override
    public void onMuteOnClick() {
        // The view updates at once, but the preference and the audio stream change only when there
        // is a camera.
        muteOn = !muteOn;
        mPlayerView.setMuteOn(muteOn);
        if (mCamera != null) {
            PreferenceUtil.setBoolean(getBaseContext(), mDevice.id + "_mute_on", muteOn);
            if (muteOn) {
                mCamera.stopAudio();
            } else {
                mCamera.startAudio();
            }
        }
        reToolbarHide();
    }

    @Override
    public void onPlayBackControlClick() {}

    @Override
    public void onPtzControlClick() {}

    @Override
    public void onScreenCapClick() {}

    @Override
    public void onMicphoneLandClick() {
    }

    @Override
    public void setPtzControlViewVisible(boolean isVisible) {}

    /**
     * Starts talk. One-way talk mutes playback and stops camera audio first, while two-way talk
     * keeps it playing. The recorder then starts with recordListener, which createLiveFragment
     * sets to sendAudioFrame.
     */
    public final void startTalkback() {
        boolean isTalkback2W = CameraViewHelper.isTalkback2W(getBaseContext());
        if (!isTalkback2W) {
            mPlayerView.setMuteOn(true);
        }
        if (mCamera != null) {
            if (!isTalkback2W) {
                mCamera.stopAudio();
            }
            mCamera.startSpeaking();
        }
        if (audioRecorder != null) {
            // Status is read before a possible release, and after a release only the not-ready
            // status is read again. For example, a recorder built for 8000 Hz with a device
            // reporting 16000 Hz is released and then created again.
            boolean isCreate = audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY;
            boolean isPause = audioRecorder.getStatus() == AudioRecorder.Status.STATUS_PAUSE;
            boolean isRead = audioRecorder.getStatus() == AudioRecorder.Status.STATUS_READY;
            int oldSample = audioRecorder.getAudioSampleRate();
            //防止多设备采样率不同，需要重新创建录音
            if (DeviceFeatureHelper.getAudioFmtSample(mDeviceFeature) != oldSample) {
                audioRecorder.release();
                isCreate = audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY;
            }
            // A recorder in any other state, such as already started, is left alone. A not-ready
            // recorder is created with the device sample rate before it starts.
            if (isCreate || isPause || isRead) {
                audioRecorder.setAudioSampleRate(DeviceFeatureHelper.getAudioFmtSample(mDeviceFeature));
                if (isCreate) {
                    audioRecorder.createDefaultAudio();
                }
                if (recordListener != null) {
                    audioRecorder.startRecord(recordListener);
                }
            }
        }
    }

    /**
     * Pauses the recorder only while it is recording and stops talk on a connected camera. It
     * unmutes playback unless the user muted it or two-way talk never muted it.
     */
    public final void stopTalkback() {
        if (audioRecorder != null) {
            if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START) {
                audioRecorder.pauseRecord();
            }
        }

        if (mCamera != null && mCamera.isConnected()) {
            mCamera.stopSpeaking();
        }
        boolean isTalkback2W = CameraViewHelper.isTalkback2W(getBaseContext());
        if (!muteOn && !isTalkback2W) {
            mPlayerView.setMuteOn(false);
            if (mCamera != null && mCamera.isConnected()) {
                mCamera.startAudio();
            }
        }
    }

    @Override
    public void onLensesChanged(int lensesId, boolean isAuto) {

    }

    /**
     * Wires the player view's callbacks; it needs initView to have set mPlayerView first.
     */
    public final void setupPlayerListeners() {
        mPlayerView.setPlayerViewClickListener(this);
        mPlayerView.setOnMediaPlayListener(new OnMediaPlayListener() {
            @Override
            public void onMediaPlayChanged(final boolean isPlaying) {
            }

            @Override
            public void onMediaPlayUpdated(long playTime) {
                // Called on every playback update: it hides the loading overlay once connected,
                // shows the toolbar the first time, and passes nonzero timestamps on for audio
                // sync.
                if (checkDeviceAvailable() || isLocalConnect()) {
                    if (mCamera != null && mCamera.isConnected() && mPlayerView.getLoadingVisibility() == View.VISIBLE) {
                        runOnUiThread(this::hideLoadingAndShowBanner);
                    }

                    mPlayerView.updatePlaybackControl(toolbarLayout.getVisibility() == View.VISIBLE);

                    // toolbarShown makes this a one-time show until onReconnectClick or a result
                    // of 100 clears it.
                    if (!toolbarShown) {
                        runOnUiThread(this::showToolbarAndArm);
                    }

                    if(playTime != 0) {
                        mPlayerView.audioSyncPts(playTime);
                    }
                }
            }

            private void hideLoadingAndShowBanner() {
                mPlayerView.setLoadingVisibility(View.GONE);
                mPlayerView.setSimServicePayBannerShow();
            }

            // Marks the toolbar as shown and starts the 5-second hide.
            private void showToolbarAndArm() {
                animateToolbar(View.VISIBLE);
                mPlayerView.setToolbarVisibility(View.VISIBLE);
                TGLog.d("isPlayToobarShow ==== " + toolbarShown);
                toolbarShown = true;
                reToolbarHide();
            }

            @Override
            public void onMediaCloudPlayUpdated(long cloudTime) {
            }

            @Override
            public void onMediaPlayFirstTimestamp(long startTimeInSec) {
            }
        });
        mPlayerView.setOnScreencapListener(new OnScreencapListener() {
            @Override
            public void recordEnd(boolean isShowSave) {
                // Ending a recording hides the thumbnail after 3 s, ends the screen save on the UI
                // thread and pushes the sleep timer back.
                if (isShowSave) {
                    showToast(getString(R.string.record_save));
                }
                recording = false;
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_THUMBNAIL, 3000);
                runOnUiThread(this::endScreenSaveUi);
                onScreenClick();
            }

            private void endScreenSaveUi() {
                mPlayerView.screenSaveEnd();
            }

            @Override
            public void recordStart(boolean isStart) {
                // recording follows the start result; recordingUpdate updates the view only while
                // it is true.
                recording = isStart;
                reToolbarHide();
                if (!isStart) {
                    mPlayerView.screenSaveEnd();
                } else {
                    mPlayerView.recordingUpdate(0);
                }
            }

            @Override
            public void recordingUpdate(long duration) {
                if (recording) {
                    runOnUiThread(() -> updateRecordingUi(duration));
                }
            }

            private void updateRecordingUi(long duration) {
                mPlayerView.recordingUpdate(duration);
            }
        });
        mPlayerView.setOnZoomViewListener(new OnZoomViewListener() {
            @Override
            public void onScale(float ratio) {
                // Each scale restarts a 5-second timer that hides the zoom indicator.
                mPlayerView.setUpdateViewSize(false);
                uiHandler.removeMessages(MSG_ZOOM_HIDE);
                uiHandler.sendEmptyMessageDelayed(MSG_ZOOM_HIDE, 5000);
            }

            @Override
            public boolean onDoubleClick(int screenMode) {
                return true;
            }

            @Override
            public void onSingleClick(boolean isShowToolbar) {
                // Picks the hide delay: 5 s after showing the toolbar, or 0 to hide at once when a
                // tap finds it already up on a connected camera or when no other case applies. For
                // example, with the camera connected and the toolbar up, a tap hides it and a
                // second tap shows it for 5 s.
                long delayMillis = TOOLBAR_HIDE_DELAY_MS;
                if (isShowToolbar) {
                    animateToolbar(View.VISIBLE);
                    mPlayerView.setToolbarVisibility(View.VISIBLE);
                } else {
                    if (mCamera != null && mCamera.isConnected() || mPlayerView.getCameraType() == 2) {
                        if (mPlayerView.getToolbarVisibility() != View.VISIBLE) {
                            mPlayerView.setToolbarVisibility(View.VISIBLE);
                            animateToolbar(View.VISIBLE);
                        } else {
                            delayMillis = 0L;
                        }
                    } else if (mCamera != null && !mCamera.isConnected() && toolbarLayout.getVisibility() != View.VISIBLE) {
                        animateToolbar(View.VISIBLE);
                    } else {
                        delayMillis = 0L;
                    }
                }
                TGLog.d("EVENT_PLAY_TOOBAR_HIDE7");
                uiHandler.removeMessages(MSG_TOOLBAR_HIDE);
                uiHandler.sendEmptyMessageDelayed(MSG_TOOLBAR_HIDE, delayMillis);
                onScreenClick();
            }
        });
    }

    /**
     * Pushes the device and features into the player, and hides the top info for a camera that is
     * not yet connected.
     */
    public final void refreshDeviceInfo() {
        if (mDevice != null) {
            TGLog.i(TAG, "image_path = " + mDevice.image_path);
            mPlayerView.setDeviceItem(mDevice);
        }
        mPlayerView.setDeviceFeature(mDeviceFeature);
        if (mCamera != null && !mCamera.isConnected()) {
            mPlayerView.hidePlayTopInfoView(mCamera.uid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending successful-load statistics report when the activity is destroyed.
        BrirolinVideoPlayStatistics.SuccessfulVideoLoad.getInstance().cancelReport();
    }

    @Override
    public void reportFirstFrameP2P() {
        if (!firstFrameReported) {
            BrirolinVideoPlayStatistics.reportRealTimeFirstFrameP2P(DeviceTypeHelper.isWifiDevice(mDevice.device_type));
            BrirolinVideoPlayStatistics.resetStartTimeRequestVideoData();
            firstFrameReported = true;
        }
    }

    /**
     * GONE is ignored. VISIBLE slides the bar in at full alpha over 240 ms if it is not already
     * visible. Any other value slides it up by its height and makes it INVISIBLE when the
     * animation ends, or at once if it was not visible.
     */
    public final void animateToolbar(int visibility) {
        if (visibility == View.GONE) {
            return;
        } else if (visibility == View.VISIBLE) {
            if(toolbarLayout.getVisibility() != View.VISIBLE) {
                toolbarLayout.animate().translationY(0)
                        .alpha(1f).setDuration(240L)
                        .setListener(null).start();
                toolbarLayout.setVisibility(View.VISIBLE);
            }
        } else {
                if (toolbarLayout.getVisibility() == View.VISIBLE) {
                toolbarLayout.animate().translationY(-toolbarLayout.getHeight())
                        .setDuration(240L)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                toolbarLayout.setVisibility(View.INVISIBLE);
                            }
                        }).start();
            } else {
                toolbarLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void requestDeviceSleep() {
        // No sleep for local sessions, for devices that need not sleep, or for unavailable
        // devices.
        if (isLocalConnect() || !DeviceHelper.mustSleep(mDevice) || !checkDeviceAvailable()) {
            return;
        }
        if (sleepRunnable == null) {
            sleepRunnable = this::gotoSleepLock;
        }
        long sleepTime;
        // 默认5分钟
        if (deviceSettingsInfo.sleepTime != 0) {
            sleepTime = deviceSettingsInfo.sleepTime;
        } else {
            sleepTime = 5 * 60 * 1000;
        }
        // sleepTime is in milliseconds and the log shows seconds, so the 300000 ms fallback logs
        // as 300. Removing before posting makes each call restart the countdown.
        TGLog.i(TAG, "deviceSettingsInfo sleepTime: " + sleepTime / 1000);
        uiHandler.removeCallbacks(sleepRunnable);
        uiHandler.postDelayed(sleepRunnable, sleepTime);
    }

    private void onServeClick(View v) {
        onOpenServe();
    }

    /**
     * Skipped while local AP connection is enabled, and a foreign ICCID shows its notice instead.
     * Cars get the car error info, and 4G devices get the SIM expiry text with an extend button.
     */
    public final void showExpiredServiceError() {
        if (CameraHub.getInstance().isEnableLocalApConnect()) {
            return;
        }
        if (DeviceHelper.isDeviceForeignIccid(mDevice)) {
            showForeignIccidErrorOnUi();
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
     * Builds the fragment with the current features and device and clears the player's control
     * listener; talk start and stop from the fragment go to startTalkback and stopTalkback.
     */
    public final void createLiveFragment() {
        liveFragment = LockBellLiveFragment.newInstance(mDeviceFeature, mDevice, false);
        getPlayerView().setOnControlClickListener(null);
        liveFragment.setOnICameraAVListener(this);
        mPlayerView.setCameraType(0);
        setPlaySpeed(1);
        liveFragment.setBottomControlViewListener(new OnBottomControlViewListener() {
            @Override
            public void onQualityClick() {
                // do nothing
            }
            @Override
            public void onScreenshotClick() {
                // do nothing
            }
            @Override
            public void onScreencapClick() {
                // do nothing
            }

        });
        liveFragment.setRecordAudioListener(new RecordAudioView.IRecordAudioListener() {
            @Override
            public void onRecordStart() {
                startTalkback();
                // Playback audio is reset after talk starts.
                mPlayerView.audioReset();
            }

            @Override
            public void onRecordStop() {
                TGLog.i(TAG, "AudioRecorder onRecordStop");
                stopTalkback();
            }

            @Override
            public void showAudioPermissionDialog(final boolean denyNeedRestart) {
                LockBellViewActivity.this.showAudioPermissionDialog(denyNeedRestart);
            }
        });
        // Each recorded buffer goes to sendAudioFrame.
        recordListener = data -> sendAudioFrame(data);
    }

    /**
     * Only the first call does the setup: it takes the shared recorder instance and sets it up
     * with the device sample rate, which startTalkback checks again before each talk.
     */
    public final void buildAudioRecorder() {
        if (audioRecorder == null) {
            audioRecorder = AudioRecorder.getInstance();
            audioRecorder.setAudioSampleRate(DeviceFeatureHelper.getAudioFmtSample(mDeviceFeature));
            audioRecorder.createDefaultAudio();
            Log.d("Audio", "buildAudioRecorder init");
        }
    }

    public final void initCustomerToolbar() {
        ImageButton toolbarBtn = findViewById(R.id.iv_customer_toolbar);
        DotTextView dotView = findViewById(R.id.dot_view);
        if (toolbarBtn != null) {
            // Work orders are fetched only when the customer toolbar is shown and the device has
            // no order id yet.
            final boolean show = ActivityHelper.showCustomerToolbar(toolbarBtn, dotView, mDevice, this);
            final int orderId = mDevice.orderId;
            TGLog.d("CustomerService", "show = " + show + ", orderId = " + orderId);
            if (show && orderId == 0) {
                List<String> uuids = new ArrayList<>();
                uuids.add(mDevice.uuid);
                fetchWorkOrders(uuids);
            }
        }
    }

    /**
     * Broadcasts DEVICE_OPEN for this device as a JSON payload under key_data;
     * DeviceStatusReceiver listens for the same action and marks the device open when it arrives.
     */
    public final void broadcastDeviceOpen() {
        Intent broadcast = new Intent();
        broadcast.setAction("device_status");
        JSONObject json = new JSONObject();
        json.put("device_id", Long.valueOf(mDevice.id));
        // 开启成功之后 广播 开启 完毕
        mDevice.is_open = 1;
        TGLog.d(TAG, "mDeviceSettingsInfo.deviceStatus=========" + mDevice.is_open);
        json.put("type", "DEVICE_OPEN");
        broadcast.putExtra("key_data", json.toJSONString());
        sendBroadcast(broadcast);
    }

    public final void bindClickListeners() {
        // Wires the service button, the settings button and the back button.
        errorView.setButOnClickListener(v -> onServeClick(v));
        settingsButton.setOnClickListener(v -> onSettingsClick(v));
        ((ImageButton) findViewById(R.id.btn_camera_view_back_toolbar)).setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onSettingsClick(View v) {
        settingsClick();
    }

    /**
     * Polls battery for battery cameras, signal when enabled and the lock state, then schedules
     * itself again in 30 s. A camera that is missing or not connected stops the loop and resets
     * the battery display.
     */
    public final void pollDeviceStatus() {
        if (mCamera == null || !mCamera.isConnected()) {
            uiHandler.removeMessages(MSG_STATUS_POLL);
            uiHandler.sendEmptyMessage(MSG_RESET_BATTERY);
            return;
        }
        if (mDeviceFeature != null && mDeviceFeature.isBatteryCam) {
            mCamera.getBatteryStatusCMD();
        }
        if (signalEnabled) {
            mCamera.getSignalLevelCMD();
        }
        if (liveFragment != null) {
            liveFragment.getLockBellState();
        }
        uiHandler.sendEmptyMessageDelayed(MSG_STATUS_POLL, 30000);
    }
}
