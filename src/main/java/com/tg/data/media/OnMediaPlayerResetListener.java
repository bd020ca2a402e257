package com.tg.data.media;

/**
 * Told when a video decoder had to start again; the argument says why.
 */
public interface OnMediaPlayerResetListener {
    void onMediaPlayerReset(int reason);
}
