/*
 * Shows and changes a device's recording settings: record mode, maximum wake time and recording
 * stream, along with a local mode sheet, a wake-time sheet and a start/end time picker. onCreate
 * reads a DeviceSettingsInfo from the intent, looks up the camera and the stored feature record by
 * its uuid, connects if needed, and then runs initView before initData, because initData notifies
 * the adapters that initView creates. Each pick first saves the current choice as the last value,
 * checks the new row at once and sends an IO control command. receiveIOCtrlData then either
 * commits the choice into deviceSettingsInfo and broadcasts it, or shows a failure toast and
 * restores the last value. A disconnect also restores all three lists to their last committed
 * values.
 */
package com.tg.app.activity.device.settings;

import io.objectbox.query.QueryBuilder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.welveto.custom.base.SettingData;
import com.zaldefen.view.SettingItemTextView;
import com.brirolin.base.toolkit.DateUtil;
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
import com.tg.app.view.wheelview.WheelView;
import com.tg.app.widget.BottomDialog;
import com.tg.app.widget.BottomSheetListDialog;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.media.OnICameraListener;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

public class LowWifiSettingsActivity extends DeviceSettingsBaseActivity implements OnICameraListener {
    /**
     * Created by showTimePicker only when no picker is already showing, so two pickers never
     * stack.
     */
    public BottomDialog timePickerDialog;

    /**
     * Each adapter wraps the matching final list below, so rows refilled in place are shown after
     * notifyDataSetChanged; a row whose flag is 1 is drawn as checked.
     */
    public SettingAdapter modeAdapter;
    public SettingAdapter timesAdapter;
    public SettingAdapter streamAdapter;
    public final ArrayList<SettingData> modeData = new ArrayList<>();
    public final ArrayList<SettingData> timesData = new ArrayList<>();
    public final ArrayList<SettingData> streamData = new ArrayList<>();
    /**
     * Record type codes 0, 1 and 2 appear in the mode list in reverse order, so the row index is 2
     * minus the type.
     */
    public int selectedRecordType = 0;
    /**
     * The value restored when a send fails or the camera disconnects, and updated only when a
     * reply confirms success.
     */
    public int lastRecordType = 0;
    /**
     * Index into the resolution list built in initData, sent to the camera as a byte.
     */
    public byte selectedRecordStream = 0;
    public byte lastRecordStream = 0;
    /**
     * Wake time in seconds; the rows map to 20, 40 and 60, and 0 is the off row.
     */
    public int selectedWakeMaxTime = 20;
    public int lastWakeMaxTime = 20;
    /**
     * Read only by showVideoModeSheet to mark the current row; the shown code never sends it to
     * the camera.
     */
    public int videoModeType = 0; // 0 标准模式 1 自定义模式
    public int selectedWakeOption = 20; // 自定义模式下选中的唤醒时长（秒）
    /**
     * Created lazily by getBottomSheetDialog and shared by the mode sheet and the wake-time sheet.
     */
    public BottomSheetListDialog bottomSheetListDialog;

    /**
     * Null when the intent carried no device info or the hub has no camera for the uuid.
     */
    public Camera camera = null;
    public DeviceSettingsInfo deviceSettingsInfo;
    public DeviceFeature deviceFeature;

    public SettingItemTextView laboratoryItem;
    public SettingItemTextView videoModeOtherItem;
    public TextView startTimeView;
    public TextView endTimeView;
    /**
     * Two-digit strings set from the parsed view text and then by the wheel listeners;
     * onTimeSubmit joins them.
     */
    public String selectedHour;
    public String selectedMinute;

