/*
 * Hosts one device's live view: it reads the device from the fragment arguments, loads that
 * device's stored feature and settings records from ObjectBox, and builds a live media source and
 * render drawing into a zoomable texture view. Connection status and incoming instructions from
 * the device facade reach two consumer fields. A successful connection starts the toolbar
 * auto-hide timer and queries the device's on/off switch, whose answer is saved and may show a
 * closed-device tip. Feature responses are merged with the stored record, saved, and passed to
 * subclasses through overridable hooks, many of which are empty here. View fields such as
 * toolbarView, loadingView, playerContainer, llMinutes and tvMinutes are read but never assigned
 * in this class, so a subclass must set them, and rootView, before the UI methods run.
 */
package com.tg.app.fragment;

import io.objectbox.query.QueryBuilder;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.welveto.custom.base.DeviceFeatureSettings;
import com.base.BaseFragment;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.data.structure.Resp;
import com.brirolin.core.data.structure.Ret;
import com.brirolin.core.device.facade.ConnectStatus;
import com.brirolin.core.device.facade.DeviceFacade;
import com.brirolin.core.device.facade.Instruction;
import com.brirolin.core.device.facade.Status;
import com.brirolin.core.media.render.DeviceMediaRender;
import com.brirolin.core.media.source.impl.DeviceMediaSource;
import com.brirolin.core.media.source.impl.live.DeviceLiveMediaSource;
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant;
import com.brirolin.core.universal.instructions.AwakeInstruction;
import com.brirolin.core.universal.instructions.BasicInstruction;
import com.brirolin.feature.device.query.DeviceFieldMappingKt;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.brirolin.module.device.feature.DeviceFeature_;
import com.tg.app.R;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.activity.device.SleepLockActivity;
import com.tg.app.camera.Camera;
import com.tg.app.helper.CarWatchTimeHelper;
import com.tg.app.helper.DeviceFacadeMgr;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.DeviceUIHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.listener.OnZoomViewListener;
import com.tg.app.util.LocalThumbnailUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.util.UriUtil;
import com.tg.app.view.CameraPlayerToolbarView;
import com.tg.app.widget.BottomSheetListDialog;
import com.tg.app.widget.ZoomPanTextureView;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.DeviceSettingsInfo_;
import com.tg.data.http.entity.DeviceServiceStatusBean;
import com.tg.data.http.entity.WatchTime;
import com.tg.message.msg.ServiceInfoHelper;

import io.objectbox.Box;

import java.io.File;
import java.util.HashMap;

public class LiveBaseFragment extends BaseFragment {

    /**
     * Values for currentPlayer: the main player is the default, and initData replaces it with the
     * stored feature record's currentPlayer when one exists.
     */
    public static final int PLAYER_ID_MAIN = 0;
    public static final int PLAYER_ID_MINI = 1;
    public static final String TAG = "CarHomeFragment";

    /**
     * Message ids for mHandler; of these, only EVENT_PLAY_TOOBAR_HIDE is handled by doMessage in
     * this class.
     */
    public static final int EVENT_PLAY_TOOBAR_HIDE = 1;
    public static final int EVENT_SEND_PTZCMD_LONG = 2;
    public static final int EVENT_PTZCMD_HIDE = 8;
    public static final int EVENT_SEND_FOCUSCMD_LONG = 14;
    /**
     * Delay in milliseconds between reToolbarHide and the toolbar hiding.
     */
    public static final long HIDE_TIME = 5000L;

    public Camera mCamera;
    public DeviceItem mDevice;

    public View rootView;
    public CameraPlayerToolbarView toolbarView;

    public ZoomPanTextureView textureView;
    public RelativeLayout playerContainer;
    public TextView tvMinutes;
    public LinearLayout llMinutes;
    /**
     * Stored feature record for mDevice.uuid. It is loaded in initData, replaced on each feature
     * response in receiveIOCtrlData, and written back by putSettingsInfo.
     */
    public DeviceFeature mDeviceFeature;
    public String mFrom;

    public static final String FROM = "start_activity_from";
    public boolean rendered = false;

    public TextView buyButton;
    public TextView connectView;
    public View loadingView;
    public TextView errorDescView;

    public TextView deviceNameText;
    public RelativeLayout recordTimeLayout;
    public TextView recordTimeText;
    /**
     * Replaced by each getDeviceSettings call, either with the stored record or with defaults
     * built from mDevice; merged with feature responses in receiveIOCtrlData.
     */
    public DeviceSettingsInfo deviceSettingsInfo;
    /**
     * A single instance that is reused: queryCarWatchTime sets its interval and updateWatchTimeUi
     * copies each query result into it.
     */
    public final WatchTime watchTime = new WatchTime();

