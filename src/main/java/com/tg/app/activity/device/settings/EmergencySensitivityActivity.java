/*
 * Shows three sensitivity choices (high, low, off) for a camera, checks the one stored in the
 * device info from the intent, and sends a new level when a row is tapped. The check moves at
 * once, and previousLevel keeps the row before the last tap so an unreachable camera or failed
 * change can be undone. The camera is looked up and listened to only while the screen is resumed.
 * Its reply arrives as a generic error-response message, and the info is updated and broadcast
 * only when that message reports command 1074 with result 0. Rows 0 high, 1 low and 2 off map to
 * levels 2, 1 and 0.
 */
package com.tg.app.activity.device.settings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welveto.custom.base.SettingData;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.SettingAdapter;
import com.tg.app.camera.Camera;
import com.tg.app.camera.TciCmdGsensor;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;

/**
 * 紧急事件灵敏度
 */
public class EmergencySensitivityActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    public static final String TAG = "EmergencySensitivityActivity";

    public SettingAdapter adapter;
    /**
     * Rows in fixed order high, low, off; each index is the row position used throughout this
     * class.
     */
    public ArrayList<SettingData> settingList = new ArrayList<SettingData>();
    public DeviceSettingsInfo info;
    public Camera camera;
    /**
     * Row currently checked, from 0 to 2; this is a row, not a device level.
     */
    public int selectedLevel;
    /**
     * Row checked before the latest tap, restored when the change fails or the camera is offline.
     */
    public int previousLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        setContentView(R.layout.emergency_sensitivity);
        // Runs before initData, because initData notifies the adapter created here.
        initView();
        // The intent must carry this extra, because initData reads sensitivityLevel from it.
        info = getIntent().getParcelableExtra("settings_ext_device_info");
        initData();
        backClickEvent();
    }

    public final void initData() {
        SettingData highItem = new SettingData(
                getString(R.string.settings_sensitivity_level_high),
                getString(R.string.settings_sensitivity_level_high_mark), 0);
        SettingData lowItem = new SettingData(
                getString(R.string.settings_sensitivity_level_low),
                getString(R.string.settings_sensitivity_level_low_mark), 0);
        SettingData closeItem = new SettingData(
                getString(R.string.settings_sensitivity_level_close),
                getString(R.string.settings_sensitivity_level_close_mark), 0);

        settingList.add(highItem);
        settingList.add(lowItem);
        settingList.add(closeItem);

        // sensitivityLevel: 2高，1低，其他关闭；列表位置: 0高，1低，2关闭
        int level = info.sensitivityLevel;
        // Example: a stored level of 1 checks row 1; 0, or any value other than 1 and 2, checks
        // the off row.
        switch (level) {
            case 2:
                selectedLevel = 0;
                highItem.setFlag(1);
                break;
            case 1:
                selectedLevel = 1;
                lowItem.setFlag(1);
                break;
            default:
                selectedLevel = 2;
                closeItem.setFlag(1);
                break;
        }
        // Both start on the stored row, so a first failure returns to it.
        previousLevel = selectedLevel;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        modifyToolBar(R.string.settings_sensitivity_title);
        adapter = new SettingAdapter(settingList, this);
        ListView listView = findViewById(R.id.emergency_sensitivity_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offline: nothing is sent and the checks go back to previousLevel. While an
                // earlier request is still unanswered, that is the row before the earlier tap, not
                // the one just tapped.
                if (!TGDevice.getInstance().isNetwork(camera)) {
                    // 提示网络异常
                    selectedLevel = previousLevel;
                    setFlag(selectedLevel);
                    showToast(R.string.txt_network_anomaly);
                } else {
                    // Online: the check moves before the camera answers, and the old row is kept
                    // for rollback. Example: from high (row 0), tapping low sets previousLevel to
                    // 0 and selectedLevel to 1, then sends level 1.
                    previousLevel = selectedLevel;
                    selectedLevel = position;
                    setFlag(selectedLevel);

                    switch (position) {
                        case 0:
                            sendSensitivityCMD(2);
                            break;
                        case 1:
                            sendSensitivityCMD(1);
                            break;
                        case 2:
                            // 发送命令 关闭
                            sendSensitivityCMD(0);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Checks only the given row and clears the rest; a value outside 0 to 2 leaves no row checked.
     */
    public final void setFlag(int position) {
        for (int i = 0; i < settingList.size(); i++) {
            if (i == position) {
                settingList.get(i).setFlag(1);
            } else {
                settingList.get(i).setFlag(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is looked up again on every resume, so the field follows whatever CameraHub
        // holds for this uuid.
        bindCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // 取消绑定摄像机
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onSetupFailed() {
    }

    @Override
    public void receiveIOCtrlData(int avIOCtrlMsgType, byte[] data) {
        TGLog.d(TAG, "type = " + avIOCtrlMsgType);
        // Replies come under the generic error-response type; the payload starts with the command
        // id and the result as little-endian ints at offsets 0 and 4.
        if (avIOCtrlMsgType == Camera.IOTYPE_ERROR_RESP) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    completeSend();

                    int command = Packet.byteArrayToInt_Little(data, 0);
                    int result = Packet.byteArrayToInt_Little(data, 4);
                    TGLog.d(TAG, "command = " + command + ", result =" + result);
                    // Only a zero result for command 1074 counts as success. Any other command or
                    // result received under this type rolls the checks back as well.
                    if (command == 1074
                            && result == 0) {//成功

                        // Rows map back to levels 2, 1 and 0, the same mapping the tap handler
                        // uses to send.
                        switch (selectedLevel) {
                            case 0:
                                info.sensitivityLevel = 2;
                                break;
                            case 1:
                                info.sensitivityLevel = 1;
                                break;
                            case 2:
                                info.sensitivityLevel = 0;
                                break;
                        }
                        // The confirmed row becomes the new rollback point.
                        previousLevel = selectedLevel;
                        // 发送广播
                        sendUpdateSettingBroadcast(info);
                    } else {//失败

                        selectedLevel = previousLevel;
                        setFlag(selectedLevel);
                    }
                }
            });
        }
    }

    @Override
    public void receiveUpdateConnectStates(int states) {
        TGLog.d("==== state = " + states);
    }

    /**
     * 绑定摄像机
     */
    public final void bindCamera() {
        // No info gives a null camera, and sendSensitivityCMD then sends nothing.
        camera = info == null ? null : CameraHub.getInstance().getCamera(info.uuid);
        if (camera != null) {
            camera.registerICameraListenerAndConnect(this);
        }
    }

    /**
     * 发送灵敏度设置命令
     *
     * @param level 0:关闭,1:低,2:高
     */
    public final void sendSensitivityCMD(int level) {
        // Sends command 1074 with the chosen level; receiveIOCtrlData matches the same id to
        // recognise the reply.
        if (camera != null) {
            camera.sendIOCtrl(1074, TciCmdGsensor.parseRespContent(level, 0));
        }
    }
}
