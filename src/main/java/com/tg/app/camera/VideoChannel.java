package com.tg.app.camera;

/**
 * The video channel a read loop serves: the camera, the channel number and whether the channel
 * carries a sub stream besides the main one.
 */
public class VideoChannel {
    public final Camera camera;
    public final int channel;
    public final boolean subStream;

    public VideoChannel(Camera camera, int channel, boolean subStream) {
        this.camera = camera;
        this.channel = channel;
        this.subStream = subStream;
    }
}
