package com.tg.data.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.tg.data.http.entity.AVFrames;

/**
 * Shows JPEG frames (codec 79, and 10 for a key picture): each is a whole picture, drawn over the
 * view, or into the display size when one is set.
 */
public class MjpegVideoDecoder extends VideoDecoder {
    private int dispWidth;
    private int dispHeight;
    private volatile Bitmap lastPicture;

    public void setDispWidth(int width) {
        this.dispWidth = width;
    }

    public void setDispHeight(int height) {
        this.dispHeight = height;
    }

    /** The last picture decoded, or null. */
    public Bitmap getLastPicture() {
        return lastPicture;
    }

    @Override
    protected boolean decodeFrame(AVFrames frame) {
        byte[] data = frame.getData();
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null) return false;
        lastPicture = picture;
        updateVideoSize(picture.getWidth(), picture.getHeight());
        if (textureView != null && textureView.isAvailable()) {
            Canvas canvas = textureView.lockCanvas();
            if (canvas != null) {
                int width = dispWidth > 0 ? dispWidth : canvas.getWidth();
                int height = dispHeight > 0 ? dispHeight : canvas.getHeight();
                canvas.drawBitmap(picture, null, new Rect(0, 0, width, height), null);
                textureView.unlockCanvasAndPost(canvas);
            }
        }
        return true;
    }
}
