/*
 * Shows and edits a camera's PTZ cruise tracks and its cruise time in seconds. onCreate reads the
 * uuid from the intent, takes maxTracks from stored settings, finds the camera and either requests
 * the tracks at once or connects, with a later connected state triggering the request. Replies on
 * channel 1143 are parsed into trackBeans, the list shared with the adapter and saved per camera
 * uid. Time changes and track removals go out as command 1140, whose result comes back as an
 * error-response packet. Adding and editing go through AddCruiseActivity, whose returned track is
 * merged by track_no, and the back button hands the list to the caller.
 */
package com.tg.app.activity.device.settings;

import io.objectbox.query.QueryBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaldefen.view.SettingItemTextViewEx;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.CruiseItemAdapter;
import com.tg.app.adapter.PrePositionAdapter;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.view.wheelview.WheelView;
import com.tg.app.widget.BottomDialog;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.DeviceSettingsInfo_;
import com.tg.data.bean.TrackBean;
import com.tg.data.helper.ObjectBoxHelper;
import com.tg.data.media.OnICameraListener;

import io.objectbox.Box;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself both as the camera's listener and as the adapter's PrePositionListener, so
 * device replies and list-row callbacks both land on this instance.
 */
public class CruiseActivity extends DeviceSettingsBaseActivity implements OnICameraListener, PrePositionAdapter.PrePositionListener {

    public static final int SETTING_RESULT_OK = 1000;
    /**
     * Hides the inherited Activity.RESULT_OK (-1) inside this class, so every RESULT_OK here,
     * including the check in onActivityResult, means 999.
     */
    public static final int RESULT_OK = 999;

    /**
     * Intent extra keys shared with AddCruiseActivity; the add and edit paths pass the same set.
     */
    public static final String DEVICE_CRIUSE_PSPTYPE = "device_criuse_psptype";
    public static final String DEVICE_CRIUSE_TIME = "device_criuse_time";
    public static final String TRACK_NO = "device_track_no";
    public static final String LIST_COUNT = "device_list_count";
    public static final String UUID = "device_uuid";

    public String mDeviceUuid;//设备 uuid

    public Camera mCamera;
    public DeviceSettingsInfo mDeviceSettingsInfo;

    public SettingItemTextViewEx timeView;

    public BottomDialog bottomDialog;

    /**
     * Filled by parseTrackInfo. pspType selects the record layout (1 with a 32-byte name, 2
     * without) and goes into every outgoing 1140 packet; tracks is sent by sendTrackTime,
     * trackTime by sendTrackBean.
     */
    public short pspType;
    public short tracks = 0;
    public short trackTime = 0;
    public short active_track = 0;

    /**
     * Stays 2 unless a stored DeviceSettingsInfo for this uuid supplies maxTracks in onCreate; the
     * add button refuses once the list reaches it.
     */
    public int maxTracks = 2; // 最大支持2条 default
    /**
     * Backing list of the adapter: it is cleared, appended to and removed from in place and never
     * reassigned, so each change must be followed by notifyDataSetChanged.
     */
    public final ArrayList<TrackBean> trackBeans = new ArrayList<>();
    public CruiseItemAdapter adapter;

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    /**
     * 点击事件
     */
    @Override
    public void click(int position) {
        // Row callback from the adapter's PrePositionListener; opens the edit/delete dialog for
        // that position.
        postShowDeleteDialog(position);
    }

    @Override
    public void onSetupFailed() {

    }

