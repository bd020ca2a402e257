/*
 * Converts the display metrics into the sizes callers need: width in pixels, width in dp, and full
 * display height in dp, where dp is pixels divided by density, truncated.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.ubix_now;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes the UBiX adapters ask for, in pixels or dp.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthDip(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 px at density 2.75 gives 392.72, truncated to 392.
        return (int) (metrics.widthPixels / metrics.density);
    }

    /**
     * The full display height, system bars included, in dp.
     */
    public static int getRealScreenHeightDp(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // Real metrics cover the whole display; without a window manager the resource metrics
            // are used instead.
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return (int) (metrics.heightPixels / metrics.density);
    }
}
