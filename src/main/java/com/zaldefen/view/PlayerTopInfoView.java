/*
 * Shows a row of player status labels for recording, battery, bitrate, signal and frame rate,
 * inflated into this LinearLayout. Battery text is handled by BatteryHelper. The bitrate, signal
 * and frame-rate labels are shown or hidden from boolean preferences kept per device and per user.
 * showUI and showView share that preference lookup, and showView can also hide all five labels at
 * once.
 */
package com.zaldefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldefen.helper.BatteryHelper;
import com.module.commonui.R;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;

public class PlayerTopInfoView extends LinearLayout {
    /**
     * All five are bound once in initContentView and used without null checks.
     */
    public TextView tvRecording, tvBattery, tvSpeed, tvSignal, tvFrameRate;


    public PlayerTopInfoView(Context context) {
        super(context);
        initContentView(context);
    }

    public PlayerTopInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerTopInfoView(Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContentView(context);
    }

    public void initContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.player_top_show_info, this);
        tvBattery = view.findViewById(R.id.tv_battery);
        tvRecording = view.findViewById(R.id.tv_recording);
        tvSpeed = view.findViewById(R.id.tv_speed);
        tvSignal = view.findViewById(R.id.tv_signal);
        tvFrameRate = view.findViewById(R.id.tv_rate);
    }


    public void setSpeed(String nameRes) {
        tvSpeed.setText(nameRes);
    }

    public void setFrameRate(String nameRes) {
        tvFrameRate.setText(nameRes);
    }

    public void setBattery(int charging, int power) {
        // Passes hide as true and hands power before charging to the helper, the reverse of this
        // method's parameter order.
        BatteryHelper.setBattery(true, tvBattery, power, charging, false);
    }

    public void setBattery(boolean hide, int charging, int power) {
        BatteryHelper.setBattery(hide, tvBattery, power, charging, false);
    }

    public void showBattery(boolean show) {
        tvBattery.setVisibility(show ? VISIBLE : GONE);
    }

    public void showSignalView(boolean show) {
        tvSignal.setVisibility(show ? VISIBLE : GONE);
    }

    public void showUI(String uuid, boolean isSimple) {
        if (isSimple) {
            // Simple mode writes fixed sample values, the frame rate as that string followed by
            // ":12", and leaves visibility unchanged.
            tvSpeed.setText("64KB");
            tvFrameRate.setText(ResourcesUtil.getString(R.string.setting_frame_rate) + ":12");
        } else {
            // An empty uuid changes nothing, because each key needs it.
            if (!StringUtils.isEmpty(uuid)) {
                // Keys join prefix, uuid and user id with no separator; for uuid "abc" and user id
                // 7 the bitrate key is "pre_settings_bitrate_uuid_abc7".
                int userId = PreferenceUtil.getInt(getContext(), "pre_user_id");
                boolean showBitrate = PreferenceUtil.getBoolean(getContext(), "pre_settings_bitrate_uuid_" + uuid + userId);
                boolean showSignal = PreferenceUtil.getBoolean(getContext(), "pre_settings_signal_uuid_" + uuid + userId);
                boolean showFrameRate = PreferenceUtil.getBoolean(getContext(), "pre_settings_frame_rate_uuid_" + uuid + userId);
                TGLog.d("ACCameraPlayerView", "checked2 = " + showSignal);
                // Only the three preference-driven labels change here; recording and battery keep
                // their current visibility.
                tvSpeed.setVisibility(showBitrate ? VISIBLE : GONE);
                tvSignal.setVisibility(showSignal ? VISIBLE : GONE);
                tvFrameRate.setVisibility(showFrameRate ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Showing applies the same preference rules as the non-simple branch of showUI; hiding sets
     * all five labels GONE, and showing afterwards does not bring back the recording and battery
     * labels.
     */
    public void showView(String uuid, boolean isShow) {
        if (isShow) {
            if (!StringUtils.isEmpty(uuid)) {
                int userId = PreferenceUtil.getInt(getContext(), "pre_user_id");
                boolean showBitrate = PreferenceUtil.getBoolean(getContext(), "pre_settings_bitrate_uuid_" + uuid + userId);
                boolean showSignal = PreferenceUtil.getBoolean(getContext(), "pre_settings_signal_uuid_" + uuid + userId);
                boolean showFrameRate = PreferenceUtil.getBoolean(getContext(), "pre_settings_frame_rate_uuid_" + uuid + userId);
                TGLog.d("ACCameraPlayerView", "checked2 = " + showSignal);
                tvSpeed.setVisibility(showBitrate ? VISIBLE : GONE);
                tvSignal.setVisibility(showSignal ? VISIBLE : GONE);
                tvFrameRate.setVisibility(showFrameRate ? VISIBLE : GONE);
            }
        } else {
            tvRecording.setVisibility(GONE);
            tvBattery.setVisibility(GONE);
            tvSpeed.setVisibility(GONE);
            tvSignal.setVisibility(GONE);
            tvFrameRate.setVisibility(GONE);
        }
    }

    public TextView getBattery() {
        return tvBattery;
    }

    public TextView getRecording() {
        return tvRecording;
    }

    public TextView getSpeedView() {
        return tvSpeed;
    }

    public TextView getSignalView() {
        return tvSignal;
    }

    public TextView getFrameRateView() {
        return tvFrameRate;
    }
}
