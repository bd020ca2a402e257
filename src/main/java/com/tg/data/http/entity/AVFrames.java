package com.tg.data.http.entity;

/**
 * One audio or video frame from a device (live, SD playback or cloud): codec, flags, time and data.
 */
public class AVFrames {
    /** Flag bit of a key (I) frame. */
    public static final int FLAG_KEY_FRAME = 0x01;

    public int flags;
    public byte[] data;
    public long timestamp;
    public int mediaCodec;
    public int subType;
    public long times;
    public int sortNo;
    public int recordEnable;
    public boolean playback;
    /** When the live source that produced this frame started (UTC, ms). */
    public long starterUtcTimestamp;
    /** Marks a frame sent when the playback speed changed. */
    public boolean speed;
    /** Marks the last frame of a played recording. */
    public boolean end;

    public AVFrames() {
    }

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

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public int getRecordEnable() {
        return recordEnable;
    }

    public void setRecordEnable(int recordEnable) {
        this.recordEnable = recordEnable;
    }

    public boolean isPlayback() {
        return playback;
    }

    public void setPlayback(boolean playback) {
        this.playback = playback;
    }

    public boolean isKeyFrame() {
        return (flags & FLAG_KEY_FRAME) != 0;
    }

    /** Sample rate of an audio frame: format 10 (bit 3 of the flags) is 16000 Hz, the others 8000 Hz. */
    public int getAudioSample() {
        return (flags & 0x08) != 0 ? 16000 : 8000;
    }

    /** An audio frame of codec 0x88 (AAC). */
    public boolean isAudioAac() {
        return mediaCodec == 0x88;
    }

    /** A frame of the main channel (sub type 0); others come from a second lens or channel. */
    public boolean isMainChannel() {
        return subType == 0;
    }

    public boolean isSpeed() {
        return speed;
    }

    public void setSpeed(boolean speed) {
        this.speed = speed;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
