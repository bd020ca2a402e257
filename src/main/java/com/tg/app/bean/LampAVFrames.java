package com.tg.app.bean;

import com.tg.data.http.entity.AVFrames;

/**
 * A frame of a desk lamp's cloud video: its media type as its codec, and its duration from the clip's start.
 */
public class LampAVFrames extends AVFrames {
    public LampAVFrames(int mediaType, byte[] data, long durationMS) {
        super(0, data, durationMS);
        setMediaCodec(mediaType);
        setPlayback(true);
    }
}