    public DeviceUIHelper mDeviceUIHelper = new DeviceUIHelper();
    public boolean isLandscape = false;

    public int currentPlayer = PLAYER_ID_MAIN;
    /**
     * Computed once when the fragment object is constructed: the external storage root joined with
     * the DCIM directory name.
     */
    public final String albumPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM;
    public boolean isSaving;

    /**
     * Snapshot taken in onPause of whether the media source is producing audio.
     */
    public boolean audioEnabled = false;
    public DeviceFacade deviceFacade;
    public DeviceMediaRender deviceMediaRender;
    public DeviceMediaSource deviceMediaSource;
    /**
     * Starts true. The pinch listener in setTextureView sets it false, after which texture size
     * changes no longer resize the view until setUpdateViewSizeEnable(true) is called.
     */
    public boolean isUpdateViewSizeEnable = true;
    /**
     * Created lazily by queryDeviceSwitch or setDeviceSwitch on the current deviceFacade, then
     * shared by both methods.
     */
    public BasicInstruction basicInstruction;
    public AwakeInstruction awakeInstruction;

    public BottomSheetListDialog bottomSheetListDialog;

    /**
     * Last remaining-minutes figure shown: available seconds divided by 60, or 0 once the watch
     * time is used up.
     */
    public int minutes = 0;

    /**
     * Created lazily by requestDeviceSleep and posted on mHandler; removeSleep cancels it.
     */
    public Runnable sleepRunnable;

