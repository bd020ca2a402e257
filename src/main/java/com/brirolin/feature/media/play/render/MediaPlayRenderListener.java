package com.brirolin.feature.media.play.render;

/**
 * Told what a media player shows: its first picture, the picture size, playing or not.
 */
public interface MediaPlayRenderListener {
    void onVideoFirstFrameRendered();

    void onVideoSizeChanged(int width, int height, boolean reversed);

    void onVideoPlayStateChanged(boolean isPlaying);
}
