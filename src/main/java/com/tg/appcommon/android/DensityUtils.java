package com.tg.appcommon.android;

import android.app.Application;
import android.util.DisplayMetrics;

public class DensityUtils {

    /** The width of the screens' design, in dp. */
    public static final float DESIGN_WIDTH_DP = 360f;

    /**
     * Scales the application's density so the screen is DESIGN_WIDTH_DP wide, keeping the
     * user's font scale.
     */
    public static void setDensity(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        float fontScale = metrics.scaledDensity / metrics.density;
        float density = Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH_DP;
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
