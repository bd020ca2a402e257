/*
 * Shows a bottom sheet for a camera's preset positions: a PTZ control, picked from the device
 * feature, above a three-column grid of saved presets, with flows to add presets and delete
 * several at once. initView builds the adapter, so setCamera must come after it. setCamera
 * registers this dialog as the camera listener and asks for the preset list. Camera replies arrive
 * in receiveIOCtrlData, which stores the preset type and the latest PTZ position and moves list
 * replies and delete results to the UI thread. Adding a preset first asks for the current PTZ
 * position; on confirm it sends the point to the camera and saves the whole list locally through
 * ObjectBoxUtil.
 */
package com.tg.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zaldefen.view.PtzControlView;
import com.zaldefen.view.PtzView;
import com.zaldefen.view.TGBottomSheetDialog;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.app.adapter.PrePositionAdapter;
import com.tg.app.adapter.PrePositionDialogAdapter;
import com.tg.app.bean.DevicePresetPoints;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.media.OnICameraListener;
import com.tg.lamp.view.PtzDirectionView;

import java.util.List;
import java.util.Objects;

public class PrePositionDialog extends TGBottomSheetDialog implements OnICameraListener, PrePositionAdapter.PrePositionListener {

    public static final String TAG = "PrePositionAdapter";

    /**
     * Frame grabbed from the player when the create dialog opens; addPrePosition uses it for the
     * new preset's thumbnail, so it holds a frame only once showCreateDialog has taken one.
     */
    public Bitmap previewBitmap;
    public Camera camera;
    public PrePositionAdapter adapter;

    public ImageView delButton;
    public TextView cancelDelButton;
    public TextView submitDelButton;

    /**
     * Channel passed to every preset command; the set and delete commands cast it to a byte.
     */
    public short currentPlayer = 0;
    /**
     * Read from byte 2 of the last 1107 reply and sent back in the set and delete commands; it
     * stays 0 until such a reply arrives.
     */
    public byte presetType;
    /**
     * Last position parsed from a 1035 reply; showCreateDialog clears it, so a new preset carries
     * a position only if a fresh reply came in after that.
     */
    public AVIOCTRLDEFs.Tcis_SetPtzPosReq ptzPos;
    public PtzView ptzView;


    /**
     * The feature goes to the base as its object, and initView reads it to choose the PTZ control;
     * the dismiss listener is set on the inner bottom sheet dialog.
     */
    public PrePositionDialog(@NonNull Context context, DeviceFeature feature, @NonNull DialogInterface.OnDismissListener onDismissListener) {
        super(context, null, feature);

        bottomSheetDialog.setOnDismissListener(onDismissListener);
    }

    @Override
    public int getContentView() {
        return R.layout.layout_pre_position;
    }

