package com.brirolin.feature.media.play.decoration;

import android.content.Context;

import androidx.core.util.Consumer;

import com.brirolin.core.media.render.DeviceScreenRecord;
import com.tg.data.http.entity.AVFrames;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    /** Ends the recording into path; a saved one becomes the cache that export copies. */
    public void finish(String path, Consumer<Boolean> done) {
        record.finish(path, saved -> {
            if (saved) {
                cachePath = path;
            }
            if (done != null) {
                done.accept(saved);
            }
        });
    }

    private volatile String cachePath;

    /** A finished recording is kept. */
    public boolean isCacheReady() {
        return cachePath != null && new File(cachePath).isFile();
    }

    /** Copies the kept recording to path; false without one or when it can't be written. */
    public boolean export(String path) {
        if (!isCacheReady()) {
            return false;
        }
        try {
            File target = new File(path);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            Files.copy(new File(cachePath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
