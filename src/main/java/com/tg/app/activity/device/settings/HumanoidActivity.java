/*
 * Shows a switch for a camera's closeup tracking and keeps it in step with the device over the
 * IO-control channel. The camera is found by the uuid from the intent, and the screen stays
 * registered as its listener until it is destroyed. Once connected, command 844 asks for the
 * current state and a type-845 reply sets the switch. Toggling the switch sends command 830 with 1
 * or 0, and an error reply for 830 flips the switch back.
 */
package com.tg.app.activity.device.settings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.zaldefen.view.SettingItemSwitchViewEx;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;

public class HumanoidActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    public DeviceSettingsInfo settingsInfo;

    public Camera camera;

    public SettingItemSwitchViewEx closeupSwitch;

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_humanoid);
        hideActionBar();

        settingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        // Without the extra, or without a camera for its uuid, camera stays null and every send
        // below is skipped.
        camera = null == settingsInfo ? null : CameraHub.getInstance().getCamera(settingsInfo.uuid);
        if (camera != null) {
            // Registering also starts connecting. The state is requested right away when already
            // connected, otherwise when the CONNECTED state arrives.
            camera.registerICameraListenerAndConnect(this);
        }

        initView();
        initData();
        backClickEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            // Unregisters so the camera no longer calls back into a destroyed screen.
            camera.unregisterICameraListener(this);
        }
    }

    public final void initData() {
        if (camera != null && camera.isConnected()) {
            requestCloseupState();
        }
    }

    @Override
    public void initView() {
        closeupSwitch = findViewById(R.id.cb_closeup_track);
        closeupSwitch.setSwitchOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        closeupSwitch.setOnCheckedChangeListener(checkedListener);
    }

    public final CompoundButton.OnCheckedChangeListener checkedListener = this::onCloseupChecked;

    private void onCloseupChecked(CompoundButton button, boolean checked) {
        // Each toggle sends the new state to the device right away.
        if (checked) {
            sendCloseupSetting(1);
        } else {
            sendCloseupSetting(0);
        }
    }

    @Override
    public void receiveUpdateConnectStates(int states) {
        TGLog.d("state = " + states);
        if (states == Camera.CONNECTION_STATE_CONNECTED) {
            requestCloseupState();
        }
    }

    public final void requestCloseupState() {
        if (camera != null) {
            camera.sendIOCtrl(
                    844,
                    AVIOCTRLDEFs.Tcis_EnableCloseup.parseContent(0, 0)
            );
        }
    }

    public final void sendCloseupSetting(int state) {
        if (camera != null) {
            camera.sendIOCtrl(
                    830,
                    AVIOCTRLDEFs.Tcis_EnableCloseup.parseContent(0, state)
            );
        }
    }

    @Override
    public boolean onBackClick() {
        return true;
    }

    @Override
    public void onSetupFailed() {

    }

    @Override
    public void receiveIOCtrlData(
            final int type,
            final byte[] data
    ) {
        // Replies are handled on the UI thread because they change the switch.
        TGThreadPool.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                completeSend();
                switch (type) {
                    case Camera.IOTYPE_ERROR_RESP:
                        // An error reply holds the failed command in its first little-endian int
                        // and the result in the next one. Only command 830 is handled here, and a
                        // result of 0 means the setting took effect.
                        int cmd = Packet.byteArrayToInt_Little(data, 0);
                        if (cmd == 830) {
                            int result = Packet.byteArrayToInt_Little(data, 4);
                            if (result == 0) {
                                TGLog.d("设置成功");
                            } else {
                                // 设置失败时恢复开关状态，不触发监听
                                TGToast.showToast(R.string.setting_fail);
                                // Without detaching the listener, the revert would fire
                                // checkedListener and send 830 again.
                                closeupSwitch.setOnCheckedChangeListener(null);
                                closeupSwitch.setChecked(!closeupSwitch.isChecked());
                                closeupSwitch.setOnCheckedChangeListener(checkedListener);
                            }
                        }
                        break;
                    case 845:
                        // The state is the int at offset 4, where 1 means on. The listener is
                        // detached so that showing the device's state is not sent back as a new
                        // setting.
                        int status = Packet.byteArrayToInt_Little(data, 4);
                        closeupSwitch.setOnCheckedChangeListener(null);
                        closeupSwitch.setChecked(status == 1);
                        closeupSwitch.setOnCheckedChangeListener(checkedListener);
                        break;
                }
            }
        });
    }
}
