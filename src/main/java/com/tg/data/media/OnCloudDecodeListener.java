package com.tg.data.media;

import com.tg.data.http.entity.AVFrames;

/**
 * Receives what CloudDecodeThread takes out of a cloud recording file.
 */
public interface OnCloudDecodeListener {
    void onCloudDecodeFileStart();

    void onCloudDecodeFileError();

    void onCloudDecodeVideoData(AVFrames video);

    void onCloudDecodeAudioData(AVFrames audio);
}
