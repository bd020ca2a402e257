package com.tg.app.activity.device.ui.cameraview;

/**
 * Clicks on the bottom control bar of the live and playback fragments, handled by the screen that
 * owns the player.
 */
public interface OnBottomControlViewListener {

    void onQualityClick();

    void onScreencapClick();

    void onScreenshotClick();
}
