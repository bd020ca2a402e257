package com.tg.data.media;

/**
 * Told when recording the picture to a file starts, how long it runs and when it ends.
 */
public interface OnScreencapListener {
    void recordStart(boolean start);

    void recordingUpdate(long duration);

    void recordEnd(boolean isLocal);
}
