/*
 * Glide calls transform to make a desaturated copy of the image. It uses updateDiskCacheKey,
 * equals and hashCode to recognise the same transformation across requests. The class has no
 * state, so every instance is equal and contributes the same fixed key.
 */
package com.tg.appcommon.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that draws the image in grey.
 */
public class GrayscaleTransformation extends BitmapTransformation {

    private static final String ID = "com.tg.appcommon.transform.GrayscaleTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's own size; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps each pixel to its luminance, so its red, green and blue values become
        // equal.
        matrix.setSaturation(0f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(bitmap).drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Must agree with equals and hashCode: every instance writes the same ID, so Glide shares
        // cached grey results between instances.
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GrayscaleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
