/*
 * Drives a fixed-length list of numbered preset slots for a camera cruise, where slot position p
 * shows preset number p + 1. Stored DevicePresetPoints fill prePositions, either from the caller
 * or from ObjectBoxUtil by device uid, and slots with no matching num show as not set. A separate
 * selected list collects points chosen by position, which are later removed from prePositions in
 * one step. The watch position number and idle time mark one preset as the current watch position
 * and go back to -1 and 30 when that preset is removed.
 */
package com.tg.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldefen.view.SettingItemTextView;
import com.tg.app.R;
import com.tg.app.bean.DevicePresetPoints;
import com.tg.app.camera.Camera;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;

import java.util.ArrayList;
import java.util.List;

public class CruisePrePositionAdapter extends BaseAdapter {
    public static final String TAG = CruisePrePositionAdapter.class.getSimpleName();
    public static final String MODE_DIALOG = "mode_dialog";
    /**
     * Number of slots shown; getCount returns this value rather than the number of stored points,
     * so nothing appears until it is set.
     */
    public int maxNumber = 0;
    public final Context context;
    public final PrePositionAdapter.PrePositionListener mPrePositionListener;
    public final List<DevicePresetPoints> prePositions = new ArrayList<>();

    /**
     * Points picked for removal, held until clearPointFromSelected runs; clearSelectedPresetPoints
     * only empties this list and removes nothing from prePositions.
     */
    public final List<DevicePresetPoints> selectedPresetPoints = new ArrayList<>();

    public boolean isEditEnable = false;

    /**
     * The defaults 30 and -1 mean no watch position; -1 never matches a slot number, since slot
     * numbers are position + 1.
     */
    public int mIdleTime = 30;
    public int mWatchPosNumber = -1;
    public int mSelectPosition = -1;


    public CruisePrePositionAdapter(Context context, PrePositionAdapter.PrePositionListener l) {
        this.context = context;
        this.mPrePositionListener = l;
    }

    public void setCamera(Camera mCamera) {
        this.mCamera = mCamera;
    }

    public Camera mCamera;

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    @Override
    public int getCount() {
        return maxNumber;
    }

    public void addData(DevicePresetPoints point) {
        prePositions.add(point);
        notifyDataSetChanged();
    }

