/*
 * Converts between dp and pixels with the display density and rounds half up, so 10 dp at density
 * 2.75 is 27.5 + 0.5, which gives 28 px.
 */
package com.brirolin.base.toolkit;

import android.content.Context;

public class DimenUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
