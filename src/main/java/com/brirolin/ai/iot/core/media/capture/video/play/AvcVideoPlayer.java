/*
 * Decodes H.264 frames into the Surface of a TextureView with MediaCodec. start builds and starts
 * a decoder unless one is already running, onFrame pushes each encoded frame in and renders every
 * decoded frame that is ready, and stop tears down the decoder and Surface. The started and
 * needsConfigure flags tie the three together: onFrame does nothing until start succeeds, and stop
 * sets needsConfigure again so the next start makes a fresh decoder. width and height begin as the
 * requested size and then follow the decoder's output format, with onSizeChanged fired when they
 * differ.
 */
package com.brirolin.ai.iot.core.media.capture.video.play;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging;

import java.nio.ByteBuffer;

public class AvcVideoPlayer {

    public final TextureView textureView;

    /**
     * Called with the new size only when a format change reports a width or height that differs
     * from the stored one.
     */
    public SimpleVideoPlayer.OnSizeChanged onSizeChanged;

    /**
     * Holds the requested decode size at first; onFrame overwrites it with the size the decoder
     * reports.
     */
    public int width;
    public int height;
    public MediaCodec codec;
    private Surface surface;

    /**
     * While true, start creates and configures a new decoder; start clears it after configure and
     * stop sets it again.
     */
    public boolean needsConfigure = true;

    public AvcVideoPlayer(TextureView textureView, int width, int height) {
        this.textureView = textureView;
        this.width = width;
        this.height = height;
        MediaCaptureLogging.INSTANCE.i("TMEDIA_AvcVideoPlayer_", "[AvcVideoPlayer] created.");
    }

    /**
     * Gate checked by onFrame and by start and stop, so repeated start or stop calls return early.
     */
    public boolean started = false;

    public boolean onFrame(byte[] data, int offset, int len) {
        if (!started) {
            return false;
        }

        // dequeueInputBuffer(-1) waits without limit for a free input buffer, so this call can
        // hold the caller's thread.
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        int inputBufferIndex = codec.dequeueInputBuffer(-1);
        if (inputBufferIndex >= 0) {
            ByteBuffer buffer = inputBuffers[inputBufferIndex];
            buffer.clear();
            buffer.put(data, offset, len);
            // Presentation time is wall-clock milliseconds scaled to the microseconds MediaCodec
            // expects.
            codec.queueInputBuffer(inputBufferIndex, 0, len, System.currentTimeMillis() * 1000, 0);
            mCount = mCount + 1;
        } else {
            return false;
        }

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The timeout is in microseconds, so the first wait is 100 µs and the later calls inside
        // the loop do not wait.
        int outputBufferIndex = this.codec.dequeueOutputBuffer(info, 100);

        while (outputBufferIndex >= 0) {
            try {
                // render=true sends the frame to the Surface; the loop keeps draining until no
                // output buffer is ready.
                codec.releaseOutputBuffer(outputBufferIndex, true);
                outputBufferIndex = codec.dequeueOutputBuffer(info, 0);
            } catch (Throwable e) {
                break;
            }
        }

        // The loop ends on a negative code; only the format-changed code is handled, and try-again
        // or other codes fall through to return true.
        if (outputBufferIndex < 0 && MediaCodec.INFO_OUTPUT_FORMAT_CHANGED == outputBufferIndex) {
            try {
                int width = codec.getOutputFormat().getInteger(MediaFormat.KEY_WIDTH);
                MediaCaptureLogging.INSTANCE.i("TMEDIA_AvcVideoPlayer_", "[INFO_OUTPUT_FORMAT_CHANGED] KEY_WIDTH = " + width);
                int height = codec.getOutputFormat().getInteger(MediaFormat.KEY_HEIGHT);
                MediaCaptureLogging.INSTANCE.i("TMEDIA_AvcVideoPlayer_", "[INFO_OUTPUT_FORMAT_CHANGED] KEY_HEIGHT = " + height);

                // 宽高确认
                if (this.width != width || this.height != height) {
                    this.width = width;
                    this.height = height;

                    if (onSizeChanged != null) {
                        onSizeChanged.onChanged(width, height);
                    }
                }

                int framerate = codec.getOutputFormat().containsKey(MediaFormat.KEY_FRAME_RATE) ? codec.getOutputFormat().getInteger(MediaFormat.KEY_FRAME_RATE) : -100;
                MediaCaptureLogging.INSTANCE.i("TMEDIA_AvcVideoPlayer_", "[INFO_OUTPUT_FORMAT_CHANGED] KEY_FRAME_RATE = " + framerate);
            } catch (Throwable e) {
                MediaCaptureLogging.INSTANCE.i("TMEDIA_AvcVideoPlayer_", "[INFO_OUTPUT_FORMAT_CHANGED] ERROR: " + Log.getStackTraceString(e));
            }
        }

        return true;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;

        if (needsConfigure) {
            try {
                // If creation fails, started is reset so a later start can try again.
                codec = MediaCodec.createDecoderByType("video/avc");
            } catch (Throwable e) {
                e.printStackTrace();
                started = false;
                return;
            }

            MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
            // Output goes to whatever SurfaceTexture the TextureView holds at the moment of this
            // call.
            surface = new Surface(textureView.getSurfaceTexture());
            codec.configure(mediaFormat, surface, null, 0);
            codec.start();
            needsConfigure = false;
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;

        // If stop throws, release is still tried and the codec is dropped, so the next start
        // rebuilds in either case.
        try {
            codec.stop();
            codec.release();
            codec = null;
            needsConfigure = true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                codec.release();
            } catch (Exception ignored) {
            }
            codec = null;
            needsConfigure = true;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * Counts frames queued into the decoder since construction; nothing resets it.
     */
    public int mCount = 0;

}