    /**
     * Looks up the point whose num is position + 1; when no point has that number the lookup
     * returns null and that null is added as well.
     */
    public void addPointFromSelected(int position) {
        DevicePresetPoints point = getDevicePresetPoints(position);
        selectedPresetPoints.add(point);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearPointFromSelected() {
        // Each selected point is removed from prePositions by equality; when it is the watch
        // position, the watch number and idle time return to -1 and 30. The selected list itself
        // is left as it is.
        for (DevicePresetPoints point : selectedPresetPoints) {
            TGLog.d(TAG, "number  = " + point.num + "mWatchPosNumber = " + mWatchPosNumber);
            if (mWatchPosNumber == point.num){
                mWatchPosNumber = -1;
                mIdleTime = 30;
            }
            prePositions.remove(point);
        }
        notifyDataSetChanged();
    }

    /**
     * Maps a zero-based slot to the point numbered position + 1, so slot 0 finds num 1; returns
     * null when no point matches.
     */
    public DevicePresetPoints getDevicePresetPoints(int position) {
        for (DevicePresetPoints tmp : prePositions) {
            if (tmp.num == position + 1) {
                return tmp;
            }
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        // The bounds check uses the count of stored points, not maxNumber. Example: with only
        // points numbered 5 and 6 stored, getItem(4) returns null because 4 is not below 2.
        if (position < 0 || position >= prePositions.size()) {
            return null;
        } else {
            Object item = null;
            for (int i = 0; i < prePositions.size(); i++) {
                if (position == (prePositions.get(i).num - 1)) {
                    item = prePositions.get(i);
                    return item;
                }
            }
            // Reached when no stored point has num position + 1; the point at that list index is
            // returned instead.
            return prePositions.get(position);

        }
    }

    @Override
    public long getItemId(int position) {
        // Gives the id of the point getItem returns, or 0 when it returns null.
        Object item = getItem(position);
        if (item == null) {
            return 0;
        } else {
            DevicePresetPoints point = (DevicePresetPoints) item;
            return point.id;
        }
    }

    // 0: not set, 1: set, 2: current watch position
    public int getPrePositionState(int position) {
        // The watch position is checked first, so state 2 is returned even when no stored point
        // has that number.
        int index = position + 1;
        if (index == mWatchPosNumber) {
            return 2;
        }

        for (DevicePresetPoints point : prePositions) {
            if (point.num == index) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_preposition_criuse, null);
        }

        SettingItemTextView itemView = (SettingItemTextView) convertView;
        boolean isSet = isPositionConfigured(position);
        int index = position + 1;
        itemView.setNumber(String.valueOf(index));
        // Recycled rows keep earlier values, so the icon, colours, name and background are all set
        // again on each bind.
        itemView.setRightArrow(R.drawable.ic_brirolin_global_more);

        itemView.showContent(false);
        itemView.setNameColor(ResourcesUtil.getResources().getColor(R.color.global_customize_fixed_color_black));
        itemView.setNumberColor(ResourcesUtil.getResources().getColor(R.color.global_customize_fixed_color_black));
        // Configured slots get a white background, and the watch slot's label appends the preset
        // tip in parentheses; unconfigured slots get a gray background and the not-set label.
        if (isSet) {
            itemView.setBackgroundResource(R.drawable.shape_white_r10);
            if (mWatchPosNumber!=-1 && mWatchPosNumber == index) {
                itemView.setName(ResourcesUtil.getString(R.string.device_function_setting) + "(" + ResourcesUtil.getString(R.string.txt_preposition_tip) + ")");
            } else {
                itemView.setName(R.string.device_function_setting);
            }
        } else {
            itemView.setName(R.string.device_function_no_setting);
            itemView.setBackgroundResource(R.drawable.shape_gray_r10);
        }

        itemView.getRightArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPrePositionListener != null) {
                    // Reports the zero-based slot position, not the preset number.
                    mPrePositionListener.click(position);
                }
            }
        });


        return convertView;
    }


    /**
     * True when any stored point has num position + 1; every number compared is logged.
     */
    public final boolean isPositionConfigured(int position) {
        TGLog.d(TAG, "position = " + position);
        for (int i = 0; i < prePositions.size(); i++) {
            TGLog.d(TAG, "prePositions.get(i).num = " + prePositions.get(i).num);
            if (position == (prePositions.get(i).num - 1)) {
                return true;
            }
        }
        return false;
    }

    public boolean isExistDevicePresetPoints(int number) {
        for (DevicePresetPoints point : prePositions) {
            if (point.num == number) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(String uid) {
        // Appends to the points already held without clearing them, unlike the list overload; a
        // null result leaves the data and the display unchanged.
        List<DevicePresetPoints> list = ObjectBoxUtil.getDevicePresetPoints(uid);
        if (list != null) {
            this.prePositions.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * Replaces all stored points; the list must not be null, since addAll throws
     * NullPointerException on null.
     */
    public void setData(List<DevicePresetPoints> list) {
        this.prePositions.clear();
        this.prePositions.addAll(list);
        notifyDataSetChanged();
    }
    public void clearSelectedPresetPoints() {
        selectedPresetPoints.clear();
    }

    public List<DevicePresetPoints> getSelectedPresetPoints() {
        return selectedPresetPoints;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setEditEnable(boolean editEnable) {
        // Entering edit mode resets the selected position to -1, while leaving it keeps the value.
        if (editEnable) {
            mSelectPosition = -1;
        }
        isEditEnable = editEnable;
        notifyDataSetChanged();

    }

    public boolean isEditEnable() {
        return isEditEnable;
    }

    public List<DevicePresetPoints> getPrePositions() {
        return this.prePositions;
    }

    public int getIdleTime() {
        return mIdleTime;
    }

    public int getWatchPosNumber() {
        return mWatchPosNumber;
    }

    public void setWatchPosInfo(int watchPosNumber, int idleTime) {
        // Skips the refresh when neither value has changed.
        if (mWatchPosNumber == watchPosNumber && mIdleTime == idleTime) {
            return;
        }
        this.mWatchPosNumber = watchPosNumber;
        this.mIdleTime = idleTime;
        notifyDataSetChanged();
    }

    public String getMode() {
        return MODE_DIALOG;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }
}
