/*
 * A live-view screen for car and similar devices: it connects the device, shows its video and
 * audio stream, records the screen to an album file, lets the user pick a resolution, and meters
 * watch time against the device's allowance. Lifecycle callbacks (create, show/hide, pause/resume)
 * choose whether to connect and turn the media source and render on or off. Connection status
 * arrives in accept, and device replies arrive in receiveIOCtrlData, which is moved to the UI
 * thread and applies them to deviceSettingsInfo and mDeviceFeature. Render callbacks drive both
 * the loading view and watch-time accounting, and the resolution state lives in resolutions and
 * currentResolution.
 */
package com.tg.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.data.structure.Resp;
import com.brirolin.core.device.facade.ConnectStatus;
import com.brirolin.core.device.facade.Status;
import com.brirolin.core.media.render.DeviceMediaRender;
import com.brirolin.core.media.render.DeviceScreenRecord;
import com.brirolin.core.media.source.impl.live.DeviceLiveMediaSource;
import com.brirolin.core.media.source.impl.live.LiveResolutions;
import com.tg.app.R;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.CameraBottomSheetDialogHelper;
import com.tg.app.helper.CarWatchTimeHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.view.CameraPlayerToolbarView;
import com.tg.app.view.QualityUIHelper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 监控界面
 */
