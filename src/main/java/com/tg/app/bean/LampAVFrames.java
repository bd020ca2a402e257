package com.tg.app.bean;

import com.tg.data.http.entity.AVFrames;

/**
 * A frame of a desk lamp's cloud video: its media type and its duration from the clip's start.
 */
public class LampAVFrames extends AVFrames {
    public int mediaType;

    public LampAVFrames(int mediaType, byte[] data, long durationMS) {
        super(0, data, durationMS);
        this.mediaType = mediaType;
        setMediaCodec(mediaType);
        setPlayback(true);
    }
}
