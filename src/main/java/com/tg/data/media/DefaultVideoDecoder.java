/*
 * Decodes each frame into pictures drawn on the view's surface. open() creates the codec and its
 * Surface together on the first frame once the view is ready, and later calls reuse them.
 * decodeFrame() feeds the frame in, then draws every picture ready to come out and reports any new
 * picture size. On any runtime failure, release() frees both and the reset listener is told, so
 * the next frame opens a fresh codec.
 */
package com.tg.data.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes H.264 (codec 78) or H.265 (codec 80) frames with the phone's MediaCodec straight onto the
 * view's surface. The codec starts at the first key frame and starts again when it fails.
 */
public class DefaultVideoDecoder extends VideoDecoder {
    public static final int CODEC_H264 = 78;
    public static final int CODEC_H265 = 80;
    public static final int RESET_CODEC_ERROR = 1;

    private MediaCodec codec;
    private Surface surface;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    private boolean open(AVFrames frame) {
        // Once open, the mime type stays fixed until release, whatever codec later frames carry.
        if (codec != null) return true;
        if (textureView == null || !textureView.isAvailable()) return false;
        String mime = frame.getMediaCodec() == CODEC_H265 ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        try {
            surface = new Surface(textureView.getSurfaceTexture());
            codec = MediaCodec.createDecoderByType(mime);
            // Before any picture is decoded the size is 0, so 16x16 is used. The real size arrives
            // later through INFO_OUTPUT_FORMAT_CHANGED.
            codec.configure(MediaFormat.createVideoFormat(mime, Math.max(videoWidth, 16), Math.max(videoHeight, 16)), surface, null, 0);
            codec.start();
            return true;
        } catch (IOException | RuntimeException e) {
            TGLog.i(TAG, "no decoder for " + mime + ": " + e);
            release();
            return false;
        }
    }

    @Override
    protected boolean decodeFrame(AVFrames frame) {
        if (!open(frame)) return false;
        try {
            // Waits at most 10 ms (the timeout is in microseconds). With no free buffer the frame
            // is dropped, but ready output is still drawn.
            int in = codec.dequeueInputBuffer(10_000);
            if (in >= 0) {
                ByteBuffer buffer = codec.getInputBuffer(in);
                buffer.clear();
                buffer.put(frame.getData());
                // MediaCodec takes presentation times in microseconds, hence the factor of 1000.
                codec.queueInputBuffer(in, 0, frame.getData().length, frame.getTimestamp() * 1000, 0);
            }
            boolean shown = false;
            int out;
            // A zero timeout drains without blocking. Negative codes other than the two handled
            // here are ignored.
            while ((out = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = codec.getOutputFormat();
                    updateVideoSize(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
                } else if (out >= 0) {
                    codec.releaseOutputBuffer(out, true);
                    shown = true;
                }
            }
            // False while the codec still holds back its pictures, so the render loop skips its
            // play notifications for this frame.
            return shown;
        } catch (RuntimeException e) {
            TGLog.i(TAG, "decode failed: " + e);
            release();
            if (resetListener != null) resetListener.onMediaPlayerReset(RESET_CODEC_ERROR);
            return false;
        }
    }

    @Override
    protected void release() {
        if (codec != null) {
            try {
                // stop() can throw when the codec is in an error state, and release() must still
                // run.
                codec.stop();
            } catch (RuntimeException ignored) {
            }
            codec.release();
            codec = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
