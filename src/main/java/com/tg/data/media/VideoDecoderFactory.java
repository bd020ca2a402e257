package com.tg.data.media;

/**
 * Picks the video decoder for a stream's codec.
 */
public class VideoDecoderFactory {
    public static final int CODEC_MJPEG = 79;
    public static final int CODEC_IJPEG = 10;

    public static VideoDecoder create(int codecId) {
        return create(codecId, false);
    }

    /** JPEG streams get a MjpegVideoDecoder, H.264/H.265 a DefaultVideoDecoder. */
    public static VideoDecoder create(int codecId, boolean videoCapability) {
        if (codecId == CODEC_MJPEG || codecId == CODEC_IJPEG) {
            return new MjpegVideoDecoder();
        }
        return new DefaultVideoDecoder();
    }
}
