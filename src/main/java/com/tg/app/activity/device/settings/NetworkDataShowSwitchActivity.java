/*
 * Lets the user choose which status items (battery, recording state, bitrate, signal level, frame
 * rate, body detection frame) appear over the camera player, and previews the choice live in a
 * PlayerTopInfoView. onCreate reads the intent extras and binds the camera first, then finds the
 * views and wires the switches, then restores the saved state. Most switches are stored only in
 * preferences, keyed by device uuid plus user id. The body detection switch is different: it sends
 * a command to the device, and receiveIOCtrlData later confirms or reverts it from the device's
 * replies.
 */
package com.tg.app.activity.device.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.welveto.custom.base.DeviceFeatureSettings;
import com.zaldefen.view.BottomFullDialog;
import com.zaldefen.view.PlayerTopInfoView;
import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemSwitchViewEx;
import com.zaldefen.view.TGBottomFullDialog;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.brirolin.module.device.feature.DeviceInteraction;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceCapAIs;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.media.OnICameraListener;

public class NetworkDataShowSwitchActivity extends DeviceSettingsBaseActivity implements OnICameraListener {
    public static final String TAG = "NetworkDataShowSwitchActivity";
    public PlayerTopInfoView playerTopInfoView;
    public Camera camera;
    public SettingItemSwitchView batterySwitch;
    public SettingItemSwitchView recordingSwitch;
    public SettingItemSwitchView bitrateSwitch;
    public SettingItemSwitchView signalLevelSwitch;
    public SettingItemSwitchView frameRateSwitch;
    public DeviceSettingsInfo settingsInfo;
    public DeviceItem deviceItem;
    public int userId = 0;
    public SettingItemSwitchViewEx bodyDetectionSwitch;
    public BottomFullDialog illustrationDialog;
    public DeviceFeature deviceFeature;



    /**
     * The camera looked up from settingsInfo is replaced by loadCamera whenever deviceItem is
     * present. deviceFeature must be loaded here, before initView, because isBatteryDevice reads
     * it.
     */
    public final void getIntentData() {
        settingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        camera = settingsInfo == null ? null : CameraHub.getInstance().getCamera(settingsInfo.uuid);
        userId = PreferenceUtil.getInt(this, "pre_user_id");
        // deviceFeature stays null when this extra is absent, so the body detection row is later
        // hidden.
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        if (null != deviceItem) {
            deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(deviceItem.uuid);
        }
        loadCamera();
    }

    @SuppressLint("SetTextI18n")
    public final void initData() {
        String battery = ResourcesUtil.getString(R.string.camera_player_battery);
        String bitrate = ResourcesUtil.getString(R.string.drive_record_speed);
        String signalLevel = ResourcesUtil.getString(R.string.camera_player_signal_level);
        // Drops the last character of the battery and signal labels, so each resource must be at
        // least one character long.
        battery = battery.substring(0, battery.length() - 1);
        signalLevel = signalLevel.substring(0, signalLevel.length() - 1);
        batterySwitch.setText(battery);
        bitrateSwitch.setText(bitrate);
        signalLevelSwitch.setText(signalLevel);
        playerTopInfoView.getSpeedView().setText("64Kbps");
        playerTopInfoView.getFrameRateView().setText(ResourcesUtil.getString(R.string.setting_frame_rate) + ":12");
        if (null != settingsInfo) {
            // Each key is a prefix, then the uuid, then the user id with no separator; uuid "abc"
            // and userId 7 give "pre_settings_battery_uuid_abc7".
            boolean isDisplayBitrate = PreferenceUtil.getBoolean(this, "pre_settings_bitrate_uuid_" + settingsInfo.uuid + userId);
            boolean isDisplaySignal = PreferenceUtil.getBoolean(this, "pre_settings_signal_uuid_" + settingsInfo.uuid + userId);
            boolean isDisplayFrameRate = PreferenceUtil.getBoolean(this, "pre_settings_frame_rate_uuid_" + settingsInfo.uuid + userId);
            boolean isDisplayBattery = PreferenceUtil.getBoolean(this, "pre_settings_battery_uuid_" + settingsInfo.uuid + userId);
            // Checked separately because an absent recording key must not be read as an explicit
            // choice.
            boolean isContains = PreferenceUtil.contains(this, "pre_settings_video_uuid_" + settingsInfo.uuid + userId);
            boolean isDisplayRecording = PreferenceUtil.getBoolean(this, "pre_settings_video_uuid_" + settingsInfo.uuid + userId);

            batterySwitch.setChecked(isDisplayBattery);
            bitrateSwitch.setChecked(isDisplayBitrate);
            signalLevelSwitch.setChecked(isDisplaySignal);
            frameRateSwitch.setChecked(isDisplayFrameRate);
            TGLog.d("isContains = " + isContains);
            if (isContains) {
                recordingSwitch.setChecked(isDisplayRecording);
                playerTopInfoView.getRecording().setVisibility(isDisplayRecording ? View.VISIBLE : View.GONE);
            } else {
                if (DeviceHelper.isShowRecord(deviceItem, settingsInfo)) {
                    recordingSwitch.setChecked(true);
                    PreferenceUtil.setBoolean(this, "pre_settings_video_uuid_" + settingsInfo.uuid + userId, true);
                    playerTopInfoView.getRecording().setVisibility(View.VISIBLE);
                } else {
                    recordingSwitch.setChecked(false);
                    PreferenceUtil.setBoolean(this, "pre_settings_video_uuid_" + settingsInfo.uuid + userId, false);
                    playerTopInfoView.getRecording().setVisibility(View.GONE);
                }
            }

            playerTopInfoView.showBattery(isDisplayBattery);
            playerTopInfoView.getSpeedView().setVisibility(isDisplayBitrate ? View.VISIBLE : View.GONE);
            playerTopInfoView.showSignalView(isDisplaySignal);
            playerTopInfoView.getFrameRateView().setVisibility(isDisplayFrameRate ? View.VISIBLE : View.GONE);
        }

        if (DeviceHelper.is4GDevice(deviceItem)) {
            playerTopInfoView.getSignalView().setCompoundDrawablesWithIntrinsicBounds(ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_signal_4g_1), null, null, null);
        }


