/*
 * Grabs the texture view's current picture at the decoder's video size and writes it as a JPEG at
 * quality 90. It returns false when the view or decoder is missing, the view has no surface, a
 * size is not positive, or writing fails.
 */
package com.brirolin.feature.media.play.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;

import com.tg.appcommon.android.TGLog;
import com.tg.data.media.VideoDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what a player's view shows, at the decoded picture size, as a JPEG file.
 */
public class MediaScreenshot {
    public static boolean export(Context context, TextureView textureView, VideoDecoder decoder, String path) {
        if (textureView == null || decoder == null || !textureView.isAvailable()
                || decoder.getVideoWidth() <= 0 || decoder.getVideoHeight() <= 0) {
            return false;
        }
        // The size comes from the decoder, not the view: a 1920×1080 stream yields a 1920×1080
        // file whatever size the view has on screen.
        Bitmap bitmap = textureView.getBitmap(decoder.getVideoWidth(), decoder.getVideoHeight());
        if (bitmap == null) return false;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            TGLog.i("MediaScreenshot", "[export] " + e);
            return false;
        }
    }
}
