/*
 * Switch-mode variant with six fixed slots, where slot i shows preset number i + 1 if it exists
 * and an add tile otherwise; it also redraws the guard overlay whenever the watch position
 * changes.
 */
package com.tg.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tg.app.bean.DevicePresetPoints;

/**
 * Note: Make sure this class and PrePositionDialogAdapter has their own unique static TAG.
 */
public class PrePositionFragmentAdapter extends PrePositionAdapter {

    public static final String TAG = "PrePositionFragmentAdapter";

    /**
     * Returns null for a slot with no preset numbered position + 1.
     */
    @Override
    public DevicePresetPoints getDevicePresetPoints(int position) {
        for (DevicePresetPoints devicePresetPoint : prePositions) {
            if (devicePresetPoint.num == (position + 1)) {
                return devicePresetPoint;
            }
        }
        return null;
    }

    /**
     * Ignores edit mode: an unset slot stays an add tile, e.g. with presets 1 and 4 only positions
     * 0 and 3 are preset tiles.
     */
    @Override
    public int getItemViewType(int position) {
        boolean isSetup = false;
        for (DevicePresetPoints devicePresetPoint : prePositions) {
            if (position + 1 == devicePresetPoint.num) {
                isSetup = true;
                break;
            }
        }

        if (isSetup) {
            return ACTION_ITEM;
        }
        return ACTION_ADD;
    }

    /**
     * Refreshes so the guard overlay moves to the new preset.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void setWatchPosInfo(int watchPosNumber, int idleTime) {
        super.setWatchPosInfo(watchPosNumber, idleTime);
        notifyDataSetChanged();
    }

    public PrePositionFragmentAdapter(Context context, PrePositionListener prePositionListener) {
        super(context, prePositionListener);
    }

    @Override
    public String getMode() {
        return MODE_SWITCH;
    }
}
