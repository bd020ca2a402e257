package com.tg.data.media;

import com.tg.appcommon.android.TGLog;

/**
 * How the app decodes and records media: hardware or software video decoding, the AI audio
 * decoder, the recorder used for saving video.
 */
public class MediaDecoderConfig {
    private static final MediaDecoderConfig INSTANCE = new MediaDecoderConfig();

    private volatile boolean useSoftDecoder;
    private volatile boolean useAudioAIDecoder;
    private volatile boolean useFFmpegRecorder;

    public static MediaDecoderConfig getInstance() {
        return INSTANCE;
    }

    /** The native decoders log through TGLog; nothing to set up on this side. */
    public static void initNativeLog() {
        TGLog.i("MediaDecoderConfig", "[initNativeLog]");
    }

    public boolean isUseSoftDecoder() {
        return useSoftDecoder;
    }

    public void setUseSoftDecoder(boolean useSoftDecoder) {
        this.useSoftDecoder = useSoftDecoder;
    }

    public boolean isUseAudioAIDecoder() {
        return useAudioAIDecoder;
    }

    public void setUseAudioAIDecoder(boolean useAudioAIDecoder) {
        this.useAudioAIDecoder = useAudioAIDecoder;
    }

    public boolean isUseFFmpegRecorder() {
        return useFFmpegRecorder;
    }

    public void setUseFFmpegRecorder(boolean useFFmpegRecorder) {
        this.useFFmpegRecorder = useFFmpegRecorder;
    }
}
