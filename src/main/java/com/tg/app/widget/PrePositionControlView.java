/*
 * Shows a camera's preset positions in a three-column grid and lets the user create, delete and
 * guard them. The host passes the camera with setCamera and forwards device replies to
 * receiveIOCtrlData. That method parses each reply and posts UI work to the UI thread through
 * TGThreadPool. State shared between the dialogs and the replies lives in fields: ptzPos, pspType
 * and curSelectIdleTime. The adapter owns the point list, the selection and the edit-mode flag,
 * and calls back through click and updateDelStatus. Each new or refreshed list is also saved to
 * ObjectBox under the camera uid.
 */
package com.tg.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldefen.view.BottomFullDialog;
import com.zaldefen.view.TGBottomFullDialog;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.app.R;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.app.adapter.PrePositionAdapter;
import com.tg.app.adapter.PrePositionFragmentAdapter;
import com.tg.app.bean.DevicePresetPoints;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.view.wheelview.WheelView;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrePositionControlView extends LinearLayout implements PrePositionAdapter.PrePositionListener {

    public static final String TAG = PrePositionControlView.class.getSimpleName();

    public TextView delBtn, guardBtn, resetBtn;
    public TextView delCancelBtn;
    public PrePositionAdapter adapter;
    public Camera camera;
    public short channelIndex = 0;
    public TextView delSubmitBtn;
    /**
     * Latest position reported by the camera; showCreatePresetDialog clears it, and a type 1035
     * reply fills it before the point is saved.
     */
    public AVIOCTRLDEFs.Tcis_SetPtzPosReq ptzPos;
    /**
     * Byte read from the preset-list reply; it is sent back unchanged with every set and delete
     * command.
     */
    public byte pspType;
    public Bitmap previewBitmap;
    public boolean isSupportWatchPos = false;
    /**
     * Idle time picked in the guard dialog. -1 means nothing is chosen, and 0 is the value stored
     * for the wheel's last entry.
     */
    public int curSelectIdleTime = -1;
    public BottomFullDialog bottomDialog;
    public View resetDividerView;
    public boolean supportPTZReset = false;
    public Context context;

    public PrePositionControlView(Context context) {
        super(context);
        initView(context);
    }

    public PrePositionControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PrePositionControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setPtzPos(AVIOCTRLDEFs.Tcis_SetPtzPosReq ptzPos) {
        this.ptzPos = ptzPos;
    }

    public void setSupportPTZReset(boolean supportPTZReset) {
        this.supportPTZReset = supportPTZReset;
        setPTZResetShow(supportPTZReset);
    }

    private void setPTZResetShow(boolean showReset) {
        resetBtn.setVisibility(showReset ? VISIBLE : GONE);
        if (resetDividerView != null) {
            resetDividerView.setVisibility(showReset ? VISIBLE : GONE);
        }
    }

    public void initView(Context context) {
        this.context = context;
        // The layout is inflated with no parent and then added, so attributes on its root are
        // dropped and it gets this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pre_position_ctl, null);
        addView(view);
        delBtn = view.findViewById(R.id.bottom_sheet_pre_position_del_btn);
        guardBtn = view.findViewById(R.id.bottom_sheet_pre_position_guard_btn);
        resetBtn = view.findViewById(R.id.bottom_sheet_pre_position_reset_btn);
        delCancelBtn = view.findViewById(R.id.bottom_sheet_pre_position_del_cancel);
        delSubmitBtn = view.findViewById(R.id.bottom_sheet_pre_position_del_submit);
        resetDividerView = view.findViewById(R.id.view2);
        PrePositionDialog.RecyclerViewGridLayoutManager layoutManager = new PrePositionDialog.RecyclerViewGridLayoutManager(context, 3);
        RecyclerView recyclerView = view.findViewById(R.id.pre_position_recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        // Vertical and horizontal decorations give 2dp of spacing in both directions between grid
        // cells.
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(0, DimenUtil.dp2px(context, 2)));
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(0, DimenUtil.dp2px(context, 2)));
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new PrePositionFragmentAdapter(context, this);
        recyclerView.setAdapter(adapter);
        bindClickListeners();
    }

    /**
     * Puts the view back into normal, non-edit mode and drops any selection; it can be called
     * again whenever the panel is reused.
     */
    public void init() {
        delCancelBtn.setVisibility(GONE);
        delSubmitBtn.setVisibility(GONE);
        delBtn.setVisibility(VISIBLE);
        refreshGuardButton();
        adapter.clearSelectedPresetPoints();
        adapter.setEditEnable(false);
    }

    public final void bindClickListeners() {
        delBtn.setOnClickListener(this::onDeleteModeClick);
        delCancelBtn.setOnClickListener(this::onCancelEditClick);
        delSubmitBtn.setOnClickListener(this::onSubmitClick);
        guardBtn.setOnClickListener(this::onGuardButtonClick);
        resetBtn.setOnClickListener(this::onPTZOptimizationClick);
    }

    public void setSupportWatchPos(boolean supportWatchPos) {
        isSupportWatchPos = supportWatchPos;
        refreshGuardButton();
    }

    public final void refreshGuardButton() {
        if (guardBtn != null) {
            guardBtn.setVisibility(isSupportWatchPos ? VISIBLE : GONE);
        }
    }

    /**
     * Binds the camera and channel for all later commands. The preset list is only requested while
     * the camera is connected, so a disconnected camera shows only what the adapter loads from the
     * uid.
     */
    public void setCamera(@NonNull Camera camera, short channelIndex) {
        this.camera = camera;
        this.channelIndex = channelIndex;
        adapter.setData(camera.uid);
        adapter.setCamera(camera);
        if (camera.isConnected()) {
            CameraHelper.getPresetPointsListCMD(camera, channelIndex);
        }
    }

    @Override
    public void click(int pos) {
        if (camera != null && camera.isConnected()) {
            showCreatePresetDialog(pos + 1);
        } else {
            TGToast.showToast(R.string.camera_send_failed);
        }
    }

    @Override
    public void updateDelStatus() {
        if (adapter.isEditEnable()) {
            delCancelBtn.setVisibility(VISIBLE);
            if (adapter.getSelectedPresetPoints().size() > 0) {
                delSubmitBtn.setVisibility(VISIBLE);
            } else {
                delSubmitBtn.setVisibility(GONE);
            }
        }
    }

    /**
     * Dispatches device replies by type. Offsets are read little-endian, and every UI change is
     * posted to the UI thread.
     */
    public void receiveIOCtrlData(int type, @NonNull byte[] data) {
        TGLog.d(TAG, "type = " + type);
        if (type == 1107) {
            // Stored before the list is applied so later set and delete commands reuse it. The
            // watch position is re-queried on each list refresh.
            pspType = Packet.byteArrayToByte_Little(data, 2);
            if (isSupportWatchPos) {
                CameraHelper.getWatchPosCMD(camera, channelIndex);
            }
            TGThreadPool.executeOnUiThread(() -> handlePresetPointsAsync(data));
        } else if (type == 1113) {
            // Preset number at offset 4 and idle time at offset 8. They are applied only when the
            // number is not -1 and the point exists in the current list.
            int num = Packet.byteArrayToInt_Little(data, 4);
            int times = Packet.byteArrayToInt_Little(data, 8);
            TGLog.d(TAG, "num = " + num + ", times = , adapter.isExistDevicePresetPoints(num) = " + adapter.isExistDevicePresetPoints(num));
            if (num != -1 && adapter.isExistDevicePresetPoints(num)) {
                curSelectIdleTime = times;
                adapter.setWatchPosInfo(num, times);
            }
        } else if (type == 1035) {
            ptzPos = CameraHelper.getPtzPosResp(data);
        } else if (type == Camera.IOTYPE_ERROR_RESP) {
            // Acknowledgement for a set command. Only commands 1108 and 1110 are handled; a result
            // of 0 is reported as success.
            int command = CameraHelper.getSetCommand(data);
            int result = CameraHelper.getSetCommandResult(data);
            if (command == 1108 || command == 1110) {
                TGToast.showToast(result == 0 ? R.string.camera_send_completed : R.string.camera_send_failed);
                if (command == 1108) {
                    TGThreadPool.executeOnUiThread(() -> onSetWatchPosResult(result));
                } else {
                    TGLog.d(TAG, "adapter.getWatchPosNumber() = " + adapter.getWatchPosNumber());
                    // Mirrors the choice made in the guard dialog locally and then asks the device
                    // for the watch position to confirm it. An idle time of 0 or no selection
                    // stores -1 as the point number.
                    if (isSupportWatchPos) {
                        DevicePresetPoints curSelectDevicePresetPoints = adapter.getDevicePresetPoints(adapter.getSelectPosition());
                        int num = -1;
                        if (curSelectIdleTime != 0 && curSelectDevicePresetPoints != null) {
                            TGLog.d(TAG, "num = " + curSelectDevicePresetPoints.num + ", idleTime = " + curSelectIdleTime);
                            num = curSelectDevicePresetPoints.num;
                        }
                        adapter.setWatchPosInfo(num, curSelectIdleTime);
                        CameraHelper.getWatchPosCMD(camera, channelIndex);
                    }
                }
            }
        }
    }

    private void handlePresetPointsAsync(byte[] data) {
        onPresetPointsResp(data);
    }

    private void onSetWatchPosResult(int result) {
        // The watch number is read before onDeleteResult changes the list. If that point is no
        // longer present, the device is told to clear its watch position by sending -1 with idle
        // time 0.
        int num = adapter.getWatchPosNumber();
        onDeleteResult(result);
        if (num != -1 && !adapter.isExistDevicePresetPoints(num)) {
            CameraHelper.settWatchPosCMD(camera, channelIndex, -1, 0);
        }
        TGLog.d(TAG, "num = " + num + ", times = " + ", isExistDevicePresetPoints(num) = " + adapter.isExistDevicePresetPoints(num));
    }

    /**
     * Builds the point from the last reported ptzPos. If no position reply has arrived yet, pos is
     * null and x, y and z keep their defaults.
     */
    private void savePresetPoint(int num, String alias) {
        if (camera != null && camera.isConnected()) {
            DevicePresetPoints presetPoints = new DevicePresetPoints();
            presetPoints.name = alias;
            presetPoints.pos = ptzPos;
            presetPoints.num = num;
            if (ptzPos != null) {
                presetPoints.x = ptzPos.x;
                presetPoints.y = ptzPos.y;
                presetPoints.z = ptzPos.z;
            }
            presetPoints.uuid = camera.uid;
            adapter.addData(presetPoints);
            // The preview captured when the dialog opened is cropped to the adapter's thumbnail
            // size and stored with the point.
            Bitmap tmpBmp = ImageUtils.ImageCrop(previewBitmap, PrePositionAdapter.IMAGE_WIDTH, PrePositionAdapter.IMAGE_HEIGHT, false);
            adapter.saveImage(tmpBmp, presetPoints);
            adapter.notifyDataSetChanged();
            CameraHelper.setPresetPoints(camera, (byte) channelIndex, pspType, presetPoints);
            // The whole adapter list is persisted, not just the new point, so storage matches what
            // is on screen.
            ObjectBoxUtil.saveDevicePresetPoints(adapter.getPrePositions(), camera.uid);
        } else {
            TGToast.showToast(R.string.camera_send_failed);
        }
    }


    /**
     * Leaves edit mode and shows the delete, reset and guard buttons again; reset and guard still
     * follow their support flags.
     */
    public final void restoreNormalState() {
        delBtn.setVisibility(VISIBLE);
        setPTZResetShow(supportPTZReset);
        refreshGuardButton();
        exitEditMode();
    }


    private void onPTZOptimizationClick(View view) {
        openPTZOptimization();
    }

    private void onCancelEditClick(View view) {
        restoreNormalState();
    }

    private void onDeleteModeClick(View view) {
        enterEditMode();
    }

    private void onSubmitClick(View view) {
        submit();
    }

    /**
     * Sends a delete command for the selected points and changes no UI here; the buttons are
     * restored when the success reply reaches onDeleteResult.
     */
    public void submit() {
        if (!camera.isConnected()) {
            TGToast.showToast(R.string.camera_send_failed);
            return;
        }
        CameraHelper.deletedPresetPoints(camera, (byte) channelIndex, pspType, adapter.getSelectedPresetPoints());
    }

    public final void openPTZOptimization() {
        if (context instanceof CameraViewActivity) {
            ((CameraViewActivity) context).showPTZOptimization();
        }
    }

    private void onGuardButtonClick(View view) {
        onGuardSettingClick();
    }

    /**
     * Position -1 means no grid item is selected, so a hint toast is shown instead of the dialog.
     */
    public final void onGuardSettingClick() {
        if (adapter.getSelectPosition() == -1) {
            TGToast.showToast(R.string.txt_select_guard_tip);
        } else {
            showGuardDialog();
        }
    }

    private void onIdleSubmitClick(DevicePresetPoints curSelectDevicePresetPoints, View view) {
        // Nothing is sent if guarding is unsupported or no idle time was chosen (-1, as set by
        // cancel). The dialog is closed in every case.
        if (isSupportWatchPos && curSelectIdleTime != -1) {
            int selectPoint = -1;
            if (curSelectIdleTime != 0 && curSelectDevicePresetPoints != null) {
                TGLog.d(TAG, "num = " + curSelectDevicePresetPoints.num + ", idleTime = " + curSelectIdleTime);
                selectPoint = curSelectDevicePresetPoints.num;
            }
            CameraHelper.settWatchPosCMD(camera, channelIndex, selectPoint, curSelectIdleTime);
        }
        dismissDialog();
    }

    private void onIdleCancelClick(View view) {
        curSelectIdleTime = -1;
        dismissDialog();
    }

    public final void dismissDialog() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    /**
     * Maps the wheel index to an idle time of (index + 1) * 10, so index 2 gives 30. When the
     * selected point is the current watch position, the list keeps its last entry, and choosing it
     * stores 0.
     */
    private void onIdleTimeSelected(boolean isSetIdleTime, List list, int index, String item) {
        TGLog.d(TAG, "index = " + index + ", item = " + item);
        if (isSetIdleTime) {
            if (index < list.size()) {
                curSelectIdleTime = (index + 1) * 10;
            }
        } else {
            if (index < list.size() - 1) {          //不是一直不空闲
                curSelectIdleTime = (index + 1) * 10;
            } else if (index == list.size() - 1) {  //一直不空闲
                curSelectIdleTime = 0;
            }
        }
    }

    public final void showGuardDialog() {
        // If no preset is selected, or the selected one is not the current watch position, the
        // wheel drops its last entry and the last item is drawn in the center color.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pre_guard_position, null);
        WheelView wheelView = dialogView.findViewById(R.id.dialog_guard);
        DevicePresetPoints curSelectDevicePresetPoints = adapter.getDevicePresetPoints(adapter.getSelectPosition());
        boolean isSetIdleTime = false;//是否可以设置空闲时间
        //选中的不是守望位，选中的是清空
        if (curSelectDevicePresetPoints == null || curSelectDevicePresetPoints.num != adapter.getWatchPosNumber()) {
            isSetIdleTime = true;
        }
        if (isSetIdleTime) {
            wheelView.setTextColorLast(wheelView.getTextColorCenter());
        }
        // Seeded with the adapter's current idle time so that submitting without scrolling resends
        // the existing value.
        curSelectIdleTime = adapter.getIdleTime();
        setupIdleTimeWheel(wheelView, isSetIdleTime, adapter.getIdleTime());
        dialogView.findViewById(R.id.dialog_week_time_cancle).setOnClickListener(v -> onIdleCancelClick(v));
        dialogView.findViewById(R.id.dialog_week_time_submit).setOnClickListener(v -> onIdleSubmitClick(curSelectDevicePresetPoints, v));
        showBottomDialog(dialogView);
    }

    public final void setupIdleTimeWheel(WheelView wheelView, boolean isSetIdleTime, int idleTime) {
        // The entries come from the guard string array. The last entry is removed in set mode to
        // match the index mapping in onIdleTimeSelected.
        String[] guardArray = TGApplicationBase.getResources().getStringArray(R.array.guard);
        List list = new ArrayList<>(Arrays.asList(guardArray));
        if (isSetIdleTime) {
            list.remove(list.size() - 1);
        }
        int defaultPosition = 0;
        // Picks the first non-empty entry whose text contains the idle time's digits; for example,
        // idle time 20 selects the first entry containing "20".
        while (defaultPosition < list.size() && (StringUtils.isEmpty((String) list.get(defaultPosition)) || !((String) list.get(defaultPosition)).contains(Integer.toString(idleTime)))) {
            defaultPosition++;
        }
        // If no entry matches, the wheel gets no items and no listener, so curSelectIdleTime keeps
        // its seeded value.
        if (defaultPosition < list.size()) {
            wheelView.setItems(list, defaultPosition);
            wheelView.setOnItemSelectedListener((index, item) -> onIdleTimeSelected(isSetIdleTime, list, index, item));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void showCreatePresetDialog(int pos) {
        ptzPos = null;
        // Clears the old position and asks the camera for the current one; its reply sets ptzPos
        // before the user submits a name.
        CameraHelper.getPtzPosCMD(camera, channelIndex);
        PrePositionCreateDialog dialog = new PrePositionCreateDialog(context).builder(adapter.getMode());
        String language = LanguageUtils.getLanguage(context);
        String playAddress = context.getResources().getString(R.string.message_play_address) + pos;
        // Default name: just the number when the language is "zh-cn"; otherwise the localized
        // label followed by the number, e.g. the label then "3" for preset 3.
        dialog.setEditText(!StringUtils.isEmpty(language) && language.equals("zh-cn") ? String.valueOf(pos) : playAddress);
        if (context instanceof CameraViewActivity) {
            CameraViewActivity cameraViewActivity = (CameraViewActivity) context;
            // A frame grabbed from the live player when the dialog opens is used for the dialog
            // image and, later, the saved thumbnail.
            previewBitmap = cameraViewActivity.getPlayerView().getTextureViewBmp();
            if (previewBitmap != null) {
                dialog.setImageBitmap(previewBitmap);
            }
        }
        dialog.setListener((alias) -> savePresetPoint(pos, alias));
        dialog.show();
    }

    /**
     * Acts only on success while in edit mode: it restores the normal buttons, removes the deleted
     * points from the adapter and turns editing off.
     */
    public final void onDeleteResult(int result) {
        if (result == 0) {
            if (adapter.isEditEnable()) {
                delCancelBtn.setVisibility(GONE);
                delSubmitBtn.setVisibility(GONE);
                delBtn.setVisibility(VISIBLE);
                setPTZResetShow(supportPTZReset);
                refreshGuardButton();
                adapter.clearPointFromSelected();
                adapter.setEditEnable(false);
            }
        }
    }

    /**
     * Replaces the whole list with the device's list, stamping each point with the camera uid when
     * a camera is set, then persists it and leaves edit mode.
     */
    public final void onPresetPointsResp(byte[] data) {
        List<DevicePresetPoints> devicePresetPoints = CameraHelper.getPresetPointsResp(data, false);
        TGLog.d(TAG, "size =" + devicePresetPoints.size());
        for (DevicePresetPoints points : devicePresetPoints) {
            points.uuid = camera != null ? camera.uid : points.uuid;
            TGLog.d(TAG, "num =" + points.num);
        }
        adapter.setData(devicePresetPoints);
        if (camera != null) {
            ObjectBoxUtil.saveDevicePresetPoints(devicePresetPoints, camera.uid);
        }
        exitEditMode();
        // With an empty list the delete, reset and guard buttons keep their current visibility;
        // otherwise they are shown again.
        if (adapter.getPrePositions().size() == 0) {
            exitEditMode();
        } else {
            delBtn.setVisibility(VISIBLE);
            setPTZResetShow(supportPTZReset);
            refreshGuardButton();
        }
    }

    public final void showBottomDialog(View dialogView) {
        // A second request is ignored while a dialog is showing. The new dialog closes with Back
        // or an outside touch.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            return;
        }
        bottomDialog = new TGBottomFullDialog(getContext(), dialogView);
        bottomDialog.setCancelable(true);
        bottomDialog.setOnTouchDismiss(false);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }

    /**
     * Does nothing when there are no points. The submit button stays hidden until updateDelStatus
     * sees a selection.
     */
    public final void enterEditMode() {
        if (adapter.getPrePositions().size() == 0) {
            return;
        }
        delCancelBtn.setVisibility(VISIBLE);
        delBtn.setVisibility(GONE);
        guardBtn.setVisibility(GONE);
        setPTZResetShow(false);
        adapter.setEditEnable(true);
        adapter.clearSelectedPresetPoints();
    }

    public final void exitEditMode() {
        delCancelBtn.setVisibility(GONE);
        delSubmitBtn.setVisibility(GONE);
        adapter.setEditEnable(false);
    }

}
