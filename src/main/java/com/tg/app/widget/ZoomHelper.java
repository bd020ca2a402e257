/*
 * Holds a device's zoom settings, parsed from comma-separated text or copied from a
 * DeviceFeature.ZoomFeature. It maps a normalized zoom value to a magnification between 1 and
 * maxFactor. Each parse call first clears every field through resetState, so empty or rejected
 * input leaves zeros and an empty text. isFar compares the mapped value with borderFactor.
 */
package com.tg.app.widget;

import android.text.TextUtils;

import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.appcommon.android.TGLog;

public class ZoomHelper {
    public String text;
    public int step = 0;
    public int index = 0;
    public float maxFactor = 0;
    public float borderFactor = 0;
    public float zoomFactor = 0;

    public ZoomHelper() {
        resetState();
    }

    public final void resetState() {
        text = "";
        step = 0;
        maxFactor = 0;
        borderFactor = 0;
        zoomFactor = 0;
        index = 0;
    }

    /**
     * 根据数值计算进度
     */
    public float getProgress(float zoomFactor) {
        // 在 1 与最大倍数之间按比例插值
        float progress = 1 + zoomFactor * (maxFactor - 1);
        // The argument is used, not the zoomFactor field. For example, maxFactor 4 and argument
        // 0.5 give 1 + 0.5 × 3 = 2.5.
        TGLog.d("zoomFactor = " + zoomFactor + ", progress = " + progress);
        return progress;
    }

    /**
     * 计算是否在均线以外
     */
    public boolean isFar(float zoomFactor) {
        float progress = getProgress(zoomFactor);
        TGLog.d("mBorderFactor = " + borderFactor);
        // The comparison is strict. With maxFactor 8 and borderFactor 2, an argument of 1/7 maps
        // exactly to 2 and returns false.
        return progress > borderFactor;
    }

    /**
     * 解析 "最小倍数,最大倍数系数,档位数" 格式的参数，可带 "times:" 前缀
     */
    public void parseParam(String param) {
        resetState();
        if (TextUtils.isEmpty(param)) {
            return;
        }

        // Spaces and every "times:" are removed before splitting, so exactly three parts must
        // remain or the reset state stays.
        String text = param.trim().replace(" ", "").replace("times:", "");
        String[] src = text.split(",");
        if (src.length != 3) {
            return;
        }
        // The text is stored before parsing. If parseRange throws NumberFormatException, the text
        // stays set while the numbers remain zero.
        this.text = text;
        // Letters L and E are stripped from the first two parts only.
        String lowerText = src[0].replace("L", "").replace("E", "");
        String upperText = src[1].replace("L", "").replace("E", "");
        TGLog.d(" src[0] = "+ src[0] + ",  src[1] = "+src[1]+",  src[2] = "+src[2]);
        parseRange(lowerText, upperText, src[2]);
    }

    public void parseParam(DeviceFeature.ZoomFeature feature) {
        resetState();
        if (feature == null) {
            return;
        }
        maxFactor = feature.maxFactor;
        borderFactor = feature.startFactor;
        // step is one less than the feature's steps. index is set only by this overload.
        step = feature.steps - 1;
        index = feature.index;
        TGLog.d("step = " + step + ", maxFactor = " + maxFactor + ", mBorderFactor = " + borderFactor);
    }

    /**
     * @param lowerLimit 最小范围
     * @param upperValue 最大范围（相对最小范围的倍数）
     * @param strPieces 节点
     */
    public final void parseRange(String lowerLimit, String upperValue, String strPieces) {
        // The second value is a multiple of the first. For example, "2,4,5" gives borderFactor 2,
        // maxFactor 8 and step 4.
        float lowerFactor = Float.parseFloat(lowerLimit);
        maxFactor = Float.parseFloat(upperValue) * lowerFactor;
        borderFactor = lowerFactor;
        step = (int) Float.parseFloat(strPieces) - 1;
        TGLog.d("step = " + step + ", maxFactor = " + maxFactor + ", mBorderFactor = " + borderFactor);
    }

    public int getStep() {
        return step;
    }

    public float getMaxFactor() {
        return maxFactor;
    }

    public float getBorderFactor() {
        return borderFactor;
    }

    public float getZoomFactor() {
        return zoomFactor;
    }

    public void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }
}
