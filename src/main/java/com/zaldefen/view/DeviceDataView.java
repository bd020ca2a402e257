/*
 * Shows a battery icon and four text fields for recording, bitrate, signal and frame rate, all
 * inflated from one layout into this LinearLayout. Battery values are cached in public fields, and
 * each change to them or to the record type redraws the icon through BatteryHelper from the cached
 * state and level. The text views are exposed through getters and can be swapped by setters, which
 * only repoint the field and leave the inflated hierarchy as it is.
 */
package com.zaldefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.zaldefen.helper.BatteryHelper;
import com.module.commonui.R;

public class DeviceDataView extends LinearLayout {

    public ImageView ivBattery;
    public TextView tvRecordVideo, tvPlayerBitrate, tvPlayerSignal, tvFrameRate;
    /**
     * Cached inputs for updateBattery; they stay at zero until updateBatteryStatus is called.
     */
    public int batteryLevel = 0;
    public int batteryState = 0;
    public int recordType = 0;
    public int batteryExtra = 0;


    public DeviceDataView(Context context) {
        super(context);
        initContentView(context);
    }

    public DeviceDataView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceDataView(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContentView(context);
    }

    /**
     * Triggers a redraw, but only state and level reach the helper, so a new record type alone
     * passes the same values as before.
     */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
        updateBattery();
    }

    /**
     * Argument order is state, level, extra; batteryExtra is only cached and is not passed on by
     * updateBattery.
     */
    public void updateBatteryStatus(int batteryState, int batteryLevel, int batteryExtra) {
        this.batteryLevel = batteryLevel;
        this.batteryState = batteryState;
        this.batteryExtra = batteryExtra;
        updateBattery();

    }

    public final void initContentView(Context context) {
        // Passing true for attachToRoot adds the layout's views as children of this view and
        // returns this, so the lookups run against them.
        View view = LayoutInflater.from(context).inflate(R.layout.device_data_info, this, true);
        ivBattery = view.findViewById(R.id.iv_battery);

        tvRecordVideo = view.findViewById(R.id.tv_record_video);
        tvPlayerBitrate = view.findViewById(R.id.tv_player_bitrate);
        tvPlayerSignal = view.findViewById(R.id.tv_player_signal);
        tvFrameRate = view.findViewById(R.id.tv_frame_rate);
    }

    /**
     * Sets the icon directly; the next updateBattery call goes through the helper again with the
     * cached values and may replace it.
     */
    public void setImageResource(@DrawableRes int res) {
        ivBattery.setImageResource(res);
    }

    /**
     * The helper receives state before level, as updateBatteryStatus does.
     */
    public final void updateBattery() {
        BatteryHelper.setBattery(ivBattery, batteryState, batteryLevel, false);
    }

    public TextView getTvRecordVideo() {
        return tvRecordVideo;
    }

    public TextView getTvPlayerBitrate() {
        return tvPlayerBitrate;
    }

    public TextView getTvPlayerSignal() {
        return tvPlayerSignal;
    }

    public TextView getTvFrameRate() {
        return tvFrameRate;
    }

    /**
     * Repoints the field only: the given view is not added to this layout, and the inflated view
     * it replaces stays where it is.
     */
    public void setTvRecordVideo(TextView view) {
        this.tvRecordVideo = view;
    }

    public void setTvPlayerBitrate(TextView tvPlayerBitrate) {
        this.tvPlayerBitrate = tvPlayerBitrate;
    }

    public void setTvPlayerSignal(TextView tvPlayerSignal) {
        this.tvPlayerSignal = tvPlayerSignal;
    }

    public void setTvFrameRate(TextView tvFrameRate) {
        this.tvFrameRate = tvFrameRate;
    }
}
