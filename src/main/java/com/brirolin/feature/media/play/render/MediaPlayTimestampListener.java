package com.brirolin.feature.media.play.render;

/**
 * Told the time of each frame a media player shows.
 */
public interface MediaPlayTimestampListener {
    void onTimestampUpdated(long timestamp);
}