    @Override
    public void updateDelStatus() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cruise);
        hideActionBar();

        mDeviceUuid = getIntent().getStringExtra(UUID);

        // The query matches uuid exactly and case-sensitively; with no box or no match,
        // mDeviceSettingsInfo stays null and maxTracks keeps its default.
        Box<DeviceSettingsInfo> deviceSettingsInfo = ObjectBoxUtil.getDeviceSettingsInfo();
        if (deviceSettingsInfo != null) {
            mDeviceSettingsInfo = deviceSettingsInfo.query().equal(DeviceSettingsInfo_.uuid, mDeviceUuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
        }

        if (mDeviceSettingsInfo != null) {
            maxTracks = mDeviceSettingsInfo.maxTracks;
        }

        mCamera = CameraHub.getInstance().getCamera(mDeviceUuid);

        // With no camera for this uuid nothing is registered or requested and the list stays
        // empty. Otherwise, when already connected the tracks are asked for now; if not, connect()
        // is called and receiveUpdateConnectStates sends the request once connected.
        if (mCamera != null) {
            mCamera.registerICameraListener(this);
            if (!mCamera.isNotConnected()) {
                CameraHelper.getPtzTracks(mCamera);
            } else {
                mCamera.connect();
            }
        }

        // handleTrackInfo is posted to the UI thread, so it runs only after onCreate, by which
        // time initView has set up timeView and the adapter that parseTrackInfo writes to.
        initView();
    }

    @Override
    public void onDestroy() {
        if (mCamera != null) {
            mCamera.unregisterICameraListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void initView() {


        View back = findViewById(R.id.ib_settings_back_toolbar);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the current list to the caller under result 999, this class's RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("device_track_bean_list", trackBeans);
                setResult(RESULT_OK, intent);
                if (mCamera != null) {
                    mCamera.unregisterICameraListener(CruiseActivity.this);
                }
                finish();
            }
        });
        View nextButton = findViewById(R.id.button_add);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackBeans.size() >= maxTracks) {
                    TGToast.showToast(R.string.cruise_max);
                    return;
                } else {
                    openAddTrack();
                }
            }
        });

        timeView = findViewById(R.id.setting_cruise_time);
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker preselected on the device-reported trackTime.
                showTimeDialog(trackTime);
            }
        });

        adapter = new CruiseItemAdapter(trackBeans, this);
        adapter.setPrePositionListener(this);
        ListView listView = findViewById(R.id.settings_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            onTrackItemClick(parent, view, position, id);
        });
    }

    @Override
    public void receiveIOCtrlData(int sessionChannel, byte[] bytes) {
        // Track-info reply: handled only when CameraHelper.isCruiseEnable reports false for the
        // packet, and parsed on the UI thread because parseTrackInfo touches views and the
        // adapter's list.
        if (sessionChannel == 1143) { // 巡航轨迹信息
            if (!CameraHelper.isCruiseEnable(bytes)) {
                TGThreadPool.executeOnUiThread(() -> {
                    handleTrackInfo(bytes);
                });
            }
        } else if (sessionChannel == Camera.IOTYPE_ERROR_RESP) { // 命令执行结果
            // Result packet: command id in bytes 0–3 and result code in bytes 4–7, both
            // little-endian ints, with 0 meaning success. Only results for command 1140 are
            // handled.
            int id_index = Packet.byteArrayToInt_Little(bytes, 0);
            int result_index = Packet.byteArrayToInt_Little(bytes, 4);
            if (id_index == 1140) {
                TGLog.d("TG_", "mDeviceSettingsInfo.deviceStatus=========result =" + result_index);
                TGToast.showToast(result_index == 0 ? R.string.camera_send_completed : R.string.setting_fail);
                // Both sendTrackTime and sendTrackBean use 1140, so any successful 1140 result,
                // including one for a track removal, commits selectedTime as trackTime and saves
                // the list; a failure puts the label back to the last committed trackTime.
                if (result_index == 0) {
                    trackTime = (short) Integer.parseInt(selectedTime);
                    ObjectBoxHelper.saveTrackBeans(trackBeans, mCamera.uid);
                    runOnUiThread(() -> onSendCompleted());
                } else {
                    TGThreadPool.executeOnUiThread(() -> updateTimeView());
                }
            }
        }
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        TGLog.d("TG_", "===mDeviceSettingsInfo.deviceStatus = " + state);
        // Re-requests tracks each time the connection reaches connected, which covers the
        // connect() issued in onCreate.
        if (state == Camera.CONNECTION_STATE_CONNECTED) {
            TGThreadPool.executeOnUiThread(() -> {
                requestTracks();
            });
        }

    }

    /**
     * Posts to the UI thread, and showDeleteDialogOnUiThread posts once more before building the
     * dialog, so the dialog appears after two UI-thread hops.
     */
    public final void postShowDeleteDialog(int position) {
        TGThreadPool.executeOnUiThread(() -> {
            showDeleteDialogOnUiThread(position);
        });
    }

    private void showDeleteDialogOnUiThread(int position) {
        TGThreadPool.executeOnUiThread(() -> {
            showDeleteDialog(position);
        });
    }

    private void showDeleteDialog(int position) {
        // Tapping the title edits the track and tapping the message deletes it; both use the
        // position captured when the dialog opened.
        new TGAlertDialog(this).builder(R.layout.dialog_custom_style3, true).setTitle(getString(R.string.edit), (v) -> {
                    onEditTrack(position, v);
                }).setMessage(R.string.message_delete_selected, (v) -> {
                    onDeleteTrack(position, v);
                }).setNegativeButton(R.string.brirolin_cancel, (v) -> {
                    onCancelClick(v);
                })
                .show();
    }

    public static void onCancelClick(View v) {
    }

    private void onDeleteTrack(int position, View v) {
        removeTrack(position);
    }

    private void onEditTrack(int position, View v) {
        // Passes the stored bean itself; AddCruiseActivity's result is later merged back by
        // track_no in onActivityResult.
        openEditTrack(trackBeans.get(position));
    }

    private void onTrackItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (trackBeans.size() > 0 && position >= 0 && position < trackBeans.size()) {
            TrackBean trackBean = trackBeans.get(position);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is compared with this class's 999, not with Activity.RESULT_OK.
        if (resultCode == RESULT_OK && data != null) {
            TrackBean addTrackBean = data.getParcelableExtra("add_track_bean");
            if (addTrackBean != null) {
                boolean update = false;
                // Merge by track_no: a matching entry is updated in place (prePosition, n_psp and
                // name; act is left as it was), otherwise the returned bean is appended. With
                // tracks 1 and 2 listed, a returned track_no 2 updates the second entry and 3 adds
                // a third.
                for (TrackBean trackBean : trackBeans) {
                    if (trackBean.track_no == addTrackBean.track_no) {
                        update = true;
                        trackBean.prePosition = addTrackBean.prePosition;
                        trackBean.n_psp = addTrackBean.n_psp;
                        trackBean.name = addTrackBean.name;
                        break;
                    }
                }

                if (!update) {
                    trackBeans.add(addTrackBean);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /// 完成设置
    private void onSendCompleted() {
        // Reached through runOnUiThread from the 1140 success path in receiveIOCtrlData.
        completeSend();
        sendUpdateSettingBroadcast(mDeviceSettingsInfo);
    }

    /**
     * @param trackTime 当前巡航时间（秒）
     */
    public final void showTimeDialog(int trackTime) {
        View timeSetView = LayoutInflater.from(this).inflate(R.layout.dialog_whee_time, null);
        ((TextView) timeSetView.findViewById(R.id.tv_temperaturehumidity_title)).setText(R.string.cruise_position_setting_time);
        WheelView mHour = timeSetView.findViewById(R.id.dialog_week_time_hour);
        List<String> time = new ArrayList<>();

        // The wheel offers 10, 20, 30 and 40 seconds. position stays 0 when trackTime is none of
        // these, yet selectedTime keeps trackTime: with trackTime 25 the wheel shows 10 while
        // selectedTime is "25", so submitting without scrolling sends nothing.
        int position = 0;
        for (int i = 0; i < 4; i++) {
            int item = 10 + i * 10;
            if (item == trackTime) {
                position = i;
            }
            time.add(String.valueOf(item));
        }
        selectedTime = String.valueOf(trackTime);
        mHour.setItems(time, position);
        mHour.setOnItemSelectedListener((selectedIndex, item) -> {
            onTimeSelected(selectedIndex, item);
        });

        View cancel = timeSetView.findViewById(R.id.dialog_week_time_cancle);
        View sure = timeSetView.findViewById(R.id.dialog_week_time_submit);
        cancel.setOnClickListener(v -> {
            onDialogCancelClick(v);
        });
        sure.setOnClickListener(v -> {
            onTimeSubmitClick(v);
        });

        // If a dialog is already showing, the newly inflated view is dropped, though selectedTime
        // has already been reset to trackTime above.
        if (bottomDialog != null && bottomDialog.isShowing()) return;
        //定义Dialog布局和参数
        bottomDialog = new BottomDialog(this, R.style.ActionSheetDialogStyle);
        bottomDialog.setContentView(timeSetView);
        bottomDialog.show();//显示对话框
    }

    private void onDialogCancelClick(View v) {
        // Resetting selectedTime keeps an abandoned wheel choice from being committed later by a
        // 1140 success in receiveIOCtrlData.
        selectedTime = String.valueOf(trackTime);
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    /**
     * Pending choice as a decimal string, set from the wheel and reset to trackTime by
     * parseTrackInfo, showTimeDialog and cancel; it is parsed with Integer.parseInt on submit and
     * on a 1140 success.
     */
    public String selectedTime;

    private void onTimeSelected(int position, String item) {
        this.selectedTime = item;
    }

    private void onTimeSubmitClick(View v) {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }

        // The label changes before the device answers, and a failed 1140 result restores it
        // through updateTimeView. The command goes out only when the chosen value differs from
        // trackTime.
        timeView.setContent(selectedTime + ResourcesUtil.getString(R.string.second));

        if (trackTime != Integer.parseInt(selectedTime)) {
            sendTrackTime(Integer.parseInt(selectedTime));
        }
    }

    private void updateTimeView() {
        timeView.setContent(trackTime + ResourcesUtil.getString(R.string.second));
    }

    /**
     * 发送巡航时间
     *
     * @param time
     */
    public final void sendTrackTime(int time) {
        // Without a connected camera only a toast is shown and nothing is sent.
        if (mCamera == null || !mCamera.isConnected()) {
            TGToast.showToast(R.string.txt_network_anomaly);
            return;
        }

        // 12-byte packet: zero int at 0, then pspType at 4, tracks at 6 and time at 8 as
        // little-endian shorts, with bytes 10–11 left zero. For time 30, bytes 8–9 are 0x1E 0x00.
        byte[] sendBuffer = new byte[12];

        byte[] pspTypeByte = Packet.shortToByteArray_Little(pspType);
        byte[] tracksByte = Packet.shortToByteArray_Little(tracks);
        byte[] timeByte = Packet.shortToByteArray_Little((short) time);

        byte[] reservedData = Packet.intToByteArray_Little(0);

        System.arraycopy(reservedData, 0, sendBuffer, 0, reservedData.length);
        System.arraycopy(pspTypeByte, 0, sendBuffer, 4, pspTypeByte.length);
        System.arraycopy(tracksByte, 0, sendBuffer, 6, tracksByte.length);
        System.arraycopy(timeByte, 0, sendBuffer, 8, timeByte.length);

        mCamera.sendIOCtrl(1140, sendBuffer);
    }

    public final void openAddTrack() {
        Intent intent = new Intent(this, AddCruiseActivity.class);
        intent.putExtra(UUID, mDeviceUuid);
        // Add and edit both pass the highest existing track_no (0 for an empty list) and the
        // current list size.
        intent.putExtra(TRACK_NO, getMaxTrackNo());
        intent.putExtra(LIST_COUNT, trackBeans.size());
        intent.putExtra(DEVICE_CRIUSE_PSPTYPE, pspType);
        intent.putExtra(DEVICE_CRIUSE_TIME, trackTime);
        startActivityForResult(intent, 0);
    }

    public final void openEditTrack(@NonNull TrackBean trackBean) {
        Intent intent = new Intent(this, AddCruiseActivity.class);
        intent.putExtra(UUID, mDeviceUuid);
        intent.putExtra(TRACK_NO, getMaxTrackNo());
        intent.putExtra(LIST_COUNT, trackBeans.size());
        intent.putExtra(DEVICE_CRIUSE_PSPTYPE, pspType);
        intent.putExtra(DEVICE_CRIUSE_TIME, trackTime);
        intent.putExtra("add_track_bean", trackBean);
        startActivityForResult(intent, 0);
    }

    public final void sendTrackBean(@NonNull TrackBean trackBean) {
        if (mCamera == null || !mCamera.isConnected()) {
            TGToast.showToast(R.string.txt_network_anomaly);
            return;
        }
        // Single-track packet: the same 12-byte header layout, but with tracks fixed at 1 and
        // trackTime at offset 8.
        byte[] reservedData = Packet.intToByteArray_Little(0);
        byte[] pspTypeByte = Packet.shortToByteArray_Little(pspType);
        byte[] tracksByte = Packet.shortToByteArray_Little((short) 1);
        byte[] timeByte = Packet.shortToByteArray_Little(trackTime);

        List<Integer> list = trackBean.getPrePosition();
        // A mismatch is only logged; the loop below still reads n_psp entries from list.
        if (list.size() != trackBean.n_psp) {
            TGLog.d("list.size() != trackBean.n_psp !!!!");
        }

        // Size is 12 header + 32 name + 6 track fields + 2 per preset, with the name dropped for
        // pspType 2: n_psp 3 gives 56 bytes for type 1 and 24 for type 2. For any other pspType
        // the full size is kept, but the fields start at 12.
        int length = 50 + trackBean.n_psp * 2;
        if (pspType == 2) {
            length -= 32;
        }

        byte[] sendBuffer = new byte[length];

        System.arraycopy(reservedData, 0, sendBuffer, 0, reservedData.length);
        System.arraycopy(pspTypeByte, 0, sendBuffer, 4, pspTypeByte.length);
        System.arraycopy(tracksByte, 0, sendBuffer, 6, tracksByte.length);
        System.arraycopy(timeByte, 0, sendBuffer, 8, timeByte.length);

        int offset = 12;
        // For type 1 the name is written as UTF-8, cut to 32 bytes; a shorter name leaves the rest
        // zero and an empty name leaves the whole field zero. The track fields then start at 44.
        if (pspType == 1) {
            if (!StringUtils.isEmpty(trackBean.name)) {
                byte[] keyBytes = null;
                try {
                    keyBytes = trackBean.name.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                System.arraycopy(keyBytes, 0, sendBuffer, offset, Math.min(keyBytes.length, 32));
            }
            offset = 44; //32 + 12
        }

        // Track fields: track_no at offset, act fixed to 1 at offset+2, n_psp at offset+4, then
        // presets from offset+6, each narrowed to a short.
        byte[] trackNo = Packet.shortToByteArray_Little((short) trackBean.track_no);
        System.arraycopy(trackNo, 0, sendBuffer, offset, trackNo.length);

        byte[] act = Packet.shortToByteArray_Little((short) 1);
        System.arraycopy(act, 0, sendBuffer, offset + 2, act.length);

        byte[] n_psp = Packet.shortToByteArray_Little((short) trackBean.n_psp);
        System.arraycopy(n_psp, 0, sendBuffer, offset + 4, n_psp.length);

        for (int i = 0; i < trackBean.n_psp; i++) {
            byte[] trackpos = Packet.shortToByteArray_Little((short) list.get(i).intValue());
            System.arraycopy(trackpos, 0, sendBuffer, offset + 6 + i * 2, trackpos.length);
        }
        mCamera.sendIOCtrl(1140, sendBuffer);
    }

    public final int getMaxTrackNo() {
        // Returns 0 for an empty list; for track numbers 1 and 3 it returns 3.
        int maxTrackNo = 0;
        for (TrackBean trackBean : trackBeans) {
            maxTrackNo = Math.max(maxTrackNo, trackBean.track_no);
        }
        return maxTrackNo;
    }

    private void handleTrackInfo(byte[] data) {
        parseTrackInfo(data);
    }

    private void requestTracks() {
        CameraHelper.getPtzTracks(mCamera);
    }

    /**
     * The reply has a 4-byte prefix, then pspType, tracks, trackTime and active_track as
     * little-endian shorts at offsets 4, 6, 8 and 10. Track records start at 12. Parsed tracks
     * replace the previous contents of trackBeans.
     */
    public final void parseTrackInfo(byte[] bData) {
        // Packets shorter than 12 bytes are ignored and leave the list as it was.
        if (bData.length >= 12) {
            trackBeans.clear();
            int index = 4;
            pspType = Packet.byteArrayToShort_Little(bData, index);
            index += 2;
            tracks = Packet.byteArrayToShort_Little(bData, index);
            index += 2;
            trackTime = Packet.byteArrayToShort_Little(bData, index);
            selectedTime = String.valueOf(trackTime);
            index += 2;
            active_track = Packet.byteArrayToShort_Little(bData, index);
            index += 2;
            TGLog.d("len = " + bData.length);
            TGLog.d("tracktime = " + trackTime);
            timeView.setContent(trackTime + "\u79d2");

            // Records are read only for layouts 1 and 2. Each is an optional 32-byte name (type
            // 1), then track_no, act and n_psp shorts, then n_psp preset shorts; type 1 with one
            // track of two presets needs 12 + 32 + 6 + 4 = 54 bytes.
            if (tracks > 0 && (pspType == 1 || pspType == 2)) {
                for (int i = 0; i < tracks; i++) {
                    int headerLength = (pspType == 1 ? 32 : 0) + 6;
                    // A record whose header or preset list would run past the end stops parsing;
                    // tracks read so far are kept and still saved.
                    if (index + headerLength > bData.length) {
                        break;
                    }
                    TrackBean trackBean = new TrackBean();
                    if (pspType == 1) {
                        byte[] keyBuffer = Packet.sub(bData, 32, index);
                        String name = StringUtils.toString(keyBuffer);
                        if (!TextUtils.isEmpty(name)) {
                            name = name.trim();
                        }
                        trackBean.name = name;
                        index += 32;
                    }
                    trackBean.track_no = Packet.byteArrayToShort_Little(bData, index);
                    index += 2;
                    trackBean.act = Packet.byteArrayToShort_Little(bData, index);
                    index += 2;
                    trackBean.n_psp = Packet.byteArrayToShort_Little(bData, index);
                    index += 2;
                    if (trackBean.n_psp < 0 || index + trackBean.n_psp * 2 > bData.length) {
                        break;
                    }

                    List<String> prePosition = new ArrayList<>();
                    for (int j = 0; j < trackBean.n_psp; j++) {
                        short preset = Packet.byteArrayToShort_Little(bData, index);
                        index += 2;
                        prePosition.add(String.valueOf(preset));
                    }
                    // Presets become a comma-joined string, so 3 and 5 give "3,5"; with no
                    // presets, prePosition keeps the bean's default.
                    if (prePosition.size() > 0) {
                        trackBean.prePosition = StringUtils.join(prePosition, ",");
                    }
                    trackBeans.add(trackBean);
                }
            }

            // Saved under mCamera.uid after every packet of at least 12 bytes, including one that
            // yields no tracks.
            ObjectBoxHelper.saveTrackBeans(trackBeans, mCamera.uid);
            adapter.notifyDataSetChanged();
        }
    }

    public final void removeTrack(int position) {
        // Out-of-range positions do nothing. Otherwise the track packet is sent and the entry is
        // dropped locally, and the local removal happens even when sendTrackBean returned early
        // for lack of a connection.
        if (position > -1 && position < trackBeans.size()) {
            TrackBean trackBean = trackBeans.get(position);
            if (trackBean != null) {
                sendTrackBean(trackBean);
            }

            trackBeans.remove(position);
            adapter.notifyDataSetChanged();
        }
    }
}