        // Set before the listener is attached, so this reset sends no command to the camera.
        bodyDetectionSwitch.setChecked(false);
        TGLog.d(TAG, "1setChecked = false");
        if (null != deviceFeature) {
            String capAI = deviceFeature.capAI;
            DeviceCapAIs aIs = new DeviceCapAIs(capAI);
            if (aIs.isSupportBodyDetectionFrame()) {
                bodyDetectionSwitch.setVisibility(View.VISIBLE);
                // Asks the camera for the current setting; the answer arrives as channel 843 in
                // receiveIOCtrlData and moves the switch there.
                CameraHelper.getBodyDetectionFrame(camera);
                if (bodyDetectionSwitch.getVisibility() == View.VISIBLE) {
                    bodyDetectionSwitch.showLine(true);
                }
                bodyDetectionSwitch.setOnCheckedChangeListener(bodyDetectionListener);
            } else {
                bodyDetectionSwitch.setVisibility(View.GONE);
            }
        } else {
            bodyDetectionSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Every user toggle goes straight to the device through setBodyDetectionFrame; programmatic
     * changes avoid it by going through setBodyDetectionChecked.
     */
    public final CompoundButton.OnCheckedChangeListener bodyDetectionListener = (buttonView, isChecked) -> {
        setBodyDetectionFrame(isChecked);
    };

    /**
     * Updates settingsInfo optimistically and sends command 840 with the new flag. A later error
     * reply for 840 undoes both. When the camera is missing or disconnected, the switch is flipped
     * back without firing the listener, and an offline toast is shown.
     */
    public final void setBodyDetectionFrame(boolean isOpen) {
        if (null != camera && camera.isConnected()) {
            if (null != settingsInfo) {
                settingsInfo.bodyDetectionFrame = isOpen ? 1 : 0;
            }
            camera.sendIOCtrl(840, AVIOCTRLDEFs.Tcis_SetShowBoxReq.parseContent(0, isOpen ? 1 : 0));
        } else {
            setBodyDetectionChecked(!isOpen);
            TGLog.d(TAG, "2setChecked = " + !isOpen);
            TGToast.showToast(R.string.tips_device_offline);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_network_data_show);
        hideActionBar();
        // The order matters: getIntentData supplies camera, deviceItem and deviceFeature for
        // initView, and initView must find the views before initData sets them.
        getIntentData();
        initView();
        initData();
        backClickEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != camera) {
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != camera) {
            camera.registerICameraListenerAndConnect(this);
        }
    }

