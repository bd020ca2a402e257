package com.tg.data.http.entity;

/**
 * One audio or video frame as read from a device or a cloud recording: flags (bit 0 marks a key
 * frame of a video), the payload, its timestamp and codec id.
 */
public class AVFrames {
    private int flags;
    private byte[] data;
    private long timestamp;
    private int mediaCodec;
    private int subType;

    public AVFrames(int flags, byte[] data, long timestamp) {
        this.flags = flags;
        this.data = data;
        this.timestamp = timestamp;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getMediaCodec() {
        return mediaCodec;
    }

    public void setMediaCodec(int mediaCodec) {
        this.mediaCodec = mediaCodec;
    }

    public int getSubType() {
        return subType;
    }

    public boolean isKeyFrame() {
        return (flags & 0x01) == 0x01;
    }
}
