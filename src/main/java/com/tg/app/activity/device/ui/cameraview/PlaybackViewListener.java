/*
 * Callbacks from the playback time rule: a chosen play time with its loading and event-switch
 * flags, a scrolled time label, and a pause.
 */
package com.tg.app.activity.device.ui.cameraview;

/**
 * Time-rule events of {@link com.tg.app.view.ACPlayBackView}.
 */
public interface PlaybackViewListener {

    void onPlayTime(int timeValue, boolean showLoading, boolean isSwitchPlaybackEvent);

    void onTimeScrolled(String time);

    void onPlaybackPause();
}
