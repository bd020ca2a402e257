package com.tg.data.media;

/**
 * Told when the decoded picture changes size.
 */
public interface OnMediaFormatChangedListener {
    void onMediaFormatChanged();
}
