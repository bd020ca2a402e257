package com.tg.data.media;

import com.tg.data.http.entity.AVFrames;

/**
 * Receives the frames a camera reads from its device.
 */
public interface OnICameraAVListener {
    void receiveVideoData(AVFrames avFrames);

    void receiveSubVideoData(AVFrames avFrames);

    void receiveAudioData(AVFrames avFrames);
}
