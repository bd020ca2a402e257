/*
 * Edits three recording settings of one camera, the recording mode, the maximum awake time and the
 * recorded resolution, each sent to the camera as an IOCtrl command. Each setting keeps a selected
 * value and a last value: the setter copies selected into last, shows the new choice at once and
 * sends the command. The reply in receiveIOCtrlData then either commits selected into last and
 * into deviceSettingsInfo and broadcasts it, or restores the last values, and a disconnect also
 * restores all three. initView must run before initData, because initData fills the lists through
 * adapters that initView creates. Without a DeviceSettingsInfo extra the lists stay empty and a
 * no-SD-card layout is shown.
 */
package com.tg.app.activity.device.settings;

import io.objectbox.query.QueryBuilder;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welveto.custom.base.SettingData;
import com.zaldefen.view.SettingItemTextView;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.brirolin.module.device.feature.DeviceFeature_;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.SettingAdapter;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.helper.CameraBottomSheetDialogHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.widget.BottomSheetListDialog;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

public class SolarVideoSettingsActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    public final ArrayList<SettingData> timesList = new ArrayList<>();
    public final ArrayList<SettingData> resolutionList = new ArrayList<>();
    public SettingItemTextView videoModeText;
    public SettingAdapter timesAdapter;
    public SettingAdapter resolutionAdapter;
    public BottomSheetListDialog bottomSheetListDialog;
    public DeviceSettingsInfo deviceSettingsInfo;
    public Camera camera;
    public DeviceFeature deviceFeature;
    /**
     * Pending recording mode: the shown code uses 3 for the first sheet entry, 1 for event
     * recording and 2 only to hide the awake-time row.
     */
    public int selectedRecordType = 3;          // 录像类型
    public byte selectedRecordStream = 0;        // 视频分辨率
    public int selectedMaxAwakeTime = 10; // 最大唤醒时间
    /**
     * Last committed recording mode, restored when the camera rejects a mode or stream change or
     * the connection drops.
     */
    public int lastRecordType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_solar_video_settings);

        hideActionBar();
        deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        // Both lookups are skipped when the extra is missing, which leaves camera and
        // deviceFeature null.
        camera = deviceSettingsInfo == null ? null : CameraHub.getInstance().getCamera(deviceSettingsInfo.uuid);
        deviceFeature = deviceSettingsInfo == null ? null : DeviceFeatureObjectBox.queryDeviceFeature(deviceSettingsInfo.uuid);
        if (camera != null) {
            camera.registerICameraListener(this);
            // A connection is started only for a camera that is not yet connected, and only when
            // settings info is present.
            if (camera.isNotConnected()) {
                if (isSettingsInfoLoaded()) {
                    camera.connect();
                }
            }
        }
        initView();
        initData();
    }

    public final void initData() {
        if (isSettingsInfoLoaded()) {
            // The stored mode becomes both the pending and the committed value, so a later failure
            // restores exactly what the device reported.
            int recordType = selectedRecordType = lastRecordType = (deviceSettingsInfo.recordType);
            updateVideoModeView(recordType);

            initTimesData();
            initResolutionData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // Listener registration follows the visible lifecycle: it is removed on pause and
            // added again on resume, so replies that arrive while paused are not handled here.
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
    public void initView() {
        backClickEvent();
        videoModeText = findViewById(R.id.settings_video_mode);
        findViewById(R.id.rl_settings_video_mode).setOnClickListener(this::onVideoModeClick);
        findViewById(R.id.tv_video_times).setOnClickListener(this::onVideoTimesClick);
        findViewById(R.id.tv_video_limpid).setOnClickListener(this::onVideoLimpidClick);

        initTimesList();
        initResolutionList();
        // Car devices always hide the resolution row; otherwise the row is hidden only when a
        // stored DeviceFeature matching camera.uid exists and has recordConf false.
        if (isSettingsInfoLoaded() && deviceSettingsInfo.isCar) findViewById(R.id.rl_video_limpid).setVisibility(View.GONE);
        else {
            Box<DeviceFeature> deviceFeatureBox = DeviceFeatureObjectBox.getDeviceFeature();
            if (camera != null) {
                DeviceFeature deviceFeature = deviceFeatureBox.query().equal(DeviceFeature_.uuid, camera.uid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                if (deviceFeature != null) {
                    if (!deviceFeature.recordConf) {
                        findViewById(R.id.rl_video_limpid).setVisibility(View.GONE);
                    }
                }
            }
        }
        // Without settings info, the no-SD-card layout is shown and the resolution row is hidden
        // whatever the branch above did.
        if (!isSettingsInfoLoaded()) {
            findViewById(R.id.nosdcardlayout).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_video_limpid).setVisibility(View.GONE);
        }

    }

    public final boolean isSettingsInfoLoaded() {
        return deviceSettingsInfo != null;
    }

    private void onVideoModeClick(View view) {
        showSettingsBottomSheet();
    }


    private void onVideoTimesClick(View view) {
        showInfoDialog(getString(R.string.event_record_time), getString(R.string.text_dlaglog_content2));
    }

    private void onVideoLimpidClick(View view) {
        showInfoDialog(getString(R.string.text_video_limpid), getString(R.string.text_dlaglog_content1));
    }

    public void showSettingsBottomSheet() {
        List<BottomSheetListDialog.BottomSheetItem> modeList = new ArrayList<>();
        // Item ids 10 and 12 are routed by onBottomSheetModeSelected. The check mark follows the
        // committed deviceSettingsInfo.recordType, not the pending selection, and mode 2 is not
        // offered here.
        modeList.add(new BottomSheetListDialog.BottomSheetItem(10, 0, getResources().getString(R.string.settings_night_vision_auto),
                getResources().getString(R.string.txt_video_mode_auto_tip), deviceSettingsInfo.recordType == 3));

        modeList.add(new BottomSheetListDialog.BottomSheetItem(12, 0, getResources().getString(R.string.text_mode_2),
                getResources().getString(R.string.event_record_tip), deviceSettingsInfo.recordType == 1));

        CameraBottomSheetDialogHelper.showSettingsBottomSheet(getBottomSheetDialog(), modeList, this::onBottomSheetModeSelected);
    }

    private void onBottomSheetModeSelected(int which, String tag, int distance) {
        // Any id other than 10 or 12 is ignored.
        switch (which) {
            case 12: // 事件录像
                setVideoMode(1);
                break;

            case 10: // 全天录像
                setVideoMode(3);
                break;
        }
    }

    public final void updateVideoModeView(int recordType) {
        // Values other than 1, 2 and 3 leave the text unchanged, but the awake-time row is still
        // shown because only 2 hides it.
        if (recordType == 3) {
            videoModeText.setContent(R.string.settings_night_vision_auto);
        } else if (recordType == 1) {
            videoModeText.setContent(R.string.text_mode_2);
        } else if (recordType == 2) {
            videoModeText.setContent(R.string.text_mode_1);
        }
        findViewById(R.id.rl_video_times).setVisibility(recordType == 2 ? View.GONE : View.VISIBLE);
    }

    public final BottomSheetListDialog getBottomSheetDialog() {
        // Created lazily once and reused each time the mode sheet opens.
        if (bottomSheetListDialog == null) {
            bottomSheetListDialog = new BottomSheetListDialog(this, "from_solar_video_mode");
            bottomSheetListDialog.setCanceledOnTouchOutside(true);
            bottomSheetListDialog.setCancelable(true);
        }
        return bottomSheetListDialog;
    }


    /**
     * 初始化录制时间条目
     */
    public final void initTimesList() {
        timesAdapter = new SettingAdapter(timesList, this);
        timesAdapter.setCustomText(true);
        timesAdapter.setItemTextSize(14);
        timesAdapter.setMarkTextSize(10);
        ListView lv = findViewById(R.id.settings_list_times);
        lv.setAdapter(timesAdapter);
        lv.setOnItemClickListener((parent, view, position, id) -> onAwakeTimeItemClick(parent, view, position, id));
    }

    /**
     * 更新录制时间选项
     */
    private void onAwakeTimeItemClick(AdapterView<?> parent, View view, int position, long id) {
        startSendui();
        // Position maps to an awake time (0 to 10, 1 to 20, 2 to 60), matching the three entries
        // added by initTimesData.
        switch (position) {
            case 0:
                setMaxAwakeTime(10);
                break;

            case 1:
                setMaxAwakeTime(20);
                break;

            case 2:
                setMaxAwakeTime(60);
                break;
        }
    }


    public final void updateSelectFlags(ArrayList<SettingData> timesList, int index) {
        // Exactly one entry gets flag 1; an index outside the list clears every flag, for example
        // index 3 on the three-entry times list.
        for (int i = 0; i < timesList.size(); i++) {
            if (i == index) {
                timesList.get(i).setFlag(1); //选择选中的条目
            } else {
                timesList.get(i).setFlag(0);
            }
        }
    }

    /**
     * 设置录制时间
     */
    public void setMaxAwakeTime(int maxAwakeTime) {
        // When the camera is not reachable, the send state is closed and a network toast is shown,
        // and neither the selected nor the last value changes.
        if (!TGDevice.getInstance().isNetwork(camera)) {
            completeSend();
            TGToast.showToast(R.string.txt_network_anomaly);//网络状态异常
            return;
        }
        // The current value is kept for rollback before the new one is applied and sent with
        // command 1066; the reply comes back through the IOTYPE_ERROR_RESP branch of
        // receiveIOCtrlData.
        lastMaxAwakeTime = selectedMaxAwakeTime;
        applyMaxAwakeTime(maxAwakeTime);

        camera.sendIOCtrl(1066,
                AVIOCTRLDEFs.SMsgAVIoctrlGetMaxAwakeTimeReq.parseContent(selectedMaxAwakeTime));
    }

    /**
     * Committed awake time used for rollback; it takes selectedMaxAwakeTime only when the camera
     * reports success.
     */
    public int lastMaxAwakeTime = 10;

    public final void applyMaxAwakeTime(int maxAwakeTime) {
        selectedMaxAwakeTime = maxAwakeTime;
        TGLog.d("TG_", "lastSelectWakeMaxTime" + maxAwakeTime + ", mSelectWakeMaxTime = " + selectedMaxAwakeTime);
        // 10, 20 and 60 select entries 0 to 2 and 0 selects index 3; any other value leaves the
        // flags as they were.
        if (selectedMaxAwakeTime == 10) {
            updateSelectFlags(timesList, 0);
        } else if (selectedMaxAwakeTime == 20) {
            updateSelectFlags(timesList, 1);
        } else if (selectedMaxAwakeTime == 60) {
            updateSelectFlags(timesList, 2);
        } else if (selectedMaxAwakeTime == 0) {
            updateSelectFlags(timesList, 3);
        }
        timesAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化录制时间数据
     */
    public final void initTimesData() {
        // Called once from initData, since each call appends three more entries.
        SettingData data1 = new SettingData(getString(R.string.text_times_1), null, 0);
        SettingData data2 = new SettingData(getString(R.string.text_times_2), null, 0);
        SettingData data3 = new SettingData(getString(R.string.text_times_3), null, 0);
        timesList.add(data1);
        timesList.add(data2);
        timesList.add(data3);

        selectedMaxAwakeTime = lastMaxAwakeTime = deviceSettingsInfo.max_awake_time;
        TGLog.d("录像设置", String.valueOf(deviceSettingsInfo.max_awake_time));
        // Only 10, 20 and 60 are accepted as stored values; anything else sends 20 to the camera,
        // whose flag applyMaxAwakeTime sets, and returns early. Example: a stored 30 sets last to
        // 30 and selected to 20, then sends 1066 with 20.
        if (deviceSettingsInfo.max_awake_time == 10)
            data1.setFlag(1);
        else if (deviceSettingsInfo.max_awake_time == 20)
            data2.setFlag(1);
        else if (deviceSettingsInfo.max_awake_time == 60)
            data3.setFlag(1);
        else {
            setMaxAwakeTime(20);
            return;
        }
        timesAdapter.notifyDataSetChanged();
    }


    /**
     * 初始化分辨率数据
     */
    public final void initResolutionData() {
        // Resolution names come from the device feature, and a list position doubles as the stream
        // byte sent to the camera, so entry i is marked when i equals the stored recordStream.
        List<String> resList = DeviceFeatureHelper.getResolution(deviceFeature);

        // 保存初始化的值
        lastRecordStream = selectedRecordStream = deviceSettingsInfo.recordStream;

        for (int i = 0; i < resList.size(); i++) {
            SettingData data = new SettingData(resList.get(i),
                    i == deviceSettingsInfo.recordStream ? 1 : 0);
            resolutionList.add(data);
        }
        resolutionAdapter.notifyDataSetChanged();
    }


    /**
     * 初始化分辨率列表
     */
    public final void initResolutionList() {
        resolutionAdapter = new SettingAdapter(resolutionList, this);
        resolutionAdapter.setCustomText(true);
        resolutionAdapter.setItemTextSize(14);
        resolutionAdapter.setMarkTextSize(10);
        ListView lv = findViewById(R.id.settings_list_limpid);
        lv.setAdapter(resolutionAdapter);
        lv.setOnItemClickListener((parent, view, position, id) -> onStreamItemClick(parent, view, position, id));
    }

    /**
     * 更新当前选择的清晰度模式
     */
    private void onStreamItemClick(AdapterView<?> parent, View view, int position, long id) {
        startSendui();
        // The tapped position is cast to byte and used directly as the stream value.
        setVideoStream((byte) position);
    }

    public final void showInfoDialog(String title, String content) {
        TGAlertDialog dd = new TGAlertDialog(this);
        dd.builder().setTitle(title).setMessage(content)
                .setPositiveButton(R.string.sure, null).show();
    }

    /**
     * 视频分辨率
     */
    public void setVideoStream(byte videoStream) {
        if (!TGDevice.getInstance().isNetwork(camera)) {
            completeSend();
            TGToast.showToast(R.string.txt_network_anomaly);
            return;
        }

        // The stream is sent with the current selectedRecordType in the same command 784 that
        // setVideoMode uses, so one 785 reply commits or rolls back both values.
        lastRecordStream = selectedRecordStream;
        applyRecordStream(videoStream);


        camera.sendIOCtrl(784,
                AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, selectedRecordType, selectedRecordStream));
    }


    public final void applyRecordStream(byte videoStream) {
        selectedRecordStream = videoStream;
        TGLog.d("TG_", "lastSelectRecordStream" + videoStream + ", mSelectRecordStream = " + selectedRecordStream);
        updateSelectFlags(resolutionList, selectedRecordStream);
        resolutionAdapter.notifyDataSetChanged();
    }

    public byte lastRecordStream = 0;                     // 上次的视频分辨率


    /**************************************************
     * 录像配置
     **************************************************/
    /**
     * 录像状态
     */
    public void setVideoMode(int recordType) {

        // When the network check fails, a toast is shown and the current mode and the row
        // visibility stay as they were.
        if (!TGDevice.getInstance().isNetwork(camera)) {
            TGToast.showToast(R.string.txt_network_anomaly);//网络状态异常
            return;
        }

        if (2 == recordType) {
            findViewById(R.id.rl_video_times).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_video_times).setVisibility(View.VISIBLE);
        }
        // Only the mode's last value is refreshed here; lastRecordStream keeps its committed
        // value, so a failed reply returns both fields to what was last confirmed.
        lastRecordType = selectedRecordType;
        applyRecordType(recordType);

        camera.sendIOCtrl(784,
                AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, selectedRecordType, selectedRecordStream));
    }

    public final void applyRecordType(int recordType) {
        selectedRecordType = recordType;
        updateVideoModeView(selectedRecordType);
        TGLog.d("TG_", "lastSelectRecordType" + recordType + ", mSelectRecordType = " + selectedRecordType);

    }


    /**
     * 录像模式设置失败：显示"操作失败"，恢复原来的录制模式和分辨率
     */
    private void onSetVideoModeFailed() {
        // Restores both fields, because one 784 command carries the mode and the stream together.
        TGToast.showToast(R.string.setting_fail);
        applyRecordType(lastRecordType);
        applyRecordStream(lastRecordStream);
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        TGLog.d("TG_", "===mDeviceSettingsInfo.deviceStatus = " + state);
        // Only the disconnected state is handled; the restore touches views, so it is posted to
        // the UI thread.
        if (state == Camera.CONNECTION_STATE_DISCONNECTED) {
            TGThreadPool.executeOnUiThread(this::restoreSettingsOnReconnect);
        }
    }


    /**
     * Returns every pending choice to its last committed value, so the screen matches what the
     * camera last confirmed.
     */
    private void restoreSettingsOnReconnect() {
        applyRecordType(lastRecordType);
        applyRecordStream(lastRecordStream);
        applyMaxAwakeTime(lastMaxAwakeTime);
    }

    /**
     * 接收指令集数据
     *
     * @param avIOCtrlMsgType 指令类型
     * @param data            数据体
     */
    @Override
    public void receiveIOCtrlData(int avIOCtrlMsgType, byte[] data) {
        switch (avIOCtrlMsgType) {
            // Reply to command 784: the result is read from the byte at index 3, and completeSend
            // runs here before the UI-thread work is posted.
            case 785: {
                // 录像模式
                int result = data[3];
                TGLog.d("TG_", "type" + avIOCtrlMsgType + ", result = " + result);
                completeSend();
                if (result == 0) { // 成功
                    runOnUiThread(this::saveRecordSettings);
                } else {
                    TGThreadPool.executeOnUiThread(this::onSetVideoModeFailed);
                }
            }
            break;

            case Camera.IOTYPE_ERROR_RESP: {
                // Replies to 1066 arrive in this branch as two little-endian ints, the command
                // type at offset 0 and its result at offset 4; other types are ignored.
                int type = Packet.byteArrayToInt_Little(data, 0);
                int result = Packet.byteArrayToInt_Little(data, 4);

                if (type == 1066) {
                    TGLog.d("TG_", "mDeviceSettingsInfo.deviceStatus=========result =" + result);
                    if (result == 0) { // 成功
                        // In this branch completeSend is left to the posted success or failure
                        // handler.
                        runOnUiThread(this::saveMaxAwakeTimeSettings);
                    } else {
                        TGThreadPool.executeOnUiThread(this::onSetAwakeTimeFailed);
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Rolls the awake-time selection back to lastMaxAwakeTime after telling the user the setting
     * failed.
     */
    private void onSetAwakeTimeFailed() {
        completeSend();
        TGToast.showToast(R.string.setting_fail);
        applyMaxAwakeTime(lastMaxAwakeTime);
    }

    private void saveMaxAwakeTimeSettings() {
        completeSend();
        // The confirmed value is written into deviceSettingsInfo and broadcast through
        // sendUpdateSettingBroadcast.
        deviceSettingsInfo.max_awake_time = selectedMaxAwakeTime;
        lastMaxAwakeTime = selectedMaxAwakeTime;
        sendUpdateSettingBroadcast(deviceSettingsInfo);
    }

    /**
     * Commits the mode and the stream together; completeSend was already called in
     * receiveIOCtrlData.
     */
    private void saveRecordSettings() {
        lastRecordType = selectedRecordType;
        lastRecordStream = selectedRecordStream;
        deviceSettingsInfo.recordType = selectedRecordType;
        deviceSettingsInfo.recordStream = selectedRecordStream;
        sendUpdateSettingBroadcast(deviceSettingsInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSetupFailed() {

    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
