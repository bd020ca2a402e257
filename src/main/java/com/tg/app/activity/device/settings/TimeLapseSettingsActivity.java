/*
 * Android settings screen that reads and writes a camera's time-lapse recording mode (1 on, 0 off)
 * and its level (1, 2 or 3, shown as 1, 2 and 3 seconds). On resume it registers as the camera
 * listener and either connects or asks for the current mode. The reply on channel 791 fills the
 * fields and redraws on the UI thread. User changes go through setTimelapseMode, which keeps the
 * previous values in the mLast fields so that a failed command 1144 in an error response can roll
 * them back. While the screen is open, a broadcast receiver replaces the held DeviceSettingsInfo.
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
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;

public class TimeLapseSettingsActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    /**
     * The mode pair holds the pending value and the last value the device confirmed; the level
     * pair below works the same way, and rollback copies mLast back into the current field.
     */
    public int mTimelapseRecordMode = 0;
    public int mLastTimelapseRecordMode = 0;
    public int mTimelapseRecordLevel = 1;
    public int mLastTimelapseRecordLevel = 1;
    public SettingItemView motionHighItem;
    public DeviceSettingsInfo mDeviceSettingsInfo;
    public Camera mMonitor;
    public SettingItemSwitchView timeLapse;
    public SettingItemView motionMiddleItem;
    public SettingItemView motionLowItem;
    public DeviceSettingHelper.DeviceSettingsBroadcastReceiver receiver;

    /**
     * 定时录制开关监听
     */
    public final CompoundButton.OnCheckedChangeListener timelapseCheckedChangeListener = (buttonView, isChecked) -> {
        // This fires on every checked change, so code that sets the switch itself must detach it
        // first, as applyRecordState does; otherwise redrawing would send the mode again.
        findViewById(R.id.ll_time_lapse).setVisibility(timeLapse.isChecked() ? View.VISIBLE : View.GONE);
        setTimelapseMode(timeLapse.isChecked() ? 1 : 0, mTimelapseRecordLevel);
    };

    private void registerReceiver() {
        receiver = DeviceSettingHelper.registerReceiver(this, this::notifyDeviceSettingsInfo);
    }

    private void notifyDeviceSettingsInfo(Context context, Intent intent) {
        if ("Intent_action_device_settings".equals(intent.getAction())) {
            final DeviceSettingsInfo receiverDeviceSettings = intent.getParcelableExtra("settings_ext_device_info");
            if (receiverDeviceSettings != null) {
                // The incoming object replaces the held one, so the old id is copied over first to
                // keep it.
                receiverDeviceSettings.id = mDeviceSettingsInfo.id;
                mDeviceSettingsInfo = receiverDeviceSettings;
                DeviceSettingHelper.updateSettings(null, receiverDeviceSettings);
            }
        }
    }

    //实体初始化
    @Override
    public void initView() {

        timeLapse = findViewById(R.id.time_lapse);
        motionHighItem = findViewById(R.id.motion_detection_high);
        motionMiddleItem = findViewById(R.id.motion_detection_middle);
        motionLowItem = findViewById(R.id.motion_detection_low);

        motionHighItem.setName("1" + ResourcesUtil.getString(R.string.second));
        motionMiddleItem.setName("2" + ResourcesUtil.getString(R.string.second));
        motionLowItem.setName("3" + ResourcesUtil.getString(R.string.second));
        motionHighItem.setOnClickListener(this::onHighLevelClick);
        motionMiddleItem.setOnClickListener(this::onMiddleLevelClick);
        motionLowItem.setOnClickListener(this::onLowLevelClick);
        timeLapse.setOnCheckedChangeListener(timelapseCheckedChangeListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        setContentView(R.layout.activity_timelaps_detection);
        final String uid = getIntent().getStringExtra("camera_ext_uuid");

        // May be null when the hub has no camera for this uid; the lifecycle methods check for
        // null before using it.
        mMonitor = CameraHub.getInstance().getCamera(uid);

        mDeviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        initView();
        backClickEvent();
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMonitor != null) mMonitor.unregisterICameraListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMonitor != null) {
            mMonitor.registerICameraListener(this);
            // When not connected, the mode request waits until receiveUpdateConnectStates sees
            // CONNECTION_STATE_CONNECTED.
            if (mMonitor.isNotConnected()) {
                mMonitor.connect();
            } else {
                requestRecordMode();
            }
        }
    }

    @Override
    public void receiveIOCtrlData(int sessionChannel, byte[] data) {
        if (sessionChannel == 791) {
            // Mode is a little-endian int at byte offset 8 and level one at offset 12.
            final int timelapseRecordMode = Packet.byteArrayToInt_Little(data, 8);
            final int timelapseRecordLevel = Packet.byteArrayToInt_Little(data, 12);
            mTimelapseRecordMode = timelapseRecordMode;
            mLastTimelapseRecordMode = timelapseRecordMode;
            mTimelapseRecordLevel = timelapseRecordLevel;
            mLastTimelapseRecordLevel = timelapseRecordLevel;
            // Off with level 0 becomes level 1 internally, so turning the switch on later sends a
            // valid level. The UI still gets the raw 0, so no level item is marked.
            if (mTimelapseRecordMode == 0 && mTimelapseRecordLevel == 0) {
                mTimelapseRecordLevel = 1;
            }
            applyStateOnUiThread(timelapseRecordMode, timelapseRecordLevel);
        } else if (sessionChannel == Camera.IOTYPE_ERROR_RESP) {
            final int resultType = CameraHelper.getSetCommand(data);
            final int success = CameraHelper.getSetCommandResult(data);
            // Any error response ends the sending state, even one for another command.
            completeSend();
            if (resultType == 1144) {
                // A result of 0 commits the pending values as last confirmed. Any other result
                // restores the last values and redraws.
                if (success == 0) {
                    mLastTimelapseRecordMode = mTimelapseRecordMode;
                    mLastTimelapseRecordLevel = mTimelapseRecordLevel;
                } else {
                    mTimelapseRecordMode = mLastTimelapseRecordMode;
                    mTimelapseRecordLevel = mLastTimelapseRecordLevel;
                    applyStateOnUiThread(mTimelapseRecordMode, mTimelapseRecordLevel);
                }
            }
        }
    }

    @Override
    public void onSetupFailed() {
    }

    @Override
    public void receiveUpdateConnectStates(int connectState) {
        if (connectState == Camera.CONNECTION_STATE_CONNECTED) {
            requestRecordMode();
        }

    }

    /**
     * The parameter order is level then mode, the reverse of applyStateOnUiThread.
     */
    private void applyRecordState(int recordLevel, int recordMode) {
        setModeChecked(recordLevel);
        // Detached so that setChecked does not run timelapseCheckedChangeListener and send the
        // mode again.
        timeLapse.setOnCheckedChangeListener(null);
        timeLapse.setChecked(recordMode == 1);
        timeLapse.setOnCheckedChangeListener(timelapseCheckedChangeListener);
        findViewById(R.id.ll_time_lapse).setVisibility(recordMode == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * With network, the old values are saved, the new ones applied, the level item marked at once
     * and the command sent; the reply decides commit or rollback. Without network, it shows a
     * toast and redraws the last values.
     */
    public final void setTimelapseMode(int mode, int level) {
        if (TGDevice.getInstance().isNetwork(mMonitor)) {
            mLastTimelapseRecordMode = mTimelapseRecordMode;
            mTimelapseRecordMode = mode;
            mLastTimelapseRecordLevel = mTimelapseRecordLevel;
            mTimelapseRecordLevel = level;
            setModeChecked(level);
            CameraHelper.setTimelapseRecordMode(mMonitor, mode, level);
        } else {
            TGToast.showToast(R.string.txt_network_anomaly);
            mTimelapseRecordMode = mLastTimelapseRecordMode;
            mTimelapseRecordLevel = mLastTimelapseRecordLevel;
            applyStateOnUiThread(mTimelapseRecordMode, mTimelapseRecordLevel);
        }
    }

    /**
     * Takes a level: 1, 2 and 3 mark high, middle and low, and any other value clears all three.
     */
    public final void setModeChecked(int mode) {
        motionHighItem.setCheck(mode == 1);
        motionMiddleItem.setCheck(mode == 2);
        motionLowItem.setCheck(mode == 3);
    }

    private void onHighLevelClick(View view) {
        // Keeps the switch state as it is and changes only the level.
        setTimelapseMode(timeLapse.isChecked() ? 1 : 0, 1);
    }

    private void onMiddleLevelClick(View view) {
        setTimelapseMode(timeLapse.isChecked() ? 1 : 0, 2);
    }

    private void onLowLevelClick(View view) {
        setTimelapseMode(timeLapse.isChecked() ? 1 : 0, 3);
    }

    public final void requestRecordMode() {
        CameraHelper.getTimelapseRecordModeReq(mMonitor);
    }

    public final void applyStateOnUiThread(int timelapseRecordMode, int timelapseRecordLevel) {
        // Swaps the arguments into applyRecordState's (level, mode) order.
        TGThreadPool.executeOnUiThread(() -> applyRecordState(timelapseRecordLevel, timelapseRecordMode));
    }
}
