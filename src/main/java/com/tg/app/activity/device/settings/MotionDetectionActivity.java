/*
 * Provides a camera settings screen for motion detection: motion sensitivity, whether the
 * detection content is picture only or includes audio, PIR sensitivity, an AI switch,
 * sitting-posture sensitivity and a PIR wake screen switch. onCreate reads the device item, camera
 * and settings from the intent, builds the views and registers a settings broadcast receiver.
 * onResume registers this activity as the camera listener and sends query commands. Replies and
 * set results arrive in receiveIOCtrlData, which updates fields and posts view changes to the UI
 * thread. User changes are shown or recorded first, then committed into settingsInfo and broadcast
 * on success, or rolled back on failure.
 */
package com.tg.app.activity.device.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welveto.custom.base.DefenceBean;
import com.zaldefen.view.SettingItemSwitchViewEx;
import com.zaldefen.view.SettingItemTextView;
import com.zaldefen.view.SettingItemView;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;
import java.util.List;

public class MotionDetectionActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    public static final String LOG_TAG = "MotionDetectionActivity";
    /**
     * Command sent by sendDefenceAudioSwitch; the generic result for this command type only shows
     * a success or failure toast.
     */
    public static final int DEFENCE_AUDIO_SWITCH_CODE= 0x9008;
    public static final int PIR_WAKE_REQUEST_CODE = 0x900A;
    /**
     * Incoming message whose first little-endian int sets the PIR wake screen switch (1 means on).
     */
    public static final int PIR_WAKE_STATUS_CODE = 0x900B;
    public DeviceItem deviceItem;
    public DeviceSettingsInfo settingsInfo;
    public Camera camera;
    public SettingItemTextView detectionZoneView;
    public SettingItemView motionLowView;
    public SettingItemView motionHighView;
    public SettingItemView motionMiddleView;
    public SettingItemView contentPicView;
    public SettingItemView contentAllView;
    /**
     * Last raw 807 reply of at least 12 bytes, reused as the template for the 804 set command with
     * bytes 4–5 and 8–11 overwritten.
     */
    public byte[] motionDetectBuffer;
    /**
     * Low two bits of the little-endian short at offset 6 of the 807 reply; 0 allows the
     * full-frame zone fallback in sendMotionDetectConfig.
     */
    public int detectMode;
    public short zoneFlag;
    /**
     * True means "picture only" is checked; kept equal to settingsInfo.isDefenceAudioClosed by
     * setAudioClosed.
     */
    public boolean audioClosed;
    public DeviceFeature deviceFeature;
    public DeviceSettingHelper.DeviceSettingsBroadcastReceiver settingsReceiver;
    /**
     * Motion sensitivity level, where 1, 3 and 5 map to low, middle and high; other values leave
     * all three unchecked.
     */
    public int sensitivity;
    public View contentLayout;
    public SettingItemSwitchViewEx screenAttrSwitch;
    public SettingItemView motionSittingHighView;
    public SettingItemView motionSittingMiddleView;
    public SettingItemView motionSittingLowView;
    /**
     * Sitting mode on screen (0 high, 1 middle, 2 low); savedMode holds the last confirmed value
     * so a failed set can revert to it.
     */
    public int currentMode = 0;
    public int savedMode = 0;
    public SettingItemView pirHighView;
    public SettingItemView pirMiddleView;
    public SettingItemView pirLowView;
    public SettingItemView pirOffView;
    public SettingItemView pirSensitivityOnView;
    public SettingItemView pirSensitivityOffView;
    /**
     * PIR level requested by the last click (3 high to 0 off), copied into settingsInfo.pir only
     * when the device accepts it.
     */
    public int pirMode;
    /**
     * AI flag requested by the last click, 0 off and 1 on, committed into settingsInfo.aiOn only
     * on success.
     */
    public int aiState;

    /**
     * Handles the result of command 1094: on 0 it commits pirMode, clears all four checks and
     * checks the matching one; on failure nothing changes, so the previous check stays.
     */
    private void applyPirMode(int res) {
        if (res == 0) {
            settingsInfo.pir = pirMode;
            pirHighView.setCheck(false);
            pirLowView.setCheck(false);
            pirOffView.setCheck(false);
            pirMiddleView.setCheck(false);
            if (pirMode == 3) {
                pirHighView.setCheck(true);
            } else if (pirMode == 2) {
                pirMiddleView.setCheck(true);
            } else if (pirMode == 1) {
                pirLowView.setCheck(true);
            } else if (pirMode == 0) {
                pirOffView.setCheck(true);
            }
            sendUpdateSettingBroadcast(settingsInfo);
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // Runs from onCreate after deviceFeature and settingsInfo are loaded, since the visibility
        // rules below read them.
        TextView deviceNameTxv = findViewById(R.id.device_name);
        deviceNameTxv.setText(getString(R.string.settings_motion_detection));

        detectionZoneView = findViewById(R.id.detection_zone);
        motionLowView = findViewById(R.id.motion_detection_low);
        motionHighView = findViewById(R.id.motion_detection_high);
        motionMiddleView = findViewById(R.id.motion_detection_middle);
        contentPicView = findViewById(R.id.detection_content_pic);
        contentAllView = findViewById(R.id.detection_content_all);
        contentLayout = findViewById(R.id.detection_content_layout);
        screenAttrSwitch = findViewById(R.id.pir_screen_attr);

        pirHighView = findViewById(R.id.pir_detection_high);
        pirMiddleView = findViewById(R.id.pir_detection_middle);
        pirLowView = findViewById(R.id.pir_detection_low);
        pirOffView = findViewById(R.id.pir_detection_off);

        pirSensitivityOnView=findViewById(R.id.pir_sensitivity_on);
        pirSensitivityOffView = findViewById(R.id.pir_sensitivity_off);
        // Without microphone support the picture/audio content choice is hidden; an unknown
        // feature leaves it shown.
        if (deviceFeature != null) {
            if (!deviceFeature.supportMicrophone) {
                contentLayout.setVisibility(View.GONE);
            }
        }
        // The sitting-posture section is always hidden here, though its views are still
        // initialised and given listeners.
        findViewById(R.id.sitting_sensitivity).setVisibility(View.GONE);
        motionSittingHighView = findViewById(R.id.motion_sitting_high);
        motionSittingMiddleView = findViewById(R.id.motion_sitting_middle);
        motionSittingLowView = findViewById(R.id.motion_sitting_low);
        updateSittingMode(currentMode);
        motionSittingHighView.setOnClickListener(this::onSittingHighClick);
        motionSittingMiddleView.setOnClickListener(this::onSittingMiddleClick);
        motionSittingLowView.setOnClickListener(this::onSittingLowClick);
        // Default check only; initData immediately replaces it through
        // setAudioClosed(audioClosed).
        contentPicView.setCheck(true);
        contentAllView.setCheck(false);

        if (DeviceItemHelper.isSupportPirWake(deviceItem)) {
            findViewById(R.id.ll_screen_attr).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_screen_attr).setVisibility(View.GONE);
        }
        initOptionalListeners();
        bindSensitivityListeners();
    }

    /**
     * Posts to the UI thread because receiveIOCtrlData calls it directly. Modes 0, 1 and 2 check
     * exactly one view; any other value clears all three.
     */
    public final void updateSittingMode(int mode) {
        TGThreadPool.executeOnUiThread(() -> {
            motionSittingHighView.setCheck(mode == 0);
            motionSittingMiddleView.setCheck(mode == 1);
            motionSittingLowView.setCheck(mode == 2);
        });

    }

    public final void initOptionalListeners() {
        pirHighView.setOnClickListener(this::onPirHighClick);
        pirMiddleView.setOnClickListener(this::onPirMiddleClick);
        pirLowView.setOnClickListener(this::onPirLowClick);
        pirOffView.setOnClickListener(this::onPirOffClick);
        pirSensitivityOnView.setOnClickListener(this::onAiOnClick);
        pirSensitivityOffView.setOnClickListener(this::onPirSensOffClick);

        findViewById(R.id.tv_pir_sensitivity).setOnClickListener(this::onPirSensitivityHelp);
        findViewById(R.id.tv_pir_sensitivity_filter).setOnClickListener(this::onPirFilterHelp);
        // Looks the feature up again by settingsInfo.uuid, separately from the deviceFeature field
        // loaded by camera uid.
        if (settingsInfo != null) {
            DeviceFeature deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(settingsInfo.uuid);
            boolean isSupportAiSwitch = DeviceFeatureHelper.supportAiSwitch(deviceFeature);
            boolean isSupportPir = DeviceFeatureHelper.supportPIR(deviceFeature);
            // The row stays visible only when the AI switch is supported and bit 0 of aiMask is
            // set; for example aiMask 6 gives 6 & 1 = 0, so it is hidden.
            if (!isSupportAiSwitch || (settingsInfo.aiMask&1) != 1) {
                findViewById(R.id.rl_video_limpid).setVisibility(View.GONE);
            }
            if (!isSupportPir) {
                findViewById(R.id.rl_video_times).setVisibility(View.GONE);
            }
        }
    }

    public final void bindSensitivityListeners() {
        // One listener serves all three levels and tells them apart by view identity in
        // onSensitivityLevelClick.
        View.OnClickListener sensitivityClick = this::onSensitivityLevelClick;
        motionLowView.setOnClickListener(sensitivityClick);
        motionHighView.setOnClickListener(sensitivityClick);
        motionMiddleView.setOnClickListener(sensitivityClick);
        View.OnClickListener contentClick = this::onContentTypeClick;
        contentPicView.setOnClickListener(contentClick);
        contentAllView.setOnClickListener(contentClick);
        screenAttrSwitch.setSwitchOnClickListener(this::onPirScreenAttrClick);
    }

    private void onPirFilterHelp(View v) {
        showHelpDialog(getString(R.string.text_pir_sensitivity_filter), getString(R.string.text_dlaglog_pir_sensitivity_filter));
    }

    private void onPirScreenAttrClick(View v) {
        // Sends the switch state as it is at click time; the result comes back as a
        // DEFENCE_AUDIO_SWITCH_CODE generic result, which ends the send state through
        // completeSend.
        startSendui();
        sendDefenceAudioSwitch(screenAttrSwitch.isChecked());
    }

    private void onContentTypeClick(View v) {
        startSendui();
        // The choice is applied to the screen before sending; if the generic result reports
        // failure for command 808, receiveIOCtrlData flips audioClosed back and reapplies it.
        if (v == contentPicView) {
            setAudioClosed(true);
            CameraHelper.setDefenceEventAudioSwitch(camera, false);
        } else {
            setAudioClosed(false);
            CameraHelper.setDefenceEventAudioSwitch(camera, true);
        }
    }

    private void onSensitivityLevelClick(View v) {
        // Maps the clicked view to the level codes 1, 3 and 5. settingsInfo.sensitivity changes
        // only when an 805 reply reports 0.
        if (v == motionLowView) {
            sensitivity = 1;
        } else if (v == motionMiddleView) {
            sensitivity = 3;
        } else if (v == motionHighView) {
            sensitivity = 5;
        }
        refreshSensitivityChecks();
        startSendui();
        sendMotionDetectConfig();
    }

    private void onPirSensitivityHelp(View v) {
        showHelpDialog(getString(R.string.detection_sensitivity), getString(R.string.text_dlaglog_pir_sensitivity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        setContentView(R.layout.activity_motion_detection);
        // The camera is found by the uuid extra; the settings object supplies the starting values
        // below.
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        camera = CameraHub.getInstance().getCamera(getIntent().getStringExtra("camera_ext_uuid"));
        settingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        if (camera != null) {
            // Without a camera, deviceFeature stays null, which the visibility checks treat as
            // "unknown".
            deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(camera.uid);
        }
        if (settingsInfo != null) {
            sensitivity = settingsInfo.sensitivity;
            audioClosed = settingsInfo.isDefenceAudioClosed;
        }
        // initView needs the fields set above, initData applies the values to the views, and the
        // receiver is registered last.
        initView();
        initData();
        backClickEvent();
        registerReceiver();
    }

    private void registerReceiver() {
        settingsReceiver = DeviceSettingHelper.registerReceiver(this, this::onSettingsBroadcast);
    }

    private void onSettingsBroadcast(Context context, Intent intent) {
        // Replaces settingsInfo with the broadcast copy but keeps this screen's id before
        // persisting it through updateSettings.
        if ("Intent_action_device_settings".equals(intent.getAction())) {
            DeviceSettingsInfo newSettings = intent.getParcelableExtra("settings_ext_device_info");
            if (newSettings != null) {
                newSettings.id = settingsInfo.id;
                settingsInfo = newSettings;
                DeviceSettingHelper.updateSettings(null, settingsInfo);
            }
        }
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // The detection zone row appears only when the feature reports zone support, and it opens
        // the zone screen (code 33) only while the camera is connected.
        if (deviceFeature != null) {
            if (deviceFeature.supportDetectZone) {
                detectionZoneView.setVisibility(View.VISIBLE);
                detectionZoneView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (camera != null && camera.isConnected()) {
                            DeviceSettingHelper.doJump(MotionDetectionActivity.this, 33, settingsInfo, deviceItem);
                        } else {
                            TGToast.showToast(R.string.tips_device_offline);
                        }
                    }
                });
            }
            if (deviceFeature.supportMotionDetect) {
                findViewById(R.id.detection_sensitivity).setVisibility(View.VISIBLE);
            }
        }
        // Also writes to settingsInfo and broadcasts it, so settingsInfo must be non-null here.
        setAudioClosed(audioClosed);
        refreshSensitivityChecks();
        applySettingsToViews();
    }

    public final void applySettingsToViews() {
        // Without settings the PIR and AI checks keep their layout defaults and pirMode and
        // aiState stay 0.
        if (settingsInfo == null) {
            return;
        }
        // PIR values 0 to 3 check off, low, middle or high; any other value checks none.
        if (settingsInfo.pir == 0) {
            pirOffView.setCheck(true);
        } else if (settingsInfo.pir == 1) {
            pirLowView.setCheck(true);
        } else if (settingsInfo.pir == 2) {
            pirMiddleView.setCheck(true);
        } else if (settingsInfo.pir == 3) {
            pirHighView.setCheck(true);
        }
        // Seeds the requested values so they match the device until the user changes them.
        pirMode = settingsInfo.pir;
        aiState = settingsInfo.aiOn;
        // Off is checked only when aiOn is 0 and on is checked for any other value, so exactly one
        // is checked.
        pirSensitivityOffView.setCheck(aiState == 0);
        pirSensitivityOnView.setCheck(settingsInfo.aiOn == 0 ? false : true);
    }

    public final void refreshSensitivityChecks() {
        // All three are cleared first so a previous check never stays next to the new one.
        motionLowView.setCheck(false);
        motionHighView.setCheck(false);
        motionMiddleView.setCheck(false);
        if (sensitivity == 1) {
            motionLowView.setCheck(true);
        } else if (sensitivity == 3) {
            motionMiddleView.setCheck(true);
        } else if (sensitivity == 5) {
            motionHighView.setCheck(true);
        }
    }

    public final void showHelpDialog(String title, String message) {
        // Help text dialog with one confirm button and no action attached to it.
        new TGAlertDialog(this).builder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.sure, null)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registered in onCreate.
        unregisterReceiver(settingsReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // Stops camera replies from reaching this screen while it is in the background;
            // onResume registers again and re-queries.
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera != null) {
            camera.registerICameraListener(this);
            // Queries are sent with a 1-byte payload, and their replies are handled in
            // receiveIOCtrlData.
            requestDefenceState();
            if(DeviceItemHelper.isSupportPirWake(deviceItem))
                requestPirWake();
            if(null!=deviceFeature&&!TextUtils.isEmpty(deviceFeature.capDefence)){
                // Builds both spellings of event 8: "0x%02x" gives "0x08" and replacing "x0" with
                // "x" gives "0x8", so either form in capDefence triggers the audio query.
                String audioHex = String.format("0x%02x", Integer.valueOf(8));
                String unpaddedAudioHex = audioHex.replace("x0", "x");
                if(deviceFeature.capDefence.contains(audioHex) || deviceFeature.capDefence.contains(unpaddedAudioHex))
                    CameraHelper.getDefenceAudio(camera);
            }

            DeviceFeatureHelper.isSupportSittingPosition(deviceFeature);

        }
    }

    @Override
    public void receiveIOCtrlData(int iotype, byte[] data) {
        // Dispatches on the message type, and each branch reads little-endian fields from data;
        // view work is posted with runOnUiThread or TGThreadPool.
        if (iotype == PIR_WAKE_STATUS_CODE) {
            int res = Packet.byteArrayToInt_Little(data, 0);
            runOnUiThread(() -> screenAttrSwitch.setChecked(res == 1));
        } else if (iotype == 1147) {
            // sitting-position sensitivity reported by the device
            int mode = Packet.byteArrayToInt_Little(data, 0);
            TGLog.d("mode = " + mode);
            // A device-reported mode is taken as confirmed, so it becomes the rollback value as
            // well.
            currentMode = mode;
            savedMode = currentMode;
            updateSittingMode(currentMode);
        } else if (iotype == 807) {
            if (data.length >= 12) {
                motionDetectBuffer = data;
                // Sensitivity is read from bytes 8–11. For example, a short of 0x0005 at offset 6
                // gives detectMode 5 & 3 = 1.
                detectMode = Packet.byteArrayToShort_Little(data, 6) & 0x3;
                sensitivity = Packet.byteArrayToInt_Little(data, 8);
                zoneFlag = Packet.byteArrayToShort_Little(data, 12);
                runOnUiThread(MotionDetectionActivity.this::onSensitivityReceived);
            }
        } else if (iotype == 805) {
            // Only a success code commits the pending sensitivity; a nonzero result leaves
            // settingsInfo unchanged.
            int result = Packet.byteArrayToInt_Little(data, 0);
            if (result == 0) {
                runOnUiThread(MotionDetectionActivity.this::onSensitivityAck);
            }
        } else if (iotype == 811) {
            DefenceBean defenceBean = CameraHelper.getDefencResp(data);
            TGLog.i(LOG_TAG, "MotionDetectionActivity defenceBean " + JSON.toJSONString(defenceBean));
            // Only event mask 0x08 is handled: the content choice is hidden when that event is
            // closed or there is no microphone; otherwise it is shown and its audio switch is
            // queried.
            if (defenceBean.getEventMask() == 0x08) {
                if (defenceBean.isClosed() || (deviceFeature != null &&!deviceFeature.supportMicrophone)) {
                    runOnUiThread(MotionDetectionActivity.this::hideContentLayout);
                } else {
                    runOnUiThread(MotionDetectionActivity.this::showContentLayout);
                    CameraHelper.getDefenceEventAudioSwitch(camera);
                }
            }
        } else if (iotype == 799) {
            // Only sensor type 3 is handled; the second int equal to 1 means audio is on, so
            // audioClosed becomes false.
            int sensor = Packet.byteArrayToInt_Little(data, 0);
            if (sensor == 3) {
                int mode = Packet.byteArrayToInt_Little(data, 4);
                boolean isOpen = mode == 1;
                runOnUiThread(() -> onAudioSwitchResult(isOpen));
            }
        } else if (iotype == Camera.IOTYPE_ERROR_RESP) {
            // generic result of a set command
            int setResult = CameraHelper.getSetCommandResult(data);
            int cmdType = CameraHelper.getSetCommand(data);
            // Every generic set result ends the pending-send state, whatever command it belongs
            // to.
            completeSend();
            if (setResult != 0 && cmdType == 808) {
                // Undoes the change made by onContentTypeClick, since that change was shown before
                // the device answered.
                audioClosed = !audioClosed;
                runOnUiThread(MotionDetectionActivity.this::reapplyAudioState);
            }
            if (cmdType == DEFENCE_AUDIO_SWITCH_CODE) {
                TGToast.showToast(setResult == 0 ? R.string.setting_success : R.string.setting_fail);
            } else if (cmdType == 1144) {
                TGToast.showToast(setResult == 0 ? R.string.setting_success : R.string.setting_fail);
                // Success makes the shown sitting mode the new rollback point; failure restores
                // savedMode and redraws it.
                if (setResult == 0) {
                    savedMode = currentMode;
                } else {
                    currentMode = savedMode;
                    updateSittingMode(currentMode);
                }
            } else if (cmdType == 1094) {
                // 1094 and 812 are the commands sent by sendPirSensitivity and sendAiSwitch; their
                // pending values are committed only on result 0.
                runOnUiThread(() -> applyPirMode(setResult));
            } else if (cmdType == 812) {
                runOnUiThread(() -> applyAiResult(setResult));
            }
        }
    }

    private void onAudioSwitchResult(boolean isOpen) {
        setAudioClosed(!isOpen);
    }

    private void reapplyAudioState() {
        setAudioClosed(audioClosed);
    }

    private void onSensitivityAck() {
        // Commits the level chosen in onSensitivityLevelClick once the device confirms it.
        settingsInfo.sensitivity = sensitivity;
        sendUpdateSettingBroadcast(settingsInfo);
        completeSend();
    }

    private void applyAiResult(int res) {
        // On success aiState becomes settingsInfo.aiOn; for flag 0 "on" is unchecked and "off" is
        // checked. On failure the checks are left as they were.
        if (res == 0) {
            settingsInfo.aiOn = aiState;
            pirSensitivityOnView.setCheck(settingsInfo.aiOn == 1);
            pirSensitivityOffView.setCheck(aiState == 1 ? false : true);
            sendUpdateSettingBroadcast(settingsInfo);
        }
    }

    private void onSensitivityReceived() {
        // The device-reported level replaces any local value and is broadcast and redrawn.
        settingsInfo.sensitivity = sensitivity;
        sendUpdateSettingBroadcast(settingsInfo);
        refreshSensitivityChecks();
    }

    public final void setAudioClosed(boolean closed) {
        // Keeps the field, settingsInfo and the two content checks consistent, and broadcasts on
        // every call, even when nothing changed.
        audioClosed = closed;
        settingsInfo.isDefenceAudioClosed = closed;
        if (closed) {
            contentPicView.setCheck(true);
            contentAllView.setCheck(false);
        } else {
            contentPicView.setCheck(false);
            contentAllView.setCheck(true);
        }
        sendUpdateSettingBroadcast(settingsInfo);
    }

    public final void sendDefenceAudioSwitch(boolean isOpen) {
        if (camera != null && camera.isConnected()) {
            // Eight-byte payload: bytes 0–3 hold 1 or 0 in little-endian order and the rest stay
            // zero. Nothing is sent while the camera is offline.
            byte[] sendBuf = new byte[8];
            int mode = 0;
            System.arraycopy(Packet.intToByteArray_Little(isOpen ? 1 : mode), 0, sendBuf, 0, Integer.BYTES);
            camera.sendIOCtrl(DEFENCE_AUDIO_SWITCH_CODE, sendBuf);
        }
    }

    public final void sendAiSwitch(int flag) {
        if (camera != null) {
            // Records the requested flag before sending so applyAiResult can commit it when the
            // 812 result arrives.
            aiState = flag;
            startSendui();
            camera.sendIOCtrl(
                    812,
                    AVIOCTRLDEFs.Tcis_AiStatus.parseContent(1, flag)
            );
        }
    }

    public final void sendPirSensitivity(int flag) {
        if (camera != null) {
            // Records the requested level before sending so applyPirMode can commit it when the
            // 1094 result arrives.
            pirMode = flag;
            startSendui();
            camera.sendIOCtrl(
                    1094,
                    AVIOCTRLDEFs.Tcis_PirSens.parseContent(flag)
            );
        }
    }

    public final void sendMotionDetectConfig() {
        if (camera == null || !camera.isConnected()) {
            return;
        }
        {
            // Patches the device's last reply: short 1 at bytes 4–5 and the level at bytes 8–11.
            // For example, sensitivity 3 writes 03 00 00 00.
            if (motionDetectBuffer != null) {
                byte[] sens = Packet.intToByteArray_Little(sensitivity);
                System.arraycopy(Packet.shortToByteArray_Little((short) 1), 0,
                        motionDetectBuffer, 4, 2);
                System.arraycopy(sens, 0, motionDetectBuffer, 8, 4);
            }
            // When zone support is absent or unknown and detectMode is 0, the payload is rebuilt
            // from scratch with the 25 full-frame zones and zoneFlag 1.
            if ((deviceFeature == null || !deviceFeature.supportDetectZone) && detectMode == 0) {
                List<byte[]> zones = buildDetectZones();
                zoneFlag = 1;
                motionDetectBuffer = AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(sensitivity, zoneFlag, zones);
            }
            // With no 807 reply received and no fallback applied, nothing is sent.
            if (motionDetectBuffer != null) {
                camera.sendIOCtrl(804, motionDetectBuffer);
            }

        }
    }

    public final void requestAudioState() {
        // Sends query 1146 with a 1-byte payload.
        if (camera != null) {
            camera.sendIOCtrl(
                    1146,
                    new byte[1]
            );
        }
    }

    public final void requestDefenceState() {
        if (camera != null) {
            camera.sendIOCtrl(
                    806,
                    new byte[1]
            );
        }
    }

    /**
     * Splits the whole frame into a 5 x 5 grid of detection zones.
     */
    public final List<byte[]> buildDetectZones() {
        // Zones are added row by row, each 2000 by 2000 at (j*2000, i*2000), covering 0 to 10000
        // on both axes; for example, the zone at i=1, j=1 starts at (2000, 2000).
        List<byte[]> zones = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                zones.add(AVIOCTRLDEFs.MdZone.parseContent(
                        j * 2000,
                        i * 2000,
                        2000,
                        2000)
                );
            }
        }
        return zones;
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onSetupFailed() {

    }

    @Override
    public void receiveUpdateConnectStates(int connectStates) {

    }

    public final void requestPirWake() {
        // The switch state is then set from the PIR_WAKE_STATUS_CODE message in receiveIOCtrlData.
        if (camera != null) {
            camera.sendIOCtrl(
                    PIR_WAKE_REQUEST_CODE,
                    new byte[1]
            );
        }
    }

    private void hideContentLayout() {
        // Posted from the 811 branch of receiveIOCtrlData.
        contentLayout.setVisibility(View.GONE);
    }

    private void showContentLayout() {
        contentLayout.setVisibility(View.VISIBLE);
    }
    private void onPirHighClick(View view) {
        // PIR clicks map high, middle, low and off to 3, 2, 1 and 0.
        sendPirSensitivity(3);
    }

    private void onPirMiddleClick(View view) {
        sendPirSensitivity(2);
    }

    private void onPirLowClick(View view) {
        sendPirSensitivity(1);
    }

    private void onPirOffClick(View view) {
        sendPirSensitivity(0);
    }

    private void onPirSensOffClick(View view) {
        // The AI buttons send 0 for off and 1 for on.
        sendAiSwitch(0);
    }

    private void onAiOnClick(View view) {
        sendAiSwitch(1);
    }
    private void onSittingHighClick(View view) {
        // Sitting clicks map high, middle and low to 0, 1 and 2.
        setSitPoseSensitivity(0);
    }
    private void onSittingLowClick(View view) {
        setSitPoseSensitivity(2);
    }
    private void onSittingMiddleClick(View view) {
        setSitPoseSensitivity(1);
    }

    public final void setSitPoseSensitivity(int sens) {
        // Saves the current mode as the rollback value before switching, and draws the new mode
        // before the device answers; the 1144 result later commits it or reverts to it.
        savedMode = currentMode;
        currentMode = sens;
        updateSittingMode(currentMode);
        CameraHelper.setSitPoseSens(camera, sens);
    }
}