    @Override
    public void initView(@NonNull View view) {
        delButton = view.findViewById(R.id.bottom_sheet_pre_position_del_btn);
        cancelDelButton = view.findViewById(R.id.bottom_sheet_pre_position_del_cancel);
        submitDelButton = view.findViewById(R.id.bottom_sheet_pre_position_del_submit);

        PtzControlView preControl = view.findViewById(R.id.pre_position_control);
        PtzDirectionView ptzHorizontalControl = view.findViewById(R.id.ptz_horizontal_control);
        PtzDirectionView ptzVerticalControl = view.findViewById(R.id.ptz_vertical_control);
        // A vertical-only device gets the vertical strip and a horizontal-only device gets the
        // horizontal strip; any other device gets the full pad. With no DeviceFeature, the full
        // pad is used and also gets its background image.
        if (object instanceof DeviceFeature) {
            if (DeviceFeatureHelper.vertOnly((DeviceFeature) object)) {
                ptzView = ptzVerticalControl;
            } else if (DeviceFeatureHelper.horZOnly((DeviceFeature) object)) {
                ptzView = ptzHorizontalControl;
            } else {
                ptzView = preControl;
            }
            ptzView.setClickable(true);
        } else {
            ptzView = preControl;

            ptzView.setClickable(true);
            ptzView.setImageView(R.mipmap.ptz_control_bg_new);
        }
        ptzView.setVisibility(View.VISIBLE);
        bottomSheetDialog.setContentView(view);

        RecyclerView recyclerView = view.findViewById(R.id.pre_position_recyclerview);
        // Grid of 3 columns; the custom manager below swallows index errors during layout.
        RecyclerViewGridLayoutManager gridLayoutManager = new RecyclerViewGridLayoutManager(context, 3);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(0, DimenUtil.dp2px(context, 10f)));
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(0, DimenUtil.dp2px(context, 10f)));
        // Change animations are off so updated items redraw in place; the cast needs the default
        // animator to still be set.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        Objects.requireNonNull(itemAnimator);
        ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        bottomSheetDialog.setContentView(view);
        Window window = bottomSheetDialog.getWindow();
        // A dim amount of 0 leaves whatever is behind the sheet undarkened.
        Objects.requireNonNull(window).setDimAmount(0f);

        // The adapter exists only from here on, so every method that uses it needs initView to
        // have run.
        adapter = new PrePositionDialogAdapter(context, this);
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.bottom_sheet_pre_position_back).setOnClickListener(this::onBackClick);
        bindClickListeners();
    }

    @Override
    public void receiveIOCtrlData(int sessionChannel, @NonNull byte[] data) {
        TGLog.i(TAG, "type = " + sessionChannel + ", currentPlayer = " + currentPlayer);
        switch (sessionChannel) {
            case 1107: {
                // presetType is set before the list is posted, so commands sent after this reply
                // use its type.
                presetType = Packet.byteArrayToByte_Little(data, 2);
                TGThreadPool.executeOnUiThread(() -> postPresetPointsResp(data));
                break;
            }
            case 1035: {
                ptzPos = CameraHelper.getPtzPosResp(data);
                if (ptzPos != null) {
                    TGLog.i(TAG, "ptzPos.x = " + ptzPos.x + ", y = " + ptzPos.y + ",z = " + ptzPos.z);
                }
                break;
            }
            case Camera.IOTYPE_ERROR_RESP: {
                int commandType = CameraHelper.getSetCommand(data);
                int result = CameraHelper.getSetCommandResult(data);
                // Only error replies for command 1108 are handled: a result of 0 shows the success
                // toast and any other value the failure toast. The list is asked for again in both
                // cases, and the result is then applied to the edit buttons.
                if (commandType == 1108) {
                    TGToast.showToast(result == 0 ? R.string.camera_send_completed : R.string.camera_send_failed);
                    TGLog.i(TAG, "command:" + commandType + "，result:" + result);
                    CameraHelper.getPresetPointsListCMD(camera, currentPlayer);
                    TGThreadPool.executeOnUiThread(() -> postDelResult(result));
                }
                break;
            }
        }
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        if (context instanceof CameraViewActivity) {
            ((CameraViewActivity) context).receiveUpdateConnectStates(state);
        }
    }

    @Override
    public void click(int position) {
        if (camera.isConnected()) {
            showCreateDialog();
        } else {
            TGToast.showToast(R.string.camera_send_failed);
        }
    }

    /**
     * Gives the uid and camera to the adapter, then asks for the list only if the camera is
     * connected; the reply later replaces the adapter's data through loadPresetPoints.
     */
    public void setCamera(@NonNull Camera camera, short currentPlayer) {
        this.camera = camera;
        this.currentPlayer = currentPlayer;

        camera.registerICameraListener(this);

        adapter.setData(camera.uid);
        adapter.setCamera(camera);

        if (camera.isConnected()) {
            CameraHelper.getPresetPointsListCMD(camera, currentPlayer);
        }
    }

    public void setSendPTZCmd(boolean isSendPtzCmd) {
        if (this.ptzView != null) {
            this.ptzView.setSendPTZCmd(isSendPtzCmd);
        }
    }

    @Override
    public void show() {
        // A sheet that is already showing is dismissed and shown again, so the height setup below
        // runs each time.
        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
        bottomSheetDialog.show();

        ConstraintLayout constraintLayout = bottomSheetDialog.findViewById(R.id.pre_position_layout);
        if (constraintLayout != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) constraintLayout.getParent());
            Resources resources = bottomSheetDialog.getContext().getResources();
            int titleHeight = (int) resources.getDimension(R.dimen.player_height);
            int screenHeight = resources.getDisplayMetrics().heightPixels;
            float density = bottomSheetDialog.getContext().getResources().getDisplayMetrics().density;
            int navHeight = (int) Math.ceil(25 * density);
            // Peek height is the screen height minus the player_height dimension; for example, a
            // 2400 px screen and a 700 px dimension give 1700. The sheet is made not hideable, and
            // the layout gets the same height so its content matches the peek.
            int peekHeight = screenHeight - titleHeight;
            behavior.setHideable(false);
            behavior.setPeekHeight(peekHeight);

            ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = peekHeight;
                constraintLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void dismiss() {
        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    public void setOnPtzControlTouchListener(@NonNull PtzView.OnPtzControlTouchListener onPtzControlTouchListener) {
        // ptzView is set in initView, so this must be called after it.
        this.ptzView.setOnPtzControlTouchListener(onPtzControlTouchListener);
    }

    @Override
    public void updateDelStatus() {
        if (adapter.isEditEnable()) {
            if (adapter.getSelectedPresetPoints().size() > 0) {
                cancelDelButton.setVisibility(View.GONE);
                submitDelButton.setVisibility(View.VISIBLE);
            } else {
                submitDelButton.setVisibility(View.GONE);
                cancelDelButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void bindClickListeners() {
        // Initialize view event listeners
        delButton.setOnClickListener(this::enterEditMode);

        cancelDelButton.setOnClickListener(this::cancelEditClick);

        submitDelButton.setOnClickListener(this::deleteSelectedPresets);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void showCreateDialog() {
        // The position request goes out before the dialog opens, so its reply can arrive while the
        // user types a name.
        ptzPos = null;
        CameraHelper.getPtzPosCMD(camera, currentPlayer);
        PrePositionCreateDialog createDialog = new PrePositionCreateDialog(context).builder(adapter.getMode());
        String lang = LanguageUtils.getLanguage(context);
        // The default number is the count plus one, for example 4 with three presets; in
        // "mode_switch" mode it is the adapter's new number. The name is the message_play_address
        // text plus that number, except when the language is exactly "zh-cn", where the number
        // alone is used.
        int number = adapter.getPrePositions().size() + 1;
        if (StringUtils.equalsIgnoreCase(adapter.getMode(), "mode_switch")) {
            number = adapter.getNewNum();
        }
        String defaultName = context.getResources().getString(R.string.message_play_address) + number;
        createDialog.setEditText(StringUtils.isEmpty(lang) || !lang.equals("zh-cn") ? defaultName : String.valueOf(number));

        if (context instanceof CameraViewActivity) {
            // A snapshot is taken only when the host is a CameraViewActivity; otherwise
            // previewBitmap keeps any earlier value.
            this.previewBitmap = ((CameraViewActivity) context).getPlayerView().getTextureViewBmp();
            if (this.previewBitmap != null) {
                createDialog.setImageBitmap(previewBitmap);
            }
        }
        createDialog.setListener(this::addPrePosition);
        createDialog.show();
    }

    /**
     * Steps in order: add the point to the adapter, save its thumbnail, refresh the grid, send the
     * point to the camera, then persist the full list. The x, y and z values are copied only when
     * a position reply arrived.
     */
    private void addPrePosition(String name) {
        if (camera.isConnected()) {
            DevicePresetPoints points = new DevicePresetPoints();
            points.name = name;
            points.pos = ptzPos;
            points.num = adapter.getNewNum();

            TGLog.d(TAG, "add  prePosition.num ==== "+points.num);
            if (points.pos != null) {
                points.x = ptzPos.x;
                points.y = ptzPos.y;
                points.z = ptzPos.z;
            }
            points.uuid = camera.uid;
            adapter.addData(points);
            adapter.saveImage(ImageUtils.ImageCrop(previewBitmap, false), points);
            adapter.notifyDataSetChanged();

            TGLog.i(TAG, "pspType ==== " + presetType);
            CameraHelper.setPresetPoints(camera, (byte) currentPlayer, presetType, points);
            ObjectBoxUtil.saveDevicePresetPoints(adapter.getPrePositions(), camera.uid);
        } else {
            TGToast.showToast(R.string.camera_send_failed);
        }
    }

    private void enterEditMode(View v) {
        // Edit mode opens only if at least one preset exists; the old selection is cleared so
        // earlier picks don't carry over.
        if (adapter.getPrePositions().size() == 0) {
            return;
        }
        cancelDelButton.setVisibility(View.VISIBLE);
        delButton.setVisibility(View.GONE);
        adapter.setEditEnable(true);
        adapter.clearSelectedPresetPoints();
    }

    private void cancelEditClick(View v) {
        delButton.setVisibility(View.VISIBLE);
        exitEditMode();
    }

    /**
     * The delete button is left alone here; cancelEditClick shows it and loadPresetPoints decides
     * it from the list size.
     */
    public final void exitEditMode() {
        cancelDelButton.setVisibility(View.GONE);
        adapter.setEditEnable(false);
        ptzView.setVisibility(View.VISIBLE);
    }

    private void deleteSelectedPresets(View view) {
        // The grid is not changed here; the 1108 reply asks for the list again, and its arrival
        // rebuilds the grid through loadPresetPoints.
        if (camera.isConnected()) {
            //发命令，删除预置点
            CameraHelper.deletedPresetPoints(camera, (byte) currentPlayer, presetType, adapter.getSelectedPresetPoints());
        } else {
            TGToast.showToast(R.string.camera_send_failed);
        }
    }

    private void onBackClick(View v) {
        bottomSheetDialog.dismiss();
    }

    private void postPresetPointsResp(byte[] data) {
        loadPresetPoints(data);
    }

    public final void loadPresetPoints(byte[] data) {
        // Tags each point with the camera uid, replaces both the adapter data and the stored list,
        // and leaves edit mode. The delete button shows only if at least one preset remains.
        final List<DevicePresetPoints> list = CameraHelper.getPresetPointsResp(data, false);
        TGLog.i(TAG, "list.size() = " + list.size() + ", pspType = " + presetType);
        for (DevicePresetPoints point : list) {
            point.uuid = camera.uid;
        }

        adapter.setData(list);

        ObjectBoxUtil.saveDevicePresetPoints(list, camera.uid);

        adapter.setEditEnable(false);
        cancelDelButton.setVisibility(View.GONE);
        submitDelButton.setVisibility(View.GONE);
        adapter.clearSelectedPresetPoints();
        if (adapter.getPrePositions().size() == 0) {
            exitEditMode();
            delButton.setVisibility(View.GONE);
        } else {
            delButton.setVisibility(View.VISIBLE);
            ptzView.setVisibility(View.VISIBLE);
        }
    }

    private void postDelResult(int result) {
        handleDelResult(result);
    }

    public final void handleDelResult(int result) {
        // Acts only on success while edit mode is still on; when every preset was selected, none
        // remain, so the delete button is hidden.
        TGLog.i(TAG, "delResp result:" + result + ", adapter.isEditEnable() = " + adapter.isEditEnable());
        if (result == 0 && adapter.isEditEnable()) {
            cancelDelButton.setVisibility(View.GONE);
            submitDelButton.setVisibility(View.GONE);
            ptzView.setVisibility(View.VISIBLE);
            if (adapter.getPrePositions().size() == adapter.getSelectedPresetPoints().size()) {
                delButton.setVisibility(View.GONE);
            } else {
                delButton.setVisibility(View.VISIBLE);
            }
            adapter.clearSelectedPresetPoints();
        }
    }

    /**
     * Catches an IndexOutOfBoundsException thrown while laying out children and only prints it, so
     * that layout pass is dropped instead of crashing.
     */
    public static class RecyclerViewGridLayoutManager extends GridLayoutManager {

        public RecyclerViewGridLayoutManager(@NonNull Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onLayoutChildren(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
