package com.tg.data.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.tg.appcommon.android.TGLog;

import java.io.IOException;

/**
 * A phone video decoder (MediaCodec) for H.264 (codec 78) or H.265 (codec 80) frames. Mode 0 draws
 * onto the surface given; mode 1 keeps the pictures in the decoder's buffers (YUV 420, read with
 * getOutputImage).
 */
public class MediaCodecDecoder {
    private static final String TAG = "MediaCodecDecoder";

    public static final int MODE_SURFACE = 0;
    public static final int MODE_BUFFER = 1;

    private MediaCodec mediaCodec;
    private int videoDecoderMode = MODE_SURFACE;

    public void setVideoDecoderMode(int mode) {
        videoDecoderMode = mode;
    }

    public int getVideoDecoderMode() {
        return videoDecoderMode;
    }

    public MediaCodec getMediaCodec() {
        return mediaCodec;
    }

    /** Creates, configures and starts the decoder; the surface is used in mode 0 only. */
    public void initMediaCodec(Surface surface, int width, int height, int codecType) throws IOException {
        release();
        String mime = codecType == DefaultVideoDecoder.CODEC_H265 ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
        if (videoDecoderMode == MODE_BUFFER) {
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        }
        MediaCodec codec = MediaCodec.createDecoderByType(mime);
        try {
            codec.configure(format, videoDecoderMode == MODE_BUFFER ? null : surface, null, 0);
            codec.start();
        } catch (RuntimeException e) {
            codec.release();
            throw e;
        }
        mediaCodec = codec;
        TGLog.i(TAG, "[initMediaCodec] " + mime + " " + width + "x" + height + ", mode " + videoDecoderMode);
    }

    public void release() {
        MediaCodec codec = mediaCodec;
        mediaCodec = null;
        if (codec == null) {
            return;
        }
        try {
            codec.stop();
        } catch (IllegalStateException e) {
            TGLog.i(TAG, "[release] " + e);
        }
        codec.release();
    }
}