public class DeviceCarLiveFragment extends LiveFragment {

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        // The parent's initView runs first so that connectView, playerContainer, loadingView and
        // deviceMediaRender already exist before this method uses them.
        super.initView();
        // Tapping the status text is a retry path; onBackButtonClick skips the reconnect while an
        // error, expiry or offline message is showing.
        connectView.setOnClickListener(this::onBackButtonClick);
        recordTimeLayout = findViewById(R.id.ll_camera_player_record_time);
        recordTimeText = findViewById(R.id.tv_camera_player_record_time);
        llMinutes = findViewById(R.id.ll_minutes);
        tvMinutes = findViewById(R.id.tv_minutes);
        // 视频底部栏
        toolbarView = findViewById(R.id.rel_camera_player_toolbar);
        // Speed, full-screen and resolution buttons are hidden, so the toolbar callbacks below
        // that handle them are not reachable from these buttons.
        toolbarView.setSpeedVisibility(false);
        toolbarView.setBtnFullScreenVisibility(false);
        toolbarView.setResolutionVisibility(false);
        recordTimeLayout.setOnClickListener(this::onRecordTimeClick);
        playerContainer.setOnClickListener(this::onPlayerContainerClick);
        toolbarView.setToolbarViewClickListener(new CameraPlayerToolbarView.CameraPlayerToolbarViewClickListener() {
            @Override
            public void onScreenCapClick() {
                DeviceCarLiveFragment.this.screenCapClick();
            }

            @Override
            public void onScreenFullClick() {

            }

            @Override
            public void onChangePlayerClick(View v) {

            }

            @Override
            public void onPtzControlClick() {

            }

            @Override
            public void onResolutionChanged(View view) {
                // true opens the resolution picker once the resolution list is known, instead of
                // only refreshing the toolbar icon.
                DeviceCarLiveFragment.this.queryResolutions(true);
            }

            @Override
            public void onSpeedClick(View v) {
            }

            @Override
            public void onMuteOnClick() {
                DeviceCarLiveFragment.this.switchAudio();
            }

            @Override
            public boolean isShow() {
                return true;
            }

            @Override
            public void onScreenShotResult() {
                DeviceCarLiveFragment.this.screenShotResult();
            }

            @Override
            public void onPlayBackControlClick() {
            }

            @Override
            public void onMicphoneLandClick() {

            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the centering rule on, so the video sits
        // vertically centered inside the container.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        deviceMediaRender.attach(playerContainer, lp);
        // The first rendered frame hides the loading view; accept only hides it itself when
        // rendered is already true.
        deviceMediaRender.observeFirstFrameRendered(this::onFirstFrameRendered);
        deviceMediaRender.screenRecord().setRecordStatusObserver(new DeviceScreenRecord.RecordStatusObserver() {
            @Override
            public void onStart() {
                TGLog.i("CarHomeFragment", "[RecordStatusObserver][onStart] ");
                // isSaving gates onDurationUpdate, so duration ticks that arrive after onComplete
                // no longer reopen the timer.
                isSaving = true;
                DeviceCarLiveFragment.this.recordingUpdate(0);
            }

            @Override
            public void onComplete(boolean isSuccess, @NonNull String filePath) {
                TGLog.i("CarHomeFragment", "[RecordStatusObserver][RecordStatusObserver] " + isSuccess);
                isSaving = false;
                // Hiding the timer touches views, so it is posted to the UI thread; the observer
                // callback may arrive on another thread.
                TGThreadPool.executeOnUiThread(this::notifySaveComplete);
            }

            @Override
            public void onDurationUpdate(long duration) {
                TGLog.i("CarHomeFragment", "[RecordStatusObserver][onDurationUpdate] ");
                if (isSaving) {
                    TGThreadPool.executeOnUiThread(() -> updateRecordingTime(duration));
                }
            }

            private void notifySaveComplete() {
                DeviceCarLiveFragment.this.screenSaveEnd();
            }

            private void updateRecordingTime(long duration) {
                DeviceCarLiveFragment.this.recordingUpdate(duration);
            }
        });
        deviceMediaRender.setRenderStatusObserver(new DeviceMediaRender.RenderStatusObserver() {
            @Override
            public void onStart() {
                TGLog.i("CarHomeFragment", "[RenderStatusObserver][onStart] ");
                // This timestamp is the base for both the report interval in requestWatchTime and
                // the countdown in updateRemainingMinutes.
                watchTime.setStartLiveTime(System.currentTimeMillis());
            }

            @Override
            public void onComplete() {
                TGLog.i("CarHomeFragment", "[RenderStatusObserver][onComplete] ");
                // When rendering ends, the watch time used so far is reported on a worker thread
                // without upload-queue mode.
                DeviceCarLiveFragment.this.requestWatchTimeReport(false);
            }
        });
        deviceMediaRender.setOnOriginalTimestampUpdate(this::onOriginalTimestampChanged);
        // Seeds currentResolution from the stored quality before any resolution query has
        // finished.
        setResolution(deviceSettingsInfo.getQuality());
    }

    @Override
    public void switchFullScreen() {
    }

    @Override
    public void updateLayout(boolean isFullScreen) {

    }

    /**
     * Arguments go through setArguments so that the system can restore them when it recreates the
     * fragment.
     */
    public static DeviceCarLiveFragment newInstance(Bundle args) {
        DeviceCarLiveFragment fragment = new DeviceCarLiveFragment();
        // 为 Fragment 设置参数
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only car devices connect here, and only when the device is online and its service has
        // not expired; onCreateView covers 4G and Wi-Fi devices.
        if (DeviceHelper.isCar(mDevice)) {
            if (DeviceHelper.isCarExpired(mDevice)) {
                // 过期了什么都不要做
            } else {
                if (mDevice.isOnline()) {
                    deviceFacade.connect();
                }
            }
        }


    }

    @Override
    public void accept(ConnectStatus instruction) {
        super.accept(instruction);
        // SUCCESS refreshes the resolution icon and keeps the device awake; CONNECTING shows the
        // spinner; FAILED and DISCONNECTED_BY_DEVICE show the network error; any other status only
        // reaches the parent.
        Status status = instruction.getStatus();
        TGLog.i("CarHomeFragment", "[instructionConsumer] status:" + status);
        if (status == Status.SUCCESS) {
            TGLog.i("CarHomeFragment", "[instructionConsumer] isVideoProduceEnabled:" + deviceMediaSource.isVideoProduceEnabled());
            TGLog.i("CarHomeFragment", "[instructionConsumer] getVisibility:" + playerContainer.getVisibility() + ", rendered:" + rendered);
            queryResolutions(false);
            keepAwake();
            // If the first frame has not rendered yet, the loading view stays up until
            // onFirstFrameRendered hides it.
            if (rendered) {
                loadingView.setVisibility(View.GONE);
            }
        } else {
            if (status == Status.CONNECTING) {
                loadingView.setVisibility(View.VISIBLE);
            } else if (status == Status.FAILED || status == Status.DISCONNECTED_BY_DEVICE) {
                TGLog.i("CarHomeFragment", "[instructionConsumer] status:" + status);
                // The error text is posted to the UI thread because this status callback may
                // arrive on another thread.
                TGThreadPool.executeOnUiThread(this::showAddNetworkError);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The fragment inflates its own layout instead of using the parent's return value, and
        // initView's findViewById calls read from this rootView.
        rootView = inflater.inflate(R.layout.activity_device_live, container, false);
        // 过期了什么都不要做 除4G车之外
        if (DeviceHelper.is4GDevice(mDevice)) {
            // An expired 4G device is left unconnected; an online, unexpired 4G device or any
            // online Wi-Fi device connects right away.
            if (DeviceHelper.is4GExpired(mDevice)) {

            } else {
                if (mDevice.isOnline()) {
                    deviceFacade.connect();
                }
            }
        } else if (DeviceHelper.isWifiDevice(mDevice)) {
            if (mDevice.isOnline()) {
                deviceFacade.connect();
            }
        }
        initView();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 当 Fragment 隐藏时，hidden 为 true；当显示时，hidden 为 false
        TGLog.i("CarHomeFragment", "[onHiddenChanged] hidden:" + hidden);
        // Hiding and showing inside a container do not trigger onPause and onResume, so the same
        // pause and resume work is repeated here.
        if (hidden) {
            // Fragment 隐藏，在这里处理隐藏时的逻辑
            pause();
        } else {
            // Fragment 显示，在这里处理显示时的逻辑
            resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause can also run from onHiddenChanged, so it may run twice when a hidden fragment is
        // then paused.
        pause();
    }

    @Override
    public void pause() {
        TGLog.i("CarHomeFragment", "[receiveIOCtrlData] pause");
        // screenSaveLocal runs before the streams stop, while the media pipeline is still active.
        screenSaveLocal();
        deviceMediaSource.enableVideoProduce(false);
        deviceMediaSource.enableAudioProduce(false);
        deviceMediaRender.enableAudioRender(false);
        deviceMediaRender.enableVideoRender(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        // The parent handles the packet first; the UI thread then applies the device-specific
        // fields in handleDeviceCommand.
        super.receiveIOCtrlData(type, data);
        TGLog.i("CarHomeFragment", "[receiveIOCtrlData] type:" + type + ", data:" + data);
        // 在主线程处理设备返回的指令
        TGThreadPool.executeOnUiThread(() -> handleDeviceCommand(type, data));
    }

    private void onFirstFrameRendered() {
        TGLog.i("CarHomeFragment", "[first-rendered]");
        // accept reads rendered to decide whether a later SUCCESS status may hide the loading view
        // at once.
        rendered = true;
        loadingView.setVisibility(View.GONE);
        // Re-enabling size updates and calling resize fits the view to the real video size once it
        // is known.
        setUpdateViewSizeEnable(true);
        requestDeviceSleep();
        deviceMediaRender.resize();
    }

    private void onPlayerContainerClick(View v) {
        TGLog.d("CarHomeFragment", "playerContainer Click");
        // Every tap on the video also calls requestDeviceSleep and shows the toolbar again.
        requestDeviceSleep();
        reToolbarShow();
    }

    private void onRecordTimeClick(View v) {
        finishScreenRecord();
    }

    public void recordingUpdate(long duration) {
        // Milliseconds become whole seconds before formatting, and the first three characters are
        // dropped. If the formatted text has the shape HH:mm:ss, 125000 ms becomes 125 s, then
        // "00:02:05", then "02:05".
        String recordingText = DateUtil.formatTimeHHmmss((int) (duration / 1000));
        recordingText = recordingText.substring(3);
        recordTimeText.setText(recordingText);
        // The first tick makes the timer visible, in case the start path did not show it.
        if (recordTimeLayout.getVisibility() == View.GONE) {
            TGLog.d("CarHomeFragment", "click recordingUpdate");
            recordTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showRecordSavedToast(Boolean isSuccess) {
        // A failed save shows no message.
        if (isSuccess) {
            TGToast.showToast(getString(R.string.record_save));
        }
    }

    public void screenSaveEnd() {
        TGLog.d("CarHomeFragment", "click screenSaveEnd");
        recordTimeLayout.setVisibility(View.GONE);
    }

    public void setResolution(int resolution) {
        currentResolution = resolution;
    }

    public void showResolution(List<String> items) {
        // The dialog receives currentResolution so it can mark the active choice.
        showResolutionDialog(items, currentResolution);
    }

    @Override
    public void setPlayerShowInfo(String message, int color, boolean show, boolean imgVisibility) {
        // The message goes in connectView, and the loading view is always hidden, so that the text
        // is not covered by the spinner.
        connectView.setText(message);
        connectView.setVisibility(show ? View.VISIBLE : View.GONE);
        TGLog.i("CarHomeFragment", "showConnectionFailed");
        loadingView.setVisibility(View.GONE);
        // imgVisibility also triggers removeSleep.
        if (imgVisibility) {
            removeSleep();
        }
    }

    public void switchAudio() {
        // The source's audio flag decides the toggle. Muting takes effect at once, while unmuting
        // waits 500 ms and then runs enableAudio.
        if (deviceMediaSource.isAudioProduceEnabled()) {
            deviceMediaSource.enableAudioProduce(false);
            deviceMediaRender.enableAudioRender(false);
            toolbarView.seMute(false);
        } else {
            // 延迟打开声音，
            TGThreadPool.executeOnUiThreadDelayed(this::enableAudio, 500L);
        }
    }

    /**
     * 主动检查观看时长
     */
    public void requestWatchTime() {
        // Metering stops when CarWatchTimeHelper reports that the primary watch allowance is used
        // up, or when the total is -1.
        if (CarWatchTimeHelper.isCarPrimaryWatchEnd(watchTime)) {
            return;
        }
        if (watchTime.getTotal() == -1) {
            return;
        }

        // Example: with an interval of 60000 ms and a live start 61 s ago, the elapsed 61000 ms
        // meets the interval and a report is sent. The start time itself is not moved here.
        if (System.currentTimeMillis() - watchTime.getStartLiveTime() >= watchTime.getWatchTimeInterval()) {
            // 主动上传
            requestWatchTimeReport(false);
        }

        // The remaining-minutes label is refreshed on each check, whether or not a report was
        // sent.
        TGThreadPool.executeOnUiThread(this::updateRemainingMinutes);
    }

    private void showAddNetworkError() {
        setPlayerShowInfo(ResourcesUtil.getString(R.string.deivce_add_network_error), 0, true, true);
    }

    @Override
    public void updateServiceState() {
        super.updateServiceState();
        // If showCarExpired returns true, this method changes nothing more, in either the online
        // or the offline branch.
        if (mDevice.isOnline()) {
            if (showCarExpired()) {
            } else {
                playerContainer.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.GONE);
                connectView.setVisibility(View.GONE);
                // Video is always enabled, while audio follows the saved audioEnabled choice.
                deviceMediaSource.enableVideoProduce(true);
                deviceMediaRender.enableVideoRender(true);
                deviceMediaSource.enableAudioProduce(audioEnabled);
                deviceMediaRender.enableAudioRender(audioEnabled);

                keepAwake();

                // When not connected, a reconnect starts and the loading view is looked up again
                // before it is shown.
                if (!deviceFacade.connected()) {
                    deviceFacade.connect();
                    loadingView = findViewById(R.id.loading);
                    TGLog.i("CarHomeFragment", "connected is false");
                    loadingView.setVisibility(View.VISIBLE);
                }
                // queryCarWatchTime runs on every online, unexpired refresh, whether or not a
                // reconnect was needed.
                queryCarWatchTime();
            }
        } else {
            if (showCarExpired()) {
            } else {
                playerContainer.setVisibility(View.GONE);
                showOfflineTip();
            }
        }
    }

    private void onBackButtonClick(View v) {
        // The label text is compared case-insensitively against the three status messages that
        // should not trigger a retry.
        if (StringUtils.equalsIgnoreCase(connectView.getText().toString(), getString(R.string.deivce_add_network_error))) {
            return;
        }
        if (StringUtils.equalsIgnoreCase(connectView.getText().toString(), getString(R.string.sim_service_expired))) {
            return;
        }
        if (StringUtils.equalsIgnoreCase(connectView.getText().toString(), getString(R.string.camera_offline))) {
            return;
        }
        // Once the primary watch time has ended, tapping cannot reconnect.
        if (CarWatchTimeHelper.isCarPrimaryWatchEnd(watchTime)) {
            return;
        }
        // The message is hidden first so that the retry shows the video area instead of the old
        // text.
        connectView.setVisibility(View.GONE);
        deviceFacade.connect();
    }

    public void screenCapClick() {
        String screenVideoDenyTip = getString(com.module.appcommon.R.string.no_permission_to_work_with_screenvideo);
        String openStorageTip = getString(com.module.appcommon.R.string.enable_permission_storage);
        // Storage write permission is required before recording starts or stops; the granted
        // callback toggles the recording.
        PermissionUtil permissionUtil = new PermissionUtil(requireActivity());
        permissionUtil.checkPermissionFirst("android.permission.WRITE_EXTERNAL_STORAGE",
                this::onScreenCapPermissionGranted,
                screenVideoDenyTip,
                openStorageTip);
    }

    public final void onScreenCapPermissionGranted() {
        // One action toggles recording: a running recording is finished and saved, and otherwise
        // the timer is shown and a new one starts.
        if (deviceMediaRender.screenRecord().isStarted()) {
            finishScreenRecord();
        } else {
            recordTimeLayout.setVisibility(View.VISIBLE);
            deviceMediaRender.screenRecord().start();
        }
    }

    public final List<String> buildResolutionLabels() {
        // The label of the entry whose value equals currentResolution is looked up first; it stays
        // null if no entry matches.
        String currentResolutionStr = null;
        for (int i = 0; i < resolutions.size(); i++) {
            if (resolutions.get(i).getValue() == currentResolution) {
                currentResolutionStr = resolutions.get(i).getLabel();
                break;
            }
        }
        List<String> items = new ArrayList<>();
        // When a match exists, its display label is put first, so the list has resolutions.size()
        // + 1 entries; otherwise it has exactly resolutions.size() entries.
        if (!StringUtils.isEmpty(currentResolutionStr)) {
            items.add(QualityUIHelper.getQualitysStr(currentResolutionStr));
        }
        for (int i = 0; i < resolutions.size(); i++) {
            items.add(QualityUIHelper.getQualitysStr(resolutions.get(i).getLabel()));
        }
        return items;
    }

    public final void finishScreenRecord() {
        // The file name is "TG-" plus the current epoch milliseconds plus ".mp4", placed in
        // albumPath. The callback shows a toast only when the save succeeds.
        String videoName = "TG-" + System.currentTimeMillis() + ".mp4";
        File albumFile = new File(albumPath, videoName);
        deviceMediaRender.screenRecord().finish(albumFile.getAbsolutePath(), this::showRecordSavedToast);
    }

    public final void updateResolutionLabel() {
        String label = getCurrentResolutionLabel();
        // The label is read on the calling thread, and only the icon update is posted to the UI
        // thread.
        TGThreadPool.executeOnUiThread(() -> setResolutionIcon(label));
    }

    public final String getCurrentResolutionLabel() {
        // An empty string means no match, and setResolutionIcon leaves the icon unchanged for it.
        String label = "";
        for (LiveResolutions resolution : resolutions) {
            if (resolution.getValue() == currentResolution) {
                label = resolution.getLabel();
                break;
            }
        }
        return label;
    }

    public final void queryResolutions(boolean switchUI) {
        TGLog.i("CarHomeFragment", "[queryResolutions] start");
        // An empty list triggers an asynchronous query, and onResolutionsQueried repeats the same
        // selection steps. A filled list is reused without asking the device again.
        if (resolutions.size() == 0) {
            // Only a DeviceLiveMediaSource can be asked for its supported resolutions; any other
            // source leaves the list empty.
            if (deviceMediaSource instanceof DeviceLiveMediaSource) {
                ((DeviceLiveMediaSource) deviceMediaSource).querySupportedResolutions(resp -> onResolutionsQueried(switchUI, resp));
            }
        } else {
            // The stored quality in deviceSettingsInfo wins; the stream's current resolution is
            // used only when no settings object exists.
            if (deviceSettingsInfo != null) {
                currentResolution = deviceSettingsInfo.getQuality();
            } else {
                currentResolution = ((DeviceLiveMediaSource) deviceMediaSource).currentVideoResolution();
            }
            if (switchUI) {
                showResolution(buildResolutionLabels());
            } else {
                updateResolutionLabel();
            }
        }
    }

    private void onResolutionsQueried(boolean switchUI, Resp<List<LiveResolutions>> resp) {
        TGLog.i("CarHomeFragment", "[queryResolutions] " + resp);
        // A failed or empty response leaves the cached list and currentResolution unchanged, and
        // no UI is shown.
        if (resp.getSuccess()) {
            List<LiveResolutions> data = resp.getData();
            if (data != null && data.size() > 0) {
                // The list is replaced, not appended to, so a repeated query never duplicates
                // entries.
                resolutions.clear();
                resolutions.addAll(data);
                if (deviceSettingsInfo != null) {
                    currentResolution = deviceSettingsInfo.getQuality();
                } else {
                    currentResolution = ((DeviceLiveMediaSource) deviceMediaSource).currentVideoResolution();
                }
                TGLog.i("CarHomeFragment", "[currentResolution] " + currentResolution);
                if (switchUI) {
                    showResolution(buildResolutionLabels());
                } else {
                    updateResolutionLabel();
                }
            }
        }
    }

    private void onResolutionSelected(int action, String label, int position) {
        // Only action 7 is handled, and choosing the resolution that is already active does
        // nothing.
        if (action == 7) {
            // position indexes the resolutions list directly.
            if (resolutions.get(position).getValue() != currentResolution) {
                currentResolution = resolutions.get(position).getValue();
                // The choice is written back to deviceSettingsInfo, so later queries and a type
                // 32805 reply pick it up again.
                deviceSettingsInfo.setQuality(currentResolution);

                if (deviceMediaSource instanceof DeviceLiveMediaSource) {
                    ((DeviceLiveMediaSource) deviceMediaSource).switchVideoResolution(currentResolution);
                    // The resolution change alters the frame size, so the view is allowed to
                    // resize again.
                    setUpdateViewSizeEnable(true);
                }
                updateResolutionLabel();
            }
        }
    }

    private void setResolutionIcon(String label) {
        // HD and FHD match without regard to case, while SD and UHD must match exactly; any other
        // label keeps the current icon.
        if (StringUtils.equalsIgnoreCase("HD", label)) {
            toolbarView.setResolutionImageResource(R.mipmap.icon_camera_player_hd);
        } else if (StringUtils.equalsIgnoreCase("FHD", label)) {
            toolbarView.setResolutionImageResource(R.mipmap.icon_camera_player_fhd);
        } else if (StringUtils.equals("SD", label)) {
            toolbarView.setResolutionImageResource(R.mipmap.icon_camera_player_sd);
        } else if (StringUtils.equals("UHD", label)) {
            toolbarView.setResolutionImageResource(R.mipmap.icon_camera_player_uhd);
        }
    }

    public final void showResolutionDialog(List<String> itemsList, int currentResolution) {

        CameraBottomSheetDialogHelper.createResolutionSheetDialogHelper(getBottomSheetDialogHelper(), itemsList, currentResolution, this::onResolutionSelected);
    }

    private void updateRemainingMinutes() {
        long currentTime = System.currentTimeMillis();
        // Both times are cut to whole seconds before subtracting. Example: available 600 s and a
        // start 130 s ago give remaining 470 and minutes 7.
        int current = (int) (currentTime / 1000 - watchTime.getStartLiveTime() / 1000);
        TGLog.i("CarHomeFragment", "current1 = " + current);
        int remaining = watchTime.getAvailable() - current;
        // 剩余时长
        int available = watchTime.getAvailable();
        // Integer division rounds toward zero, so any remaining time from -59 s to 59 s shows as 0
        // minutes.
        int minutes = remaining / 60;
        TGLog.i("CarHomeFragment", "available" + available + ", current1 = " + remaining + ", minutes = " + minutes);
        // The label changes only when the new value is below the stored minutes field, so the
        // shown count only goes down.
        if (DeviceCarLiveFragment.this.minutes > minutes) {
            DeviceCarLiveFragment.this.minutes = minutes;
            // 剩余时长
            String minutesTip = ResourcesUtil.getString(R.string.minutes_remaining, minutes);
            setRemaining(minutesTip, DeviceCarLiveFragment.this.minutes);
        }
    }

    public final void requestWatchTimeReport(boolean uploadQueue) {
        // The report runs on a pool thread, away from the UI thread.
        TGThreadPool.execute(() -> reportWatchTime(uploadQueue));
    }

    private void reportWatchTime(boolean uploadQueue) {
        TGLog.trace(" watchTimeReport " + JSON.toJSONString(uploadQueue));
        // These guards repeat requestWatchTime's checks, because the render-complete callback
        // reaches this method directly.
        if (CarWatchTimeHelper.isCarPrimaryWatchEnd(watchTime)) {
            return;
        }
        if (watchTime.getTotal() == -1) {
            return;
        }
        CarWatchTimeHelper.watchTimeReport(mDevice.uuid, watchTime, uploadQueue);
    }

    private void onOriginalTimestampChanged(Long originalTimestamp) {
        TGLog.i("CarHomeFragment", "[onOriginalTimestampUpdate] " + originalTimestamp);
        // Each timestamp update from the render drives the watch-time check, so metering runs at
        // the stream's update rate.
        requestWatchTime();
    }

    private void handleDeviceCommand(int type, byte[] data) {
        if (type == 905) {
            if (mDeviceFeature != null) {
                // Type 905 sets recordFun to 1 only when a feature object exists; otherwise the
                // reply is ignored.
                mDeviceFeature.recordFun = 1;
                putSettingsInfo();
            }
        } else if (type == 32819) {
            // Reads one byte at offset 4 into microphoneOn, then refreshes the microphone state
            // and stores the settings.
            byte b = Packet.byteArrayToByte_Little(data, 4);
            deviceSettingsInfo.microphoneOn = b;
            TGLog.d("CameraViewActivity", "info.b = " + b);
            isMicrophoneClose();
            putSettingsInfo();
        } else if (type == 32805) {
            // Type 32805 reapplies the stored quality to the stream; nothing happens without a
            // settings object.
            if (deviceSettingsInfo != null) {
                currentResolution = deviceSettingsInfo.getQuality();
                if (deviceMediaSource instanceof DeviceLiveMediaSource) {
                    ((DeviceLiveMediaSource) deviceMediaSource).switchVideoResolution(currentResolution);
                }
            }
        } else if (type == 803) {
            // Type 803 stores the byte at offset 4 as the quality.
            deviceSettingsInfo.setQuality(data[4]);
        } else if (type == 787) {
            // A little-endian int at offset 4 becomes recordType, and the byte at offset 8 becomes
            // recordStream only when the payload is longer than 8 bytes.
            deviceSettingsInfo.recordType = Packet.byteArrayToInt_Little(data, 4);
            if (data.length > 8) {
                deviceSettingsInfo.recordStream = data[8];
            }
            TGLog.d("VideoType", "recordType2 = " + deviceSettingsInfo.recordType);
            putSettingsInfo();
        } else if (type == 801) {
            // Type 801 writes the in-memory currentResolution back into the settings.
            deviceSettingsInfo.setQuality(currentResolution);
            putSettingsInfo();
        } else if (type == 1035) {
            // The int at offset 8 holds the raw bits of a float.
            int zPos = Packet.byteArrayToInt_Little(data, 8);
            int channel = 0;
            // The channel is read at offset 12 only for multi-channel devices with at least 16
            // bytes; otherwise it is 0.
            if (DeviceFeatureHelper.supportMultiChannels(mDeviceFeature) && data.length >= 16) {
                channel = Packet.byteArrayToInt_Little(data, 12);
            }
            float zoomPos = Float.intBitsToFloat(zPos);
            // Values outside 0 to 1 are reset to 0 before analogZoom is applied; the result is
            // only logged.
            if (zoomPos > 1 || zoomPos < 0) {
                zoomPos = 0;
            }
            float analogZoom = DeviceFeatureHelper.analogZoom(mDeviceFeature, zoomPos, channel);
            TGLog.d("ZoomView", "deviceSettingsInfo.zoomPos: " + deviceSettingsInfo.zoomPos + " zPos = " + zPos + "zoomPos = " + analogZoom + ", channel = " + channel + ", data.length = " + data.length);
        } else if (type == 1089) {
            // Type 1089 stores the little-endian int at offset 4 as currentPlayer.
            int i = Packet.byteArrayToInt_Little(data, 4);
            mDeviceFeature.currentPlayer = i;
            putSettingsInfo();
        } else if (type == 853) {
            // CameraHelper parses light data into mDeviceFeature, and then the settings are saved.
            CameraHelper.getLightData(data, mDeviceFeature);
            putSettingsInfo();
        } else if (type == 1107) {
            // The preset-point maximum is stored only when the reply reports support; otherwise
            // the settings stay as they were.
            boolean isSupportPresetPoint = CameraHelper.isPresetPointsEnable(data);
            TGLog.d("isSupportPresetPoint = " + isSupportPresetPoint);
            if (isSupportPresetPoint) {
                deviceSettingsInfo.maxPresetPoint = CameraHelper.getPresetPointsMaxPspResp(data);
                deviceSettingsInfo.isSupportPresetPoint = true;
                TGLog.d("CarHomeFragment", "maxPresetPoint = " + deviceSettingsInfo.maxPresetPoint);
                putSettingsInfo();
            }

        } else if (type == Camera.IOTYPE_ERROR_RESP) {
            // An error reply carries the command it answers as an int at offset 0 and the result
            // code as an int at offset 4.
            int param = Packet.byteArrayToInt_Little(data, 0);
            int code = Packet.byteArrayToInt_Little(data, 4);
            TGLog.i("CarHomeFragment", "command" + param + ",result:" + code);
            if (param == 904) {
                // For command 904, codes 3 and 4 clear recordFun; other codes leave it as it is.
                if (code == 3 || code == 4) {
                    if (mDeviceFeature != null) {
                        mDeviceFeature.recordFun = 0;
                        putSettingsInfo();
                    }
                }
            } else if (param == 1064) {
                TGLog.d("len = " + data.length);

            } else if (param == 1044) {
                TGLog.d("DeviceSettingsActivity",
                        "mDeviceUIHelper.isClickOpenDeviceBtn():" + mDeviceUIHelper.isClickOpenDeviceBtn());
                // Command 1044 marks the device open and starts the live view only when it
                // succeeded and the user pressed the open button.
                if (code == 0 && mDeviceUIHelper.isClickOpenDeviceBtn()) {
                    mDevice.is_open = 1;
                    deviceSettingsInfo.deviceStatus = 1;
                    startLive();
                    putSettingsInfo();
                }
                // The click flag is cleared after every 1044 reply, so a later reply without a new
                // click does not start the live view.
                mDeviceUIHelper.setClickOpenDeviceBtn(false);

            } else if (param == 850) {
                // Command 850 shows a toast only for lamp devices, with the message chosen by
                // whether the code is 0.
                if (DeviceHelper.isLamp(mDevice)) {
                    TGToast.showToast(code == 0 ? R.string.device_name_changed_success : R.string.device_name_changed_failure);
                }
            }
        }
    }

    // ========== 车机专属视图控制 ==========
    public final void resume() {
        TGLog.d("CarHomeFragment", "onResume");
        // A null device is handled like an offline one.
        if (mDevice != null && mDevice.isOnline()) {
            // A device that is turned off shows the close tip and leaves the streams off.
            if (DeviceHelper.isOff(mDevice)) {
                showDeviceCloseTip();
            } else if (DeviceHelper.isCarExpired(mDevice) || DeviceHelper.isCarPrimary(mDevice)) {
                // Expired or primary car devices go through updateServiceState, which also checks
                // expiry and watch time.
                updateServiceState();
            } else {
                // Other online devices turn video on and audio per audioEnabled, without
                // reconnecting.
                deviceMediaSource.enableVideoProduce(true);
                deviceMediaRender.enableVideoRender(true);

                deviceMediaSource.enableAudioProduce(audioEnabled);
                deviceMediaRender.enableAudioRender(audioEnabled);
                // 保持唤醒
                keepAwake();
            }
        } else {
            // When the device is offline and showCarExpired returns false, the player is hidden
            // and the offline tip shown.
            if (showCarExpired()) {
            } else {
                playerContainer.setVisibility(View.GONE);
                showOfflineTip();
            }
        }

    }

    /**
     * Both the source and the render must be enabled for sound to play; the toolbar then shows the
     * unmuted state.
     */
    private void enableAudio() {
        deviceMediaSource.enableAudioProduce(true);
        deviceMediaRender.enableAudioRender(true);
        toolbarView.seMute(true);
    }
}
