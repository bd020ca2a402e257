package com.tg.data.media;

/**
 * Told by a video decoder when playing starts or stops and which frame time it shows.
 */
public interface OnMediaPlayListener {
    void onMediaPlayChanged(boolean playable);

    void onMediaPlayFirstTimestamp(long firstTimestamp);

    void onMediaPlayUpdated(long timestamp);

    void onMediaCloudPlayUpdated(long timestamp);
}
