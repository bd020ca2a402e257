package com.zaldefen.helper;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.module.commonui.R;

/**
 * The battery icon and text of a device, and whether the user shows the battery for it.
 */
public class BatteryHelper {

    public static final String PRE_SETTINGS_BATTERY_UUID = "pre_settings_battery_uuid_";

    /**
     * The icon for a battery level (0..100) and charging state (0: not charging).
     */
    public static int batteryIcon(int level, int chargeState) {
        if (chargeState != 0) {
            return level >= 100 ? R.mipmap.icon_camera_player_battery_100_charging
                    : level >= 70 ? R.mipmap.battery_charging_70
                    : level >= 30 ? R.mipmap.battery_charging_30 : R.mipmap.battery_charging_0;
        }
        if (level >= 100) {
            return R.mipmap.icon_camera_player_battery_100;
        } else if (level >= 80) {
            return R.mipmap.icon_camera_player_battery_90;
        } else if (level >= 60) {
            return R.mipmap.icon_camera_player_battery_70;
        } else if (level >= 40) {
            return R.mipmap.icon_camera_player_battery_50;
        } else if (level >= 20) {
            return R.mipmap.icon_camera_player_battery_30;
        }
        return R.mipmap.icon_camera_player_battery_10;
    }

    /**
     * Shows the icon for the charging state and level; a negative level (unknown) hides it.
     * isPassive: a battery (sleeping) device.
     */
    public static void setBattery(ImageView imageView, int chargeState, int level, boolean isPassive) {
        if (imageView == null) {
            return;
        }
        if (level < 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(batteryIcon(level, chargeState));
    }

    /**
     * Shows "power%" with the battery icon; an unknown (negative) power hides the text, which
     * then takes no room.
     */
    public static void setBattery(boolean hideUnknown, TextView textView, int power, int charging, boolean isPassive) {
        if (textView == null) {
            return;
        }
        if (power < 0) {
            textView.setVisibility(View.GONE);
            textView.setText("");
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(power + "%");
        textView.setCompoundDrawablesWithIntrinsicBounds(batteryIcon(power, charging), 0, 0, 0);
    }

    /**
     * Whether the user shows the battery of this device (off until chosen).
     */
    public static boolean showBattery(int userId, String uuid) {
        Context context = GlobalApplicationContext.application();
        return PreferenceUtil.getBoolean(context, PRE_SETTINGS_BATTERY_UUID + uuid + userId);
    }

    /**
     * A rounded rectangle of the colour (the app's usual corner radius).
     */
    public static GradientDrawable getGradientDrawable(int colorRes) {
        Context context = GlobalApplicationContext.application();
        float radius = context.getResources().getDimension(R.dimen.global_customize_fixed_global_rounded_radius);
        return getGradientDrawableImpl(colorRes, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    /**
     * A rectangle of the colour with the given corner radii (eight values, two a corner).
     */
    public static GradientDrawable getGradientDrawableImpl(int colorRes, float[] radii) {
        Context context = GlobalApplicationContext.application();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(context.getColor(colorRes));
        drawable.setCornerRadii(radii);
        return drawable;
    }
}
