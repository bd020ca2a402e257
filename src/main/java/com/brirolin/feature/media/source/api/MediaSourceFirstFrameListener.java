package com.brirolin.feature.media.source.api;

/**
 * Told once the media source received its first frame.
 */
public interface MediaSourceFirstFrameListener {
    void onReceiveFirstFrame();
}
