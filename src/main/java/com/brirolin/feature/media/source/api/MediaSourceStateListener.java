package com.brirolin.feature.media.source.api;

/**
 * Told the states of a media source (2002..2007: connecting, ready, failed, file error, ...).
 */
public interface MediaSourceStateListener {
    void onStatus(int status);
}
