package com.tg.app.activity.device;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.welveto.custom.app.AppStatusChangeListener;
import com.welveto.custom.constant.LensesConstants;
import com.zaldefen.view.PtzView;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.activity.device.ui.cameraview.CameraLiveFragment;
import com.tg.app.activity.device.ui.cameraview.CameraLiveViewFragment;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.camera.Camera;
import com.tg.app.helper.CameraConnectionStateHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.statistics.BrirolinVideoPlayStatistics;
import com.tg.app.util.UriUtil;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.widget.FeedControlDialog;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.app.AppStatusObserver;
import com.tg.data.media.AudioRecorder;
import com.tg.data.media.OnICameraAVListener;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;

@AndroidEntryPoint
public class CameraViewActivity extends HiltCameraBaseActivity implements OnICameraAVListener,
        OnCameraZoomListener, ACCameraPlayerView.ACCameraPlayerViewClickListener {

    public static final String TAG;

    public static final int LANDSCAPE_ORIENTATION = 2;
    public static final int LIVE_TAB_STATE = 3;

    public PlayBackBaseFragment playBackFragment;
    public CameraLiveViewFragment liveFragment;

    public boolean lensesZoomReset;
    public boolean mIsPlaybackPaused;
    public boolean mIsPlaybackRunning;
    public boolean isAudioPaused;
    public boolean playBackPaused;

    public PtzView.OnPtzControlTouchListener ptzTouchListener;

    public AudioRecorder audioRecorder;

    public boolean isPlayToolbarShow = false;
    public boolean mIsWatchTimeStopped = false;
    public boolean batteryTextEnabled = true;
    public int currentChannel = 0;
    public long lastWatchTimeMillis;
    public boolean isFirstRun = true;
    public boolean imageCropEnabled;

    public RelativeLayout relCameraView;

    public FrameLayout mFlContainer;


    public FeedControlDialog mFeedControlDialog = null;

    /**
     * Connection-state callbacks show the disconnected state or call connect() again.
     */
    public CameraConnectionStateHelper connectionStateHelper =
            new CameraConnectionStateHelper(new CameraConnectionStateHelper.CameraConnectionStateListener() {
                @Override
                public void showDisconnectedState() {
                    cameraDisconnect();
                }

                @Override
                public void startReconnect() {
                    connect();
                }
            });

    public int mWidth = 0;

    public final List<String> tabTitles = new ArrayList<>();

    public TextView deviceNameView;

    public final AppStatusChangeListener appStatusListener;
    public Job mStreamJob;
    public Job cameraJob;

    @Override
    public void onCurrentResolutionChanged(int index, String quality) {
        // Only CameraLiveFragment shows a quality label; other live fragments ignore the change.
        if (liveFragment instanceof CameraLiveFragment) {
            ((CameraLiveFragment) liveFragment).setQualityText(quality);
        }
    }

    @Override
    public void onDestroy() {
        // Both jobs are cancelled before super.onDestroy so their work stops together with the
        // activity.
        if (mStreamJob != null) {
            mStreamJob.cancel(null);
        }

        if (cameraJob != null) {
            cameraJob.cancel(null);
        }

        super.onDestroy();
        TGLog.i(TAG, "CameraViewActivity  onDestroy");
        BrirolinVideoPlayStatistics.SuccessfulVideoLoad.getInstance().cancelReport();
        // This listener must be removed here, or the observer keeps a reference to the destroyed
        // activity.
        AppStatusObserver.getInstance().unregisterListener(appStatusListener);
    }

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
                // Titles are cleared first so setTabView builds the tabs from scratch rather than
                // appending duplicates. The work is posted to the UI thread because it changes
                // views.
                tabTitles.clear();
                setTabView();
            }
        });
    }

    @Override
    public void onDeviceOpenClick() {
        // Shared devices cannot be reopened from here. Without a device record the open command is
        // still sent, but no local state is updated and no broadcast is made.
        if (mCamera != null && (mDevice == null || !mDevice.isShare())) {
            mCamera.setCloseCMD(1);
            if (mDevice != null) {
                mDevice.is_open = 1;
                TGLog.i("DeviceListFragmentTAG", "onDeviceOpenClick: ");
                mPlayerView.showCloseDeviceBtn(false);
                broadcastDeviceOpen();
            }
        }
        // Media sync restarts on every open click, whether or not the command was sent.
        mPlayerView.mediaSyncStart();
        uploadLog("device_open");
    }

    @Override
    public void onHelpClick(boolean isLanding) {
        String url = TGGlobalConfigHelper.getInstance().getHelpUrl(mDevice, isLanding);
        // An empty help URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            UriUtil.openServePlay(CameraViewActivity.this, url, deviceSettingsInfo, 0);
        }
    }

    @Override
    public void onLensesChanged(int stream, boolean immediately) {
        float fstreamd = stream;
        if (DeviceFeatureHelper.is2LensesCapZoom(mDeviceFeature)) {
            DeviceFeature.ZoomFeature zoomFeature = mDeviceFeature.getZoomFeature(0);

            String key = LensesConstants.isNear(stream) ? "pre_lenses_cap_zoon_near" : "pre_lenses_cap_zoon_far";
            // The position is saved per device and per lens, e.g. key "pre_lenses_cap_zoon_near_"
            // plus uuid. When nothing is stored, the stream number itself is used as the float.
            fstreamd = PreferenceUtil.getFloat(this, String.format("%s_%s", key, mDevice.uuid), fstreamd);
            // If no reset is pending, a non-immediate change is treated as immediate, so the
            // analog zoom below still runs. lensesZoomReset stays false either way.
            if (!lensesZoomReset && !immediately) {
                lensesZoomReset = false;
                immediately = true;
            }
            if (zoomFeature != null && immediately) {
                boolean zoom = true;
                if (LensesConstants.isNear(stream) && zoomFeature.startAnalogZoom) {
                    // A near lens whose zoom starts with analog zoom always restarts from position
                    // 0.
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
        // The value is saved and sent to the camera even when no analog zoom was applied above.
        saveZoomPosition(fstreamd, 0);
        updateSettingsIcon();
        if (mCamera != null) {
            mCamera.set2LensesCmd(fstreamd);
        }
        reToolbarHide();
    }

    @Override
    public void onMicphoneLandClick() {
        // If playback is shown, it switches back to live before the container is widened for
        // talking.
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

    @Override
    public void onMuteOnClick() {
        if (!isMicrophoneClose()) {
            toggleMute();
        } else {

            // The alert replaces toggling only when the microphone is off and microphoneInfo is
            // non-empty. Otherwise the mute state toggles as usual.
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

    @Override
    public void onPause() {
        super.onPause();
        TGLog.i(TAG, "CameraViewActivity  onPause");
        boolean isLocalConnect = isLocalConnect();
        // onPause needs mDevice to be non-null here, because uuid is read without a check.
        String wifi = DeviceHelper.getDeviceWifi(mDevice.uuid);
        // sameWifi is true only for a local connection whose current SSID equals the device's
        // stored Wi-Fi name, ignoring case. On that path the stream, session and connection are
        // all kept alive.
        boolean sameWifi = isLocalConnect && StringUtils.equalsIgnoreCase(NetworkUtil.getConnectWifiSSID(this).ssid, wifi);
        // Pausing media sync is skipped only while playback is running and paused and the activity
        // is not finishing; in every other case it still depends on the local-connection check
        // below.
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
        // Listeners are removed on every pause; onResume registers the ICamera listener again.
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
            // When finishing, the camera is disconnected only for local connections, devices that
            // do not preconnect, or lamps. Other devices keep their connection after the page
            // closes.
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
                    // The device network is reset only on the path where the local same-Wi-Fi
                    // connection was left open.
                    WiFiScanManager.scanner().resetDeviceNetWork(this);
                }
            }
        } else if (DeviceHelper.isLamp(mDevice) && mCamera != null) {
            if (isLocalConnect) {
                // SSID is read again at this point for the lamp path, so the decision uses the
                // Wi-Fi connected now.
                sameWifi = StringUtils.equalsIgnoreCase(NetworkUtil.getConnectWifiSSID(this).ssid, wifi);
            }
            if (isLocalConnect && sameWifi) {
                TGLog.i(TAG, "当前是本地连接，不需要断开连接，wifi1：" + wifi + ", Pre-Connect:" + DeviceHelper.notPreconnect(mDevice));
            } else {
                mCamera.disconnect();
            }
        }
    }

    @Override
    public void onPlayBackControlClick() {
        if (mDeviceUIHelper.getPlaybackDisplay() != 0) {
            int mPlaybackDisplay = mDeviceUIHelper.getPlaybackDisplay();
            // The last display is the other of values 1 and 2: 2 gives 1, and any other non-zero
            // value gives 2.
            int mLastPlaybackDisplay =
                    mDeviceUIHelper.getPlaybackDisplay() == 2 ? 1 : 2;
            // The calls after this need playBackFragment to be non-null once switchToHomePage
            // returns.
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
            // Container height is mWidth minus 100 dp in pixels. For example, mWidth 1080 at
            // density 3 gives 1080 - 300 = 780 px.
            layoutParams.height = mWidth - DimenUtil.dp2px(this, 100.0F);
            mFlContainer.setLayoutParams(layoutParams);

            toggleFlContainer();

        } else {
            mFeedControlDialog = new FeedControlDialog(CameraViewActivity.this, DeviceHelper.isFeedDevice(mDevice), ptzTouchListener);
            mFeedControlDialog.setCancelable(true);
            mFeedControlDialog.setOnDismissListener(dialog -> onFeedControlDialogDismiss(dialog));
            mFeedControlDialog.show((Activity) CameraViewActivity.this);
        }
    }

    @Override
    public void onReconnectClick() {
        uploadLog("reconnect");
        mIsWatchTimeStopped = false;
        connect();

        // The retry count starts over after a user-started reconnect, so automatic retries get
        // their full budget again.
        connectionStateHelper.resetConnectCount();
        isPlayToolbarShow = false;
    }

    @Override
    public void onResolutionChanged(int channel, int quality) {
        currentChannel = channel;
        TGLog.d("EVENT_PLAY_TOOBAR_HIDE5 onResolutionChanged");
        setStreamCtrlCMD(quality, channel);
        // Message 1 is posted 5 s later. onShowBar and onShowNav remove pending message 1, and
        // onShowNav posts it again only when asked to.
        mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
        uploadLog("resolution");
    }

    @Override
    public void onRestart() {
        TGLog.d(TAG, "onRestart");
        super.onRestart();
        mPlayerView.mediaSyncStart();
        mPlayerView.screenSaveEnd();
        mPlayerView.updateBatteryShowStatus();
        // For origin 7, local AP connect is disabled again whenever the page restarts.
        if (mOrigin == 7) {
            CameraHub.getInstance().setEnableLocalApConnect(false);
        }
    }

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
        // This keeps the first-run value before the field is cleared. The service plan is fetched
        // only on later resumes, and resume() still receives the original flag.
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
            // Audio defaults to muted when no preference is stored for this device id.
            isAudioPaused = PreferenceUtil.getBoolean(this, mDevice.id + "_mute_on", true);
            if (!isAudioPaused) {
                // An unmuted preference is overridden and saved as muted when the device reports
                // its microphone off (microphoneOn 0) and gives non-empty microphoneInfo. With
                // microphoneOn 1 it stays unmuted.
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

    @Override
    public void onScreenClick() {
        TGLog.i(TAG, "onScreenClick");
        requestDeviceSleep();
        postUpdateTask();

    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onScreenFullClick() {
        reToolbarHide();
        // Devices that require image cropping toggle cropping instead of rotating to landscape.
        if (DeviceHelper.isMustImageCrop(mDevice)) {
            imageCropEnabled = !imageCropEnabled;
            updateFullScreenLayout();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        uploadLog("screen_full");
    }

    @Override
    public void onScreenShotResult(boolean result) {
        reToolbarHide();
        if (result) {
            showToast(R.string.picture_saved_successfully);
            // Message 5 is queued 3 s later only after a successful screenshot.
            mHandler.sendEmptyMessageDelayed(5, 3 * 1000);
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
        mHandler.removeMessages(1);
    }

    @Override
    public void onShowNav(boolean bool) {
        animateToolbar(0);
        TGLog.d("EVENT_PLAY_TOOBAR_HIDE3");
        mHandler.removeMessages(1);
        // The delayed message is re-armed only when bool is true; otherwise any pending one stays
        // cancelled.
        if (bool) {
            mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
        }
        // In landscape, showing the nav hides the side container, unless playback is running.
        if (bool && isLandscape &&
                mFlContainer.getVisibility() == View.VISIBLE &&
                !mIsPlaybackRunning) {
            mFlContainer.setVisibility(View.GONE);
        }
    }
}
