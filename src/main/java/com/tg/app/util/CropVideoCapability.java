/*
 * Turns each video frame into a wider picture made from its left and right edge strips, with a
 * white vertical divider on the seam. A static helper splits a frame back into two halves around
 * such a divider. init must run before process so that the divider width (lineInterval) is
 * converted from dp to pixels; until then it is 0. process copies two slices of the source, draws
 * them side by side on a new ARGB_8888 bitmap, recycles the slices and returns the new bitmap,
 * leaving origin untouched.
 */
package com.tg.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.core.ability.VideoCapability;
import com.tg.appcommon.android.TGApplicationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 裁剪视频
 */
public class CropVideoCapability extends VideoCapability {
    /**
     * Share of the source width taken for each strip. At 0.6 the two strips overlap, so the middle
     * fifth of the frame appears in both.
     */
    public static float CROP_RATIO = 0.6f;
    /**
     * Divider width in dp, shared by process and getCropBitmaps so both agree on the size of the
     * gap.
     */
    public static float LINE_INTERVAL = 2.5f;

    /**
     * Divider width in pixels, written by init and read by process.
     */
    public static int lineInterval;

    @Override
    public void init(@Nullable Context context) {
        lineInterval = DimenUtil.dp2px(TGApplicationBase.getApplication().getApplicationContext(), LINE_INTERVAL);
    }

    @Override
    public void destroy() {

    }

    @Override
    public Bitmap process(Bitmap origin) {
        if (origin == null) return null;
        // Example: a frame 1000 px wide gives halfWidth 600, a left strip at x 0–599, a right
        // strip at x 400–999, and an output 1200 px wide.
        int halfWidth = (int) (origin.getWidth() * CROP_RATIO);
        // 分别获取左右两个Bitmap
        Bitmap leftBitmap = Bitmap.createBitmap(origin, 0, 0, halfWidth, origin.getHeight());
        Bitmap rightBitmap = Bitmap.createBitmap(origin, origin.getWidth() - halfWidth, 0, halfWidth, origin.getHeight());

        int width = leftBitmap.getWidth() + rightBitmap.getWidth();
        int height = Math.max(leftBitmap.getHeight(), rightBitmap.getHeight());
        Bitmap combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);
        // 绘制左Bitmap
        canvas.drawBitmap(leftBitmap, 0, 0, null);
        // 绘制右Bitmap
        canvas.drawBitmap(rightBitmap, leftBitmap.getWidth(), 0, null);
        // 释放bitmap内存
        leftBitmap.recycle();
        rightBitmap.recycle();
        // 画线
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(lineInterval);
        // Centres the divider on the seam. For example, width 1200 and lineInterval 7 give startX
        // 596 and a vertical stroke spanning x 596 to 603.
        int startX = (width - lineInterval) / 2;
        canvas.drawLine(startX + lineInterval / 2f, 0, startX + lineInterval / 2f, height, paint);
        return combinedBitmap;
    }

    /**
     * Splits a frame into two equal halves around a centred gap of lineInterval pixels,
     * recomputing the width here so init is not needed. Example: width 1207 and lineInterval 7
     * give halfWidth 600, left x 0–599 and right x 607–1206. When width minus gap is odd, the last
     * column is dropped.
     */
    public static List<Bitmap> getCropBitmaps(Bitmap origin) {
        int lineInterval = DimenUtil.dp2px(TGApplicationBase.getApplication().getApplicationContext(), LINE_INTERVAL);
        int halfWidth = (origin.getWidth() - lineInterval) / 2;
        Bitmap leftBitmap = Bitmap.createBitmap(origin, 0, 0, halfWidth, origin.getHeight());
        Bitmap rightBitmap = Bitmap.createBitmap(origin, leftBitmap.getWidth() + lineInterval, 0, halfWidth, origin.getHeight());
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(leftBitmap);
        bitmaps.add(rightBitmap);
        return bitmaps;
    }

    @Nullable
    @Override
    public String name() {
        return "crop-video";
    }

}
