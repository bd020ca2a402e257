package com.brirolin.feature.media.play.decoration;

import android.content.Context;

import androidx.core.util.Consumer;

import com.brirolin.core.media.render.DeviceScreenRecord;
import com.tg.data.http.entity.AVFrames;

/**
 * Records what a media player shows, through a DeviceScreenRecord.
 */
public class MediaScreenRecord {
    private final DeviceScreenRecord record;

    public MediaScreenRecord(Context context) {
        record = new DeviceScreenRecord(context);
    }

    /** Takes the stream's codec from its frames. */
    public void parserInfo(AVFrames frames) {
        if (frames != null && frames.getMediaCodec() != 0) {
            record.setCodecId(frames.getMediaCodec());
        }
    }

    public void setWidth(int width) {
        record.setWitdh(width);
    }

    public void setHeight(int height) {
        record.setHeight(height);
    }

    public boolean isStarted() {
        return record.isStarted();
    }

    public void start() {
        record.start();
    }

    public void appendVideo(AVFrames frames) {
        record.appendVideo(frames);
    }

    public void appendAudio(AVFrames frames) {
        record.appendAudio(frames);
    }

    public void finish(String path, Consumer<Boolean> done) {
        record.finish(path, done);
    }
}
