package com.tg.data.media;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tg.appcommon.android.TGLog;

/**
 * Records the phone's microphone as 16-bit mono PCM and hands each block to a listener (talking
 * to a device, recording an alarm sound). One recorder serves the app.
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";

    /** Record in communication mode (echo cancelling) whatever the caller asks. */
    public static boolean FORCE_MODE_IN_COMMUNICATION = false;

    public enum Status {
        STATUS_NO_READY,
        STATUS_READY,
        STATUS_START,
        STATUS_PAUSE,
    }

    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private volatile Status status = Status.STATUS_NO_READY;
    private int audioSampleRate = 8000;
    private AudioRecord audioRecord;
    private int bufferSize;
    private Thread thread;
    private volatile OnICameraRecordListener listener;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    /** Loudness of a block of 16-bit PCM in decibels (0 for silence). */
    public static short calculateVolume(byte[] pcm) {
        if (pcm == null || pcm.length < 2) return 0;
        double sum = 0;
        int samples = pcm.length / 2;
        for (int i = 0; i < samples; i++) {
            short sample = (short) ((pcm[i * 2] & 0xff) | (pcm[i * 2 + 1] << 8));
            sum += sample * (double) sample;
        }
        double mean = sum / samples;
        return mean <= 1 ? 0 : (short) (10 * Math.log10(mean));
    }

    public Status getStatus() {
        return status;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioSampleRate(int sampleRate) {
        if (sampleRate > 0) {
            this.audioSampleRate = sampleRate;
        }
    }

    public void createDefaultAudio() {
        createDefaultAudio(false);
    }

    /** Prepares the microphone; communication mode lets the phone cancel the speaker's echo. */
    @SuppressLint("MissingPermission")
    public synchronized void createDefaultAudio(boolean inCommunication) {
        release();
        int source = inCommunication || FORCE_MODE_IN_COMMUNICATION
                ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;
        bufferSize = Math.max(AudioRecord.getMinBufferSize(audioSampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), audioSampleRate / 25 * 2);
        audioRecord = new AudioRecord(source, audioSampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        status = Status.STATUS_READY;
        TGLog.i(TAG, "[createDefaultAudio] rate = " + audioSampleRate + ", communication = " + inCommunication);
    }

    /** Starts (or resumes) recording; every block read goes to listener. */
    public synchronized void startRecord(OnICameraRecordListener listener) {
        if (status == Status.STATUS_NO_READY || audioRecord == null) {
            TGLog.i(TAG, "[startRecord] not ready");
            return;
        }
        this.listener = listener;
        if (status == Status.STATUS_START) return;
        audioRecord.startRecording();
        status = Status.STATUS_START;
        final AudioRecord record = audioRecord;
        thread = new Thread(() -> readLoop(record), "AudioRecorder");
        thread.start();
    }

    private void readLoop(AudioRecord record) {
        byte[] buffer = new byte[bufferSize];
        while (status == Status.STATUS_START) {
            int read = record.read(buffer, 0, buffer.length);
            if (read <= 0) continue;
            byte[] block = new byte[read];
            System.arraycopy(buffer, 0, block, 0, read);
            OnICameraRecordListener l = listener;
            if (l != null) {
                l.receiveRecordData(block);
            }
        }
    }

    public synchronized void pauseRecord() {
        if (status != Status.STATUS_START) return;
        status = Status.STATUS_PAUSE;
        audioRecord.stop();
    }

    public synchronized void release() {
        if (audioRecord != null) {
            if (status == Status.STATUS_START) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
        listener = null;
        status = Status.STATUS_NO_READY;
    }
}
