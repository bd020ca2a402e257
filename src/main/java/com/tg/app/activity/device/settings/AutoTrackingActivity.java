/*
 * Shows and edits a camera's auto-tracking setting. onCreate finds the camera by the intent's
 * uuid, registers this activity as its listener, loads the device feature record, builds the
 * views, and then, when settings came with the intent, seeds the switch and asks the device for
 * its state. Switch taps may first pass through a one-time tip dialog for battery devices, then
 * reach applySwitchChange, which picks the arguments for sendTrackingSetting; checkbox taps call
 * sendTrackingSetting directly. Device replies are moved to the UI thread and either confirm the
 * change, roll the switch back from switchStateBackup, or sync the controls to the device.
 */
package com.tg.app.activity.device.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zaldefen.view.BottomFullDialog;
import com.zaldefen.view.SettingItemCheckBoxViewEx;
import com.zaldefen.view.SettingItemSwitchViewEx;
import com.zaldefen.view.TGBottomFullDialog;
import com.module.commonui.R;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.media.OnICameraListener;

public class AutoTrackingActivity extends DeviceSettingsBaseActivity implements OnICameraListener {
    public static final String TAG = "AutoTrackingActivity";
    /**
     * Joined with the camera uid to form a per-camera preference key; when that stored boolean is
     * true, turning tracking on skips the battery tip dialog.
     */
    public static final String OPEN_TIP_UUID_PREFIX = "TRACKING_DEVICE_OPEN_TIP_UUID_";

    public Camera camera;

    public DeviceItem deviceItem;
    public DeviceSettingsInfo settingsInfo;
    public SettingItemCheckBoxViewEx autoTrackCheckBox;
    public SettingItemSwitchViewEx autoTrackSwitch;
    /**
     * Switch state to restore when setup fails or a reply carries error 3; refreshed after each
     * confirmed or synced state.
     */
    public boolean switchStateBackup = false;
    /**
     * Set from the feature record at start; a 1043 reply, or an 815 reply whose mask bit is 1, can
     * turn it on later.
     */
    public boolean bodyTrackingSupported;

    public BottomFullDialog dialog;
    public ImageView tipCheckImage;
    /**
     * The dialog's "don't show again" choice, toggled by tapping its image and saved under the
     * per-camera key by either dialog button.
     */
    public boolean tipChecked = false;

