package com.tg.data.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.nio.ByteBuffer;

/**
 * Decodes AAC (ADTS) audio frames to 16-bit PCM with the phone's MediaCodec; each decoded block
 * goes to the listener as a frame with the flags and time of the frame it came from.
 */
public class AacDecoder {
    private static final String TAG = "AacDecoder";
    private static final long TIMEOUT_US = 10_000;

    public interface OnAacDecoderListener {
        void onAacDecoded(AVFrames frames);
    }

    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private MediaCodec codec;
    private OnAacDecoderListener listener;
    private volatile boolean decoderReady;

    public void setOnAacDecoderListener(OnAacDecoderListener listener) {
        this.listener = listener;
    }

    public boolean isDecoderReady() {
        return decoderReady;
    }

    /** The ADTS header of each frame carries the rate and channels; the format only opens the decoder. */
    public synchronized void start() {
        if (decoderReady) {
            return;
        }
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1);
            format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, 0);
            codec.start();
            decoderReady = true;
        } catch (Exception e) {
            TGLog.i(TAG, "[start] no AAC decoder: " + e);
            if (codec != null) {
                codec.release();
            }
            codec = null;
        }
    }

    public synchronized void decode(AVFrames frame) {
        if (!decoderReady || frame == null || frame.data == null) {
            return;
        }
        try {
            int in = codec.dequeueInputBuffer(TIMEOUT_US);
            if (in >= 0) {
                ByteBuffer buffer = codec.getInputBuffer(in);
                buffer.clear();
                buffer.put(frame.data);
                codec.queueInputBuffer(in, 0, frame.data.length, frame.timestamp * 1000, 0);
            }
            int out;
            while ((out = codec.dequeueOutputBuffer(info, 0)) >= 0 || out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (out < 0) {
                    continue;
                }
                ByteBuffer buffer = codec.getOutputBuffer(out);
                byte[] pcm = new byte[info.size];
                buffer.position(info.offset);
                buffer.get(pcm);
                codec.releaseOutputBuffer(out, false);
                OnAacDecoderListener l = listener;
                if (l != null && pcm.length > 0) {
                    l.onAacDecoded(new AVFrames(frame.flags, pcm, frame.timestamp));
                }
            }
        } catch (IllegalStateException e) {
            TGLog.i(TAG, "[decode] " + e);
        }
    }

    public synchronized void stop() {
        decoderReady = false;
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                TGLog.i(TAG, "[stop] " + e);
            }
            codec.release();
            codec = null;
        }
    }
}
