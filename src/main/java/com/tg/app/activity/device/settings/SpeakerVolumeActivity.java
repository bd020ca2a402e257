/*
 * Lets the user view and change a camera's speaker volume, microphone on/off state and microphone
 * level, and keeps a DeviceSettingsInfo copy in step with the device. onCreate reads the settings
 * and device item from the Intent, looks up the camera and its DeviceFeature, fills the controls
 * from the stored values, and sends commands for the features the device supports. Releasing a
 * seek bar or tapping the switch sends a set command through the camera. Replies arrive in
 * receiveIOCtrlData, which writes confirmed values into settingsInfo, broadcasts them with
 * sendUpdateSettingBroadcast and refreshes the views. Levels are kept as progress values snapped
 * down to a multiple of ten and shown divided by ten.
 */
package com.tg.app.activity.device.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaldefen.view.SettingItemSwitchView;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.SpeakerVolumeHelper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;
import com.widget.OnRangeChangedListener;
import com.widget.RangeSeekBar;

/**
 * Registered as the camera's OnICameraListener so device replies reach receiveIOCtrlData while the
 * screen is resumed.
 */
public class SpeakerVolumeActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    public static final String TAG = "SpeakerVolumeActivity";
    public RangeSeekBar speakerVolumeSeekBar;
    public RangeSeekBar micVolumeSeekBar;
    public SettingItemSwitchView microphoneSwitch;
    public TextView speakerVolumeText;
    public TextView volumeNumberText;
    /**
     * Set in initData; it stays null when the Intent has no settings or the hub has no camera for
     * that uuid, and every sending method checks it before use.
     */
    public Camera camera;
    /**
     * Local copy of the device settings, changed only when the device reports or confirms a value;
     * many methods read it directly and so rely on the Intent supplying it.
     */
    public DeviceSettingsInfo settingsInfo;
    public DeviceFeature deviceFeature;
    public DeviceItem deviceItem;

    /**
     * Its result comes back either as an error-response packet naming this code or as reply type
     * CMD_SET_MIC_LEVEL + 1, and receiveIOCtrlData handles both the same way.
     */
    public static final int CMD_SET_MIC_LEVEL = 1082;
    /**
     * Sent by requestMicLevel with a one-byte payload.
     */
    public static final int CMD_QUERY_MIC_LEVEL = 1084;

    /**
     * Snaps a progress value down to a multiple of ten: 57 becomes 50, 60 stays 60, and 7 becomes
     * 0.
     */
    public static int adjustProgress(int progress) {
        return progress % 10 != 0 ? (progress / 10) * 10 : progress;
    }

    /**
     * Shows the mic level number live while dragging and sends the level only when the drag ends;
     * micVolume itself changes only after the device confirms.
     */
    public final OnRangeChangedListener micVolumeChangedListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {
            TGLog.d(TAG, "isFromUser:" + isFromUser + ",leftValue = " + leftValue + ", right = " + rightValue + ", seekbar-left = " + rangeSeekBar.getLeftSeekBar().getProgress());
            if (isFromUser) {
                // Values below 1 are raised to 1, which adjustProgress still turns into 0, so the
                // label shows 0 at the low end.
                if (leftValue < 1f) {
                    leftValue = 1f;
                }
                // For example, 47.6 truncates to 47, snaps to 40 and shows "4".
                int value = ((int) leftValue);
                value = adjustProgress(value);
                int num = value / 10;
                volumeNumberText.setText(String.valueOf(num));
            }
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void onStopTrackingTouch(final RangeSeekBar view, boolean isLeft) {
            TGLog.d("isLeft = " + isLeft);
            // Only the left thumb carries the level, so releases of any other thumb send nothing.
            if (isLeft) {
                int val = (int) view.getLeftSeekBar().getProgress();
                val = adjustProgress(val);
                TGLog.d(TAG, "val = " + val);
                // Unlike the speaker bar, this sends even when the level equals the stored
                // micVolume.
                setMicLevel(val);
            }
        }

        @Override
        public float onModifyProgress(float finalProgress) {
            return 0;
        }
    };

    /**
     * Same live-label and send-on-release pattern as the mic listener, but for the speaker volume.
     */
    public final OnRangeChangedListener speakerVolumeChangedListener = new OnRangeChangedListener() {


        @Override
        public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {
            TGLog.d(TAG, "isFromUser:" + isFromUser + ",leftValue = " + leftValue + ", right = " + rightValue + ", seekbar-left = " + rangeSeekBar.getLeftSeekBar().getProgress());
            if (isFromUser) {
                if (leftValue < 1f) {
                    leftValue = 1f;
                }
                int value = ((int) leftValue);
                value = adjustProgress(value);
                int num = value / 10;
                speakerVolumeText.setText(String.valueOf(num));
            }
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void onStopTrackingTouch(final RangeSeekBar view, boolean isLeft) {
            TGLog.d("isLeft = " + isLeft);
            if (isLeft) {
                int val = (int) view.getLeftSeekBar().getProgress();
                val = adjustProgress(val);
                // Sends nothing without settings, or when the snapped value equals the stored
                // speakerVolume, so a drag that ends on the same step causes no traffic.
                if (settingsInfo != null) {
                    if (val != settingsInfo.speakerVolume) {
                        setSpeakerVolume(val);
                    }
                }
            }
        }

        @Override
        public float onModifyProgress(float finalProgress) {
            return 0;
        }
    };

    /**
     * Sends 1 or 0 from the switch's new state; settingsInfo.microphoneOn is only updated when the
     * device replies. The mic views follow the switch at once, but only if the device also
     * supports mic tuning.
     */
    private void onMicrophoneSwitchClicked(View view) {
        if (microphoneSwitch.isChecked()) {
            setMicrophoneCMD(1);
        } else {
            setMicrophoneCMD(0);
        }
        updateMicVolumeViews(microphoneSwitch.isChecked() && deviceFeature != null && deviceFeature.supportMicrophoneTune);
    }

    /**
     * Must run before the views are filled, because onCreate and initView read camera,
     * settingsInfo and deviceFeature. It connects the camera only when it is not already
     * connected.
     */
    public final void initData() {
        Intent intent = getIntent();
        settingsInfo = intent.getParcelableExtra("settings_ext_device_info");
        if (settingsInfo == null) {
            camera = null;
        } else {
            camera = CameraHub.getInstance().getCamera(settingsInfo.uuid);
        }
        // The feature record is looked up by the same uuid; it is null without settings, and later
        // checks treat null as no speaker or mic tuning.
        deviceFeature = settingsInfo == null ? null : DeviceFeatureObjectBox.queryDeviceFeature(settingsInfo.uuid);
        deviceItem = intent.getParcelableExtra("ext_device_info");
        if (camera != null) {
            camera.registerICameraListener(this);
            if (!camera.isConnected()) {
                camera.connect();
            }
        }
    }

    @Override
    public void initView() {
        speakerVolumeSeekBar = findViewById(R.id.speaker_volume_seekbar);
        micVolumeSeekBar = findViewById(R.id.mic_volume_seekbar);
        microphoneSwitch = findViewById(R.id.rl_settings_device_microphone);
        speakerVolumeText = findViewById(R.id.tv_speaker_volume);
        volumeNumberText = findViewById(R.id.tv_volume_number);
        speakerVolumeSeekBar.setOnRangeChangedListener(speakerVolumeChangedListener);
        microphoneSwitch.setSwitchOnClickListener(view -> onMicrophoneSwitchClicked(view));

        micVolumeSeekBar.setOnRangeChangedListener(micVolumeChangedListener);

        backClickEvent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_speaker_volume);
        hideActionBar();
        initData();
        initView();

        // Shows the stored speaker volume at once; a later device reply may replace it.
        if (settingsInfo != null) {
            int progress = adjustProgress(settingsInfo.speakerVolume);
            speakerVolumeSeekBar.setProgress(progress);
            int num = progress / 10;
            speakerVolumeText.setText(String.valueOf(num));
        }
        // Lock-bell devices hide the mic switch and mic bar here, but the microphone-setting
        // branch below can make them visible again.
        if (DeviceHelper.isLockBell(deviceItem)) {
            microphoneSwitch.setVisibility(View.GONE);
            findViewById(R.id.ll_mic_volume_seekbar).setVisibility(View.GONE);
        }
        findViewById(R.id.ll_speaker_volume_seekbar).setVisibility(deviceFeature != null && deviceFeature.supportSpeakerTune ? View.VISIBLE : View.GONE);
        if (deviceFeature != null && deviceFeature.supportSpeakerTune && camera != null) {
            // Sent only when speaker tuning is supported and a camera exists, with a one-byte
            // payload.
            camera.sendIOCtrl(1080, new byte[1]);
        }
        // Shows the mic controls from the stored state first, then asks the device for its current
        // values so that replies can correct them. The mic level is requested only when tuning is
        // supported.
        if (DeviceFeatureHelper.isSupportMicrophoneSetting(deviceFeature)) {
            findViewById(R.id.ll_mic_volume_seekbar).setVisibility(View.VISIBLE);
            microphoneSwitch.setVisibility(View.VISIBLE);
            microphoneSwitch.setChecked(settingsInfo.microphoneOn == 1);
            updateMicVolumeViews(settingsInfo.microphoneOn == 1 && deviceFeature.supportMicrophoneTune);
            if (camera != null) {
                camera.sendIOCtrl(32818, new byte[1]);
            }
            if (deviceFeature.supportMicrophoneTune) {
                requestMicLevel();
            }
        } else {
            findViewById(R.id.ll_mic_volume_seekbar).setVisibility(View.GONE);
            // updateMicVolumeViews reads settingsInfo.micVolume, so it is only called when
            // settings exist.
            if (settingsInfo != null) {
                updateMicVolumeViews(false);
            }
        }

    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera != null) {
            camera.registerICameraListener(this);
        }

    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        if (type == Camera.IOTYPE_ERROR_RESP) {
            // Error responses hold the command code at byte offset 0 and the result at offset 4,
            // both little-endian ints; a result of 0 is treated as success.
            int cmd = Packet.byteArrayToInt_Little(data, 0);
            int result = Packet.byteArrayToInt_Little(data, 4);
            if (result == 0) {
                completeSend();
            }
            // Runs for every error response, whatever its result or command.
            DeviceSettingHelper.updateSettings(deviceFeature, settingsInfo);
            // Codes 32820 and 32821 go to the else branch, which copies the switch state into
            // microphoneOn on success.
            if (cmd != 32820 && cmd != 32821) {
                if (cmd == CMD_SET_MIC_LEVEL) {
                    TGLog.d(TAG, "TCI_CMD_SET_MIC_LEVEL_REQ result = " + result);
                    if (result == 0) {
                        // Stores the bar's current position rather than the value that was sent,
                        // so a bar moved again before the reply is what gets saved.
                        int progress = (int) micVolumeSeekBar.getLeftSeekBar().getProgress();
                        settingsInfo.micVolume = adjustProgress(progress);
                        sendUpdateSettingBroadcast(settingsInfo);
                    }
                } else if (cmd == 1078) {
                    TGLog.d(TAG, "TCI_CMD_SET_VOLUME_REQ result = " + result);
                    if (result == 0) {
                        // The speaker value saved is likewise read back from the bar and snapped,
                        // for example 73 becomes 70.
                        settingsInfo.speakerVolume = (int) speakerVolumeSeekBar.getLeftSeekBar().getProgress();
                        settingsInfo.speakerVolume = adjustProgress(settingsInfo.speakerVolume);
                        sendUpdateSettingBroadcast(settingsInfo);
                    }
                }
            } else {
                if (result == 0) {
                    settingsInfo.microphoneOn = microphoneSwitch.isChecked() ? 1 : 0;
                    TGLog.d("CameraViewActivity", "info.b11 = " + settingsInfo.microphoneOn);
                    sendUpdateSettingBroadcast(settingsInfo);
                }
            }

        } else {
            if (type == 32819) {
                // This reply carries the on/off flag as a byte at offset 4; the views are updated
                // on the UI thread, while the broadcast is sent straight away.
                settingsInfo.microphoneOn = Packet.byteArrayToByte_Little(data, 4);
                TGThreadPool.executeOnUiThread(() -> {
                    microphoneSwitch.setChecked(settingsInfo.microphoneOn == 1);
                    updateMicVolumeViews(settingsInfo.microphoneOn == 1 && deviceFeature != null && deviceFeature.supportMicrophoneTune);
                });
                TGLog.d(TAG, "info.b1122 = " + settingsInfo.microphoneOn);
                sendUpdateSettingBroadcast(settingsInfo);
            } else if (type == 1085) {
                // The level sits at offset 0 and is snapped before storing, so refreshMicVolume
                // receives a multiple of ten.
                int micVol = Packet.byteArrayToInt_Little(data, 0);
                settingsInfo.micVolume = adjustProgress(micVol);
                sendUpdateSettingBroadcast(settingsInfo);
                TGThreadPool.executeOnUiThread(this::refreshMicVolume);
            } else if (type == 1081) {
                // Unlike the mic level, this value is read from offset 4.
                int volume = Packet.byteArrayToInt_Little(data, 4);
                settingsInfo.speakerVolume = volume;
                settingsInfo.speakerVolume = adjustProgress(settingsInfo.speakerVolume);
                sendUpdateSettingBroadcast(settingsInfo);
                TGThreadPool.executeOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is detached while progress is set in code, so the change
                        // does not run speakerVolumeChangedListener, and it is attached again
                        // afterwards.
                        speakerVolumeSeekBar.setOnRangeChangedListener(null);
                        speakerVolumeSeekBar.setProgress(settingsInfo.speakerVolume);
                        speakerVolumeSeekBar.setOnRangeChangedListener(speakerVolumeChangedListener);
                        int num = settingsInfo.speakerVolume / 10;
                        speakerVolumeText.setText(String.valueOf(num));
                    }
                });
            } else if (type == 32821) {
                // Here the result code is at offset 0, not at offset 4 as in the error-response
                // layout.
                int result = Packet.byteArrayToInt_Little(data, 0);
                if (result == 0) {
                    settingsInfo.microphoneOn = microphoneSwitch.isChecked() ? 1 : 0;
                    TGLog.d("CameraViewActivity", "info.b11 = " + settingsInfo.microphoneOn);
                    sendUpdateSettingBroadcast(settingsInfo);
                }
            } else if (type == CMD_SET_MIC_LEVEL + 1) {
                int result = Packet.byteArrayToInt_Little(data, 0);
                TGLog.d(TAG, "TCI_CMD_SET_MIC_LEVEL_REQ result = " + result);
                if (result == 0) {
                    int progress = (int) micVolumeSeekBar.getLeftSeekBar().getProgress();
                    settingsInfo.micVolume = adjustProgress(progress);
                    sendUpdateSettingBroadcast(settingsInfo);
                }
            }
        }
    }

    @Override
    public void receiveUpdateConnectStates(int connectState) {

    }

    @Override
    public void onSetupFailed() {
        // do nothing
    }


    public final void setMicrophoneCMD(int b) {
        if (camera != null) {
            camera.setMicrophoneCMD(b);
        }
    }

    /**
     * Shows or hides the three mic-level views and moves the bar to the snapped micVolume. With
     * flag set, a micVolume of 57 puts the bar at 50 and the label at "5". It needs settingsInfo
     * to be non-null.
     */
    public final void updateMicVolumeViews(boolean flag) {
        findViewById(R.id.ll_tv_progress).setVisibility(flag ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_input_volume).setVisibility(flag ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_mic_volume_seekbar).setVisibility(flag ? View.VISIBLE : View.GONE);
        int progress = adjustProgress(settingsInfo.micVolume);
        micVolumeSeekBar.setProgress(progress);
        if (flag) {
            progress = progress / 10;
            volumeNumberText.setText(String.valueOf(progress));
        }
        volumeNumberText.setText(String.valueOf(progress));
    }

    /**
     * Sets the bar with its listener detached, then redraws the mic views only when the device
     * supports microphone settings, showing the level only if the mic is on and tuning is
     * supported.
     */
    private void refreshMicVolume() {
        TGLog.d(TAG, "progress = " + settingsInfo.micVolume);
        micVolumeSeekBar.setOnRangeChangedListener(null);
        micVolumeSeekBar.setProgress(settingsInfo.micVolume);
        micVolumeSeekBar.setOnRangeChangedListener(micVolumeChangedListener);
        if (DeviceFeatureHelper.isSupportMicrophoneSetting(deviceFeature)) {
            if (settingsInfo.microphoneOn == 1) {
                updateMicVolumeViews(deviceFeature.supportMicrophoneTune);
            } else {
                updateMicVolumeViews(false);
            }
        }
    }

    /**
     * The reply is handled as type 1085 in receiveIOCtrlData.
     */
    public final void requestMicLevel() {
        if (camera != null) {
            camera.sendIOCtrl(CMD_QUERY_MIC_LEVEL, new byte[1]);
        }
    }

    /**
     * The payload is built by SpeakerVolumeHelper from the snapped level; the result comes back
     * through receiveIOCtrlData.
     */
    public final void setMicLevel(int val) {
        if (camera != null) {
            camera.sendIOCtrl(CMD_SET_MIC_LEVEL, SpeakerVolumeHelper.parseMicLevelContent(val));
        }
    }

    /**
     * Sent as command 1078, whose error response stores the bar's position as the new
     * speakerVolume.
     */
    public final void setSpeakerVolume(int progress) {
        if (camera != null) {
            camera.sendIOCtrl(1078, AVIOCTRLDEFs.Tcis_GetVolumeResp.parseContent(progress));
        }
    }

}
