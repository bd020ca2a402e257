/*
 * Glide bitmap transformation that shrinks the source image and blurs it for a player background.
 * Its disk cache key is built from the radius and scale, so each setting is cached separately.
 */
package com.tg.appcommon.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 播放界面背景
 */
public class PlayerBlurBgTransformation extends BitmapTransformation {
    public float scale;
    public int radius;
    public final String keyPrefix = "crop_" + PlayerBlurBgTransformation.class.getCanonicalName() + "_r5";

    public PlayerBlurBgTransformation(Context context) {
        // Defaults are a blur radius of 20 and one-eighth width.
        this(context, 20, 1f / 8f);
    }

    public PlayerBlurBgTransformation(Context context, int radius, float scale) {
        this.scale = scale;
        this.radius = radius;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        int imageWidth = toTransform.getWidth();
        int imageHeight = toTransform.getHeight();

        float widthScaleFactor = (float) outHeight / (float) imageHeight * scale;
        float heightScaleFactor = (float) outWidth / (float) imageWidth;

        Matrix matrix = new Matrix();
        // Width shrinks by scale. Height shrinks by scale times the ratio of the target's vertical
        // to horizontal stretch, so the result takes the target's aspect ratio. Example: a
        // 1000x500 source for a 400x400 target gives x 0.125 and y 0.1/0.4 = 0.25, a 125x125
        // bitmap.
        matrix.postScale(scale, widthScaleFactor / heightScaleFactor);

        Bitmap smallBitmap = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(),
                toTransform.getHeight(), matrix, true);

        return BitmapUtil.blurBitmap(TGApplicationBase.getApplicationContext(), smallBitmap, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getId() + "_scale_" + scale).getBytes(CHARSET));
    }

    public String getId() {
        return keyPrefix + "_radius_" + radius;
    }
}
