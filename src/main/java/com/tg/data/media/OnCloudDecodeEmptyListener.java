package com.tg.data.media;

/**
 * Told when CloudDecodeThread has no more data to decode.
 */
public interface OnCloudDecodeEmptyListener {
    void onCloudDecodeEmpty();
}
