/*
 * Shows and changes one camera's parking-detection level, using scene values where 0 is off and 1,
 * 2 and 3 check the low, middle and high rows. On resume the activity registers as the camera's
 * listener and either connects or requests the current value with command 1076, and the reply
 * (type 1077) updates the UI. User changes go through setDetectionScene, which records the
 * previous value in lastScene before sending command 1074. An error-type reply for 1074 then
 * either confirms currentScene or rolls it back to lastScene.
 */
package com.tg.app.activity.device.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemView;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.camera.TciCmdGsensor;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;

/**
 * 停車偵測
 */
public class ParkingSettingsActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    public SettingItemSwitchView timeLapseSwitch;
    public SettingItemView motionHighView;
    public SettingItemView motionMiddleView;
    public SettingItemView motionLowView;
    public Camera camera;
    public DeviceSettingsInfo deviceSettingsInfo;
    public DeviceSettingHelper.DeviceSettingsBroadcastReceiver settingsReceiver;
    /**
     * currentScene is the value last sent or received, and lastScene is the confirmed value that a
     * failed set restores.
     */
    public int currentScene = 0;
    public int lastScene = 0;


    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        timeLapseSwitch = findViewById(R.id.time_lapse);
        motionHighView = findViewById(R.id.motion_detection_high);
        motionHighView.setOnClickListener(this::onMotionHighClick);
        motionMiddleView = findViewById(R.id.motion_detection_middle);
        motionMiddleView.setOnClickListener(this::onMotionMiddleClick);
        motionLowView = findViewById(R.id.motion_detection_low);
        motionLowView.setOnClickListener(this::onMotionLowClick);
        timeLapseSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        setContentView(R.layout.activity_parking_detection);
        camera = CameraHub.getInstance().getCamera(getIntent().getStringExtra("camera_ext_uuid"));
        deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        initView();
        backClickEvent();
        // The receiver must stay registered until onDestroy unregisters it, so the two calls stay
        // paired.
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(settingsReceiver);
    }

    private void registerReceiver() {
        settingsReceiver = DeviceSettingHelper.registerReceiver(this, (context, intent) -> onSettingsBroadcast(context, intent));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != camera) {
            // Listening is limited to the visible period; onResume registers again and refreshes
            // the state.
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != camera) {
            camera.registerICameraListener(this);
            // A connected camera is queried directly; otherwise the query waits until
            // receiveUpdateConnectStates reports the connected state.
            if (camera.isNotConnected()) {
                camera.connect();
            } else {
                requestCameraStatus();
            }
        }
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        if (type == 1077) {
            // The reply is used only when the little-endian int at offset 4 equals 1; the int at
            // offset 0 is then taken as the scene and becomes both current and confirmed.
            int scene = Packet.byteArrayToInt_Little(data, 4);
            TGLog.d("CarEmergencySensitivity", "get resp scene = " + scene);
            if (scene == 1) {
                scene = Packet.byteArrayToInt_Little(data, 0);
                currentScene = scene;
                lastScene = currentScene;
                updateSceneUi(scene);
            }
        } else if (type == Camera.IOTYPE_ERROR_RESP) {
            int commandType = CameraHelper.getSetCommand(data);
            int result = CameraHelper.getSetCommandResult(data);
            // completeSend runs for every error-type reply, whichever command it answers.
            completeSend();
            if (commandType == 1074) {
                // For example, tapping low while middle is confirmed sets lastScene 2 and
                // currentScene 1; a nonzero result restores 2 and re-checks the middle row.
                if (result == 0) {
                    lastScene = currentScene;
                } else {
                    currentScene = lastScene;

                    updateSceneUi(currentScene);
                }
            }
        }
    }

    @Override
    public void receiveUpdateConnectStates(int connectState) {
        // 2: connected
        if (connectState == Camera.CONNECTION_STATE_CONNECTED) {
            requestCameraStatus();
        }
    }

    @Override
    public void onSetupFailed() {

    }

    /**
     * Each row is checked only for its own scene, so scene 0 leaves all three unchecked.
     */
    public final void updateCheckedState(int scene) {
        motionHighView.setCheck(scene == 3);
        motionMiddleView.setCheck(scene == 2);
        motionLowView.setCheck(scene == 1);
    }

    public final void updateSceneUi(int scene) {
        // Replies can arrive off the main thread, so view changes are posted to the UI thread.
        TGThreadPool.executeOnUiThread(() -> applySwitchState(scene));
    }

    private void applySwitchState(int scene) {
        updateCheckedState(scene);
        // The listener is detached while the switch is set, so a programmatic change does not call
        // setDetectionScene and send another command.
        timeLapseSwitch.setOnCheckedChangeListener(null);
        timeLapseSwitch.setChecked(scene != 0);
        timeLapseSwitch.setOnCheckedChangeListener(checkedChangeListener);
        // The sensitivity rows are hidden when the scene is 0.
        findViewById(R.id.ll_sensitivity).setVisibility(scene == 0 ? View.GONE : View.VISIBLE);
    }

    public final void requestCameraStatus() {
        if (null != camera) {
            camera.sendIOCtrl(1076, TciCmdGsensor.parseReqContent(1));
        }
    }

    public final void sendSceneSetting(int resp) {
        if (null != camera) {
            camera.sendIOCtrl(1074, TciCmdGsensor.parseRespContent(resp, 1));
        }
    }

    private void onMotionMiddleClick(View view) {
        setDetectionScene(2);
    }

    private void onMotionHighClick(View view) {
        setDetectionScene(3);
    }

    private void onMotionLowClick(View view) {
        setDetectionScene(1);
    }

    /**
     * The network check runs before any state changes, so without a network the UI is redrawn from
     * the confirmed lastScene.
     */
    public final void setDetectionScene(int scene) {
        if (!TGDevice.getInstance().isNetwork(camera)) {
            TGToast.showToast(R.string.txt_network_anomaly);
            currentScene = lastScene;
            updateSceneUi(currentScene);
            return;
        }
        // The old value is saved first, so an error reply for command 1074 can roll back to it.
        lastScene = currentScene;
        currentScene = scene;
        // The rows are checked at once, before the camera answers.
        updateCheckedState(scene);
        sendSceneSetting(scene);
    }

    private void onSettingsBroadcast(Context context, Intent intent) {
        if ("Intent_action_device_settings".equals(intent.getAction())) {
            DeviceSettingsInfo deviceSettingsInfo = intent.getParcelableExtra("settings_ext_device_info");
            if (null != deviceSettingsInfo) {
                // The broadcast copy keeps this activity's existing id before it replaces the
                // stored settings.
                deviceSettingsInfo.id = this.deviceSettingsInfo.id;
                this.deviceSettingsInfo = deviceSettingsInfo;
                DeviceSettingHelper.updateSettings(null, deviceSettingsInfo);
            }
        }
    }

    public final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            findViewById(R.id.ll_sensitivity).setVisibility(timeLapseSwitch.isChecked() ? View.VISIBLE : View.GONE);
            // Turning the switch on always sends scene 1 (low); turning it off sends 0.
            setDetectionScene(timeLapseSwitch.isChecked() ? 1 : 0);
        }
    };
}
