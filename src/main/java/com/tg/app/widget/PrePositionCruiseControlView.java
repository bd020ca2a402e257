/*
 * Shows a camera's preset points in a list where a tap moves the camera to a stored preset, and a
 * dialog can store, delete or mark a preset as the watch position. Outgoing commands go through
 * CameraHelper or Camera, and replies come back through receiveIOCtrlData. Each reply is parsed
 * and then applied on the UI thread to cruiseAdapter, which holds the list, the selection and the
 * watch position. The preset list is also saved to ObjectBox by camera uid. The constructors build
 * the adapter, but setCamera must run before any command method, since those methods read camera
 * and channel.
 */
package com.tg.app.widget;

import io.objectbox.query.QueryBuilder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.app.R;
import com.tg.app.adapter.CruisePrePositionAdapter;
import com.tg.app.bean.DevicePresetPoints;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.DeviceSettingsInfo_;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.List;

public class PrePositionCruiseControlView extends PrePositionControlView {
    public static final String logTag = PrePositionCruiseControlView.class.getSimpleName();
    /**
     * Sent with every preset and watch-position command; it stays 0 until setCamera assigns it.
     */
    public short channel = 0;
    public CruisePrePositionAdapter cruiseAdapter;
    public PrePositionCruiseControlView(Context context) {
        super(context);
        initView(context);
    }

    public PrePositionCruiseControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PrePositionCruiseControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void click(int index) {
        //index 从0开始
        showPrePositionDialog(index);
    }

    @Override
    public void init() {
        cruiseAdapter.clearSelectedPresetPoints();
    }

    @Override
    public void updateDelStatus() {
    }

    /**
     * Runs once from each constructor, so cruiseAdapter exists before any other method can use it.
     */
    @Override
    public void initView(Context context) {
        this.context = context;
        // The layout is inflated with no parent and then attached with addView. Taps on list rows
        // move the camera, while dialog actions arrive through click.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pre_position_curise_ctl, null);
        addView(view);
        ListView recyclerView = view.findViewById(R.id.pre_position_recyclerview);


        cruiseAdapter = new CruisePrePositionAdapter(context, this);
        view.findViewById(R.id.rl_bkg).setVisibility(GONE);
        recyclerView.setAdapter(cruiseAdapter);
        recyclerView.setOnItemClickListener(this::onListItemClick);
    }

    /**
     * Dispatches on the reply type. Preset lists are decoded by parsePresetPointsResp,
     * watch-position replies update the adapter, and error replies report whether a set or delete
     * succeeded.
     */
    @Override
    public void receiveIOCtrlData(int avIOCTRLDEFs, @NonNull byte[] data) {
        String logTag = PrePositionCruiseControlView.logTag;
        TGLog.d(logTag, "type = "+ avIOCTRLDEFs);
        if (avIOCTRLDEFs == 1107) {
            pspType = Packet.byteArrayToByte_Little(data, 2);
            TGLog.d(logTag, "pspType1 = " + pspType);
            if (isSupportWatchPos) {
                CameraHelper.getWatchPosCMD(camera, channel);
            }
            // The camera's reply thread only decodes pspType; the list is parsed and shown on the
            // UI thread.
            TGThreadPool.executeOnUiThread(() -> loadPresetPoints(data));
        } else if (avIOCTRLDEFs == 1113) {
            // Two little-endian ints: the preset number at offset 4 and the idle time at offset 8.
            int num = Packet.byteArrayToInt_Little(data, 4);
            int idleTime = Packet.byteArrayToInt_Little(data, 8);
            TGThreadPool.executeOnUiThread(() -> {
                curSelectIdleTime = idleTime;
                TGLog.d(logTag, "num = " + num + ", times = " + ", adapter.isExistDevicePresetPoints(num) = " + cruiseAdapter.isExistDevicePresetPoints(num));
                // A number of -1, or one not in the current list, leaves the adapter's watch
                // position untouched.
                if (num != -1 && cruiseAdapter.isExistDevicePresetPoints(num)) {
                    cruiseAdapter.setWatchPosInfo(num, curSelectIdleTime);
                }
            });
        } else if (avIOCTRLDEFs == Camera.IOTYPE_ERROR_RESP) {
            int cmd = CameraHelper.getSetCommand(data);
            int ret = CameraHelper.getSetCommandResult(data);
            // Only results for commands 1108 and 1110 are handled. A result of 0 shows the "send
            // completed" toast; any other value shows the failure toast.
            if (cmd == 1108
                    || cmd == 1110) {
                TGToast.showToast(ret == 0 ? R.string.camera_send_completed : R.string.camera_send_failed);
                if (cmd == 1108) {
                    TGThreadPool.executeOnUiThread(() -> onSetPresetResult(ret));
                } else {
                    // For 1110, the adapter's own watch number and idle time are reapplied, and
                    // the camera is asked again for its current watch position.
                    TGLog.d(logTag, "adapter.getWatchPosNumber() = " + cruiseAdapter.getWatchPosNumber());
                    if (isSupportWatchPos) {
                        int num = cruiseAdapter.getWatchPosNumber();
                        curSelectIdleTime = cruiseAdapter.getIdleTime();
                        cruiseAdapter.setWatchPosInfo(num, curSelectIdleTime);
                        CameraHelper.getWatchPosCMD(camera, channel);
                    }
                }
            }
        }
    }

