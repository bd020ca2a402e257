/*
 * Static wrappers for dp-to-pixel conversion and for screen and system bar sizes, delegating to
 * the utilcode helpers.
 */
package com.tg.ad.core.common.ktx;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public final class SizeKt {

    /**
     * dp 2 px
     */
    public static final int getDp(int value) {
        return SizeUtils.dp2px(value);
    }

    /**
     * dp 2 px
     */
    public static final float getDpf(int value) {
        // Same conversion as getDp; the integer pixel result is widened to float, so no fractional
        // pixels are returned.
        return SizeUtils.dp2px(value);
    }

    /**
     * dp 2 px
     */
    public static final int getDp(float value) {
        return SizeUtils.dp2px(value);
    }

    /**
     * dp 2 px
     */
    public static final float getDpf(float value) {
        // Float input is accepted, but the result is still a whole number of pixels.
        return SizeUtils.dp2px(value);
    }

    public static final int getNavBarHeight() {
        return BarUtils.getNavBarHeight();
    }

    public static final int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static final int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static final int getStatusBarHeight() {
        return BarUtils.getStatusBarHeight();
    }
}
