/*
 * Downloads an event's recording from cloud storage one segment at a time and feeds each segment
 * into a decode thread, passing decoded frames and progress to a StatusListener. start() runs a
 * LampCloudDecodeThread on its own Thread and creates an OssMgr with this object as its callback.
 * When onOssInitSuccess arrives, restartDownload resets the buffers and requests the first segment
 * at computeStartTime. Each success or failure adds 5000 to currentTime and requests the next
 * segment until currentTime reaches end_ts, and then onDownloadFinished fires. The decoder's empty
 * callback signals onDecodeFinished.
 */
package com.tg.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.welveto.custom.oss.OnGetOssResultCallback;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.FileUtil;
import com.tg.app.helper.LampCloudDecodeThread;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.http.entity.LampEventMessageBean;
import com.tg.data.media.OnCloudDecodeEmptyListener;
import com.tg.data.media.OnCloudDecodeListener;
import com.tg.oss.OssMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LampVideoDownloader implements OnCloudDecodeListener , OnCloudDecodeEmptyListener, OnGetOssResultCallback
{
    public static final String LOG_TAG = "LampVideoTabFragment";
    public LampCloudDecodeThread decodeThread;
    public OssMgr ossMgr;
    public Context context;
    public LampEventMessageBean eventMessage;
    public Thread thread;
    public long deviceId;
    public long currentTime;
    public String desKey;
    /**
     * Keeps every downloaded segment in arrival order; restartDownload empties it.
     */
    public final List<byte []> dataBuffer = new ArrayList<>();

    /**
     * Only onStart is posted to the main looper; the other callbacks are called directly from the
     * decoder or OSS callbacks, on whatever thread makes them.
     */
    public interface StatusListener {
        void onStart();
        void onDownloadFinished();
        void onAudioDataDecoded( AVFrames frame) ;
        void onVideoDataDecoded( AVFrames frame) ;

        void onDecodeFinished();
    }

    public StatusListener statusListener;

    public File tempFile;
    public String tempFilePath;
    public boolean started = false;
    public final Handler handler = new Handler(Looper.getMainLooper());

    private void notifyStart() {
        if (statusListener != null) {
            statusListener.onStart();
        }
    }

    /**
     * Fields are set only for an event with a positive start_ts and a non-empty key. Otherwise
     * everything stays null and start() returns at once on the null eventMessage.
     */
    public LampVideoDownloader(String desKey, long deviceId, LampEventMessageBean eventMessage, Context context, StatusListener statusListener) {
        if (eventMessage != null && eventMessage.start_ts > 0 && !TextUtils.isEmpty(desKey)) {
            this.statusListener = statusListener;
            this.desKey = desKey;
            this.context = context;
            this.deviceId = deviceId;
            this.eventMessage = eventMessage;

            // This only builds the path. start() deletes any file left there and destroy() deletes
            // it afterwards.
            File dir = FileUtil.getDiskFileDir(context, "lamp_play_temp.mp4");
            tempFilePath = dir.getAbsolutePath();
            tempFile = new File(tempFilePath);
        }
    }

    /**
     * Drops queued decoder data and cancels the pending OSS request, but leaves the thread, the
     * OssMgr and the started flag in place, so a later restartDownload reuses them.
     */
    public void clear() {
        TGLog.i(LOG_TAG, "clear onCancelTask: ->>>");
        if (decodeThread != null) {
            decodeThread.clearData();
        }

        if (null != ossMgr) {
            ossMgr.onCancelTask();
        }
    }

    /**
     * The listener is nulled last so that callbacks arriving after teardown are dropped; started
     * stays true, so this instance cannot be started again.
     */
    public void destroy() {
        if (null != thread && thread.isAlive()) {
            thread.interrupt();
        }

        if (null != ossMgr) {
            ossMgr.onDestroy();
        }

        if (tempFile != null && tempFile.exists()) {
            Log.i(LOG_TAG, "clearCache: remove " + tempFile);
            tempFile.delete();
        }

        statusListener = null;
    }

    @Override
    public void onCloudDecodeAudioData(AVFrames frames) {
        if (statusListener != null) {
            statusListener.onAudioDataDecoded(frames);
        }
    }

    @Override
    public void onCloudDecodeEmpty() {
        TGLog.i(LOG_TAG, "onCloudDecodeEmpty: ");
        if (statusListener != null) {
            statusListener.onDecodeFinished();
        }
    }

    @Override
    public void onCloudDecodeFileError() {
        TGLog.i(LOG_TAG, "onCloudDecodeFileError: ");
    }

    @Override
    public void onCloudDecodeFileStart() {
        TGLog.i(LOG_TAG, "onCloudDecodeFileStart: ");
    }

    @Override
    public void onCloudDecodeVideoData(AVFrames frames) {
        if (statusListener != null) {
            statusListener.onVideoDataDecoded(frames);
        }
    }

    /**
     * A failed segment is skipped rather than retried; the download goes on to the next one.
     */
    @Override
    public void onOssFailed(String errMsg, int tag) {
        TGLog.i(LOG_TAG, "onOssFailed: " + errMsg);
        downloadNextSegment();
    }

    /**
     * The first download starts here, not in start(), because OssMgr reports when it is ready.
     */
    @Override
    public void onOssInitSuccess() {
        TGLog.i(LOG_TAG, "onOssInitSuccess: ");
        restartDownload();
    }

    @Override
    public void onOssOtherError(String errMsg) {
        TGLog.i(LOG_TAG, "onOssOtherError: " + errMsg);
    }

    @Override
    public void onOssSuccess(byte[] result, long mTime) {
        TGLog.i(LOG_TAG, "onOssSuccess: " +  DateUtil.getStrToTime(mTime) + " Thread:" + Thread.currentThread().getName());
        // eventMessage is non-null only when the constructor accepted the event, and start() has
        // then created decodeThread. A null result is passed on as it is and logged as 0 bytes.
        if (null != eventMessage) {
            TGLog.i(LOG_TAG, "onOssSuccess: add " + (result == null ? 0 : result.length) + " to buffer.");
            decodeThread.addData(result, mTime);
            dataBuffer.add(result);

            downloadNextSegment();
        }
    }

    public void pause() {
        TGLog.i(LOG_TAG, "pause: ");
        if (null != decodeThread) {
            decodeThread.clearData();
        }
    }

    public void start() {
        TGLog.i(LOG_TAG, "initPlayer: ");
        if (eventMessage == null) {
            TGLog.i(LOG_TAG, "initPlayer: eventMessage == null");
            return;
        }

        // started is never cleared, so each instance starts at most once.
        if (started) {
            TGLog.i(LOG_TAG, "initPlayer: already started");
            return;
        }

        handler.post(this::notifyStart);
        // tempFile is non-null here because a non-null eventMessage means the constructor's branch
        // ran.
        if (tempFile.exists()) {
            tempFile.delete();
            TGLog.i(LOG_TAG, "initPlayer: remove previous file = " + tempFile);
        }

        if (null != decodeThread) {
            decodeThread.clearData();
        }

        decodeThread = new LampCloudDecodeThread();

        decodeThread.setListener(this);
        decodeThread.setEmptyListener(this);

        decodeThread.setDesKey(desKey);

        // Decoding runs on its own thread while downloads are driven by the OSS callbacks.
        thread = new Thread(decodeThread);
        thread.start();

        ossMgr = new OssMgr(context, String.valueOf(deviceId), eventMessage.ossid, this);

        started = true;
    }

    /**
     * Example: with start_ts 100000, startTime 0 and end_ts 110000, the first request is at 95000.
     * Later requests go to 100000, 105000 and 110000. At 110000 the check fails and
     * onDownloadFinished fires.
     */
    public final void downloadNextSegment() {
        //当前时间小于片段结束时间 , 重新请求
        TGLog.d(LOG_TAG , "eventMessage.start_ts: " +  eventMessage.start_ts + ", eventMessage.end_ts: " +
                eventMessage.end_ts + ", mTime = " + currentTime);

        if (currentTime < eventMessage.end_ts) {
            currentTime += 5000;
            if (null != ossMgr) {
                ossMgr.getFile(currentTime);
            }
            TGLog.d("OssMgr#", "downloadNextTime: download next file");
        } else if (statusListener != null) {
            statusListener.onDownloadFinished();
        }
    }

    /**
     * Clears both the local buffer and the decoder queue before rewinding, so data from an earlier
     * pass is not decoded again.
     */
    public final void restartDownload() {
        if (null != eventMessage) {
            dataBuffer.clear();

            if (decodeThread != null) {
                decodeThread.clearData();
            }

            this.currentTime = computeStartTime();
            TGLog.i(LOG_TAG, "downloadTime: " + currentTime);
            if (null != ossMgr) {
                ossMgr.getFile(currentTime);
            }
        }
    }

    /**
     * Uses the event's startTime when it is non-zero, otherwise 5000 before start_ts, one segment
     * step earlier. It returns 0 when there is no event.
     */
    public final long computeStartTime() {
        long time = 0L;
        if (null != eventMessage) {
            time = eventMessage.startTime;
            if (time == 0L) {
                time = (eventMessage.start_ts - 5 * 1000);
            }
        }
        return time;
    }
}
