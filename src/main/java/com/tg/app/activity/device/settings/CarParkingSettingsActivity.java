/*
 * Lets the user view and change a camera's parking-monitoring settings: an on/off switch, a
 * detection sensitivity, a work duration in hours and a time-lapse recording interval. Each value
 * other than the switch is picked from a list in a bottom dialog. Values are first restored from
 * preferences and written back in onDestroy. Once the camera is connected, they are replaced by
 * what the device reports through receiveIOCtrlData. Every edit updates the field and its row at
 * once, then sends an IO control command; the last confirmed value is kept in a saved* field so a
 * failed result in the error response can restore it.
 */
package com.tg.app.activity.device.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.annotation.StringRes;

import com.welveto.custom.base.SettingData;
import com.zaldefen.view.BottomFullDialog;
import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemTextView;
import com.zaldefen.view.SettingItemTextViewEx;
import com.zaldefen.view.TGBottomFullDialog;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.SettingAdapter;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.camera.TciCmdParking;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;
import com.widget.TGListView;

import java.util.ArrayList;

/**
 * Acts as its own camera listener, registered in onResume and removed in onPause, so device
 * replies and connection changes are only handled while the screen is in the foreground.
 */
public class CarParkingSettingsActivity extends DeviceSettingsBaseActivity implements OnICameraListener {
    /**
     * Null when no camera matches the uuid extra; the send helpers and lifecycle hooks check for
     * that before using it.
     */
    public Camera camera;
    public DeviceSettingsInfo deviceSettings;
    public BottomFullDialog dialog;
    public SettingItemSwitchView switchView;
    public SettingItemTextView parkingTimesView;
    public SettingItemTextView compactVideoView;
    public SettingItemTextView sensitivityView;
    /**
     * Scene reported by the device: 1 shows the sensitivity row, 2 the work-time row, 3 both. The
     * user never sets it here; it is only restored, read back and resent by sendParkingConfig.
     */
    public int mode;
    /**
     * Switch value carried by the last 1156 command sent; savedEnabled holds the value before it
     * and is the rollback target when the device rejects the command.
     */
    public int pendingEnabled = 0;
    public int savedEnabled = 0;
    /**
     * Switch state as restored from preferences, reported by the device (type 1159) or rolled back
     * after a failure; a user toggle changes only the widget, not this field.
     */
    public int enabled = 0;
    public int workTime;
    public int savedWorkTime;
    /**
     * Time-lapse on/off as 1/0, with the interval in seconds (1 to 3 when picked in the dialog);
     * the saved* copies are the last values the device confirmed.
     */
    public int lapseStatus = 0;
    public int savedLapseStatus = 0;
    public int interval = 1;
    public int savedInterval = 1;
    /**
     * Sensitivity value as shown by sensitivityText: 0 off, 1 low, 2 middle, 3 high.
     */
    public int sensitivity;
    public int savedSensitivity;
    /**
     * List view of the dialog most recently built by createDialogView, used by showDialog and
     * onDialogItemClick.
     */
    public TGListView listView;
    public SettingAdapter adapter;
    public DeviceFeature deviceFeature;
    public DeviceSettingHelper.DeviceSettingsBroadcastReceiver receiver;

    /**
     * The preference keys carry no device identifier, so the cached values are the same whichever
     * camera opens this screen.
     */
    public static final String SWITCH_KEY = "switch_val";
    public static final String WORK_TIME_KEY = "work_time_val";
    public static final String SENSITIVITY_KEY = "sensitivity_val";
    public static final String LAPSE_STATUS_KEY = "lapseStatus_val";
    public static final String INTERVAL_KEY = "interval_val";
    public static final String FLAG_KEY = "flag_val";

    public static final String TAG = "CarParkingSettingsActivity";

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        setContentView(R.layout.activity_car_parking_detection);
        String uuid = getIntent().getStringExtra("camera_ext_uuid");
        camera = CameraHub.getInstance().getCamera(uuid);
        // Without the settings extra, deviceFeature stays null, and updateVisibility then always
        // hides the time-lapse row.
        deviceSettings = getIntent().getParcelableExtra("settings_ext_device_info");
        if (deviceSettings != null) {
            deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(deviceSettings.uuid);
        }

