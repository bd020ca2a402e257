package com.brirolin.feature.media.source.control;

/**
 * Told the time of the next SD-card record when one has been played to its end.
 */
public interface CameraPlaybackCallback {
    void onReceiveNextTime(long nextTime);
}
