/*
 * Bitmap helpers: a box blur done in plain Java on the pixel array, saving a bitmap to a file,
 * uniform scaling, and showing a drawable resource greyed out in an ImageView. The blur writes
 * into a newly created bitmap and leaves the source unchanged.
 */
package com.tg.appcommon.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * A blurred copy of the bitmap (a box blur of the given radius, in pixels).
     */
    public static Bitmap blurBitmap(Context context, Bitmap source, float radius) {
        // A radius below 1 is raised to 1, so the blur always averages some neighbours.
        int r = Math.max(1, Math.round(radius));
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // The blur is separable: rows are averaged into temp, then the columns of temp back into
        // pixels. That costs about 2r + 1 reads per pixel per pass instead of (2r + 1)^2.
        boxBlur(pixels, temp, w, h, r, true);
        boxBlur(temp, pixels, w, h, r, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is cut at the edges and n counts only the pixels inside it. For
                // example, r = 2 at i = 0 averages indexes 0 to 2, so n is 3.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha positive; a signed shift would carry the sign
                    // bit into the sum.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Each channel is averaged on its own and packed back into ARGB.
                out[index] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    public static boolean saveBitmapToFile(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 matters for lossy formats. Try-with-resources closes the stream whether
            // or not compress succeeds.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            TGLog.e("BitmapUtil", "save %s failed: %s", file, e.getMessage());
            return false;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Shows the image resource in grey (for an option that is not selected): a grey copy of it, so the
     * view shows the resource in colour again when it is set again.
     */
    public static void setGrayViewBg(Context context, ImageView imageView, int resId) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        // mutate gives this drawable its own state, so the grey filter does not reach other users
        // of the same resource.
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme()).mutate();
        // Drawables without an intrinsic size report -1, so both sides are raised to at least 1
        // pixel.
        Bitmap gray = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, gray.getWidth(), gray.getHeight());
        drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        drawable.draw(new Canvas(gray));
        imageView.setImageBitmap(gray);
    }
}
