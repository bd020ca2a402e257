package com.tg.data.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.TextureView;

import androidx.core.util.Consumer;

import com.brirolin.core.media.render.DeviceScreenRecord;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.data.http.entity.AVFrames;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Shows a device's video frames on a TextureView. Frames queue from addVideo; a thread of the
 * decoder takes them in order, decodes them (subclasses) and paces them by their timestamps at the
 * set speed, telling the listeners what plays (and that it stopped when a recording's frames run out). Nothing is shown before the first key frame.
 */
public abstract class VideoDecoder {
    protected static final String TAG = "VideoDecoder";

    public String deviceId;
    public volatile boolean paused;
    public long lastStarterUtcTimestamp;
    public Consumer<AVFrames> onRecordFile;
    public Consumer<Long> onUtcTimestampUpdate;
    public Consumer<Double> onVideoPlayDelay;
    public Consumer<Long> onTimestampUpdate;

    /** Set from the UI thread while frames play: read once into a local before each call. */
    protected volatile OnMediaPlayListener playListener;
    protected OnMediaPlayerResetListener resetListener;
    protected OnMediaFormatChangedListener formatChangedListener;
    protected OnScreencapListener screencapListener;
    protected OnMediaScaleChangedListener scaleChangedListener;
    protected AvSyncController avSyncController;
    protected TextureView textureView;
    protected int codecId;
    protected int playType;
    protected volatile int speed = 1;
    protected volatile int videoWidth;
    protected volatile int videoHeight;

    private final LinkedBlockingQueue<AVFrames> queue = new LinkedBlockingQueue<>();
    private Thread thread;
    private volatile boolean running;
    private volatile boolean keyFrameSeen;
    private boolean playing;
    /** The last frame shown was a recording's (a dry queue after it is the end of what came). */
    private boolean playbackShown;
    private volatile long lastPts = -1;
    /** The recording from recordStart to recordEnd (H.264/H.265 go into an MP4), or null. */
    private volatile DeviceScreenRecord recording;
    /** Frames that may wait in the queue while pacing still holds each one for its time. */
    private volatile int frameBufferMin = 3;

    /** Decodes one frame onto the surface; false when it could not be shown. */
    protected abstract boolean decodeFrame(AVFrames frame);

    /** The decoder let go of its surface or codec. */
    protected void release() {
    }

    public void setPlayListener(OnMediaPlayListener listener) {
        this.playListener = listener;
    }

    public void setResetListener(OnMediaPlayerResetListener listener) {
        this.resetListener = listener;
    }

    public void setFormatChangedListener(OnMediaFormatChangedListener listener) {
        this.formatChangedListener = listener;
    }

    public void setOnScreencapListener(OnScreencapListener listener) {
        this.screencapListener = listener;
    }

    public void setOnMediaScaleChangedListener(OnMediaScaleChangedListener listener) {
        this.scaleChangedListener = listener;
    }

    public void setAvSyncController(AvSyncController controller) {
        this.avSyncController = controller;
    }

    public void setSpeed(int speed) {
        this.speed = Math.max(1, speed);
    }

    /** 0 shows each frame as soon as it comes (live); more lets playback keep a deeper queue. */
    public void setFrameBufferMin(int frames) {
        this.frameBufferMin = Math.max(0, frames);
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /** The view to show on and the codec of the stream. */
    public void initMediaSync(TextureView textureView, int codecId) {
        this.textureView = textureView;
        this.codecId = codecId;
    }

    public void addVideo(AVFrames frame) {
        if (frame == null || frame.getData() == null) return;
        Consumer<AVFrames> record = onRecordFile;
        if (record != null) record.accept(frame);
        DeviceScreenRecord screenRecord = recording;
        if (screenRecord != null) screenRecord.appendVideo(frame);
        queue.offer(frame);
    }

    public synchronized void start() {
        if (running) return;
        running = true;
        thread = new Thread(this::renderLoop, "VideoDecoder");
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        Thread worker = thread;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        if (worker != null && worker != Thread.currentThread()) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        queue.clear();
        keyFrameSeen = false;
        lastPts = -1;
        release();
        OnMediaPlayListener listener = playListener;
        if (playing) {
            playing = false;
            if (listener != null) listener.onMediaPlayChanged(false);
        }
    }

    public void clear() {
        queue.clear();
        keyFrameSeen = false;
        lastPts = -1;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isVideoPause() {
        return paused;
    }

    public int getVideoBufferSize() {
        return queue.size();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** The width rounded up to a multiple of 16, as codecs lay out their pictures. */
    public int getAlignWidth() {
        return (videoWidth + 15) / 16 * 16;
    }

    public int getAlignHight() {
        return (videoHeight + 15) / 16 * 16;
    }

    public void recordStart() {
        DeviceScreenRecord record = new DeviceScreenRecord(TGApplicationBase.getApplicationContext());
        record.setRecordStatusObserver(new DeviceScreenRecord.RecordStatusObserver() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDurationUpdate(long duration) {
                if (screencapListener != null) screencapListener.recordingUpdate(duration);
            }

            @Override
            public void onComplete(boolean isSuccess, String filePath) {
            }
        });
        record.start();
        recording = record.isStarted() ? record : null;
        if (screencapListener != null) screencapListener.recordStart(recording != null);
    }

    /** Ends the recording and keeps it in the album (DCIM), as the app's snapshots, telling the gallery of it. */
    public void recordEnd(Context context) {
        DeviceScreenRecord record = recording;
        recording = null;
        if (record == null) {
            if (screencapListener != null) screencapListener.recordEnd(false);
            return;
        }
        File video = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM, "TG-" + System.currentTimeMillis() + ".mp4");
        record.finish(video.getPath(), saved -> {
            if (saved) context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(video)));
            if (screencapListener != null) screencapListener.recordEnd(saved);
        });
    }

    /** Subclasses report the decoded size; a change tells the format listener. */
    protected void updateVideoSize(int width, int height) {
        if (width != videoWidth || height != videoHeight) {
            videoWidth = width;
            videoHeight = height;
            if (formatChangedListener != null) formatChangedListener.onMediaFormatChanged();
        }
    }

    private void renderLoop() {
        while (running) {
            AVFrames frame;
            try {
                frame = queue.poll(200, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return;
            }
            if (frame == null) {
                if (playing && playbackShown) {
                    playing = false;
                    OnMediaPlayListener listener = playListener;
                    if (listener != null) listener.onMediaPlayChanged(false);
                }
                continue;
            }
            while (paused && running) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (!keyFrameSeen && !frame.isKeyFrame()) continue;
            keyFrameSeen = true;
            pace(frame);
            if (!running) return;
            if (frame.starterUtcTimestamp != 0 && frame.starterUtcTimestamp != lastStarterUtcTimestamp) {
                lastStarterUtcTimestamp = frame.starterUtcTimestamp;
                if (onUtcTimestampUpdate != null) onUtcTimestampUpdate.accept(frame.starterUtcTimestamp);
            }
            if (!decodeFrame(frame)) continue;
            playbackShown = frame.isPlayback();
            OnMediaPlayListener listener = playListener;
            if (!playing) {
                playing = true;
                if (listener != null) {
                    listener.onMediaPlayChanged(true);
                    listener.onMediaPlayFirstTimestamp(frame.getTimestamp());
                }
            }
            // a recording's frame tells its real time (seconds) as it plays
            if (listener != null && frame.isPlayback()) listener.onMediaCloudPlayUpdated(frame.getTimes() / 1000);
            if (listener != null) listener.onMediaPlayUpdated(frame.getTimestamp());
            if (onTimestampUpdate != null) onTimestampUpdate.accept(frame.getTimestamp());
        }
    }

    /**
     * Waits the time between this frame and the last one, divided by the speed, plus what the sound asks.
     * A recording's frames (playback: a whole file comes at once) are held for their time whatever the queue holds,
     * by their real time, which runs on from one file into the next.
     */
    private void pace(AVFrames frame) {
        boolean playback = frame.isPlayback();
        long pts = frame.getTimestamp();
        long time = playback ? frame.getTimes() : pts;
        long wait = lastPts < 0 || time <= lastPts ? 0 : Math.min(1000, (time - lastPts) / speed);
        lastPts = time;
        if (avSyncController != null) {
            long delay = avSyncController.videoDelay(pts);
            if (onVideoPlayDelay != null) onVideoPlayDelay.accept((double) delay);
            wait = Math.min(1000, Math.max(wait, delay));
        }
        if (wait > 0 && (playback || queue.size() < frameBufferMin)) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
