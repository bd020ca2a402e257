/*
 * Builds an ARGB bitmap from a YUV_420_888 image by converting every pixel in Java, then shrinks
 * it with one shared factor when it exceeds the given limits.
 */
package com.tg.data.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Pictures out of decoder output.
 */
public class ImageUtil {

    /**
     * A YUV_420_888 image as an ARGB bitmap no larger than maxWidth x maxHeight (a limit of 0 or
     * less leaves that side as it is); the aspect ratio is kept.
     */
    public static Bitmap imageToBitmap(Image image, int maxWidth, int maxHeight) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int yRow = planes[0].getRowStride();
        int yPixel = planes[0].getPixelStride();
        int uvRow = planes[1].getRowStride();
        int uvPixel = planes[1].getPixelStride();
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Absolute get with the plane's row and pixel strides skips row padding and leaves
                // the buffer positions untouched.
                int luma = y.get(row * yRow + col * yPixel) & 0xff;
                // Each chroma sample covers a 2x2 block of luma, so row and column are halved. U
                // and V share the index, and the code assumes both planes have the same strides.
                int uvIndex = (row / 2) * uvRow + (col / 2) * uvPixel;
                int cb = (u.get(uvIndex) & 0xff) - 128;
                int cr = (v.get(uvIndex) & 0xff) - 128;
                // Full-range YCbCr to RGB; clamp keeps saturated colours within 0 to 255.
                int r = clamp(luma + (int) (1.402f * cr));
                int g = clamp(luma - (int) (0.344f * cb + 0.714f * cr));
                int b = clamp(luma + (int) (1.772f * cb));
                argb[row * width + col] = Color.rgb(r, g, b);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        float scale = 1f;
        // For example, a 1920x1080 image with limits of 640x640 gets scale min(1/3, 0.593), which
        // is 1/3, and becomes 640x360.
        if (maxWidth > 0 && width > maxWidth) {
            scale = Math.min(scale, maxWidth / (float) width);
        }
        if (maxHeight > 0 && height > maxHeight) {
            scale = Math.min(scale, maxHeight / (float) height);
        }
        if (scale < 1f) {
            // Math.max keeps a very thin image from rounding to a zero side, which
            // createScaledBitmap would reject.
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        return bitmap;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
