package com.tg.data.media;

/**
 * Told when the shown picture is scaled differently.
 */
public interface OnMediaScaleChangedListener {
    void onMediaScaleChanged();
}
