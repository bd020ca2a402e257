package com.tg.data.media;

/**
 * Keeps the audio and video decoders of one picture in step: the audio decoder tells the time of
 * the sound it plays, the video decoder asks how far a frame is ahead of it.
 */
public class AvSyncController {
    private volatile long audioPts = -1;

    public void updateAudioPts(long pts) {
        audioPts = pts;
    }

    /** Milliseconds the frame at videoPts should wait for the sound; 0 when there is no sound. */
    public long videoDelay(long videoPts) {
        long audio = audioPts;
        return audio < 0 ? 0 : Math.max(0, videoPts - audio);
    }

    public void reset() {
        audioPts = -1;
    }
}
