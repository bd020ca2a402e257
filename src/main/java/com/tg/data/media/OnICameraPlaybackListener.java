package com.tg.data.media;

/**
 * Told the time of the next SD-card record once the device has played one to its end.
 */
public interface OnICameraPlaybackListener {
    void receivePlaybackNext(long nextTime);
}