    /**
     * Fills the three lists from deviceSettingsInfo and does nothing without it. Rows are
     * appended, so a second call would add duplicate rows.
     */
    public final void initData() {
        if (hasDeviceInfo()) {
            SettingData mode_1 = new SettingData(getString(R.string.text_mode_1), getString(R.string.text_submode_1), 0);
            SettingData mode_2 = new SettingData(getString(R.string.text_mode_2), getString(R.string.text_submode_2), 0);
            SettingData mode_3 = new SettingData(getString(R.string.text_mode_close), getString(R.string.text_submode_close), 0);

            modeData.add(mode_1);

            // A car device gets only the first mode row, and that row is checked whatever
            // recordType holds.
            if (deviceSettingsInfo.isCar) {
                selectedRecordType = deviceSettingsInfo.recordType;
                lastRecordType = selectedRecordType;
                mode_1.setFlag(1);
            } else {
                modeData.add(mode_2);
                modeData.add(mode_3);

                selectedRecordType = deviceSettingsInfo.recordType;
                lastRecordType = selectedRecordType;
                int typeIndex = deviceSettingsInfo.recordType;
                // Maps the type to a row: for example, type 2 checks row 0, type 1 checks row 1,
                // and type 0 checks the close row 2. Any other value leaves no row checked.
                if (typeIndex == 0) {
                    mode_3.setFlag(1);
                } else if (typeIndex == 1) {
                    mode_2.setFlag(1);
                } else if (typeIndex == 2) {
                    mode_1.setFlag(1);
                }
            }
            modeAdapter.notifyDataSetChanged();

            // The four rows stand for 20, 40, 60 and 0 seconds in that order; a max_awake_time
            // outside these values checks no row.
            SettingData times1 = new SettingData(getString(R.string.text_times_1), null, 0);
            SettingData times2 = new SettingData(getString(R.string.text_times_2), null, 0);
            SettingData times3 = new SettingData(getString(R.string.text_times_3), null, 0);
            SettingData times4 = new SettingData(getString(R.string.text_times_off), "", 0);
            timesData.add(times1);
            timesData.add(times2);
            timesData.add(times3);
            timesData.add(times4);

            selectedWakeMaxTime = deviceSettingsInfo.max_awake_time;
            lastWakeMaxTime = selectedWakeMaxTime;

            if (selectedWakeMaxTime == 20) {
                times1.setFlag(1);
            } else if (selectedWakeMaxTime == 40) {
                times2.setFlag(1);
            } else if (selectedWakeMaxTime == 60) {
                times3.setFlag(1);
            } else if (selectedWakeMaxTime == 0) {
                times4.setFlag(1);
            }
            timesAdapter.notifyDataSetChanged();

            selectedRecordStream = deviceSettingsInfo.recordStream;
            lastRecordStream = deviceSettingsInfo.recordStream;
            List<String> resolutions =  DeviceFeatureHelper.getResolution(deviceFeature);
            selectedRecordStream = deviceSettingsInfo.recordStream;
            lastRecordStream = deviceSettingsInfo.recordStream;
            // Row i is checked when i equals recordStream, so recordStream 1 checks the second
            // resolution; the stream code is simply the position in this list.
            for (int i = 0; i < resolutions.size(); i++) {
                String resStr = resolutions.get(i);
                SettingData data = new SettingData(resStr, ((i == deviceSettingsInfo.recordStream) ? 1 : 0));
                streamData.add(data);
            }
            streamAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSetupFailed() {

    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    /**
     * False when the intent lacked the settings extra; most setup steps branch on this.
     */
    public final boolean hasDeviceInfo(){
        return deviceSettingsInfo != null;
    }

    @Override
    public void initView() {
        // Wires the views and adapters but adds no rows; initData fills them afterwards.
        backClickEvent();
        modifyToolBar(R.string.settings_video);

        findViewById(R.id.tv_video_times).setOnClickListener(v ->
                showAlertDialog(getString(R.string.text_sdcard_video_times), getString(R.string.text_dlaglog_content2)));
        findViewById(R.id.tv_video_limpid).setOnClickListener(v ->
                showAlertDialog(getString(R.string.text_video_limpid), getString(R.string.text_dlaglog_content1)));

        modeAdapter = new SettingAdapter(modeData, this);
        timesAdapter = new SettingAdapter(timesData, this);
        streamAdapter = new SettingAdapter(streamData, this);

        modeAdapter.setCustomText(true);
        modeAdapter.setItemTextSize(14);
        modeAdapter.setMarkTextSize(10);
        timesAdapter.setCustomText(true);
        timesAdapter.setItemTextSize(14);
        timesAdapter.setMarkTextSize(10);
        streamAdapter.setCustomText(true);
        streamAdapter.setItemTextSize(14);
        streamAdapter.setMarkTextSize(10);

        ListView listModes = findViewById(R.id.settings_list_mode);
        listModes.setAdapter(modeAdapter);
        // Car devices get no click handler, so their single mode row cannot be changed from here.
        if (hasDeviceInfo() && !deviceSettingsInfo.isCar) {
            listModes.setOnItemClickListener((parent, view, position, id) -> {
                // The inverse of the initData mapping: row 0 sends type 2, row 1 sends type 1, and
                // row 2 sends type 0. This click does not call startSendui, but the 785 reply
                // branch still calls completeSend.
                switch (position) {
                    case 0:
                        setVideoMode(2);
                        break;
                    case 1:
                        setVideoMode(1);
                        break;
                    case 2:
                        setVideoMode(0);
                        break;
                }
            });
        }
        // Battery devices keep the wake-time section and hide the mode section; other devices keep
        // the mode section and hide the wake-time section.
        if (hasDeviceInfo() && DeviceTypeHelper.isBatteryDevice(deviceSettingsInfo.device_type)){
            findViewById(R.id.rl_video_mode).setVisibility(View.GONE);
        }else{
            findViewById(R.id.rl_video_times).setVisibility(View.GONE);
        }
        ListView listTimes = findViewById(R.id.settings_list_times);
        listTimes.setAdapter(timesAdapter);
        // startSendui runs before each send. It is released by completeSend in setMaxAwakeTime
        // when there is no network, and otherwise by saveMaxAwakeTime or onMaxAwakeFailed when the
        // reply arrives.
        listTimes.setOnItemClickListener((parent, view, position, id) -> {
            startSendui();
            switch (position) {
                case 0:
                    setMaxAwakeTime(20);
                    break;
                case 1:
                    setMaxAwakeTime(40);
                    break;
                case 2:
                    setMaxAwakeTime(60);
                    break;
                case 3:
                    setMaxAwakeTime(0);
                    break;
            }
        });

        ListView listLimpid = findViewById(R.id.settings_list_limpid);
        listLimpid.setAdapter(streamAdapter);
        listLimpid.setOnItemClickListener((parent, view, position, id) -> {
            startSendui();
            // The clicked position becomes the stream code; a cast to byte keeps positions below
            // 128 unchanged.
            setVideoStream((byte) position);
        });
        if (hasDeviceInfo() && deviceSettingsInfo.isCar){
            findViewById(R.id.rl_video_limpid).setVisibility(View.GONE);
        }else{
            // For non-car devices, the stream section is hidden when the first stored feature
            // record whose uuid exactly matches the camera uid has recordConf false. A missing
            // record keeps the section shown.
            Box<DeviceFeature> objectBox = DeviceFeatureObjectBox.getDeviceFeature();
            if (camera != null){
                DeviceFeature cameraDb = objectBox.query().equal(DeviceFeature_.uuid, this.camera.uid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                if (cameraDb != null && !cameraDb.recordConf){
                    findViewById(R.id.rl_video_limpid).setVisibility(View.GONE);
                }
            }
        }
        // Without device info, only the no-sdcard layout is shown and all three setting sections
        // are hidden.
        if (!hasDeviceInfo()){
            findViewById(R.id.nosdcardlayout).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_video_mode).setVisibility(View.GONE);
            findViewById(R.id.rl_video_times).setVisibility(View.GONE);
            findViewById(R.id.rl_video_limpid).setVisibility(View.GONE);
        }

        laboratoryItem = findViewById(R.id.rl_settings_laboratory);
        laboratoryItem.setOnClickListener(v -> showVideoModeSheet());
        videoModeOtherItem = findViewById(R.id.rl_settings_video_mode_other);
        videoModeOtherItem.setOnClickListener(v -> showWakeTimeSheet());
        // This default text matches the initial selectedWakeOption of 20 seconds.
        videoModeOtherItem.setContent(getResources().getString(R.string.text_times_1));
        
        startTimeView = findViewById(R.id.txt_start_time);
        endTimeView = findViewById(R.id.txt_end_time);
        // The picker opens only if the view's current text contains a colon, because
        // showTimePicker parses it as hours and minutes.
        startTimeView.setOnClickListener(v ->
                showTimePicker(startTimeView, ResourcesUtil.getString(R.string.settings_area_alarm_plan_time_start)));
        endTimeView.setOnClickListener(v ->
                showTimePicker(endTimeView, ResourcesUtil.getString(R.string.settings_area_alarm_plan_time_end)));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the device info must be read before the camera and feature lookups,
        // and initView must run before initData.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_low_wifi_settings);
        hideActionBar();
        deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        CameraHub cameraHub = CameraHub.getInstance();
        camera = !hasDeviceInfo() ? null : cameraHub.getCamera(deviceSettingsInfo.uuid);
        deviceFeature = !hasDeviceInfo() ? null : DeviceFeatureObjectBox.queryDeviceFeature(deviceSettingsInfo.uuid);
        // The camera is non-null only when device info exists, so connect runs whenever the camera
        // reports that it is not connected.
        if (camera != null) {
            camera.registerICameraListener(this);
            if (camera.isNotConnected()) {
                if (!hasDeviceInfo()){
                }else {
                    camera.connect();
                }
            }
        }
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Removes the listener while paused; onResume adds it back.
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
    public void receiveIOCtrlData(int sessionChannel, byte[] result) {
        // Handled as the outcome of the 784 video-mode request. Byte 3 of the payload is the
        // result, and 0 means success. Both paths post their work to the UI thread because they
        // change list adapters.
        if (sessionChannel == 785) {
            byte r = result[3];
            TGLog.d("TG_", "type" + sessionChannel + ", result = " + r);
            completeSend();
            if (r == 0) {
                runOnUiThread(() -> saveRecordType());
            } else {
                TGThreadPool.executeOnUiThread(() -> onVideoModeFailed());
            }
        }else if (sessionChannel == Camera.IOTYPE_ERROR_RESP) {
            int type = Packet.byteArrayToInt_Little(result, 0);
            int value = Packet.byteArrayToInt_Little(result, 4);
            if (type == 1066) {
                TGLog.d("TG_", "deviceSettingsInfo.deviceStatus========= result = " + value);
                if (value == 0) {
                    runOnUiThread(() -> saveMaxAwakeTime());
                } else {
                    TGThreadPool.executeOnUiThread(() -> onMaxAwakeFailed());
                }
            }
        }
    }

    @Override
    public void receiveUpdateConnectStates(int deviceStatus) {
        TGLog.d("TG_", "===mDeviceSettingsInfo.deviceStatus = " + deviceStatus);
        // On disconnect, any unconfirmed pick is discarded by rechecking the last committed rows
        // in all three lists.
        if (deviceStatus == Camera.CONNECTION_STATE_DISCONNECTED) {
            TGThreadPool.executeOnUiThread(() -> restoreSelections());
        }
    }

    private void restoreSelections() {
        updateRecordType(lastRecordType);
        updateRecordStream(lastRecordStream);
        updateWakeMaxTime(lastWakeMaxTime);
    }

    /**
     * Restores both the type and the stream, because one video-mode request carries both.
     * completeSend already ran in receiveIOCtrlData for this reply.
     */
    private void onVideoModeFailed() {
        TGToast.showToast(R.string.setting_fail);
        updateRecordType(lastRecordType);
        updateRecordStream(lastRecordStream);
    }

    /**
     * Needed here because the 1066 reply branch does not call completeSend before dispatching.
     */
    private void onMaxAwakeFailed() {
        completeSend();
        TGToast.showToast(R.string.setting_fail);
        updateWakeMaxTime(lastWakeMaxTime);
    }

    /**
     * Commits both fields, since the confirmed request sent the selected type together with the
     * selected stream, and broadcasts the updated info.
     */
    private void saveRecordType() {
        deviceSettingsInfo.recordType = selectedRecordType;
        deviceSettingsInfo.recordStream = selectedRecordStream;
        lastRecordType = selectedRecordType;
        lastRecordStream = selectedRecordStream;
        sendUpdateSettingBroadcast(deviceSettingsInfo);
    }

    private void saveMaxAwakeTime() {
        // The UI is released here on success. On failure it is released in onMaxAwakeFailed.
        completeSend();
        deviceSettingsInfo.max_awake_time = selectedWakeMaxTime;
        // Later reverts now return to this confirmed value.
        lastWakeMaxTime = selectedWakeMaxTime;
        sendUpdateSettingBroadcast(deviceSettingsInfo);
    }

    /**
     * Without network it only shows a toast; nothing changes and nothing is sent. Otherwise, for
     * example, mode 1 becomes selectedRecordType 1, row 1 is checked, and the request carries type
     * 1 with the current stream.
     */
    public void setVideoMode(int mode) {
        if (!TGDevice.getInstance().isNetwork(camera)) {
            TGToast.showToast(R.string.txt_network_anomaly);
        } else {
            lastRecordType = selectedRecordType;
            updateRecordType(mode);
            byte[] buffer = AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, selectedRecordType, selectedRecordStream);
            camera.sendIOCtrl(784, buffer);
        }
    }

    /**
     * Mirrors setVideoMode but changes only the stream, sending the current type along with it;
     * completeSend runs on the no-network path because the click started the send UI.
     */
    public void setVideoStream(byte ff) {
        if (!TGDevice.getInstance().isNetwork(camera)) {
            completeSend();
            TGToast.showToast(R.string.txt_network_anomaly);
        } else {
            lastRecordStream = selectedRecordStream;
            updateRecordStream(ff);
            byte[] buffer = AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, selectedRecordType, selectedRecordStream);
            camera.sendIOCtrl(784, buffer);
        }
    }

    /**
     * Sends the chosen seconds as a 1066 request; the reply arrives through the error-response
     * branch of receiveIOCtrlData keyed by 1066.
     */
    public void setMaxAwakeTime(int second) {
        if (!TGDevice.getInstance().isNetwork(camera)) {
            completeSend();
            TGToast.showToast(R.string.txt_network_anomaly);
        } else {
            lastWakeMaxTime = selectedWakeMaxTime;
            updateWakeMaxTime(second);
            byte[] buffer = AVIOCTRLDEFs.SMsgAVIoctrlGetMaxAwakeTimeReq.parseContent(selectedWakeMaxTime);
            camera.sendIOCtrl(1066, buffer);
        }
    }

    /**
     * Checks row 2 minus type, so type 0 checks row 2. With a single car row, any type other than
     * 2 leaves that row unchecked.
     */
    public final void updateRecordType(int type) {
        selectedRecordType =  type;
        TGLog.d("TG_", "lastSelectRecordType" + type + ", mSelectRecordType = " + selectedRecordType);
        setSingleChecked(modeData, 2 - selectedRecordType);
        modeAdapter.notifyDataSetChanged();
    }

    /**
     * The stream code is used directly as the row index.
     */
    public final void updateRecordStream(byte flow) {
        selectedRecordStream = flow;
        TGLog.d("TG_", "lastSelectRecordStream" + flow + ", mSelectRecordStream = " + selectedRecordStream);
        setSingleChecked(streamData, selectedRecordStream);
        streamAdapter.notifyDataSetChanged();
    }

    /**
     * Values other than 20, 40, 60 and 0 update the field but leave the check marks as they were.
     */
    public final void updateWakeMaxTime(int seconds) {
        selectedWakeMaxTime = seconds;
        TGLog.d("TG_", "lastSelectWakeMaxTime" + seconds + ", mSelectWakeMaxTime = " + selectedWakeMaxTime);
        if (selectedWakeMaxTime == 20) {
            setSingleChecked(timesData, 0);
        } else if (selectedWakeMaxTime == 40) {
            setSingleChecked(timesData, 1);
        } else if (selectedWakeMaxTime == 60) {
            setSingleChecked(timesData, 2);
        } else if (selectedWakeMaxTime == 0) {
            setSingleChecked(timesData, 3);
        }
        timesAdapter.notifyDataSetChanged();
    }

    /**
     * Checks exactly one row and clears the others; an index outside the list clears every row.
     */
    public final void setSingleChecked(ArrayList<SettingData> list, int index) {
        for (int i = 0; i < list.size(); i++) {
            if (i == index) {
                list.get(i).setFlag(1);
            } else {
                list.get(i).setFlag(0);
            }
        }
    }


    /**
     * An information dialog with only a confirm button, which has no action beyond closing.
     */
    public final void showAlertDialog(String title, String send) {
        new TGAlertDialog(LowWifiSettingsActivity.this).builder()
                .setTitle(title)
                .setMessage(send)
                .setPositiveButton(R.string.sure, null)
                .show();
    }

    /**
     * Created once and then reused; touching outside or pressing back cancels it.
     */
    public final BottomSheetListDialog getBottomSheetDialog() {
        if (bottomSheetListDialog == null) {
            bottomSheetListDialog = new BottomSheetListDialog(this);
            bottomSheetListDialog.setCanceledOnTouchOutside(true);
            bottomSheetListDialog.setCancelable(true);
        }
        return bottomSheetListDialog;
    }

    /**
     * Ids 8 and 9 identify the rows in onVideoModeSelected; the checked row follows videoModeType.
     */
    public final void showVideoModeSheet() {
        List<BottomSheetListDialog.BottomSheetItem> items = new ArrayList<>();
        items.add(new BottomSheetListDialog.BottomSheetItem(8, 0, 
            getResources().getString(R.string.txt_standard_mode), true, videoModeType == 0));
        items.add(new BottomSheetListDialog.BottomSheetItem(9, 0, 
            getResources().getString(R.string.txt_custom_mode), true, videoModeType == 1));
        
        CameraBottomSheetDialogHelper.showSettingsBottomSheet(
            getBottomSheetDialog(),
            items,
            this::onVideoModeSelected
        );
    }

    /**
     * Changes only local visibility and videoModeType; no command is sent to the camera. An id
     * other than 8 or 9 changes only the displayed title.
     */
    private void onVideoModeSelected(int id, String title, int position) {
        laboratoryItem.setContent(title);
        if (id == 8) {
            // 标准模式
            videoModeType = 0;
            findViewById(R.id.rl_video_times).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_video_times2).setVisibility(View.GONE);
            videoModeOtherItem.setVisibility(View.GONE);
        } else if (id == 9) {
            // 自定义模式
            videoModeType = 1;
            findViewById(R.id.rl_video_times2).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_video_times).setVisibility(View.GONE);
            videoModeOtherItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ids 10 to 12 map to 20, 40 and 60 seconds in onWakeTimeSelected; this sheet has no off row.
     */
    public final void showWakeTimeSheet() {
        List<BottomSheetListDialog.BottomSheetItem> items = new ArrayList<>();
        items.add(new BottomSheetListDialog.BottomSheetItem(10, 0,
            getResources().getString(R.string.text_times_1), true, selectedWakeOption == 20));
        items.add(new BottomSheetListDialog.BottomSheetItem(11, 0,
            getResources().getString(R.string.text_times_2), true, selectedWakeOption == 40));
        items.add(new BottomSheetListDialog.BottomSheetItem(12, 0,
            getResources().getString(R.string.text_times_3), true, selectedWakeOption == 60));
        
        CameraBottomSheetDialogHelper.showSettingsBottomSheet(
            getBottomSheetDialog(),
            items,
            this::onWakeTimeSelected
        );
    }

    /**
     * The choice is only stored and displayed; nothing is sent here.
     */
    private void onWakeTimeSelected(int id, String title, int position) {
        switch (id) {
            case 10:
                selectedWakeOption = 20;
                break;
            case 11:
                selectedWakeOption = 40;
                break;
            case 12:
                selectedWakeOption = 60;
                break;
        }

        videoModeOtherItem.setContent(title);

    }

    /**
     * Parses the view's "HH:MM" text to set the wheels. For example, "07:30" starts the hour wheel
     * at index 7 and the minute wheel at index 30. A part that is not a number makes
     * Integer.valueOf throw NumberFormatException.
     */
    public final void showTimePicker(TextView textView, String title) {
        String oldTime = textView.getText().toString();
        if (TextUtils.isEmpty(oldTime) || !oldTime.contains(":")) return;

        String[] ss = oldTime.split(":");
        LayoutInflater mInflater = LayoutInflater.from(this);
        View timeView = mInflater.inflate(R.layout.dialog_whee_time, null);
        WheelView mWheelViewHour = timeView.findViewById(R.id.dialog_week_time_hour);
        TextView timeTitle = timeView.findViewById(R.id.tv_temperaturehumidity_title);
        timeTitle.setText(title);
        WheelView mWheelViewMinute = timeView.findViewById(R.id.dialog_week_time_minute);

        List<String> hours = new ArrayList<String>();
        List<String> mimunts = new ArrayList<String>();

        // Hours 00 to 23 and minutes 00 to 59 are zero-padded, so each item's index equals its
        // numeric value.
        for (int i = 0; i < 24; i++) {
            String data = String.format("%02d", i);
            hours.add(data);
        }
        for (int i = 0; i < 60; i++) {
            String data = String.format("%02d", i);
            mimunts.add(data);
        }

        selectedHour = ss[0];
        selectedMinute = ss[1];

        mWheelViewHour.setItems(hours, Integer.valueOf(selectedHour));
        mWheelViewMinute.setItems(mimunts, Integer.valueOf(selectedMinute));
        mWheelViewHour.setOnItemSelectedListener((position, item) -> selectedHour = item);
        mWheelViewMinute.setOnItemSelectedListener((position, item) -> selectedMinute = item);
        timeView.findViewById(R.id.dialog_week_time_cancle)
            .setOnClickListener(v -> onTimeCancle());
        timeView.findViewById(R.id.dialog_week_time_submit)
            .setOnClickListener(v -> onTimeSubmit(textView, v));

        // When a picker is already showing, the view built above is discarded; selectedHour and
        // selectedMinute have still been reset from this view's text.
        if (timePickerDialog != null && timePickerDialog.isShowing()) return;

        timePickerDialog = new BottomDialog(this, R.style.ActionSheetDialogStyle);
        timePickerDialog.setContentView(timeView);
        timePickerDialog.show();
    }

    /**
     * Dismisses the dialog, then writes the joined "HH:MM" into the view that opened the picker;
     * the view is compared by reference with startTimeView.
     */
    private void onTimeSubmit(TextView textView, View v) {
        if (timePickerDialog != null) timePickerDialog.dismiss();
        String time = String.format("%s:%s", selectedHour, selectedMinute);
        DateUtil.getSecondDayHHMM(time);
        if (textView == startTimeView) {
            DateUtil.getSecondDayHHMM(endTimeView.getText().toString());
            startTimeView.setText(time);
        } else {
            DateUtil.getSecondDayHHMM(startTimeView.getText().toString());
            endTimeView.setText(time);
        }
    }

    /**
     * Cancelling leaves the view's text unchanged.
     */
    private void onTimeCancle() {
        if (timePickerDialog != null) timePickerDialog.dismiss();
    }
}