        // initData must run before initView, because initView renders the fields that initData
        // loads.
        initData();
        initView();

        backClickEvent();

        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Persists the latest values so the next opening shows them before the device answers.
        savePreferences();
        unregisterReceiver(receiver);
    }

    private void registerReceiver() {
        receiver = DeviceSettingHelper.registerReceiver(this, this::onSettingsBroadcast);
    }

    /**
     * Copies the current record's id into the incoming settings so the replacement refers to the
     * same stored record; this needs deviceSettings to be non-null.
     */
    private void onSettingsBroadcast(final Context context, final Intent intent) {
        String action = intent.getAction();
        // 判断广播为对应的广播
        if ("Intent_action_device_settings".equals(action)) {
            DeviceSettingsInfo settingsInfo = intent.getParcelableExtra("settings_ext_device_info");
            if (settingsInfo != null) {
                settingsInfo.id = deviceSettings.id;
                deviceSettings = settingsInfo;
                DeviceSettingHelper.updateSettings(null, settingsInfo);
            }
        }
    }

    public final void savePreferences() {
        PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), FLAG_KEY, mode);
        PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), SWITCH_KEY, enabled);
        PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), WORK_TIME_KEY, workTime);
        PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), SENSITIVITY_KEY, sensitivity);
        PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), LAPSE_STATUS_KEY, lapseStatus);
        PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), INTERVAL_KEY, interval);
    }

    public final void initData() {
        // When nothing is stored, every value defaults to 0 (off) except interval, which defaults
        // to 1 so the time-lapse text has a valid seconds value.
        mode = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), FLAG_KEY, 0);
        enabled = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), SWITCH_KEY, 0);
        workTime = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), WORK_TIME_KEY, 0);
        sensitivity = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), SENSITIVITY_KEY, 0);
        lapseStatus = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), LAPSE_STATUS_KEY, 0);
        interval = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), INTERVAL_KEY, 1);
    }

    @Override
    public void initView() {
        switchView = findViewById(R.id.time_lapse);
        parkingTimesView = findViewById(R.id.motion_parking_times);
        compactVideoView = findViewById(R.id.motion_dparking_compactvideo);
        sensitivityView = findViewById(R.id.motion_parking_sensitivity);
        // The initial state is applied before the listeners are attached, so restoring the switch
        // here sends no switch command.
        switchView.setChecked(enabled == 1);
        updateVisibility(enabled == 1, false);
        setSensitivityText(sensitivity);
        setWorkTimeText(workTime);
        compactVideoView.setContent(formatCompactVideoText(lapseStatus, interval));
        parkingTimesView.setOnClickListener(this::onWorkTimesClick);
        compactVideoView.setOnClickListener(this::onCompactVideoClick);
        sensitivityView.setOnClickListener(this::onSensitivityClick);
        switchView.setOnCheckedChangeListener(checkedListener);
    }

    private void onWorkTimesClick(View view) {
        showSettingWorkTimesDialog(workTime);
    }

    private void onSensitivityClick(View view) {
        showSensitivityDialog(sensitivity);
    }

    private void onCompactVideoClick(View view) {
        showCompactVideoDialog(lapseStatus, interval);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) camera.unregisterICameraListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a camera, nothing is registered or requested, and the screen shows only the
        // cached values.
        if (camera == null) return;
        camera.registerICameraListener(this);
        // When not yet connected, the same state queries are issued from
        // receiveUpdateConnectStates once the connection reports connected.
        if (camera.isNotConnected()) {
            camera.connect();
        } else {
            requestSwitchState();
            requestRecordMode();
            CameraHelper.getTimelapseRecordModeReq(camera);
        }

    }

    public final void requestRecordMode() {
        // The mode, sensitivity and work time are read back in the 871 branch of
        // receiveIOCtrlData.
        if (camera != null) camera.sendIOCtrl(870, TciCmdParking.parseReqContent());
    }

    public final void requestSwitchState() {
        // Sends a single zero byte; the switch state is read from type 1159 in receiveIOCtrlData.
        if (camera != null) camera.sendIOCtrl(1158, new byte[1]);
    }

    private void onWorkTimesSubmit(View v) {
        // Offline, this returns before dismissing, so the dialog stays open and no value changes.
        if (!TGDevice.getInstance().isNetwork(camera)) {
            TGToast.showToast(R.string.txt_network_anomaly);
            return;
        }
        // Maps the row index to hours by (pos + 1) * 8, with row 1 overridden: row 0 gives 8, row
        // 1 gives 16 replaced by 12, row 2 gives 24, matching the row order of buildWorkTimeItems.
        int pos = adapter.getSelectPosition();
        String name;
        int time = (pos + 1) * 8;
        if (pos == 1) {
            time = 12;
        }
        name = String.valueOf(time) + ResourcesUtil.getString(R.string.txt_hour);
        parkingTimesView.setContent(name);
        workTime = time;
        // Sends all three config values together, so the current mode and sensitivity are resent
        // along with the new time.
        sendParkingConfig();
        dismiss(dialog);
    }

    private void onCancelClick(View v) {
        dismiss(dialog);
    }

    private void onSensitivitySubmit(View v) {
        if (!TGDevice.getInstance().isNetwork(camera)) {
            TGToast.showToast(R.string.txt_network_anomaly);
            return;
        }
        // Rows are listed as off, high, middle, low, so indices 1 and 3 are swapped to get the
        // value: row 1 (high) becomes 3, row 3 (low) becomes 1, row 2 stays at 2. Indices outside
        // 0 to 3 change nothing, but the dialog still closes.
        int pos = adapter.getSelectPosition();
        if (pos > -1 && pos < 4) {
            if (pos == 1) {
                pos = 3;
            } else if (pos == 3) {
                pos = 1;
            }
            sensitivity = pos;
            String text = sensitivityText(pos);
            sensitivityView.setContent(text);
            sendParkingConfig();
        }
        dismiss(dialog);
    }

    private void onCompactVideoSubmit(View v) {
        if (!TGDevice.getInstance().isNetwork(camera)) {
            TGToast.showToast(R.string.txt_network_anomaly);
            return;
        }
        // Row 0 means off and keeps the old interval; row n > 0 means on with n seconds, for
        // example row 2 gives status 1 and interval 2.
        int pos = adapter.getSelectPosition();
        int status;
        int time = interval;
        String name = ResourcesUtil.getString(R.string.text_mode_close);
        if (pos > 0) {
            status = 1;
            time = pos;
            name = time + ResourcesUtil.getString(R.string.second);
        } else {
            status = 0;
        }
        compactVideoView.setContent(name);
        // Fields change before any reply; if an error response for command 788 reports failure,
        // receiveIOCtrlData restores them from savedInterval and savedLapseStatus.
        interval = time;
        lapseStatus = status;
        CameraHelper.setTimelapseRecordMode(camera, status, time);
        dismiss(dialog);
    }

    /**
     * A status of 0 shows the off text whatever the interval is; otherwise the interval is shown
     * in seconds.
     */
    public final String formatCompactVideoText(int status, int interval) {
        String name;
        if (status == 0) {
            name = ResourcesUtil.getString(R.string.text_mode_close);
        } else {
            name = interval + ResourcesUtil.getString(R.string.second);
        }
        return name;
    }

    public void showCompactVideoDialog(int status, int interval) {
        // Passing 0 for both resource ids keeps the layout's own title and mark text.
        View view = createDialogView(0, 0);
        ArrayList<SettingData> datas = buildCompactVideoItems(status, interval);
        showDialog(datas, view);
        view.findViewById(R.id.dialog_week_time_submit).setOnClickListener(this::onCompactVideoSubmit);
    }

    public final ArrayList<SettingData> buildCompactVideoItems(int status, int interval) {
        ArrayList<SettingData> datas = new ArrayList<>();

        // One row is flagged 1 for status 0 or an interval of 1 to 3; with status 1 and any other
        // interval, no row is flagged.
        SettingData off = new SettingData(ResourcesUtil.getString(R.string.text_mode_close), status == 0 ? 1 : 0);
        SettingData s1 = new SettingData("1" + ResourcesUtil.getString(R.string.second), status == 1 && interval == 1 ? 1 : 0);
        SettingData s2 = new SettingData("2" + ResourcesUtil.getString(R.string.second), status == 1 && interval == 2 ? 1 : 0);
        SettingData s3 = new SettingData("3" + ResourcesUtil.getString(R.string.second), status == 1 && interval == 3 ? 1 : 0);
        datas.add(off);
        datas.add(s1);
        datas.add(s2);
        datas.add(s3);
        return datas;
    }

    public void showSensitivityDialog(int flag) {
        View view = createDialogView(R.string.device_car_parking_sensitivity, R.string.motion_detection_mark);
        ArrayList<SettingData> datas = buildSensitivityItems(flag);
        showDialog(datas, view);
        view.findViewById(R.id.dialog_week_time_submit).setOnClickListener(this::onSensitivitySubmit);
    }

    public void showSettingWorkTimesDialog(int flag) {
        View view = createDialogView(R.string.device_car_parking_times, R.string.device_parking_times_desc);
        ArrayList<SettingData> datas = buildWorkTimeItems(flag);
        showDialog(datas, view);
        view.findViewById(R.id.dialog_week_time_submit).setOnClickListener(this::onWorkTimesSubmit);
    }

    public final View createDialogView(@StringRes int name, @StringRes int mark) {
        // Also repoints the listView field, so this must be called before showDialog, which binds
        // the adapter to that list.
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_data_list, null);
        listView = view.findViewById(R.id.interval_list);
        SettingItemTextViewEx text = view.findViewById(R.id.setting_text);
        // A zero resource id skips the call and leaves the layout's default text.
        if (name != 0) text.setName(name);
        if (mark != 0) text.setMark(mark);
        return view;
    }

    public final ArrayList<SettingData> buildWorkTimeItems(int time) {
        ArrayList<SettingData> datas = new ArrayList<>();
        // The row order 8, 12, 24 must stay in step with the index-to-hours mapping in
        // onWorkTimesSubmit.
        SettingData eightHour = new SettingData("8" + ResourcesUtil.getString(R.string.txt_hour), (8 == time ? 1 : 0));
        SettingData twelveHour = new SettingData("12" + ResourcesUtil.getString(R.string.txt_hour), (12 == time ? 1 : 0));
        SettingData twentyFourHour = new SettingData("24" + ResourcesUtil.getString(R.string.txt_hour), (24 == time ? 1 : 0));
        datas.add(eightHour);
        datas.add(twelveHour);
        datas.add(twentyFourHour);
        return datas;
    }

    public final ArrayList<SettingData> buildSensitivityItems(int flag) {
        ArrayList<SettingData> datas = new ArrayList<>();
        // The last three rows run high, middle, low, the reverse of their values 3, 2, 1;
        // onSensitivitySubmit undoes this by swapping indices 1 and 3.
        SettingData off = new SettingData(ResourcesUtil.getString(R.string.text_mode_close), flag == 0 ? 1 : 0);
        SettingData high = new SettingData(ResourcesUtil.getString(R.string.motion_detection_high), (flag == 3 ? 1 : 0));
        SettingData middle = new SettingData(ResourcesUtil.getString(R.string.motion_detection_middle), (flag == 2) ? 1 : 0);
        SettingData low = new SettingData(ResourcesUtil.getString(R.string.motion_detection_low), (flag == 1) ? 1 : 0);
        datas.add(off);
        datas.add(high);
        datas.add(middle);
        datas.add(low);
        return datas;
    }

    private void onDialogItemClick(AdapterView parent, View view, int position, long l) {
        // Subtracts the header rows so the index matches the position in the data list.
        int pos = position - listView.getHeaderViewsCount();
        adapter.setFlag(pos);
        adapter.notifyDataSetChanged();
    }

    public final void dismiss(BottomFullDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void showDialog(ArrayList<SettingData> datas, View view) {
        // Replaces the adapter field; the submit handlers read the selection from this newest
        // adapter.
        adapter = new SettingAdapter(datas, this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        dialog = new TGBottomFullDialog(this, view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        view.findViewById(R.id.dialog_week_time_cancle).setOnClickListener(this::onCancelClick);
        // Without a camera, rows cannot be clicked, so the preselected row is what a submit reads.
        if (camera != null) {
            listView.setOnItemClickListener(this::onDialogItemClick);
        }
    }


    public final void updateVisibility(boolean enabled, boolean apply) {
        // For example, with the switch on, mode 1 shows only sensitivity, mode 3 shows both rows,
        // and mode 0 hides both.
        sensitivityView.setVisibility(enabled && (mode == 1 || mode == 3) ? View.VISIBLE : View.GONE);
        parkingTimesView.setVisibility(enabled && (mode == 2 || mode == 3) ? View.VISIBLE : View.GONE);
        if (deviceFeature != null && deviceFeature.supportTimeLapse) {
            compactVideoView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        } else {
            compactVideoView.setVisibility(View.GONE);
        }
        // apply is true only when called from checkedListener, so refreshes from device replies
        // never send a command.
        if (apply) {
            applySwitch(enabled ? 1 : 0);
        }
    }

    public final void applySwitch(int status) {
        // Offline, the switch is put back to the opposite of the requested status. The listener is
        // detached meanwhile so that setChecked does not call applySwitch again.
        if (!TGDevice.getInstance().isNetwork(camera)) {
            TGToast.showToast(R.string.txt_network_anomaly);
            updateVisibility(status != 1, false);
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(status != 1);
            switchView.setOnCheckedChangeListener(checkedListener);
            return;
        }
        // The previous pending value becomes the rollback target before the new request is
        // recorded.
        savedEnabled = pendingEnabled;
        pendingEnabled = status;
        switchView.setOnCheckedChangeListener(checkedListener);
        sendSwitchCommand(status);
    }


    public final void sendSwitchCommand(int status) {
        // Success or failure of this command is read in the 1156 case of the error-response
        // branch.
        if (camera != null) camera.sendIOCtrl(1156, TciCmdParking.parseParkingMonitorSwitch(status));
    }

    public final void sendParkingConfig() {
        // A single command carries mode, sensitivity and workTime together; its failure is handled
        // in the 868 case of receiveIOCtrlData.
        if (camera != null)
            camera.sendIOCtrl(868, TciCmdParking.parseParkingEdt(mode, sensitivity, workTime));
    }

    public final String sensitivityText(int pos) {
        String text;
        // Any value other than 1 to 3, including 0, shows the off text.
        if (1 == pos) {
            text = ResourcesUtil.getString(R.string.motion_detection_low);
        } else if (2 == pos) {
            text = ResourcesUtil.getString(R.string.motion_detection_middle);
        } else if (3 == pos) {
            text = ResourcesUtil.getString(R.string.motion_detection_high);
        } else {
            text = ResourcesUtil.getString(R.string.text_mode_close);
        }
        return text;
    }

    private void refreshSceneViews() {
        // Row visibility only changes while the switch is checked, and mode 0 leaves it as it is;
        // the texts below are refreshed in every case.
        if (switchView.isChecked()) {
            switch (mode) {
                case 0:
                    break;
                case 1:
                    sensitivityView.setVisibility(View.VISIBLE);
                    parkingTimesView.setVisibility(View.GONE);
                    break;
                case 2:
                    sensitivityView.setVisibility(View.GONE);
                    parkingTimesView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    sensitivityView.setVisibility(View.VISIBLE);
                    parkingTimesView.setVisibility(View.VISIBLE);
                    break;
            }
        }
        setSensitivityText(sensitivity);
        setWorkTimeText(workTime);
    }

    public final void setSensitivityText(int pos) {
        String text = sensitivityText(pos);
        sensitivityView.setContent(text);
    }

    public final void setWorkTimeText(int time) {
        parkingTimesView.setContent(time + ResourcesUtil.getString(R.string.txt_hour));
    }

    private void refreshSwitch() {
        // The listener is detached while the state is set, so a state reported by the device is
        // not echoed back as a new switch command.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(enabled == 1);
        updateVisibility(enabled == 1, false);
        switchView.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        if (type == 1159) {
            // The switch state is a little-endian int at byte offset 0.
            enabled = Packet.byteArrayToInt_Little(data, 0);
            TGLog.d(TAG,"enabled = " + enabled);
            TGThreadPool.executeOnUiThread(this::refreshSwitch);
            return;
        } else if (type == 791) {
            // Status and interval are ints at offsets 8 and 12. The saved copies are taken before
            // a 0/0 reply is turned into interval 1, so savedInterval can stay 0 while the display
            // uses 1.
            lapseStatus = Packet.byteArrayToInt_Little(data, 8);
            interval = Packet.byteArrayToInt_Little(data, 12);
            savedLapseStatus = lapseStatus;
            savedInterval = interval;
            if (lapseStatus == 0 && interval == 0) interval = 1;
            TGThreadPool.executeOnUiThread(() -> compactVideoView.setContent(formatCompactVideoText(lapseStatus, interval)));
            return;
        } else if (type == 871) {
            // Mode, sensitivity and work time are ints at offsets 4, 8 and 12; offset 0 is not
            // read here.
            mode = Packet.byteArrayToInt_Little(data, 4);
            sensitivity = Packet.byteArrayToInt_Little(data, 4 * 2);
            workTime = Packet.byteArrayToInt_Little(data, 4 * 3);
            savedWorkTime = workTime;
            savedSensitivity = sensitivity;
            TGLog.d("CarEmergencySensitivity", "get resp scene = " + mode);
            TGThreadPool.executeOnUiThread(this::refreshSceneViews);
        } else if (type == 1077) {
            // Only a command id of 1 updates the switch bookkeeping, and it sets pending and saved
            // to the same value, leaving no separate rollback target.
            int commandId = Packet.byteArrayToInt_Little(data, 4);
            TGLog.d("CarEmergencySensitivity", "get resp scene = " + commandId);
            if (commandId == 1) {
                pendingEnabled = Packet.byteArrayToInt_Little(data, 0);
                savedEnabled = pendingEnabled;
            }
        } else if (type == Camera.IOTYPE_ERROR_RESP) {
            final int command = CameraHelper.getSetCommand(data);
            final int result = CameraHelper.getSetCommandResult(data);
            completeSend();
            // A result of 0 counts as success in every case below.
            if (command == 1156) {
                if (result == 0) {
                    savedEnabled = pendingEnabled;
                } else {
                    // Restores enabled to the opposite of the rejected request: a failed attempt
                    // to turn on (pending 1) sets enabled to 0. refreshSwitch then redraws the
                    // switch without resending.
                    enabled = pendingEnabled == 1 ? 0 : 1;
                    pendingEnabled = savedEnabled;
                    TGThreadPool.executeOnUiThread(this::refreshSwitch);
                }
            } else if (command == 788) {
                TGLog.d("CarEmergencySensitivity", "get resp scene = ");
                if (result != 0) {
                    interval = savedInterval;
                    lapseStatus = savedLapseStatus;
                } else {
                    savedInterval = interval;
                    savedLapseStatus = lapseStatus;
                }
                TGThreadPool.executeOnUiThread(() -> compactVideoView.setContent(formatCompactVideoText(lapseStatus, interval)));
            } else if (command == 868) {
                // On failure, a toast is shown and both values are restored from the saved copies;
                // on success, the current values become the new saved ones.
                if (result != 0) {
                    TGToast.showToast(R.string.device_name_changed_failure);
                    workTime = savedWorkTime;
                    sensitivity = savedSensitivity;
                    TGThreadPool.executeOnUiThread(() -> {
                        setWorkTimeText(workTime);
                        setSensitivityText(sensitivity);
                    });
                } else {
                    savedSensitivity = sensitivity;
                    savedWorkTime = workTime;
                }
            }
        }
    }

    @Override
    public void onSetupFailed() {

    }

    @Override
    public void receiveUpdateConnectStates(int connectState) {
        // Issues the same three queries that onResume sends when the camera is already connected.
        if (connectState == Camera.CONNECTION_STATE_CONNECTED) {
            requestSwitchState();
            requestRecordMode();
            CameraHelper.getTimelapseRecordModeReq(camera);
        }
    }

    /**
     * Every user toggle goes through updateVisibility with apply set, which either sends the
     * switch command or reverts the switch when offline.
     */
    public final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            updateVisibility(switchView.isChecked(), true);
        }
    };
}