    @Override
    public void setCamera(@NonNull Camera camera, short channel) {
        this.camera = camera;
        this.channel = channel;
        cruiseAdapter.setData(camera.uid);
        cruiseAdapter.setCamera(camera);
        // The list is requested only while connected; otherwise the adapter shows only what
        // setData(camera.uid) loaded.
        if (camera.isConnected()) {
            CameraHelper.getPresetPointsListCMD(camera, channel);
        }
    }

    /**
     * A state of 0 is an empty slot, so only stored presets are sent. The list position is 0-based
     * and the device number is 1-based: row 2 sends preset 3.
     */
    private void setPrePositionFromClickItem(int index) {
        int type = getPrePositionState(index);

        if (type != 0) {
            if (camera != null && camera.isConnected()) {
                camera.sendPTZCMD(12, 0, (byte) (index + 1));
                // The success toast appears 100 ms after sending, whatever the device replies.
                TGThreadPool.executeOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TGToast.showToast(R.string.operation_successful);
                    }
                }, 100);
            }
        }
    }
    /**
     * Builds a preset for the slot from the current ptzPos, with an empty name. The x, y and z
     * coordinates stay at their defaults when ptzPos is null.
     */
    private void setPrePosition(int index) {
        if (camera != null && camera.isConnected()) {
            DevicePresetPoints devicePresetPoints = new DevicePresetPoints();
            devicePresetPoints.name = "";
            devicePresetPoints.pos = this.ptzPos;
            devicePresetPoints.num = index + 1;
            if (this.ptzPos != null) {
                devicePresetPoints.x = ptzPos.x;
                devicePresetPoints.y = ptzPos.y;
                devicePresetPoints.z = ptzPos.z;
            }
            devicePresetPoints.uuid = camera.uid;
            // The point is added to the adapter and saved before any reply arrives.
            // onSetPresetResult later saves the list again only when the result is 0.
            cruiseAdapter.addData(devicePresetPoints);
            TGLog.d(logTag, "pspType = " + pspType);
            CameraHelper.setCruisePresetPoints(camera, channel, pspType, devicePresetPoints);

            ObjectBoxUtil.saveDevicePresetPoints(cruiseAdapter.getPrePositions(), camera.uid);
        } else {
            TGToast.showToast(R.string.camera_send_failed);
        }

    }

    public final int getPrePositionState(int index) {
        return cruiseAdapter.getPrePositionState(index);
    }



    /**
     * When the database box or the settings row for this uid is missing, the adapter's maximum is
     * 0. The query is closed right after findFirst.
     */
    private void parsePresetPointsResp(byte[] data) {
        List<DevicePresetPoints> devicePresetPoints = CameraHelper.getPresetPointsResp(data, false);
        TGLog.d(logTag, "size ="+devicePresetPoints.size());
        if (devicePresetPoints.size() > 0) {
            for (DevicePresetPoints points : devicePresetPoints) {
                if (camera != null) {
                    points.uuid = camera.uid;
                }
                TGLog.d(logTag, "num ="+points.num);
            }
        }

        Box<DeviceSettingsInfo> boxStore = ObjectBoxUtil.getDeviceSettingsInfo();
        if (boxStore != null) {
            Query<DeviceSettingsInfo> deviceSettingsInfoQuery = boxStore.query().equal(DeviceSettingsInfo_.uuid, camera.uid, QueryBuilder.StringOrder.CASE_SENSITIVE).build();
            DeviceSettingsInfo deviceSettingsInfo = deviceSettingsInfoQuery.findFirst();
            deviceSettingsInfoQuery.close();
            cruiseAdapter.setMaxNumber(deviceSettingsInfo != null ? deviceSettingsInfo.maxPresetPoint : 0);
        } else {
            cruiseAdapter.setMaxNumber(0);
        }

        // The parsed list replaces the adapter's data even when it is empty, so an empty reply
        // clears the list.
        cruiseAdapter.setData(devicePresetPoints);

        if (camera != null) {
            ObjectBoxUtil.saveDevicePresetPoints(devicePresetPoints, camera.uid);
        }
    }

    /**
     * num is 0-based and is stored and sent as num + 1. Passing -2 gives -1, which clears the
     * watch position.
     */
    public final void setWatchPos(int num, int time) {
        if (camera != null && camera.isConnected()) {
            cruiseAdapter.setWatchPosInfo(num + 1, time);
            CameraHelper.settWatchPosCMD(camera, channel, num + 1, time);
        }
    }

    /**
     * The point is marked as selected in the adapter before the delete command is sent.
     * onSetPresetResult clears that selection once the device replies with 0.
     */
    public void deletedPresetPoints(int index) {
        if (!camera.isConnected()) {
            TGToast.showToast(R.string.camera_send_failed);
            return;
        }
        List<DevicePresetPoints> devicePresetPoints = new ArrayList<>();
        int count = (Integer) TGApplicationBase.getInstance().getGlobalObject("device_track_no");
        // This reads as (count != -1 && count <= 0) || size > 2. With count 0, deletion is
        // allowed. With count -1 and two presets, the tip is shown instead. With count 3 and three
        // presets, deletion is allowed.
        if (count != -1 && count <= 0 || cruiseAdapter.getPrePositions().size() > 2) {
            cruiseAdapter.addPointFromSelected(index);
            devicePresetPoints.add(cruiseAdapter.getDevicePresetPoints(index));
            CameraHelper.deletedPresetPoints(camera, (byte)channel, pspType, devicePresetPoints);
        } else {
            TGToast.showToast(R.string.delete_preposition_tip);
        }

    }


    private void onSetPresetResult(int ret) {//set preset result
        // The watch number is read before clearSelectedPoint changes the adapter. The check below
        // can then tell whether the deleted point was the watch position.
        int num = cruiseAdapter.getWatchPosNumber();
        clearSelectedPoint(ret);
        if (ret == 0) {
            ObjectBoxUtil.saveDevicePresetPoints(cruiseAdapter.getPrePositions(), camera.uid);
        }
        // When the watch point no longer exists in the list, the device is told -1 with an idle
        // time of 0.
        if (num != -1 && !cruiseAdapter.isExistDevicePresetPoints(num)) {//删除预置点后，设置关注点为-1
            CameraHelper.settWatchPosCMD(camera, channel, -1, 0);
        }
        TGLog.d(logTag, "num = " + num + ", times = " + ", isExistDevicePresetPoints(num) = " + cruiseAdapter.isExistDevicePresetPoints(num));
    }


    /**
     * tv2 deletes the point. tv3 acts on the type: type 0 stores a preset, type 1 marks this index
     * as the watch position, and type 2 clears the watch position.
     */
    private void onDialogItemClick(View view, int index, int type) {
        int id = view.getId();
        if (id == R.id.tv2) {
            deletedPresetPoints(index);
        } else if (id == R.id.tv3) {
            if (type == 0) {
                setPrePosition(index);
            } else if (type == 1) {
                setWatchPos(index, curSelectIdleTime);
            } else if (type == 2) {
                setWatchPos(-2, curSelectIdleTime);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showPrePositionDialog(int index) {
        PrePositionListDialog listDialog = new PrePositionListDialog(context).builder(index, getPrePositionState(index));
        listDialog.setListener(listener);
        listDialog.show();
    }

    private void onListItemClick(AdapterView parent, View view, int position, long id) {
        setPrePositionFromClickItem(position);
    }

    /**
     * A failed result keeps the selection, so the points marked for deletion stay selected.
     */
    private void clearSelectedPoint(int ret) {
        if (ret == 0) {
            cruiseAdapter.clearPointFromSelected();
        }
    }

    private void loadPresetPoints(byte[] data) {
        parsePresetPointsResp(data);
    }

    /**
     * Kept as a field so every dialog built by showPrePositionDialog shares the same callback into
     * onDialogItemClick.
     */
    public final PrePositionListDialog.PrePositionListDialogListener listener = this::onDialogItemClick;

}
