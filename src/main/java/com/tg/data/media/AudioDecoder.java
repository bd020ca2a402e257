package com.tg.data.media;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import androidx.core.util.Consumer;

import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays a device's sound: G.711 A-law frames (codec 138) or PCM (codec 135) decoded on a thread of
 * its own into an AudioTrack. Frames queue while it runs; muted or disabled sound is decoded but not
 * heard, and frames beyond MAX_QUEUE are dropped.
 */
public class AudioDecoder {
    private static final String TAG = "AudioDecoder";
    public static final int CODEC_PCM = 135;
    public static final int CODEC_G711A = 138;
    public static final int MAX_QUEUE = 50;

    /** Whether the sound is kept in step with the picture through the AvSyncController. */
    public static boolean ENABLE_MEDIA_SYNC_BY_ASSISTANT = true;

    public volatile boolean paused;
    public Consumer<AVFrames> onRecordFile;
    /** Told how many frames were dropped because the queue was full. */
    public Consumer<Integer> onAudioDataDropped;

    private final LinkedBlockingQueue<AVFrames> queue = new LinkedBlockingQueue<>();
    private AvSyncController avSyncController;
    private volatile boolean muteOn;
    private volatile boolean enableAudio = true;
    private volatile int speed = 1;
    private volatile long videoSyncPts;
    private boolean communicationMode;
    private boolean agcDisabled;
    private int sampleRate = 8000;
    private AudioTrack audioTrack;
    private Thread thread;
    private volatile boolean running;

    public void setAvSyncController(AvSyncController controller) {
        this.avSyncController = controller;
    }

    public void setMuteOn(boolean muteOn) {
        this.muteOn = muteOn;
    }

    public void setEnableAudio(boolean enable) {
        this.enableAudio = enable;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setPlaySpeed(int speed) {
        setSpeed(speed);
    }

    public void setVideoSyncPts(long pts) {
        this.videoSyncPts = pts;
    }

    public void setAudioPlayInCommunicationMode(boolean communicationMode) {
        this.communicationMode = communicationMode;
    }

    public void setAudioAgcDisable(boolean disabled) {
        this.agcDisabled = disabled;
    }

    public void addAudio(AVFrames frame) {
        if (frame == null || frame.getData() == null) return;
        Consumer<AVFrames> record = onRecordFile;
        if (record != null) record.accept(frame);
        if (!running) return;
        if (queue.size() >= MAX_QUEUE) {
            Consumer<Integer> dropped = onAudioDataDropped;
            if (dropped != null) dropped.accept(1);
            return;
        }
        queue.offer(frame);
    }

    public synchronized void initAudioTrack() {
        if (audioTrack != null) return;
        int usage = communicationMode ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA;
        int minSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(usage).build())
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(sampleRate)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                .setBufferSizeInBytes(Math.max(minSize, 3200))
                .build();
        audioTrack.play();
    }

    public synchronized void start() {
        if (running) return;
        running = true;
        thread = new Thread(this::playLoop, "AudioDecoder");
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        queue.clear();
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    public void clear() {
        queue.clear();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** PCM of one frame, or null for a codec this decoder does not play. */
    public static byte[] decode(AVFrames frame) {
        byte[] data = frame.getData();
        if (frame.getMediaCodec() == CODEC_PCM) return data;
        if (frame.getMediaCodec() != CODEC_G711A) return null;
        byte[] pcm = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            short sample = G711Code.alawToLinear(data[i]);
            pcm[i * 2] = (byte) sample;
            pcm[i * 2 + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }

    private void playLoop() {
        while (running) {
            AVFrames frame;
            try {
                frame = queue.poll(200, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return;
            }
            if (frame == null || paused) continue;
            byte[] pcm = decode(frame);
            if (pcm == null) {
                TGLog.i(TAG, "unsupported audio codec " + frame.getMediaCodec());
                continue;
            }
            if (ENABLE_MEDIA_SYNC_BY_ASSISTANT && avSyncController != null) {
                avSyncController.updateAudioPts(frame.getTimestamp());
            }
            if (muteOn || !enableAudio || speed != 1) continue;
            try {
                synchronized (this) {
                    if (!running) break;
                    initAudioTrack();
                }
                audioTrack.write(pcm, 0, pcm.length);
            } catch (RuntimeException e) {
                TGLog.i(TAG, "audio track: " + e);
            }
        }
    }
}
