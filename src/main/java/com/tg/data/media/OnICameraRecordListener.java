package com.tg.data.media;

/**
 * Receives the PCM blocks that an AudioRecorder captured.
 */
public interface OnICameraRecordListener {
    void receiveRecordData(byte[] pcmData);
}
