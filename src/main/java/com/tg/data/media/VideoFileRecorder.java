package com.tg.data.media;

import android.content.Context;

import com.tg.data.http.entity.AVFrames;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the frames of a live picture to a file in the app's files folder, from recordStart to
 * recordEnd; the frames are written as they arrive (the device's own stream). Scale settings say
 * at which size a recorded picture is kept.
 */
public class VideoFileRecorder {
    private static final VideoFileRecorder INSTANCE = new VideoFileRecorder();

    private boolean scaleVideo;
    private int scaleWidth;
    private int scaleHeight;
    private FileOutputStream out;
    private File file;
    private long firstTimestamp = -1;
    private long lastTimestamp;

    public static VideoFileRecorder getInstance() {
        return INSTANCE;
    }

    public void setScaleVideo(boolean scaleVideo) {
        this.scaleVideo = scaleVideo;
    }

    public boolean isScaleVideo() {
        return scaleVideo;
    }

    public void setScaleWitdh(int width) {
        this.scaleWidth = width;
    }

    public void setScaleHeight(int height) {
        this.scaleHeight = height;
    }

    public int getScaleWidth() {
        return scaleWidth;
    }

    public int getScaleHeight() {
        return scaleHeight;
    }

    public synchronized void start(Context context, String name) throws IOException {
        stop();
        File folder = new File(context.getFilesDir(), "record");
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        file = new File(folder, name);
        out = new FileOutputStream(file);
        firstTimestamp = -1;
        lastTimestamp = 0;
    }

    public synchronized boolean isRecording() {
        return out != null;
    }

    /** Milliseconds recorded so far. */
    public synchronized long append(AVFrames frame) throws IOException {
        if (out == null) return 0;
        out.write(frame.getData());
        if (firstTimestamp < 0) firstTimestamp = frame.getTimestamp();
        lastTimestamp = frame.getTimestamp();
        return lastTimestamp - firstTimestamp;
    }

    /** Closes the file; returns it, or null when nothing was recorded. */
    public synchronized File stop() {
        File done = out == null ? null : file;
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
        return done;
    }
}
