/*
 * Toggles image rotation: the switch is checked when deviceInfo.videoMode is 3, and the two states
 * map to modes 3 and 0. A click records the wanted state in targetChecked and sends command 880
 * with the mode. The switch state and deviceInfo.videoMode are confirmed only by a type-881 reply
 * whose data[4] is 0, after which the settings are broadcast. Offline clicks are reverted at once,
 * and onSetupFailed also reverts the switch.
 */
package com.tg.app.activity.device.settings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Switch;

import androidx.annotation.Nullable;

import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;

public class RotateActivity extends DeviceSettingsBaseActivity implements OnICameraListener {


    public DeviceSettingsInfo deviceInfo; //当前展示的摄像机设备
    public Camera camera;
    public Switch rotateSwitch;
    /**
     * The mode last sent; it is written to deviceInfo.videoMode on success.
     */
    public int pendingRotate;
    /**
     * The switch state the user asked for, used both to confirm and to revert.
     */
    public boolean targetChecked;

    @Override
    public void initView() {

        modifyToolBar(R.string.rotate_setting);
        rotateSwitch = findViewById(R.id.roate_switch);
        rotateSwitch.setChecked(deviceInfo.videoMode == 3);
        rotateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetChecked = rotateSwitch.isChecked();
                // The switch has already toggled by the time onClick runs, so the offline branch
                // flips it back and keeps targetChecked equal to what is shown.
                if(!TGDevice.getInstance().isNetwork(camera)){
                    TGToast.showToast(R.string.txt_network_anomaly);
                    rotateSwitch.setChecked(!targetChecked);
                    targetChecked = !targetChecked;
                }else{
                    if (targetChecked) {
                        setRotate(3);
                    } else {
                        setRotate(0);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rotate);
        hideActionBar();
        deviceInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        camera = deviceInfo == null ? null : CameraHub.getInstance().getCamera(deviceInfo.uuid);
        if (camera != null) {
            camera.registerICameraListenerAndConnect(this);
        }
        initView();
        backClickEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public boolean onBackClick() {
        return true;
    }

    @Override
    public void onSetupFailed() {
        // Puts the switch back to the state before the click.
        rotateSwitch.setChecked(!targetChecked);
    }

    @Override
    public void receiveUpdateConnectStates(int status) {
        TGLog.d("state = " + status);
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        if (type == 881) {
            // Byte 4 of the reply set to 0 means the camera accepted the change. Any other value
            // leaves the switch as the user left it.
            int dataType = data[4];
            if (dataType == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rotateSwitch.setChecked(targetChecked);
                        completeSend();
                        deviceInfo.videoMode = pendingRotate;
                        sendUpdateSettingBroadcast(deviceInfo);
                    }
                });
            }
        }
    }

    public void setRotate(int mode) {
        // With no camera nothing is sent, and the switch keeps its toggled state.
        if (camera != null) {
            pendingRotate = mode;
            byte param[] = null;
            param = AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, mode, (byte) 0);
            camera.sendIOCtrl(880, param);
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
