/*
 * Screen for building or editing one camera cruise track, an ordered list of preset point numbers.
 * onCreate reads the track and device from the intent and ObjectBox, binds the camera and then
 * fills the list from trackBean. The wheel dialog adds points and the delete dialog removes them,
 * and both keep the adapter and trackBean.prePosition in step. The toolbar button packs the points
 * into command 1140, and a matching success reply returns the updated trackBean to the caller and
 * closes the screen.
 */
package com.tg.app.activity.device.settings;

import io.objectbox.query.QueryBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.PrePositionAdapter;
import com.tg.app.adapter.SelectPrePositionAdapter;
import com.tg.app.bean.DevicePresetPoints;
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
import com.tg.data.media.OnICameraListener;
import com.tg.login.view.TGEditText;

import io.objectbox.Box;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AddCruiseActivity extends DeviceSettingsBaseActivity implements OnICameraListener, PrePositionAdapter.PrePositionListener {
    public static final String ADD_TRACK_BEAN = "add_track_bean";
    public static final String TRACK_BEAN_LIST = "device_track_bean_list";
    public ListView listView;
    public ImageButton rightToolbarButton;
    public TextView emptyView;
    public TGEditText nameEditText;
    public SelectPrePositionAdapter prePositionAdapter;
    public Camera camera;
    public String deviceUuid;
    /**
     * Read from the intent in initData and sent as-is; it picks the binary layout in
     * sendCruiseSettings (1 carries a 32-byte name, 2 drops those bytes).
     */
    public short pspType;
    public short trackTime = 0;
    public DeviceSettingsInfo deviceSettingsInfo;

    /**
     * Replaced from ObjectBox on each showPositionDialog call and then narrowed to points not yet
     * in the track, so selectedPosition indexes this list.
     */
    public List<DevicePresetPoints> presetPoints = new ArrayList<>();
    public BottomDialog dialog;
    public int selectedPosition = 0;

    /**
     * Starts empty for a new track; initData swaps in the bean passed for editing.
     */
    public TrackBean trackBean = new TrackBean();


    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initData sets deviceUuid and trackBean, which bindCamera and initView
        // then read.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_cruise);
        hideActionBar();
        initData();
        bindCamera();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.camera != null) {
            // Unregisters so a destroyed screen gets no more camera callbacks.
            this.camera.unregisterICameraListener(this);
        }

    }

    public final void initData() {
        Intent intent = getIntent();
        deviceUuid = getIntent().getStringExtra("device_uuid");

        TrackBean bean = intent.getParcelableExtra(ADD_TRACK_BEAN);
        pspType = getIntent().getShortExtra("device_criuse_psptype", (short) 0);
        trackTime = getIntent().getShortExtra("device_criuse_time", (short) 0);

        // Set before the edit branch, so an edited bean keeps its own uuid field.
        trackBean.uuid = deviceUuid;
        if (bean == null) {
            // A new track takes the passed number plus one; with device_track_no 3 it becomes 4.
            trackBean.track_no = getIntent().getIntExtra("device_track_no", 0) + 1;
        } else {
            trackBean = bean;// 编辑项
        }

        Box<DeviceSettingsInfo> box = ObjectBoxUtil.getDeviceSettingsInfo();
        if (box != null){
            deviceSettingsInfo = box.query().equal(DeviceSettingsInfo_.uuid, deviceUuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
        }
    }

    @Override
    public void initView() {
        this.findViewById(R.id.ib_settings_back_toolbar).setOnClickListener(this::onBackClick);
        this.rightToolbarButton = this.findViewById(R.id.ib_settings_right_toolbar);
        this.nameEditText = this.findViewById(R.id.editText);
        String name = trackBean.name;
        // A track with no name gets the cruise label plus the list count plus one; with
        // device_list_count 2 it ends in 3.
        if (StringUtils.isEmpty(name)) {
            int count = getIntent().getIntExtra("device_list_count", 0);
            count++;
            name = getString(R.string.cruise) + count;
        }
        nameEditText.setText(name);
        this.emptyView = this.findViewById(R.id.tv_empty);
        this.prePositionAdapter = new SelectPrePositionAdapter(this, this);
        this.prePositionAdapter.setData(trackBean.prePosition, deviceUuid);
        this.listView = this.findViewById(R.id.settings_list);
        this.listView.setAdapter(this.prePositionAdapter);
        findViewById(R.id.button_add).setOnClickListener(this::onAddClick);
        rightToolbarButton.setOnClickListener(this::onRightToolbarClick);
        updateViews();
    }

    private void onAddClick(View v) {
        showPositionDialog();
    }

    @Override
    public void onSetupFailed() {

    }

    @Override
    public void receiveIOCtrlData(int sessionChannel, byte[] data) {// 指令回复
        // Replies come through the error-response channel; the first int is the command type and
        // the second the result, both little-endian.
        if (sessionChannel == Camera.IOTYPE_ERROR_RESP) {
            int type = Packet.byteArrayToInt_Little(data, 0);
            int result = Packet.byteArrayToInt_Little(data, 4);
            // 0x474 is 1140, the command sendCruiseSettings sends, so only replies to this save
            // are handled here.
            if (type == 0x474) {
                TGLog.d("TG_", "mDeviceSettingsInfo.deviceStatus=========result =" + result);
                TGToast.showToast(result == 0 ? R.string.setting_success : R.string.setting_fail);
                if (result == 0) {
                    // Posted to the UI thread because it finishes the activity and sets its
                    // result.
                    runOnUiThread(this::finishWithResult);
                }
            }
        }
    }

    @Override
    public void receiveUpdateConnectStates(int i) {
        TGLog.d("TG_", "===mDeviceSettingsInfo.deviceStatus = " + i);
        // Once connected, the track list is requested on the UI thread.
        if (i == Camera.CONNECTION_STATE_CONNECTED) {
            TGThreadPool.executeOnUiThread(this::requestPtzTracks);
        }
    }

    @Override
    public void updateDelStatus() {}

    private void requestPtzTracks(){
        CameraHelper.getPtzTracks(camera);
    }

    public final void removePresetPoint(int num) {
        for (DevicePresetPoints presetPoint : presetPoints) {
            if (presetPoint != null && presetPoint.num == num) {
                // The loop breaks right after removing, since going on over a list changed inside
                // a for-each would throw ConcurrentModificationException; only the first match is
                // removed.
                presetPoints.remove(presetPoint);
                break;
            }
        }
    }


    public final void showPositionDialog() {
        presetPoints = ObjectBoxUtil.getDevicePresetPoints(deviceUuid);
        // A cruise needs at least two stored presets, so fewer than two ends here with a hint to
        // create more.
        if (presetPoints == null || presetPoints.size() < 2) {
            TGToast.showToast(R.string.please_create_preposition);
            return;
        }
        List<Integer> prePosition = trackBean.getPrePosition();
        // Drops points already in the track, so the wheel offers only new ones.
        for (Integer num : prePosition) {
            removePresetPoint(num);
        }

        // All stored points may already be used, which leaves nothing to pick.
        if (presetPoints == null || presetPoints.size() == 0) {
            TGToast.showToast(R.string.please_create_preposition);
            return;
        }

        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_whee_time, null);
        TextView textView = inflate.findViewById(R.id.tv_temperaturehumidity_title);
        textView.setText(R.string.select_cruise_position);
        WheelView wheelView = inflate.findViewById(R.id.dialog_week_time_hour);
        List<String> list = new ArrayList<>();
        for (DevicePresetPoints presetPoint : presetPoints) {
            list.add(ResourcesUtil.getString(R.string.pre_position) + presetPoint.num);
        }

        // The wheel opens on the middle item, and selectedPosition is set to match so that
        // submitting without scrolling adds that item; with 5 points both are index 2.
        selectedPosition = presetPoints.size() / 2;
        wheelView.setItems(list, presetPoints.size() / 2);

        wheelView.setOnItemSelectedListener(this::onWheelItemSelected);
        inflate.findViewById(R.id.dialog_week_time_cancle).setOnClickListener(this::onWheelCancelClick);
        inflate.findViewById(R.id.dialog_week_time_submit).setOnClickListener(this::onWheelSubmitClick);
        // A dialog already open is left alone and no second one is made, though presetPoints was
        // already refreshed above.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new BottomDialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(inflate);
        dialog.show();
    }

    private void onWheelItemSelected(int selectedIndex, String item) {
        selectedPosition = selectedIndex;
    }

    private void onWheelCancelClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onWheelSubmitClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The local shadows the field; selectedPosition indexes the filtered field list built in
        // showPositionDialog.
        DevicePresetPoints presetPoints = this.presetPoints.get(selectedPosition);
        // trackBean changes only when the adapter accepts the number.
        if (presetPoints != null && prePositionAdapter.addData(presetPoints.num)) {
            // prePosition is a comma-separated string: empty plus 3 gives "3", then adding 5 gives
            // "3,5".
            if (!StringUtils.isEmpty(trackBean.prePosition)) {
                trackBean.prePosition += ",";
            }
            trackBean.prePosition += presetPoints.num;
            trackBean.n_psp++;
            // 添加成功
        }
        updateViews();
    }

    public final void sendCruiseSettings(String name) {
        if (this.camera != null && this.camera.isConnected()) {
            int channel = 0;
            // Fixed header: channel int at bytes 0-3 (always 0), pspType at 4-5, constant 1 at
            // 6-7, trackTime at 8-9; bytes 10-11 stay zero.
            byte[] ch = Packet.intToByteArray_Little(channel);// 长度4
            byte[] pspTypeByte = Packet.shortToByteArray_Little(pspType);// 长度2
            short binPsp = 1;
            byte[] psp = Packet.shortToByteArray_Little(binPsp);// 长度2
            byte[] time_ = Packet.shortToByteArray_Little(trackTime);// 长度2
            // Each point takes two bytes. With pspType 1 and 3 points the length is 56: name at
            // 12-43, track number at 44, count at 48, indexes at 50, 52 and 54. With pspType 2 it
            // is 24, since the 32 name bytes are dropped and the track number starts at 12.
            int length = 50 + prePositionAdapter.getCount() * 2;
            if (pspType == 2) {
                length -= 32;
            }
            byte[] data = new byte[length];
            System.arraycopy(ch, 0, data, 0, 4);
            System.arraycopy(pspTypeByte, 0, data, 4, 2);
            System.arraycopy(psp, 0, data, 6, 2);
            System.arraycopy(time_, 0, data, 8, 2);
            int start = 12;
            if (pspType == 1) {
                if (!StringUtils.isEmpty(name)) {
                    byte[] nameByte = null;
                    try {
                        nameByte = name.getBytes("utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // At most the first 32 UTF-8 bytes of the name are copied, and unused bytes
                    // stay zero.
                    System.arraycopy(nameByte, 0, data, 12, Math.min(nameByte.length, 32));
                }
                start = 44;
                trackBean.name = name;
            }
            short trackNo = (short) trackBean.track_no;
            byte[] trackNoByte = Packet.shortToByteArray_Little(trackNo);
            // Bytes start+2 and start+3 are left zero between the track number and the point
            // count.
            System.arraycopy(trackNoByte, 0, data, start, 2);

            int count = prePositionAdapter.getCount();
            short nPsp = (short) count;
            byte[] nPspByte = Packet.shortToByteArray_Little(nPsp);
            // The count and indexes come from the adapter, not from trackBean.n_psp.
            System.arraycopy(nPspByte, 0, data, start + 4, 2);

            for (int i = 0; i < count; i++) {
                Integer preposition = (Integer) prePositionAdapter.getItem(i);
                short index = (short) preposition.intValue();
                byte[] indexBytes = Packet.shortToByteArray_Little(index);
                // Each preset number is written as a little-endian short in list order, which is
                // the order of the cruise.
                System.arraycopy(indexBytes, 0, data, start + 6 + i * 2, 2);
            }

            trackBean.name = name;
            // Nothing else changes here; success is handled when the 0x474 reply arrives in
            // receiveIOCtrlData.
            this.camera.sendIOCtrl(1140, data);
        } else {
            // With no connected camera, nothing is sent and the screen stays open.
            TGToast.showToast(R.string.txt_network_anomaly);
        }
    }

    public final void bindCamera() {
        this.camera = CameraHub.getInstance().getCamera(deviceUuid);
        if (this.camera != null) {
            this.camera.registerICameraListener(this);
            // Connecting here leads to receiveUpdateConnectStates, which asks for the track list.
            if (this.camera.isNotConnected()) {
                this.camera.connect();
            }
        }
    }

    public final void updateViews() {
        // The save icon shows as selected only with two or more points, the same limit
        // onRightToolbarClick enforces.
        rightToolbarButton.setImageResource(prePositionAdapter.getCount() > 1 ? R.drawable.ic_brirolin_selected : R.drawable.ic_brirolin_no_selected);
        listView.setVisibility(prePositionAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(prePositionAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void deleteItem(int position, View view) {
        // The bounds check skips a position that is no longer in the adapter.
        if (position < prePositionAdapter.getCount()) {
            prePositionAdapter.remove(position);
            // prePosition is rebuilt from the adapter instead of edited, so the string stays in
            // adapter order.
            trackBean.prePosition = prePositionAdapter.getPrePosition();
            trackBean.n_psp--;
        }
        updateViews();
    }

    /**
     * A do-nothing listener, so cancel just closes the delete dialog.
     */
    public static void ignoreClick(View v) {
    }

    private void onRightToolbarClick(View v) {
        // Fewer than two points sends nothing and shows no message.
        if (prePositionAdapter.getCount() > 1) {
            sendCruiseSettings(nameEditText.getText());
        }
    }

    @Override
    public void click(int position) {
        onPositionClick(position);
    }

    public final void onPositionClick(int position) {
        // The delete dialog is built on the UI thread, and the helper posts to it once more.
        TGThreadPool.executeOnUiThread(() -> showDeleteDialogOnUiThread(position));
    }

    private void showDeleteDialogOnUiThread(int position) {
        TGThreadPool.executeOnUiThread(() -> showDeleteDialog(position));
    }

    private void showDeleteDialog(int position) {
        new TGAlertDialog(this).builder(R.layout.dialog_custom_style3)
                .setTitle(getString(R.string.txt_delete_criuse))
                .setMessage(R.string.message_delete_selected, (v) -> deleteItem(position, v))
                .setNegativeButton(R.string.brirolin_cancel, AddCruiseActivity::ignoreClick)
                .show();
    }

    private void finishWithResult() {
        completeSend();
        sendUpdateSettingBroadcast(deviceSettingsInfo);
        Intent data = new Intent();
        data.putExtra(ADD_TRACK_BEAN, this.trackBean);
        // The caller gets result code 999 with the updated trackBean under ADD_TRACK_BEAN.
        setResult(999, data);
        finish();
    }

}
