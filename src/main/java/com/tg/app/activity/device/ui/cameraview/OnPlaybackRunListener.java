package com.tg.app.activity.device.ui.cameraview;

/**
 * Playback fragments report here when playback starts running (jump: it started at another time
 * than the one playing) and when it stops.
 */
public interface OnPlaybackRunListener {

    void onPlaybackRun(boolean jump);

    void onStopPlayback();
}
