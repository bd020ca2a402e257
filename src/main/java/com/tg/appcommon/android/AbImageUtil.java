package com.tg.appcommon.android;

import android.graphics.Bitmap;

public class AbImageUtil {

    /**
     * The bitmap scaled down (keeping its ratio) to fit in width x height; a bitmap that
     * already fits is returned as it is. recycle frees the source when a copy was made.
     */
    public static Bitmap getScaleBitmap(Bitmap bitmap, int width, int height, boolean recycle) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (recycle && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
