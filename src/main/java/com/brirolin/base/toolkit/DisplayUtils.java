/*
 * Delegates to AppUtil.getStatusBarHeight, which gives 0 when the resource is missing.
 */
package com.brirolin.base.toolkit;

import android.content.Context;

public class DisplayUtils {

    public static int statusBarHeight(Context context) {
        return AppUtil.getStatusBarHeight(context);
    }
}
