package com.brirolin.feature.media.source.api;

import com.tg.data.http.entity.AVFrames;

/**
 * Receives the frames a media source produces.
 */
public interface MediaSourceDataListener {
    void onReceiveVideoFrames(AVFrames frames);

    void onReceiveAudioFrames(AVFrames frames);
}