    public DeviceFeature deviceFeature;

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        setContentView(com.tg.app.R.layout.activity_auto_track);
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        final String uuid = getIntent().getStringExtra("camera_ext_uuid");
        // An unknown uuid leaves camera null, so every later send and query is skipped.
        camera = CameraHub.getInstance().getCamera(uuid);
        if (camera != null) {
            camera.registerICameraListenerAndConnect(this);
            deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(camera.uid);
            bodyTrackingSupported = DeviceFeatureHelper.isSupportBodyTracking(deviceFeature);
        }
        settingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        initView();
        initData();
    }

    /**
     * Runs after initView because it sets the switch; without settings from the intent the device
     * is never queried.
     */
    public final void initData() {
        if (settingsInfo != null) {
            switchStateBackup = isAutoTrackingOn();
            autoTrackSwitch.setChecked(switchStateBackup);
            queryTrackingState();
        }
    }

    @Override
    public void initView() {
        findViewById(com.tg.app.R.id.back_toolbar).setOnClickListener(this::onBackClick);
        ImageView iv = findViewById(com.tg.app.R.id.iv_auto_track);
        Glide.with(this).asGif().load(com.tg.app.R.mipmap.auto_track).into(iv);
        autoTrackSwitch = findViewById(com.tg.app.R.id.sw_auto_track);
        autoTrackCheckBox = findViewById(com.tg.app.R.id.cb_auto_track);
        // The body-tracking checkbox starts hidden and is shown only while the switch is on and
        // body tracking is supported.
        setCheckBoxVisible(false);
        if (DeviceItemHelper.isFeedDevice(deviceItem)) {
            autoTrackSwitch.setMark(getString(com.tg.app.R.string.settings_auto_tracking_mark_pet));
        } else {
            autoTrackSwitch.setMark(getString(com.tg.app.R.string.settings_auto_tracking_mark));
        }

        autoTrackSwitch.setSwitchOnClickListener(this::onSwitchClick);
        autoTrackSwitch.setOnCheckedChangeListener(this::onSwitchCheckedChanged);
        // Takes the layout's initial checked state as the backup before initData overrides it from
        // the settings.
        switchStateBackup = autoTrackSwitch.isChecked();
        if (switchStateBackup) {
            showCheckBoxIfBodyTracking();
        }

        autoTrackCheckBox.setOnCheckedClickListener(this::onCheckBoxClick);
    }

    public final void setCheckBoxVisible(boolean visible) {
        if (visible) {
            autoTrackCheckBox.setVisibility(View.VISIBLE);
            autoTrackSwitch.showLine(true);
        } else {
            autoTrackCheckBox.setVisibility(View.GONE);
            autoTrackSwitch.showLine(false);
        }

    }

    public final void showCheckBoxIfBodyTracking() {
        if (deviceFeature != null && bodyTrackingSupported) {
            setCheckBoxVisible(true);
        }
    }

    private void onSwitchCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            showCheckBoxIfBodyTracking();
        } else {
            setCheckBoxVisible(false);
        }
    }

    /**
     * Runs after the switch has already flipped. If the camera is offline the flip is undone and a
     * toast shown. Otherwise the backup becomes the opposite of the new state. The checkbox is
     * read only when both the feature record and the settings exist: on and checked sends (1,1),
     * on alone sends (1,-1), off sends (0,-1); -1 leaves the AI setting untouched.
     */
    public final void applySwitchChange() {
        if (!TGDevice.getInstance().isNetwork(camera)) {
            autoTrackSwitch.setChecked(!autoTrackSwitch.isChecked());
            showToast(com.tg.app.R.string.txt_network_anomaly);
            return;
        }
        //发送失败时用于恢复开关的状态
        switchStateBackup = !autoTrackSwitch.isChecked();
        if (deviceFeature != null) {
            if (settingsInfo != null) {
                if (autoTrackSwitch.isChecked() && autoTrackCheckBox.isChecked()) {
                    sendTrackingSetting(1, 1);
                } else if (autoTrackSwitch.isChecked()) {
                    sendTrackingSetting(1, -1);
                } else if (!autoTrackSwitch.isChecked()) {
                    sendTrackingSetting(0, -1);
                }

            } else {
                // 有指令集 没有设备信息
                if (autoTrackSwitch.isChecked()) {
                    sendTrackingSetting(1, -1);
                } else if (!autoTrackSwitch.isChecked()) {
                    sendTrackingSetting(0, -1);
                }

            }
        } else {
            // 没有指令集
            if (autoTrackSwitch.isChecked()) {
                sendTrackingSetting(1, -1);
            } else {
                sendTrackingSetting(0, -1);
            }
        }
    }

    /**
     * Reads ai_service from the settings, and is false when no settings came with the intent.
     */
    public final boolean isAiServiceEnabled() {
        if (settingsInfo != null) {
            return settingsInfo.ai_service;
        }
        return false;
    }

    /**
     * Checkbox taps keep tracking on and change only the body-tracking part: checked sends (1,1),
     * unchecked sends (1,0).
     */
    private void onCheckBoxClick(View view) {
        if (autoTrackCheckBox.isChecked()) {
            sendTrackingSetting(1, 1);
        } else {
            sendTrackingSetting(1, 0);
        }
    }

    /**
     * Writes autoTracking into the settings first, so isAutoTrackingOn reflects the request before
     * any reply. Sends 32802 with the tracking value; an aiStatus of -1, or no body-tracking
     * support, skips the second command. With AI switch support it sends 812 with 2 and aiStatus
     * shifted into bit 1, so aiStatus 1 gives (2, 2) and 0 gives (2, 0); otherwise it sends 1040
     * with the raw aiStatus.
     */
    public final void sendTrackingSetting(int autoTracking, int aiStatus) {
        if (camera != null) {
            if (settingsInfo != null) {
                settingsInfo.autoTracking = autoTracking;
            }
            camera.sendIOCtrl(32802, AVIOCTRLDEFs.SMsgAVIoctrlSetMotionTrackerReq.parseContent(autoTracking));
            if (aiStatus != -1 && bodyTrackingSupported) {
                if (DeviceFeatureHelper.supportAiSwitch(deviceFeature)) {
                    camera.sendIOCtrl(812, AVIOCTRLDEFs.Tcis_AiStatus.parseContent(2, (aiStatus << 1)));
                } else {
                    camera.sendIOCtrl(1040, AVIOCTRLDEFs.Tcis_SetEnableBtReq.parseContent(aiStatus));
                }

            }
        }
    }

    /**
     * A battery device being switched on with no saved preference is unchecked again and shown the
     * tip instead of sending; the dialog's open button re-checks the switch and applies it.
     */
    private void onSwitchClick(View view) {
        //先判断是否是电池设备 如果是 弹出说明框
        if (DeviceHelper.isBatteryDevice(deviceItem) && autoTrackSwitch.isChecked() && camera != null && !PreferenceUtil.getBoolean(TGApplicationBase.getApplicationContext(), OPEN_TIP_UUID_PREFIX + camera.uid)) {
            autoTrackSwitch.setChecked(false);
            showTipDialog();
        } else {
            applySwitchChange();
        }
    }

    public void showTipDialog() {
        View view  = LayoutInflater.from(this).inflate(com.tg.app.R.layout.activity_smart_tracking,null);
          tipCheckImage= view.findViewById(com.tg.app.R.id.check_imageButton);
        dialog = new TGBottomFullDialog(this, view);
        //点击对话框以外地方对话框不消失
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        view.findViewById(com.tg.app.R.id.btn_cancel_tracking).setOnClickListener(this::onCancelTrackingClicked);
        tipCheckImage.setOnClickListener(this::onTipCheckClick);
        view.findViewById(com.tg.app.R.id.btn_open_tracking).setOnClickListener(this::onOpenTrackingClicked);

    }

    private void onTipCheckClick(View v) {
        tipChecked = !tipChecked;
        if (tipChecked) {
           tipCheckImage.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_radio_btn_yes));
        } else {
            tipCheckImage.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_radio_btn_no));
        }
    }

    private void onOpenTrackingClicked(View view) {
        // Saving true here makes later turn-ons for this camera skip the dialog.
        PreferenceUtil.setBoolean(TGApplicationBase.getApplicationContext(), OPEN_TIP_UUID_PREFIX + camera.uid, tipChecked);
        autoTrackSwitch.setChecked(true);
        applySwitchChange();
        dismissDialog(dialog);
    }

    private  void onCancelTrackingClicked(View view) {
        PreferenceUtil.setBoolean(TGApplicationBase.getApplicationContext(), OPEN_TIP_UUID_PREFIX + camera.uid, tipChecked);
        dismissDialog(dialog);
    }

    public final void dismissDialog(BottomFullDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSetupFailed() {
        // Restores the last confirmed state so the switch does not show a change the device never
        // applied.
        autoTrackSwitch.setChecked(switchStateBackup);
    }

    @Override
    public void receiveIOCtrlData(int type, @NonNull byte[] data) {
        // Replies may arrive off the UI thread, and the handler changes views, so it is posted to
        // the UI thread.
        runOnUiThread(() -> handleIOCtrlData(type, data));
    }

    private void handleIOCtrlData(int type, byte[] data) {
        // Called for every reply type before the type is examined.
        completeSend();
        TGLog.d(TAG, "type == " + type);
        switch (type) {
            case 32803:
                // This reply confirms the change: the current switch state becomes the new backup
                // and the settings are broadcast.
                switchStateBackup = autoTrackSwitch.isChecked();
                sendUpdateSettingBroadcast(settingsInfo);
                break;
            case 845:
                break;
            case Camera.IOTYPE_ERROR_RESP:
                // The error payload holds two little-endian ints: the command at byte 0 and the
                // error code at byte 4.
                int cmd = Packet.byteArrayToInt_Little(data, 0);
                if (1040 == cmd) {
                    TGLog.d(TAG, "cmd = " + cmd);
                }
                TGLog.d(TAG, "cmd = " + cmd);
                int ioctrlError = Packet.byteArrayToInt_Little(data, 4);
                // Error 3 restores the switch and settingsInfo from switchStateBackup; every other
                // code is treated as accepted and broadcast.
                if (ioctrlError == 3) {
                    if (settingsInfo != null) {
                        settingsInfo.autoTracking = switchStateBackup ? 1 : 0;
                    }
                    autoTrackSwitch.setChecked(switchStateBackup);
                } else {
                    sendUpdateSettingBroadcast(settingsInfo);
                }
                break;
            case 1043:
                // Ignored unless body tracking is supported or ai_service is on; the first int is
                // the state handed to syncStateFromDevice.
                if (!bodyTrackingSupported && !settingsInfo.ai_service) {
                    return;
                }
                bodyTrackingSupported = true;
                syncStateFromDevice(Packet.byteArrayToInt_Little(data, 0));
                break;
            case 815:
                if (!bodyTrackingSupported && !settingsInfo.ai_service) {
                    return;
                }
                // Bit 1 of the first int is the mask and bit 1 of the second is the value; for
                // example, a first int of 6 (binary 110) gives mask 1, and a second int of 0
                // leaves the checkbox unchecked.
                int mask = (Packet.byteArrayToInt_Little(data, 0) >> 1) & 0x01;
                int value = (Packet.byteArrayToInt_Little(data, 4) >> 1) & 0x01;
                if (mask == 1) {
                    bodyTrackingSupported = true;
                }
                syncStateFromDevice(value);
                TGLog.i(TAG, "mask " + Integer.toBinaryString(mask) + " flags: " + Integer.toBinaryString(value));
                break;
            default:
                break;
        }
    }

    /**
     * The switch follows settingsInfo.autoTracking, not the argument; the argument only sets the
     * checkbox. The backup is then refreshed from the switch.
     */
    public final void syncStateFromDevice(int autoTracking) {
        autoTrackSwitch.setChecked(isAutoTrackingOn());
        autoTrackCheckBox.setChecked(autoTracking == 1);
        switchStateBackup = autoTrackSwitch.isChecked();

        if (isAutoTrackingOn()) {
            showCheckBoxIfBodyTracking();
        }
    }

    @Override
    public void receiveUpdateConnectStates(int timeOutState) {
        TGLog.d("AutoTrackingActivity state = " + timeOutState);
    }

    public final boolean isAutoTrackingOn() {
        return settingsInfo != null && settingsInfo.autoTracking == 1;
    }

    /**
     * Marks a send as in progress, then sends 814 when the feature record reports AI switch
     * support and 1042 otherwise, each with a one-byte zero payload.
     */
    public final void queryTrackingState() {
        // 发送指令，查询设备自动追踪状态
        if (camera != null) {
            startSendui();
            if (DeviceFeatureHelper.supportAiSwitch(deviceFeature)) {
                camera.sendIOCtrl(814, new byte[1]);
            } else {
                camera.sendIOCtrl(1042, new byte[1]);
            }
        }
    }


}
