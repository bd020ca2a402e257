/*
 * Shows a camera's preset positions in a RecyclerView as up to six thumbnail tiles, with add tiles
 * for free slots, and turns taps into camera moves or edit-mode selections. The string from
 * getMode decides layout details and how slots map to presets: the dialog mode lists presets in
 * list order, while the switch mode ties slot i to preset number i + 1 and can show a guard
 * overlay. prePositions holds the presets and selectedPresetPoints the ones ticked in edit mode,
 * and mCamera must be set through setCamera before a tile is tapped. When the registered image
 * listener reports a preset number, the current video frame is stored as that preset's thumbnail
 * and the grid is refreshed.
 */
package com.tg.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.joooonho.SelectableRoundedImageView;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.app.R;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.app.bean.DevicePresetPoints;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.camera.Cs2Camera;
import com.tg.app.camera.PrepositionProxy;
import com.tg.app.util.LocalThumbnailUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrePositionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "PrePositionAdapter";

    public Camera mCamera;
    /**
     * Adapter position of the highlighted tile, or -1 for none; it is cleared when edit mode
     * starts and set by taps and by addData.
     */
    public int mSelectPosition = -1;
    /**
     * Presets shown by the grid; the dialog mode indexes it by adapter position, while the switch
     * mode searches it by preset number.
     */
    public final List<DevicePresetPoints> prePositions = new ArrayList<>();
    /**
     * Presets ticked in edit mode; membership relies on DevicePresetPoints equality through
     * contains and remove.
     */
    public final List<DevicePresetPoints> selectedPresetPoints = new ArrayList<>();
    public final Context context;
    public final PrePositionListener mPrePositionListener;
    public boolean isEditEnable = false;
    /**
     * Tile size in dp; it is static, so the constructor's recomputation applies to every adapter
     * and holder created afterwards.
     */
    public static int IMAGE_HEIGHT = 67;
    public static int IMAGE_WIDTH = 110;
    public static final float BORDER_WIDTH_DP = 2.0f;
    /**
     * View types: ACTION_ADD for an empty slot that offers adding, ACTION_ITEM for a configured
     * preset.
     */
    public static final int ACTION_ADD = 0;
    public static final int ACTION_ITEM = 1;
    /**
     * Idle time paired with the watch position; 30 is the default restored whenever the watch
     * position is cleared.
     */
    public int mIdleTime = 30;
    /**
     * Preset number used as the guard position, -1 when none; only the switch mode draws its
     * overlay.
     */
    public int mWatchPosNumber = -1;

    public static final String MODE_SWITCH = "mode_switch";
    public static final String MODE_DIALOG = "mode_dialog";     //Default mode

    /**
     * Holder for a configured preset tile; it sizes the tile to the computed dp size before
     * looking up its views.
     */
    public static class PrePositionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView textView;
        public final CheckBox checkBox;
        public final TextView tvNumber;
        public final RelativeLayout mRelativeLayout;

        public PrePositionViewHolder(@NonNull View itemView, @NonNull String mode) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), IMAGE_WIDTH);
            layoutParams.height = DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), IMAGE_HEIGHT);

            imageView = itemView.findViewById(R.id.pre_position_item_img);
            textView = itemView.findViewById(R.id.pre_position_item_text);
            checkBox = itemView.findViewById(R.id.pre_position_item_checkbox);
            this.tvNumber = itemView.findViewById(R.id.text);
            this.mRelativeLayout = itemView.findViewById(R.id.rl_guard);

            if (mRelativeLayout != null) itemView.findViewById(R.id.rl_bkg).setVisibility(View.VISIBLE);

            // The name label shows only in the dialog mode and the rl_bkg layer only in the switch
            // mode, so both modes share the same layouts.
            textView.setVisibility(StringUtils.equalsIgnoreCase(mode, MODE_DIALOG) ? View.VISIBLE : View.GONE);
            itemView.findViewById(R.id.rl_bkg).setVisibility(StringUtils.equalsIgnoreCase(mode, MODE_SWITCH) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holder for an empty slot; mTextView receives the slot number during binding.
     */
    public static class PrePositionAddViewHolder extends RecyclerView.ViewHolder {

        public final TextView mTextView;

        public PrePositionAddViewHolder(@NonNull View itemView, @NonNull String mode) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.text);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), IMAGE_WIDTH);
            layoutParams.height = DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), IMAGE_HEIGHT);
            itemView.setLayoutParams(layoutParams);
            itemView.findViewById(R.id.rl_bkg).setVisibility(StringUtils.equalsIgnoreCase(mode, MODE_SWITCH) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * click receives the adapter position of a tapped add tile; updateDelStatus fires after each
     * edit-mode selection change.
     */
    public interface PrePositionListener {
        void click(int index);

        void updateDelStatus();
    }


    public PrePositionAdapter(Context context, PrePositionListener prePositionListener) {
        this.context = context;
        mPrePositionListener = prePositionListener;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Tile width is one third, in dp, of the screen width left after 44 dp: a 1080 px screen
        // at density 3 leaves 948 px = 316 dp, giving 105 dp wide and 105 * 67 / 110 = 63 dp high
        // by integer division.
        int availablePx = dm.widthPixels - DimenUtil.dp2px(context, 44f);
        int itemPx = DimenUtil.px2dp(context, availablePx) / 3;
        IMAGE_WIDTH = itemPx;
        IMAGE_HEIGHT = IMAGE_WIDTH * 67 / 110;
        TGLog.d(TAG, "Width = " + IMAGE_WIDTH + ", height = " + IMAGE_HEIGHT);

        // The listener is stored under a key chosen by mode, so the dialog and fragment adapters
        // keep separate entries; getMode runs the subclass override here, which only returns a
        // constant and needs no subclass state.
        PrePositionImageListener p = num -> updatePositionImage(context, num);

        if (StringUtils.equalsIgnoreCase(getMode(), MODE_SWITCH)) {
            TGApplicationBase.getInstance().putGlobalObject(PrePositionFragmentAdapter.TAG, p);
        } else {
            TGApplicationBase.getInstance().putGlobalObject(PrePositionDialogAdapter.TAG, p);
        }

        // Only when the host is a CameraViewActivity holding a Cs2Camera is that camera attached
        // to PrepositionProxy.
        if (context instanceof CameraViewActivity) {
            CameraViewActivity activity = (CameraViewActivity) context;
            Camera camera = activity.getCamera();
            if (camera instanceof Cs2Camera) {
                PrepositionProxy.attach((Cs2Camera) camera);
            }
        }
    }

    /**
     * In edit mode every position is a preset tile; otherwise positions past the end of
     * prePositions are add tiles, e.g. with 3 presets position 3 is an add tile.
     */
    @Override
    public int getItemViewType(int position) {
        int ret;
        if (isEditEnable) {
            ret = ACTION_ITEM;
        } else if (position < prePositions.size()) {
            ret = ACTION_ITEM;
        } else {
            ret = ACTION_ADD;
        }
        return ret;
    }

    /**
     * The base count is a fixed six slots; the dialog subclass narrows it to the presets present.
     */
    @Override
    public int getItemCount() {
        return 6;
    }

    /**
     * Returns the smallest preset number from 1 to 6 not in use, e.g. 3 when 1, 2 and 4 are taken.
     * num is an Integer, so remove drops that value rather than an index; with all six taken the
     * list is empty and get(0) throws IndexOutOfBoundsException.
     */
    public int getNewNum() {
        List<Integer> list = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6));
        for (DevicePresetPoints devicePresetPoints : prePositions) {
            Integer num = devicePresetPoints.num;
            TGLog.i(TAG, "getNewNum " + num);
            list.remove(num);
        }
        return list.get(0);
    }

    /**
     * Linear scan by preset number; true as soon as any stored preset carries num.
     */
    public boolean isExistDevicePresetPoints(int num) {
        for (DevicePresetPoints devicePresetPoints : prePositions) {
            if (devicePresetPoints.num == num) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        TGLog.d("viewType = " + viewType);

        RecyclerView.ViewHolder holder;
        // ACTION_ITEM inflates the preset layout and any other type the add layout; both holders
        // receive the current mode.
        if (viewType == ACTION_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(getItemResourceId(), parent, false);
            holder = new PrePositionViewHolder(itemView, getMode());
        } else {
            View itemView = LayoutInflater.from(context).inflate(getAddResourceId(), parent, false);
            holder = new PrePositionAddViewHolder(itemView, getMode());
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TGLog.d(TAG, "position = " + position + ", holder = " + holder);
        if (holder instanceof PrePositionAddViewHolder) {
            ((PrePositionAddViewHolder) holder).mTextView.setText(String.valueOf(position + 1));
            holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
        } else if (holder instanceof PrePositionViewHolder) {
            bindPositionItem((PrePositionViewHolder) holder, position);
        }
    }

    @LayoutRes
    public int getItemResourceId() {
        return R.layout.layout_fragment_pre_position_item;
    }

    @LayoutRes
    public int getAddResourceId() {
        return R.layout.layout_fragment_pre_position_add;
    }

    public String getMode() {
        return MODE_DIALOG;
    }

    /**
     * Fills a preset tile with the cached thumbnail or default background, name, slot number, edit
     * checkbox, selection border and guard overlay, then routes image and checkbox taps to
     * onPositionClicked. In the switch mode getDevicePresetPoints returns null for an unset slot,
     * but such slots are typed ACTION_ADD and are not bound here.
     */
    public final void bindPositionItem(@NonNull PrePositionViewHolder holder, int position) {

        DevicePresetPoints point = getDevicePresetPoints(position);

        Bitmap b = loadThumbnail(point);
        TGLog.d(TAG, "position = " + point.num);
        TGLog.d(TAG, "position = " + position);
        TGLog.d(TAG, "position.name = " + point.name);
        TGLog.d(TAG, "b = " + b);

        String mode = getMode();

        if (b != null) {
            holder.imageView.setImageBitmap(b);
        } else {
            holder.imageView.setImageResource(R.mipmap.fragment_pre_position_item_bg);
        }
        // An empty name leaves the label text as it was.
        if (!StringUtils.isEmpty(point.name)) {
            holder.textView.setText(point.name);
        }
        holder.tvNumber.setText(String.valueOf(position + 1));

        // The checkbox state comes from selectedPresetPoints, so ticks survive rebinding.
        holder.checkBox.setVisibility(isEditEnable ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(selectedPresetPoints.contains(point));
        // The border is drawn only outside edit mode, on the tile at mSelectPosition, and only for
        // SelectableRoundedImageView images.
        if (!isEditEnable && mSelectPosition == position) {
            if (holder.imageView instanceof SelectableRoundedImageView) {
                holder.imageView.setSelected(true);
                setBorderWidth((SelectableRoundedImageView) holder.imageView, BORDER_WIDTH_DP);
            }
        } else {
            holder.imageView.setSelected(false);
        }
        // Guard logic
        boolean isGuard = false;
        // The guard overlay shows only in the switch mode, on the preset whose number equals
        // mWatchPosNumber.
        if (StringUtils.equalsIgnoreCase(mode, MODE_SWITCH)) {
            isGuard = mWatchPosNumber == point.num;
        }
        if (null != holder.mRelativeLayout) {
            holder.mRelativeLayout.setVisibility(isGuard ? View.VISIBLE : View.GONE);
        }

        View.OnClickListener listener = v -> onPositionClicked(holder, point, position, mode, v);
        holder.imageView.setOnClickListener(listener);
        holder.checkBox.setOnClickListener(listener);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onPositionClicked(PrePositionViewHolder holder, DevicePresetPoints point, int position, String mode, View v) {
        if (isEditEnable) {
            boolean checked = holder.checkBox.isChecked();
            // A CheckBox has already toggled itself when its click listener runs, so its state is
            // current; a tap on the image has not changed it, so the state is inverted. The
            // checkbox is a CompoundButton, not an ImageView, which keeps the two cases apart.
            if (v instanceof ImageView) {
                checked = !checked;
            }
            if (checked) {
                if (!selectedPresetPoints.contains(point)) {
                    selectedPresetPoints.add(point);
                }
            } else {
                selectedPresetPoints.remove(point);
            }
            // Redraws this tile and lets the listener refresh its delete control.
            notifyItemChanged(position);
            if (null != mPrePositionListener) mPrePositionListener.updateDelStatus();
        } else {
            boolean needUpdateUI = false;
            // Outside edit mode the checkbox is GONE, so taps arrive from the image.
            if (v instanceof ImageView) {
                v.setSelected(true);
                mSelectPosition = position;
                if (v instanceof SelectableRoundedImageView) {
                    setBorderWidth((SelectableRoundedImageView) v, BORDER_WIDTH_DP);
                    needUpdateUI = true;
                }
            }

            // mCamera must already be set; when it is disconnected only a failure toast shows, yet
            // the new highlight is still redrawn.
            if (!mCamera.isConnected()) {
                TGToast.showToast(R.string.camera_send_failed);
                if (needUpdateUI) {
                    notifyDataSetChanged();
                }
                return;
            }
            // Sends the preset's stored pos and num to the camera; the toast names the preset in
            // the dialog mode and gives the slot number in the switch mode.
            CameraHelper.setPtzPosReq(mCamera, point.pos, 0, point.num);
            if (StringUtils.equalsIgnoreCase(mode, MODE_DIALOG)) {
                TGToast.showToast(String.format(ResourcesUtil.getString(R.string.txt_turning_position), point.name));
            } else {
                TGToast.showToast(String.format(ResourcesUtil.getString(R.string.txt_turning_position), position + 1));
            }
            // A full refresh also clears the border from the previously highlighted tile.
            if (needUpdateUI) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Entering edit mode drops the highlighted tile; the whole grid rebinds because item types and
     * count can change.
     */
    public void setEditEnable(boolean editEnable) {
        isEditEnable = editEnable;
        if (isEditEnable) mSelectPosition = -1;
        notifyDataSetChanged();
    }

    public boolean isEditEnable() {
        return isEditEnable;
    }

    /**
     * Replaces the list without notifying, so the caller refreshes.
     */
    public void setData(List<DevicePresetPoints> points) {
        prePositions.clear();
        prePositions.addAll(points);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(String deviceUID) {
        List<DevicePresetPoints> points = ObjectBoxUtil.getDevicePresetPoints(deviceUID);
        if (null != points) {
            prePositions.addAll(points);
            notifyDataSetChanged();
        }
    }

    /**
     * Dialog mapping: the position is an index into prePositions.
     */
    public DevicePresetPoints getDevicePresetPoints(int position) {
        return prePositions.get(position);
    }

    public final void setBorderWidth(SelectableRoundedImageView v, float width) {
        v.setBorderWidthDP(width);
    }

    /**
     * Returns null when the preset has no file name for this camera, which makes the tile fall
     * back to its default image.
     */
    public final Bitmap loadThumbnail(DevicePresetPoints devicePresetPoint) {
        String fileName = devicePresetPoint.getFileName(mCamera);
        if (StringUtils.isEmpty(fileName)) return null;
        return LocalThumbnailUtils.getInstance().getBitmap(fileName);
    }

    /**
     * Stores a frame as the preset's thumbnail under the same file name loadThumbnail reads; null
     * bitmaps and empty names are ignored.
     */
    public void saveImage(Bitmap b, DevicePresetPoints point) {
        if (b != null) {
            String fileName = point.getFileName(mCamera);
            if (StringUtils.isEmpty(fileName)) return;
            LocalThumbnailUtils.getInstance().saveLocalThumbnail(b, fileName);
        }
    }

    public interface PrePositionImageListener {
        void updateImage(int num);
    }

    /**
     * Moves to the UI thread because onPresetArrived reads the player view and notifies the
     * adapter.
     */
    private void updatePositionImage(Context context, int num) {
        TGThreadPool.executeOnUiThread(() -> onPresetArrived(num, context));
    }

    /**
     * Requires the context to be a CameraViewActivity. The frame currently on the player texture
     * becomes the thumbnail of the preset numbered num, and the arrival toast shows only while a
     * CameraViewActivity is in front; unknown numbers are ignored.
     */
    private void onPresetArrived(int num, Context context) {
        TGLog.d("num = " + num);
        CameraViewActivity activity = (CameraViewActivity) context;
        Bitmap b = activity.getPlayerView().getTextureViewBmp();
        DevicePresetPoints point = null;
        for (int i = 0; i < prePositions.size(); i++) {
            if (prePositions.get(i).num == num) {
                point = prePositions.get(i);
                break;
            }
        }
        if (null != point) {
            saveImage(b, point);
            if (TGApplicationBase.getAppLifecycleCallbacks().getCurrentActivity() instanceof CameraViewActivity) {
                TGToast.showToast(R.string.txt_arrived_position);
            }
            notifyDataSetChanged();
        }
        TGLog.d("mSelectPosition = " + mSelectPosition);
    }

    public void clearSelectedPresetPoints() {
        selectedPresetPoints.clear();
    }

    public List<DevicePresetPoints> getSelectedPresetPoints() {
        return selectedPresetPoints;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearPointFromSelected() {
        for (DevicePresetPoints point : selectedPresetPoints) {
            TGLog.d(TAG, "number  = " + (point).num + "mWatchPosNumber = " + mWatchPosNumber);
            if (mWatchPosNumber == (point).num) {
                mWatchPosNumber = -1;
                mIdleTime = 30;
            }
            prePositions.remove(point);
        }
        notifyDataSetChanged();
    }

    private void onItemClicked(int position, View v) {
        if (null != mPrePositionListener) mPrePositionListener.click(position);
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    /**
     * Passing -1 clears the watch position and restores the default idle time of 30, ignoring
     * idleTime.
     */
    public void setWatchPosInfo(int watchPosNumber, int idleTime) {
        mWatchPosNumber = watchPosNumber;

        if (watchPosNumber == -1) {
            mIdleTime = 30;
        } else {
            mIdleTime = idleTime;
        }
    }

    public int getWatchPosNumber() {
        return mWatchPosNumber;
    }

    public int getIdleTime() {
        return mIdleTime;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DevicePresetPoints> getPrePositions() {
        return prePositions;
    }

    /**
     * The preset is appended even when null, but only a non-null preset moves the highlight. In
     * the switch mode preset 4 highlights position 3; in the dialog mode the new last index is
     * used.
     */
    public void addData(DevicePresetPoints devicePresetPoints) {
        prePositions.add(devicePresetPoints);
        if (null != devicePresetPoints) {
            if (StringUtils.equalsIgnoreCase(getMode(), MODE_SWITCH)) {
                // Position follows the preset number
                mSelectPosition = devicePresetPoints.num - 1;
            } else {
                // Position is the last item of the list
                mSelectPosition = prePositions.size() - 1;
            }
        }
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }
}
