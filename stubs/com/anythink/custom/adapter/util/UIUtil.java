// Stand-in for the UI helper of TopOn's custom-adapter kit, which no registry serves.
package com.anythink.custom.adapter.util;

import android.content.Context;

public class UIUtil {
    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
