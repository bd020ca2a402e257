package com.tg.app.playback;

import com.tg.data.http.entity.AVFrames;

/**
 * Callbacks from a playback to its user: record-list result, OSS download failures, the next SD
 * part, and decoded frames.
 */
public interface PlaybackMediaListener {

    void onPlaybackRecordListResp(boolean error);

    void onPlaybackOssFailed(long downloadTime, int errorCount);

    void onPlaybackSDNextTimePart(long nextTime);

    void onPlaybackVideoData(AVFrames avFrames);

    void onPlaybackAudioData(AVFrames avFrames);
}
