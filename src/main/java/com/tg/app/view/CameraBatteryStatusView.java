/*
 * Shows a camera battery indicator that picks a static icon or an animated charging GIF from a
 * battery percentage and a charging status. updateBatteryStatus is the single entry point. A -1/-1
 * pair hides the view; any other pair shows it, skips work when the last drawn values repeat, and
 * otherwise redraws. The view holds one ImageView child created in initView, plus the last drawn
 * values and the Context that Glide uses.
 */
package com.tg.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tg.app.R;

public class CameraBatteryStatusView extends LinearLayout {

    /**
     * Both fields start at 0. The first call always draws the icon, whatever its values.
     */
    public int chargingStatus = 0;
    public int batteryLevel;
    public ImageView batteryImageView;
    private boolean hasStatus;

    public Context context;

    public CameraBatteryStatusView(Context context) {
        super(context);
        initView(context);
    }

    public CameraBatteryStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CameraBatteryStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void updateBatteryStatus(int battery, int status) {
        // Hiding leaves the stored values untouched, so a later call with the same values shows
        // the view again but skips the redraw, keeping the old icon.
        if (battery == -1 && status == -1) {
            setVisibility(GONE);
            return;
        } else if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        if (hasStatus && status == chargingStatus && batteryLevel == battery) {
            return;
        }
        hasStatus = true;
        batteryLevel = battery;
        chargingStatus = status;
        // Cancels any earlier GIF load so it cannot overwrite the static icon set below.
        Glide.with(context).clear(batteryImageView);
        // Status 0 is the non-charging case, and any other status takes the charging branch.
        // Example: battery 85 with status 0 shows the 90 icon, while 19 shows the 10 icon.
        if (status == 0) {
            setBackgroundResource(R.drawable.camera_player_battery_bg);
            if (battery == 100) {
                batteryImageView.setImageResource(R.mipmap.icon_camera_player_battery_100);
            } else if (battery >= 80) {
                batteryImageView.setImageResource(R.mipmap.icon_camera_player_battery_90);
            } else if (battery >= 60) {
                batteryImageView.setImageResource(R.mipmap.icon_camera_player_battery_70);
            } else if (battery >= 40) {
                batteryImageView.setImageResource(R.mipmap.icon_camera_player_battery_50);
            } else if (battery >= 20) {
                batteryImageView.setImageResource(R.mipmap.icon_camera_player_battery_30);
            } else {
                batteryImageView.setImageResource(R.mipmap.icon_camera_player_battery_10);
            }
        } else {
            // A full battery while charging uses a static icon on the normal background.
            // Otherwise, for example at battery 50, the charging background is set and the 30 GIF
            // is loaded through Glide.
            if (battery == 100) {
                setBackgroundResource(R.drawable.camera_player_battery_bg);
                batteryImageView.setImageResource(R.mipmap.icon_camera_player_battery_100_charging);
            } else {
                setBackgroundResource(R.drawable.camera_player_battery_charging_bg);
                int res;
                if (battery >= 70) {
                    res = R.mipmap.battery_charging_70;
                } else if (battery >= 30) {
                    res = R.mipmap.battery_charging_30;
                } else {
                    res = R.mipmap.battery_charging_0;
                }
                Glide.with(context).asGif().load(res).into(batteryImageView);
            }
        }
    }

    public final void initView(Context context) {
        // Kept for the Glide calls in updateBatteryStatus.
        this.context = context;
        batteryImageView = new ImageView(context);
        addView(batteryImageView);
    }
}