    @Override
    public void initView() {
        modifyToolBar(R.string.setting_show_content);
        playerTopInfoView = findViewById(R.id.camera_player_top_info);
        batterySwitch = findViewById(R.id.rl_settings_battery);
        recordingSwitch = findViewById(R.id.rl_settings_recording_state);
        bitrateSwitch = findViewById(R.id.rl_settings_player_bitrate);
        signalLevelSwitch = findViewById(R.id.rl_settings_player_signal_level);
        frameRateSwitch = findViewById(R.id.rl_setting_frame_rate);

        // Uses the feature and attrs known at this moment; a later feature reply on channel 32805
        // can change this visibility.
        batterySwitch.setVisibility(isBatteryDevice() ? View.VISIBLE : View.GONE);
        playerTopInfoView.showBattery(isBatteryDevice());
        bodyDetectionSwitch = findViewById(R.id.rl_settings_body_detection_frame);
        //说明图
        bodyDetectionSwitch.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIllustrationDialog();
            }
        });

        batterySwitch.setSwitchOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerTopInfoView.showBattery(batterySwitch.isChecked());
                if (null != settingsInfo) PreferenceUtil.setBoolean(NetworkDataShowSwitchActivity.this, "pre_settings_battery_uuid_" + settingsInfo.uuid + userId, batterySwitch.isChecked());
            }
        });

        recordingSwitch.setSwitchOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerTopInfoView.getRecording().setVisibility(recordingSwitch.isChecked() ? View.VISIBLE : View.GONE);
                if (null != settingsInfo) PreferenceUtil.setBoolean(NetworkDataShowSwitchActivity.this, "pre_settings_video_uuid_" + settingsInfo.uuid + userId, recordingSwitch.isChecked());
            }
        });

        bitrateSwitch.setSwitchOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerTopInfoView.getSpeedView().setVisibility(bitrateSwitch.isChecked() ? View.VISIBLE : View.GONE);
                if (null != settingsInfo) PreferenceUtil.setBoolean(NetworkDataShowSwitchActivity.this, "pre_settings_bitrate_uuid_" + settingsInfo.uuid + userId, bitrateSwitch.isChecked());
            }
        });

        signalLevelSwitch.setSwitchOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerTopInfoView.showSignalView(signalLevelSwitch.isChecked());
                if (null != settingsInfo) PreferenceUtil.setBoolean(NetworkDataShowSwitchActivity.this, "pre_settings_signal_uuid_" + settingsInfo.uuid + userId, signalLevelSwitch.isChecked());
            }
        });

        frameRateSwitch.setSwitchOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerTopInfoView.getFrameRateView().setVisibility(frameRateSwitch.isChecked() ? View.VISIBLE : View.GONE);
                if (null != settingsInfo) PreferenceUtil.setBoolean(NetworkDataShowSwitchActivity.this, "pre_settings_frame_rate_uuid_" + settingsInfo.uuid + userId, frameRateSwitch.isChecked());
            }
        });

        // Asks the device for its feature list.
        if (null != camera) {
            DeviceInteraction.create(camera).getFeatureList();
        }

        // Lock bells and doorbells never offer the recording toggle, even though initData may
        // still have saved a default for it.
        if (DeviceHelper.isLockBell(deviceItem) || DeviceHelper.isDoorBell(deviceItem)) {
            recordingSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        TGLog.d("state = " + state);
    }

    @Override
    public void receiveIOCtrlData(final int sessionChannel, byte[] data) {
        if (1063 == sessionChannel) {
            // battery status
            if (isBatteryDevice()) {
                // Two little-endian ints: the percentage at offset 0 and the charging flag at
                // offset 4. The bytes 50 0 0 0 1 0 0 0 give voltPercent 50 and isCharging 1.
                final int voltPercent = Packet.byteArrayToInt_Little(data, 0);
                final int isCharging = Packet.byteArrayToInt_Little(data, 4);
                TGThreadPool.executeOnUiThread(() -> {
                    updateBattery(isCharging, voltPercent);
                });
            }
        } else if (32805 == sessionChannel) {
            // The payload is parsed as JSON into a feature response and turned into a new
            // DeviceFeature.
            DeviceFeatureSettings.DeviceFeatureSettingsResp resp = JSON.parseObject(data, DeviceFeatureSettings.DeviceFeatureSettingsResp.class);
            TGLog.i(TAG, "DeviceFeatureSettingsResp " + JSON.toJSONString(resp));
            DeviceFeature entity = DeviceFeature.newDeviceFeature(resp);
            if (null != entity) {
                // Keeps the uuid and the id of the stored feature, so the new entity describes the
                // same device record.
                entity.uuid = deviceItem != null ? deviceItem.uuid : "";
                if (null != deviceFeature) entity.id = deviceFeature.id;
                // Replacing deviceFeature changes what isBatteryDevice returns, so the battery row
                // and preview are re-evaluated right after.
                deviceFeature = entity;
                TGThreadPool.executeOnUiThread(() -> batterySwitch.setVisibility(isBatteryDevice() ? View.VISIBLE : View.GONE));
                if (isBatteryDevice()) {
                    if (camera != null) {
                        camera.getBatteryStatusCMD();
                    }
                } else {
                    TGThreadPool.executeOnUiThread(() -> playerTopInfoView.showBattery(false));
                }
                if (settingsInfo != null) {
                    settingsInfo.supportTemper = deviceFeature.supportTemper;
                    settingsInfo.supportHumidity = deviceFeature.supportHumidity;
                }
            }
        } else if (843 == sessionChannel) {
            TGLog.i(TAG, "[receiveIOCtrlData] TCI_CMD_GET_SHOW_BOX_RESQ");
            // The enable flag is the int at offset 4. The raw value is stored in settingsInfo, but
            // only 1 counts as on for the switch.
            int isEnable = Packet.byteArrayToInt_Little(data, 4); //是否开启
            TGLog.d(TAG, "3setChecked = " + (isEnable == 1));
            if (null != settingsInfo) {
                settingsInfo.bodyDetectionFrame = isEnable;
            }
            boolean isOn = isEnable == 1;
            setBodyDetectionChecked(isOn);
        } else if (sessionChannel == Camera.IOTYPE_ERROR_RESP) { // 设置请求回应
            int result = CameraHelper.getSetCommandResult(data);
            int resultType = CameraHelper.getSetCommand(data);
            // A failed command 840 means the switch shows a value the device rejected. The switch
            // is inverted back, settingsInfo is restored, and the method returns before the
            // broadcast.
            if (resultType == 840 && result != 0) {
                showToast(R.string.setting_fail);
                boolean reverted = !bodyDetectionSwitch.isChecked();
                if (null != settingsInfo) {
                    settingsInfo.bodyDetectionFrame = reverted ? 1 : 0;
                }
                setBodyDetectionChecked(reverted);
                return;
            }
            // Reached by any other command, or by a successful 840, and sends the current
            // settingsInfo to listeners.
            sendUpdateSettingBroadcast(settingsInfo);
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    /**
     * 显示操作说明
     */
    public void showIllustrationDialog() {
        // Each call inflates a new dialog and overwrites illustrationDialog; its button dismisses
        // the dialog it belongs to.
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_pic_illustration, null);
        illustrationDialog = new TGBottomFullDialog(this, view);
        illustrationDialog.setCancelable(true);
        illustrationDialog.setCanceledOnTouchOutside(true);
        illustrationDialog.show();
        view.findViewById(R.id.btn_before_add_next).setOnClickListener(v -> {
            dismissDialog(illustrationDialog);
        });
    }

    /**
     * Looks the camera up by uuid, and falls back to a basic device built from deviceItem when the
     * hub has none. A camera found here is registered and connected at once, and onResume
     * registers it again.
     */
    public final void loadCamera() {
        if (deviceItem != null) {
            camera = CameraHub.getInstance().getCamera(deviceItem.uuid);
            if (camera == null) camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(deviceItem));
        }
        if (camera != null) camera.registerICameraListenerAndConnect(this);
    }

    /**
     * Note the argument order: the charging flag comes first and the percentage second, matching
     * setBattery.
     */
    private void updateBattery(int isCharging, int batteryPer) {
        playerTopInfoView.setBattery(isCharging, batteryPer);
    }

    /**
     * True when either the stored feature flags a battery camera or the device attrs mark it as
     * battery powered.
     */
    public final boolean isBatteryDevice() {
        if (null != deviceFeature) {
            if (deviceFeature.isBatteryCam) {
                return true;
            }
        }
        if (deviceItem != null) {
            boolean battery = DeviceTypeHelper.isBattery(deviceItem.attrs);
            if (battery) return true;
        }
        return false;
    }

    public final void dismissDialog(BottomFullDialog dialog) {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Sets the body detection switch without triggering its listener.
     */
    public final void setBodyDetectionChecked(boolean isChecked) {
        // Runs on the UI thread because channel replies call this too. The listener is detached
        // around setChecked, so updating the switch does not send command 840 back to the device.
        TGThreadPool.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                bodyDetectionSwitch.setOnCheckedChangeListener(null);
                bodyDetectionSwitch.setChecked(isChecked);
                bodyDetectionSwitch.setOnCheckedChangeListener(bodyDetectionListener);
            }
        });
    }

}