    /**
     * initData must run first because it sets mDevice; getDeviceSettings returns without doing
     * anything while mDevice is null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        getDeviceSettings();
    }

    /**
     * Removes both facade observers and cancels any pending sleep lock, so neither acts on this
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterICameraListener();
        removeSleep();
    }

    /**
     * deviceMediaSource was created during onCreate through createDeviceMediaRender, so it is set
     * by the time the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        audioEnabled = deviceMediaSource.isAudioProduceEnabled();
    }

    /**
     * Reloads settings from the store on each resume so that records saved elsewhere are picked
     * up, then refreshes service info from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerCameraListener();
        getDeviceSettings();
        queryServiceInfo();
    }

    /**
     * The order of steps matters. The texture view must exist before createDeviceMediaRender binds
     * the render to it. The facade must be fetched before registerCameraListener, which skips
     * registration while the facade is null.
     */
    public final void initData() {
        if (getArguments() != null) {
            mDevice = getArguments().getParcelable("ext_device_info");
        }
        // Publishes the uuid of the device being viewed through the application's global object
        // map.
        TGApplicationBase.getInstance().putGlobalObject("cur_device_uuid", mDevice.uuid);

        textureView = new ZoomPanTextureView(getContext());

        deviceFacade = DeviceFacadeMgr.getInstance().getDeviceFacade(mDevice);
        registerCameraListener();
        createDeviceMediaRender();

        // Reads the FROM extra, which holds the key used to start this screen; getFrom returns it.
        mFrom = getArguments().getString(FROM);
        TGLog.i(TAG, "from = " + mFrom);

        if (mDevice != null) {
            Box<DeviceFeature> box = DeviceFeatureObjectBox.getDeviceFeature();
            if (box != null) {
                // The match is an exact, case-sensitive uuid comparison, and findFirst returns
                // null when no record is stored yet.
                mDeviceFeature = box.query().equal(DeviceFeature_.uuid, mDevice.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                if (mDeviceFeature != null) {
                    currentPlayer = mDeviceFeature.currentPlayer;
                    TGApplicationBase.getInstance().putGlobalObject("cur_device_feature", mDeviceFeature);
                }
            }
        }
    }

    /**
     * When the store holds no record, or the box is unavailable and no earlier record exists, this
     * builds in-memory defaults from mDevice with both quality fields set to 1. Defaults are not
     * saved until putSettingsInfo runs. When the box is null, an earlier deviceSettingsInfo is
     * kept as it is.
     */
    public void getDeviceSettings() {
        if (mDevice != null) {
            Box<DeviceSettingsInfo> deviceSettingsInfoBox = ObjectBoxUtil.getDeviceSettingsInfo();
            if (deviceSettingsInfoBox != null) {
                deviceSettingsInfo = deviceSettingsInfoBox.query().equal(DeviceSettingsInfo_.uuid, mDevice.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
            }
            if (deviceSettingsInfo == null) {
                deviceSettingsInfo = new DeviceSettingsInfo();
                deviceSettingsInfo.deviceID = mDevice.id;
                deviceSettingsInfo.uuid = mDevice.uuid;
                // Only is_online == 1 counts as online; any other value gives false.
                deviceSettingsInfo.online = mDevice.is_online == 1;
                deviceSettingsInfo.current_version_code = mDevice.current_version_code;
                deviceSettingsInfo.firmware_id = mDevice.firmware_id;
                deviceSettingsInfo.timezone = mDevice.timezone;
                deviceSettingsInfo.setQuality(1);
                deviceSettingsInfo.quality2 = 1;
            }

            TGLog.d("DeviceSettingsActivity",
                    "mDevice.is_open = " + mDevice.is_open
                            + ",deviceSettingsInfo.quality = " + deviceSettingsInfo.getQuality());

            // The open/closed flag always comes from mDevice, overriding whatever value the stored
            // record held.
            deviceSettingsInfo.deviceStatus = mDevice.is_open;
        }
    }

    /**
     * Writes both records with ObjectBox put, which inserts a record whose id is 0 and otherwise
     * overwrites the row with that id. Each record is skipped when it is null or its box is
     * unavailable.
     */
    public void putSettingsInfo() {
        TGLog.d("ZoomView", "putSettingsInfo");
        if (deviceSettingsInfo != null) {
            // Timestamp in epoch milliseconds, taken from System.currentTimeMillis.
            deviceSettingsInfo.updated_at = System.currentTimeMillis();
            Box<DeviceSettingsInfo> settingsInfoBox = ObjectBoxUtil.getDeviceSettingsInfo();
            if (settingsInfoBox != null) {
                settingsInfoBox.put(deviceSettingsInfo);
            }
        }
        if (mDeviceFeature != null) {
            Box<DeviceFeature> box = DeviceFeatureObjectBox.getDeviceFeature();
            if (box != null) {
                box.put(mDeviceFeature);
            }
        }
    }

    /**
     * The configured interval is in seconds and is converted to milliseconds, so 30 becomes 30000.
     * The query result is delivered to updateWatchTimeUi.
     */
    public void queryCarWatchTime() {
        watchTime.setWatchTimeInterval(TGGlobalConfigHelper.getInstance().getCar_watch_time_interval() * 1000L);
        CarWatchTimeHelper.watchTimeQuery(mDevice.uuid, this::updateWatchTimeUi);
    }

    /**
     * When the primary watch time has ended on a standard device, this disconnects, hides the
     * player and toolbar, and shows the used-up text with 0 minutes before returning. Otherwise it
     * only updates the remaining-minutes counter.
     */
    private void updateWatchTimeUi(WatchTime time) {
        watchTime.setWatchTime(time);
        if (CarWatchTimeHelper.isCarPrimaryWatchEnd(watchTime)
                && DeviceHelper.isStandard(mDevice)) {
            deviceFacade.disconnect();
            playerContainer.setVisibility(View.GONE);
            TGLog.i(TAG, "is4GExpired");
            loadingView.setVisibility(View.GONE);
            connectView.setText(R.string.been_used_up);
            connectView.setBackgroundResource(R.color.transparent);
            buyButton.setVisibility(View.GONE);
            connectView.setVisibility(View.VISIBLE);
            llMinutes.setVisibility(View.VISIBLE);
            String sRet = ResourcesUtil.getString(R.string.minutes_remaining, 0);
            setRemaining(sRet, 0);
            minutes = 0;
            toolbarView.setVisibility(View.GONE);
            return;
        }

        // A total of -1 hides the counter entirely instead of showing a figure.
        if (watchTime.getTotal() == -1) {
            llMinutes.setVisibility(View.GONE);
        } else {
            //剩余时长
            llMinutes.setVisibility(View.VISIBLE);
            // Integer division drops partial minutes, so 150 available seconds shows as 2.
            minutes = watchTime.getAvailable() / 60;
            String sRet = ResourcesUtil.getString(R.string.minutes_remaining, minutes);
            setRemaining(sRet, minutes);
        }
    }

    /**
     * Built with the Handler(Callback) constructor, so it uses the looper of the thread that
     * constructs the fragment. Its messages and posted runnables are handled there.
     */
    public final Handler mHandler = new Handler(this::doMessage);

    /**
     * Returning false lets Handler.handleMessage run after this callback; it does nothing unless
     * overridden.
     */
    public boolean doMessage(@NonNull Message msg) {
        switch (msg.what) {
            case EVENT_PLAY_TOOBAR_HIDE: {
                TGLog.i(TAG, "toolbar_hide");
                setToolbarVisibility(View.INVISIBLE);
                break;
            }
        }
        return false;
    }

    /**
     * Looks up views inside rootView instead of the fragment's own view, and returns null until a
     * subclass sets rootView.
     */
    public <T extends View> T findViewById(int viewId) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(viewId);
    }

    /**
     * The buy button and name label are optional and are checked for null. R.id.back is
     * dereferenced without a check, so the layout must contain it.
     */
    public void initView() {
        buyButton = findViewById(R.id.btn_playback_view_buy);
        connectView = findViewById(R.id.connect);
        errorDescView = findViewById(R.id.error_desc);
        deviceNameText = findViewById(R.id.tv_camera_view_device_name);

        if (buyButton != null) {
            buyButton.setOnClickListener(this::onBuyButtonClick);
        }
        if (deviceNameText != null) {
            DebuggingAssistant.Companion.attach(requireActivity(), deviceNameText, false);
            deviceNameText.setText(mDevice.name);
        }
        findViewById(R.id.back).setOnClickListener(this::onBackButtonClick);
    }

    private void onBuyButtonClick(View view) {
        onBuyButtonAction();
    }

    private void onBackButtonClick(View view) {
        handleBackAction();
    }

    public void setDeviceName(String name) {
        deviceNameText.setText(name);
    }

    /**
     * Removing before posting restarts the 5-second countdown on each call, so repeated calls do
     * not stack several hide messages.
     */
    public void reToolbarHide() {
        TGLog.d(TAG, "EVENT_PLAY_TOOBAR_HIDE2");
        mHandler.removeMessages(EVENT_PLAY_TOOBAR_HIDE);
        mHandler.sendEmptyMessageDelayed(EVENT_PLAY_TOOBAR_HIDE, HIDE_TIME);
    }

    /**
     * While the device is not connected, the toolbar is shown without a hide timer, so it stays
     * visible.
     */
    public void reToolbarShow() {
        // 如果 摄像机未连接，不做Toolbar的 reset
        if (deviceFacade.connected()) {
            if (toolbarView.getVisibility() != View.VISIBLE) {
                setToolbarVisibility(View.VISIBLE);
            }
            reToolbarHide();
        } else {
            setToolbarVisibility(View.VISIBLE);
        }
    }

    /**
     * The same button serves several states, so the action is chosen from its current label,
     * compared case-insensitively with the localized strings. The help label opens the help URL if
     * one is configured, the device-open label sends a switch-on command, and any other label
     * opens the cloud service page.
     */
    public final void onBuyButtonAction() {
        String text = buyButton.getText().toString();
        if (StringUtils.equalsIgnoreCase(text, getString(R.string.camera_play_error_help))) {
            String helpUrl = TGGlobalConfigHelper.getInstance().getHelpUrl(mDevice, false);
            if (!TextUtils.isEmpty(helpUrl)) {
                UriUtil.openServePlay(getActivity(), helpUrl, deviceSettingsInfo, 0);
            }
        } else if (StringUtils.equalsIgnoreCase(text, getString(R.string.live_device_open))) {
            setDeviceSwitch();
        } else {
            openCloudService();
        }
    }

    public final void openCloudService() {
        Intent intent = new Intent();
        // A new minimal settings object holding only the id and uuid is passed, not the stored
        // deviceSettingsInfo.
        DeviceSettingsInfo deviceSettingsInfo = new DeviceSettingsInfo();
        deviceSettingsInfo.deviceID = mDevice.id;
        deviceSettingsInfo.uuid = mDevice.uuid;
        intent.putExtra("settings_ext_device_info", deviceSettingsInfo);
        intent.putExtra("key_weburl", "#/pages/car/detail");
        intent.putExtra("key_title", getString(R.string.settings_device_car));
        intent.putExtra("ext_cloud_service_type", 0);
        intent.setClass(getContext(), CloudServiceActivity.class);
        startActivity(intent);
    }

    /**
     * The surface view and show arguments are only logged; each single tap shows the toolbar
     * through reToolbarShow.
     */
    public void singleClick(ZoomPanTextureView surfaceView, boolean show) {
        TGLog.d(TAG, "onSingleClick show: " + show + " isLandscape: " + isLandscape);
        reToolbarShow();
    }


    public void queryDeviceSwitch() {
        if (basicInstruction == null) {
            basicInstruction = new BasicInstruction(deviceFacade);
        }
        basicInstruction.queryDeviceSwitch(this::onDeviceSwitchQueried);
    }

    /**
     * A null response or null data is ignored. true maps to 1 and false to 0 in both mDevice and
     * deviceSettingsInfo; after saving, showDeviceCloseTip acts only when the result is 0.
     */
    private void onDeviceSwitchQueried(Resp<Boolean> resp) {
        if (resp != null && resp.getData() != null) {
            mDevice.is_open = resp.getData() ? 1 : 0;
            deviceSettingsInfo.deviceStatus = resp.getData() ? 1 : 0;
            putSettingsInfo();
            showDeviceCloseTip();
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Empty hook; handleBackAction calls it in landscape instead of finishing the activity.
     */
    public void switchFullScreen() {
    }

    /**
     * Passes the two consumer fields, the same objects that unregisterICameraListener removes.
     */
    public final void registerCameraListener() {
        if (deviceFacade != null) {
            deviceFacade.observeConnectStatus(connectStatusConsumer);
            deviceFacade.getInstruct().observeOnReceive(instructionConsumer);
        }
    }

    public void unregisterICameraListener() {
        if (deviceFacade != null) {
            deviceFacade.unObserveConnectStatus(connectStatusConsumer);
            deviceFacade.getInstruct().unObserveOnReceive(instructionConsumer);
        }
    }

    /**
     * Stored in a final field so that register and unregister pass the very same object. A fresh
     * method reference at each call would be a distinct instance, and unObserveOnReceive could not
     * match it.
     */
    public final Consumer<Instruction> instructionConsumer = this::onInstruction;

    /**
     * Null instructions are dropped; otherwise the id and raw payload go to receiveIOCtrlData,
     * which subclasses can override.
     */
    private void onInstruction(Instruction instruction) {
        if (instruction == null) {
            return;
        }
        int type = instruction.getId();
        byte[] data = instruction.getData();
        TGLog.i(TAG, "[instructionConsumer] type:" + type + " type1:801");
        receiveIOCtrlData(type, data);
    }

    public final Consumer<ConnectStatus> connectStatusConsumer = this::accept;

    /**
     * Any status other than SUCCESS shows the toolbar. SUCCESS starts the auto-hide timer and asks
     * the device for its on/off state.
     */
    public void accept(ConnectStatus connectStatus) {
        if (connectStatus.getStatus() != Status.SUCCESS) {
            setToolbarVisibility(View.VISIBLE);
        } else {
            reToolbarHide();
            queryDeviceSwitch();
        }
    }

    /**
     * Handles only the feature response type: it parses the JSON payload, merges it into
     * mDeviceFeature and deviceSettingsInfo, saves both, and adjusts mDevice.device_type. Any
     * exception is logged and swallowed, which skips the remaining steps for that message.
     */
    public void receiveIOCtrlData(int type, byte[] data) {
        // IOTYPE_USEREX_IPCAM_GET_FEATURE_RESP
        if (type == 32805) {
            try {
                DeviceFeatureSettings.DeviceFeatureSettingsResp featureResp = JSON.parseObject(data, DeviceFeatureSettings.DeviceFeatureSettingsResp.class);
                TGLog.i(TAG, "[receiveIOCtrlData] IOTYPE_USEREX_IPCAM_GET_FEATURE_RESP , feature =  " + JSON.toJSONString(featureResp));
                DeviceFeature deviceFeature = DeviceFeature.newDeviceFeature(featureResp);
                if (deviceFeature != null) {
                    deviceFeature.uuid = mDevice.uuid;
                    if (mDeviceFeature != null) {
                        deviceFeature.id = mDeviceFeature.id;
                        deviceFeature.currentPlayer = mDeviceFeature.currentPlayer;
                        deviceFeature.zoomPos = mDeviceFeature.zoomPos;
                    }
                    // Must run before mDeviceFeature is replaced, because it compares the old
                    // record with the new one.
                    boolean hasMultiChannels = DeviceFeatureHelper.hasMultiChannelsUpdate(mDeviceFeature, deviceFeature);
                    // The new record carries over the old id, currentPlayer and zoomPos, so the
                    // later put overwrites the same row and keeps these locally chosen values.
                    mDeviceFeature = deviceFeature;
                    // updateLayout is dispatched through executeOnUiThread so that subclasses can
                    // touch views from it.
                    TGThreadPool.executeOnUiThread(() -> {
                        onFeatureUpdated(hasMultiChannels);
                    });
                }

                // This still saves the previous record when the response yields no new feature, as
                // long as one was loaded before.
                Box<DeviceFeature> box = DeviceFeatureObjectBox.getDeviceFeature();
                if (box != null && mDeviceFeature != null) {
                    box.put(mDeviceFeature);
                }

                DeviceSettingsInfo settingsInfo = DeviceSettingsInfo.newDeviceSettingsInfo(featureResp);
                if (settingsInfo != null) {
                    // The merged result replaces deviceSettingsInfo; both the merge and the
                    // multi-channel check use the feature record just stored.
                    deviceSettingsInfo = DeviceSettingsInfo.updateData(deviceSettingsInfo, settingsInfo, mDevice);

                    if (DeviceFeatureHelper.supportMultiChannels(mDeviceFeature)) {
                        setMultiChannelsStreamCtrl();
                    }

                    // A drive-recorder feature sets the type to "drsim", and additional dormant
                    // support turns it into "lpdrsim".
                    if (mDeviceFeature != null && mDeviceFeature.isDriveRec) {
                        mDevice.device_type = "drsim";
                        if (mDeviceFeature.supportDormant) {
                            mDevice.device_type = "lpdrsim";
                        }
                    }
                    if (deviceSettingsInfo != null && mDeviceFeature != null) {
                        deviceSettingsInfo.supportTemper = mDeviceFeature.supportTemper;
                        deviceSettingsInfo.supportHumidity = mDeviceFeature.supportHumidity;
                    }
                    TGLog.i(TAG, "[receiveIOCtrlData] IOTYPE_USEREX_IPCAM_GET_FEATURE_RESP , deviceStatus = " + deviceSettingsInfo.deviceStatus);
                    putSettingsInfo();
                }
            } catch (Throwable t) {
                TGLog.e(TAG, "receiveIOCtrlData ERROR = " + t);
            }
        }
    }

    private void onFeatureUpdated(boolean hasMultiChannels) {
        updateLayout(hasMultiChannels);
    }

    /**
     * Empty hook; receives whether the multi-channel setup changed between the old and new feature
     * records.
     */
    public void updateLayout(boolean hasMultiChannels) {
    }

    public void setMultiChannelsStreamCtrl() {
    }

    public void updateServiceState() {

    }

    /**
     * Does nothing without a device. The response map is keyed by uuid, and only this device's
     * entry is applied before calling the updateServiceState hook. Errors are only logged.
     */
    public final void queryServiceInfo() {
        if (mDevice == null) {
            return;
        }
        ServiceInfoHelper.getServiceInfo(mDevice.uuid, new ServiceInfoHelper.ServiceInfoListener<HashMap<String, DeviceServiceStatusBean>>() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                String msg = "errorCode = " + errorCode + " , errorInfo = " + errorInfo;
                TGLog.i(TAG, "[query][onResponseError] " + msg);
            }

            // A null map or a missing entry for this uuid leaves mDevice unchanged and skips
            // updateServiceState.
            @Override
            public void onSuccess(HashMap<String, DeviceServiceStatusBean> resp) {
                TGLog.i(TAG, "[query][onSuccess] resp = " + resp);
                if (resp != null) {
                    DeviceServiceStatusBean statusBean = resp.get(mDevice.uuid);
                    if (statusBean != null) {
                        DeviceFieldMappingKt.applyService(mDevice, statusBean);
                        updateServiceState();
                    }
                }
            }
        });
    }

    public void getGetEnv() {
    }

    /**
     * Default for subclasses: the microphone is reported as not closed.
     */
    public boolean isMicrophoneClose() {
        return false;
    }

    /**
     * Always sends the switch-on value (true); no path here turns the device off.
     */
    public void setDeviceSwitch() {
        if (basicInstruction == null) {
            basicInstruction = new BasicInstruction(deviceFacade);
        }
        basicInstruction.setDeviceSwitch(true, this::onDeviceSwitchSet);
    }

    /**
     * Only a non-null, successful result marks the device open in both records, saves them and
     * refreshes the service state; otherwise nothing changes.
     */
    private void onDeviceSwitchSet(Ret ret) {
        if (ret != null && ret.getSuccess()) {
            mDevice.is_open = 1;
            deviceSettingsInfo.deviceStatus = 1;
            putSettingsInfo();
            updateServiceState();
        }
    }

    /**
     * The connect message takes priority over the loading state; when neither view is visible, no
     * toast is shown.
     */
    public void showErrorTip() {
        if ((connectView.getVisibility() == View.VISIBLE)) {
            TGToast.showToast(connectView.getText().toString());
        } else if (loadingView.getVisibility() == View.VISIBLE) {
            TGToast.showToast(R.string.scan_qrcode_connecting);
        }
    }

    /**
     * Sets the help label on the buy button, which routes its next tap to the help URL in
     * onBuyButtonAction.
     */
    public void showOfflineTip() {
        loadingView.setVisibility(View.GONE);
        connectView.setText(R.string.camera_offline);
        connectView.setVisibility(View.VISIBLE);
        buyButton.setText(R.string.camera_play_error_help);
        buyButton.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when is_open is 0. The device-open label makes the buy button send
     * setDeviceSwitch.
     */
    public void showDeviceCloseTip() {
        if ((mDevice != null) && (mDevice.is_open == 0)) {
            loadingView.setVisibility(View.GONE);
            connectView.setText(R.string.camera_closed);
            connectView.setVisibility(View.VISIBLE);
            buyButton.setText(R.string.live_device_open);
            buyButton.setVisibility(View.VISIBLE);
            // Overrides the line above: shared devices get no open button and see the error
            // description instead.
            buyButton.setVisibility(mDevice.isShare() ? View.GONE : View.VISIBLE);
            errorDescView.setVisibility(mDevice.isShare() ? View.VISIBLE : View.GONE);
        }
    }

    public boolean shouldSetStatusBarColor() {
        return true;
    }

    /**
     * Returns true when it has taken over the view for an expired or primary car service, and
     * false otherwise. The buy button's label is not changed here, so its tap action depends on
     * the text it already holds.
     */
    public boolean showCarExpired() {
        if (DeviceHelper.isCarExpired(mDevice)
                || DeviceHelper.isCarPrimary(mDevice)) {
            deviceFacade.disconnect();
            playerContainer.setVisibility(View.GONE);
            TGLog.i(TAG, "is4GExpired");
            loadingView.setVisibility(View.GONE);
            connectView.setText(R.string.car_service_expired);
            connectView.setBackgroundResource(R.color.transparent);
            buyButton.setVisibility(View.VISIBLE);
            connectView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    public void setLiveClicked(boolean isLiveClicked) {
    }

    public void jumpSettings() {
    }

    public void setPlayerShowInfo(String info, int colorId, boolean isReconnect, boolean isPause) {

    }

    public void startLive() {
    }

    public void connect() {
    }

    /**
     * Any value other than VISIBLE, GONE included, ends in INVISIBLE.
     */
    public void setToolbarVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (toolbarView.getVisibility() != View.VISIBLE) {
                // setListener(null) clears a hide listener left on the view's animator, which
                // would otherwise set INVISIBLE when this show animation ends.
                toolbarView.animate()
                        .translationY(0)
                        .alpha(1.0f)
                        .setDuration(240)
                        .setListener(null)
                        .start();
                toolbarView.setVisibility(View.VISIBLE);
            }
        } else {
            if (toolbarView.getVisibility() == View.VISIBLE) {
                // When the view is visible, the hide happens in onAnimationEnd after 240 ms, so
                // the toolbar stays visible until the animation finishes.
                toolbarView.animate()
                        .translationY(0.0f)
                        .setDuration(240)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                toolbarView.setVisibility(View.INVISIBLE);
                            }
                        })
                        .start();
            } else {
                // Already hidden, so the flag is set directly without animating.
                toolbarView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setUpdateViewSizeEnable(boolean isUpdateViewSizeEnable) {
        this.isUpdateViewSizeEnable = isUpdateViewSizeEnable;
    }

    /**
     * Applies one width and height to both the layout params and the zoom view's video size, so
     * the two stay equal.
     */
    public void updatePlayerViewSize(ZoomPanTextureView surfaceView, int width, int height) {
        TGLog.d("getEventDirection", "CameraPlayerView", "CameraPlayerSingleView width: " + width + " height: " + height);
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        surfaceView.setLayoutParams(layoutParams);
        surfaceView.setVideoSize(width, height);
        TGLog.d("getEventDirection", "CameraPlayerView", "updatePlayerViewSize width: " + width + " height: " + height);
    }

    /**
     * Colors the first occurrence of the number in the text. A match at index 0 is left uncolored
     * because of the index > 0 test. With "Remaining 12 min" and 12, index is 10 and the span
     * covers 10 to 12.
     */
    public void setRemaining(String text, int minutes) {
        SpannableString ss = new SpannableString(text);
        String minute = String.valueOf(minutes);
        int index = text.indexOf(minute);
        if (index > 0) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourcesUtil.getResources().getColor(R.color.sim_expired_color));
            ss.setSpan(colorSpan, index, index + minute.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvMinutes.setText(ss);
    }

    public void removeSleep() {
        TGLog.i(TAG, "removeSleep...");
        if (sleepRunnable != null) {
            mHandler.removeCallbacks(sleepRunnable);
        }
    }

    /**
     * Only 4G devices get a timer. Removing before posting restarts the countdown, so each call
     * pushes the sleep lock 5 minutes further out.
     */
    public void requestDeviceSleep() {
        TGLog.i(TAG, "requestDeviceSleep...");
        if (DeviceHelper.is4GDevice(mDevice)) {
            if (sleepRunnable == null) {
                sleepRunnable = this::enterSleepLock;
            }
            // In seconds: 5 * 60 = 300, which becomes 300000 ms when posted.
            long sleepTime = 5 * 60;
            TGLog.i(TAG, "deviceSettingsInfo sleepTime: " + sleepTime);
            mHandler.removeCallbacks(sleepRunnable);
            mHandler.postDelayed(sleepRunnable, sleepTime * 1000);
        }
    }

    /**
     * Calls the pause hook, shows the sleep text with the reconnect flag set, and then opens the
     * sleep lock screen with request code 0.
     */
    public final void enterSleepLock() {
        pause();
        setPlayerShowInfo(ResourcesUtil.getString(R.string.live_sleep_lock), R.color.transparent, true, false);
        startActivityForResult(new Intent(getContext(), SleepLockActivity.class), 0);
    }

    /**
     * Saves the current frame as this device's local thumbnail. getPixel reads (20, 20), so the
     * screenshot must be at least 21 by 21 pixels.
     */
    public void screenSaveLocal() {
        Bitmap bitmap = deviceMediaRender.screenshot();
        if (bitmap == null) {
            return;
        }
        if (mDevice != null) {
            int pixel = bitmap.getPixel(0, 0);
            int pixel2 = bitmap.getPixel(20, 20);

            // Both sampled pixels being 0, fully transparent black, is treated as a blank frame
            // that is not worth saving.
            if (pixel == pixel2 && pixel == 0) {
                return;
            }
            LocalThumbnailUtils.getInstance().saveLocalThumbnail(bitmap, mDevice.uuid);
        }
    }

    public void screenShotResult() {
        String rationaleTitle = getString(com.module.appcommon.R.string.no_permission_to_work_with_screenvideo);
        String rationaleMessage = getString(com.module.appcommon.R.string.enable_permission_storage);
        PermissionUtil permissionUtil = new PermissionUtil(getContext());
        // saveScreenshotToAlbum is passed as the action for when WRITE_EXTERNAL_STORAGE is
        // available; rationaleTitle and rationaleMessage are the texts for a refused permission.
        permissionUtil.checkPermissionFirst(Manifest.permission.WRITE_EXTERNAL_STORAGE, this::saveScreenshotToAlbum, rationaleTitle, rationaleMessage);
    }

    /**
     * Does nothing if no frame is available; ImageUtils.saveFile returning 0 counts as success,
     * and any other value shows the failure toast.
     */
    public final void saveScreenshotToAlbum() {
        Bitmap bitmap = getSaveBitmap();
        if (bitmap == null) {
            return;
        }
        boolean succ = ImageUtils.saveFile(getContext(), bitmap) == 0;
        if (succ) {
            TGToast.showToast(R.string.picture_saved_successfully);
        } else {
            TGToast.showToast(R.string.picture_saved_failed);
        }
    }

    /**
     * Overridable source for the album screenshot; by default it is the render's current frame.
     */
    public Bitmap getSaveBitmap() {
        return deviceMediaRender.screenshot();
    }

    public String getFrom() {
        return mFrom;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public void pause() {
    }

    /**
     * Creates the dialog once and reuses it afterwards; it can be dismissed with back or by
     * touching outside.
     */
    public BottomSheetListDialog getBottomSheetDialogHelper() {
        if (bottomSheetListDialog == null) {
            bottomSheetListDialog = new BottomSheetListDialog(getContext());
            bottomSheetListDialog.setCanceledOnTouchOutside(true);
            bottomSheetListDialog.setCancelable(true);
        }

        return bottomSheetListDialog;
    }

    /**
     * Each call builds a new live source on the current facade and a new render drawing it into
     * textureView, replacing the previous pair.
     */
    public void createDeviceMediaRender() {
        deviceMediaSource = new DeviceLiveMediaSource(deviceFacade);
        deviceMediaRender = new DeviceMediaRender(getContext(), deviceMediaSource, textureView);
        setTextureView(deviceMediaRender, textureView);
    }

    /**
     * Size callbacks from the render resize zoomView. Available always resizes; a size change
     * resizes only while isUpdateViewSizeEnable is true.
     */
    public void setTextureView(DeviceMediaRender surfaceView, ZoomPanTextureView zoomView) {
        surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                TGLog.d("getEventDirection", "onSurfaceTextureAvailable width =" + width + "， height = " + height);
                updatePlayerViewSize(zoomView, width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                TGLog.d("getEventDirection", "onSurfaceTextureSizeChanged isUpdateViewSizeEnable:" + isUpdateViewSizeEnable + " width = " + width + ", height = " + height);
                if (!isUpdateViewSizeEnable) {
                    return;
                }
                updatePlayerViewSize(zoomView, width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                TGLog.d("getEventDirection", "onSurfaceTextureDestroyed");
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // Pinch zoom is limited to 1x through 4x.
        zoomView.setZoomRange(1.0f, 4.0f);
        zoomView.setOnZoomViewListener(new OnZoomViewListener() {
            @Override
            public boolean onDoubleClick(int count) {
                return true;
            }

            @Override
            public void onSingleClick(boolean show) {
                LiveBaseFragment.this.singleClick(null, show);
            }

            @Override
            public void onScale(float scale) {
                // After a pinch, automatic resizing is turned off so that texture size changes do
                // not undo the user's zoom.
                TGLog.d(TAG, "onScale: " + scale);
                setUpdateViewSizeEnable(false);
            }
        });
    }

    /**
     * In landscape, back goes to switchFullScreen (empty in this class); in portrait it finishes
     * the host activity.
     */
    public final void handleBackAction() {
        if (isLandscape) {
            switchFullScreen();
        } else {
            requireActivity().finish();
        }
    }
}
