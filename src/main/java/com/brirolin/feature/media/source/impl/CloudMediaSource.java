/*
 * Plays cloud-stored recordings. submit queues an event time in downloadQueue. A download thread,
 * started only when OssMgr reports init success, takes each time and asks ossManager to fetch that
 * file. The fetched bytes come back through ossCallback.onOssSuccess and are fed to
 * CloudDecodeThread, which runs on its own thread from create(). Decoded audio and video go to
 * mediaSourceDataListener, and progress and errors are reported as numeric status codes to
 * mediaSourceStateListener. When cacheEnabled is set, each downloaded file is also kept in
 * cacheList so decodeCache can replay it without downloading again.
 */
package com.brirolin.feature.media.source.impl;

import android.content.Context;

import com.welveto.custom.oss.OnGetOssResultCallback;
import com.brirolin.feature.media.source.api.MediaSource;
import com.brirolin.feature.media.source.api.MediaSourceStateListener;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.CloudDecodeThread;
import com.tg.data.media.OnCloudDecodeEmptyListener;
import com.tg.data.media.OnCloudDecodeListener;
import com.tg.oss.OssMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 云空间媒体源
 *
 */
@Deprecated
public class CloudMediaSource extends MediaSource {

    public static final String LOG_TAG = "MediaSource#Cloud";

    public static final int ERROR_CODE_NOT_FOUND = 404;

    //ossId
    public String ossId;
    public final long cloudId;
    public CloudDecodeThread cloudDecoder;
    public String decryptKey;
    public final Context context;

    /**
     * Set by onOssOtherError; while it is true, each resume resubmits currentDownloadTime.
     */
    public boolean needsResubmit = false;

    public OnCloudDecodeEmptyListener decodeEmptyListener;
    public OnCloudDecodeListener decodeListener;
    public OnGetOssResultCallback ossCallback;
    public Thread decodeThread;
    public OssMgr ossManager;
    public Thread downloadThread;
    public CloudFileDownloader downloadRunnable;
    /**
     * Filled only while cacheEnabled is true, with one entry per downloaded file in arrival order,
     * until clearCache is called.
     */
    public final List<byte[]> cacheList = new ArrayList<>();
    /**
     * Pending event times; the download thread blocks on take() until one arrives.
     */
    public final LinkedBlockingQueue<Long> downloadQueue = new LinkedBlockingQueue<>();
    /**
     * Written by the download thread just before each fetch, so it holds the time that resume
     * resubmits after an error.
     */
    public long currentDownloadTime = 0;
    public boolean cacheEnabled = false;

    /**
     * 构造云空间消息源
     *
     * @param context  context
     * @param decryptKey         消息解密秘钥
     * @param cloudId     id
     * @param ossId     云端指向ossId
     */
    @Deprecated
    public CloudMediaSource(final Context context,
                            final String decryptKey,
                            final long cloudId,
                            final String ossId) {
        super();
        this.context = context;
        this.decryptKey = decryptKey;
        this.cloudId = cloudId;
        this.ossId = ossId;
        TGLog.i(LOG_TAG, "[CloudRecordMediaSource][new-instance]");
        // Must run first, because the decoder and the OssMgr constructor below take the listener
        // and callback fields this method assigns.
        initListeners();
        cloudDecoder = new CloudDecodeThread();
        cloudDecoder.setListener(decodeListener);
        cloudDecoder.setEmptyListener(decodeEmptyListener);
        cloudDecoder.setDesKey(decryptKey);
        ossManager = new OssMgr(context, String.valueOf(cloudId), ossId, ossCallback);
    }

    private void onCloudDecodeEmpty() {
        TGLog.i(LOG_TAG, "[onCloudDecodeEmpty] ");
        MediaSourceStateListener stateListener = this.mediaSourceStateListener;
        if (stateListener != null) {
            stateListener.onStatus(2006);
        }
    }

    @Override
    public int playType() {
        return 1;
    }

    /**
     * Cancels the current OSS task and drops every queued time, so only a time offered afterwards
     * stays pending.
     */
    public void clear() {
        TGLog.i(LOG_TAG, "[clear] ");
        if (ossManager != null) {
            ossManager.onCancelTask();
        }
        downloadQueue.clear();
    }

    @Override
    public void create() {
        super.create();
        // The decoder thread starts here, not in the constructor, so no decoding runs before
        // create().
        decodeThread = new Thread(cloudDecoder);
        decodeThread.start();
    }

    public void decodeCache() {
        if (cacheList.size() > 0) {
            // Pending decoder data is cleared before the cached files are re-added, so replay
            // starts from the first cached file.
            cloudDecoder.clearData();
            cloudDecoder.resume();
            for (byte[] data : cacheList) {
                TGLog.i(LOG_TAG, "decodeCache: start add data ... " + data.length);
                cloudDecoder.addData(data);
            }
        } else {
            TGLog.i(LOG_TAG, "decodeCache: no data !");

        }
    }

    @Override
    public void destroy() {
        // super.destroy() runs first, so late callbacks that check isDestroyed() are ignored while
        // the threads and the OSS manager shut down.
        super.destroy();
        stopDecodeThread();
        stopDownloadThread();
        clear();
        if (ossManager != null) {
            ossManager.onDestroy();
        }
        downloadQueue.clear();
    }

    @Override
    public void pause() {
        super.pause();
        if (cloudDecoder != null) {
            // The download thread keeps running while paused; onOssSuccess then skips decoding
            // because the component is not activated.
            cloudDecoder.clearData();
            cloudDecoder.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Retries the last requested time after a non-fatal OSS error before the decoder resumes.
        if (needsResubmit) {
            submit(currentDownloadTime);
        }
        if (cloudDecoder != null) {
            cloudDecoder.resume();
        }
    }

    @Deprecated
    public void setDecryptKey(String decryptKey) {
        TGLog.i(LOG_TAG, "[setDecryptKey] decryptKey = " + decryptKey);
        // This stores the field and hands the key to the decoder.
        this.decryptKey = decryptKey;
        if (cloudDecoder != null) {
            cloudDecoder.setDesKey(decryptKey);
        }
    }

    @Deprecated
    public void setOssId(String ossId) {
        TGLog.i(LOG_TAG, "[setOssId] ossId = " + ossId);
        this.ossId = ossId;
    }

    /**
     * 提交云端文件下载任务
     *
     * @param index 事件时间
     */
    @Deprecated
    public void submit(final long index) {
        TGLog.i(LOG_TAG, "[submit] eventTime = " + index);
        // Because clear runs first, calling submit(1000) and then submit(2000) before the thread
        // takes anything leaves only 2000 queued.
        clear();
        downloadQueue.offer(index);
    }

    /**
     * 初始化监听器
     */
    public final void initListeners() {
        decodeListener = new OnCloudDecodeListener() {
            @Override
            public void onCloudDecodeAudioData(AVFrames audio) {
                if (isDestroyed()) {
                    return;
                }
                if (mediaSourceDataListener != null) {
                    mediaSourceDataListener.onReceiveAudioFrames(audio);
                }
            }

            @Override
            public void onCloudDecodeVideoData(AVFrames video) {
                if (isDestroyed()) {
                    return;
                }
                notifyFirstFrameReceived();
                if (mediaSourceDataListener != null) {
                    mediaSourceDataListener.onReceiveVideoFrames(video);
                }
            }

            @Override
            public void onCloudDecodeFileStart() {
                TGLog.i(LOG_TAG, "[onCloudDecodeFileStart] ");
                if (mediaSourceStateListener != null) {
                    mediaSourceStateListener.onStatus(2007);
                }
            }

            @Override
            public void onCloudDecodeFileError() {
                TGLog.i(LOG_TAG, "[onCloudDecodeFileError] ");
                if (mediaSourceStateListener != null) {
                    mediaSourceStateListener.onStatus(2005);
                }
            }
        };
        decodeEmptyListener = () -> onCloudDecodeEmpty();

        ossCallback = new OnGetOssResultCallback() {
            @Override
            public void onOssInitSuccess() {
                TGLog.i(LOG_TAG, "[onOssInitSuccess] ");
                if (isDestroyed()) {
                    return;
                }
                if (ossManager != null) {
                    ossManager.initErrorCount();
                }
                // Times submitted before OSS init succeeds wait in downloadQueue until this thread
                // starts and takes them.
                startDownloadThread();
            }

            @Override
            public void onOssSuccess(byte[] data, long dt) {
                TGLog.i(LOG_TAG, "[onOssSuccess] get data size = " + data.length);
                if (isDestroyed()) {
                    TGLog.i(LOG_TAG, "[onOssSuccess] destroyed , ignore.");
                    return;
                }
                ossManager.initErrorCount();
                // When not activated the data is not decoded, but it is still cached when enabled,
                // and status 2002 is still reported.
                if (isActivated()) {
                    TGLog.i(LOG_TAG, "[onOssSuccess] component activated, start decrypt ...");
                    cloudDecoder.resume();
                    cloudDecoder.addData(data);
                } else {
                    TGLog.i(LOG_TAG, "[onOssSuccess] component not activated, should not decrypt ...");
                }
                if (cacheEnabled) {
                    TGLog.i(LOG_TAG, "[onOssSuccess] add to cache , size = " + data.length);
                    cacheList.add(data);
                }
                if (mediaSourceStateListener != null) {
                    mediaSourceStateListener.onStatus(2002);
                }
            }

            @Override
            public void onOssOtherError(String error) {
                TGLog.i(LOG_TAG, "[onOssOtherError] error = " + error);
                TGLog.i(LOG_TAG, "[onOssOtherError] currentDownloadTime = " + currentDownloadTime);
                if (isDestroyed()) {
                    TGLog.i(LOG_TAG, "[onOssOtherError] destroyed , ignore.");
                    return;
                }
                // This is the only error path that arms a resubmit; onOssFailed reports status
                // codes without setting this flag.
                needsResubmit = true;
                if (mediaSourceStateListener != null) {
                    mediaSourceStateListener.onStatus(2003);
                }
            }

            @Override
            public void onOssFailed(String error, int errorCode) {
                TGLog.i(LOG_TAG, "[onOssFailed] error = " + error + " , code = " + errorCode);
                if (isDestroyed()) {
                    return;
                }
                if (mediaSourceStateListener != null) {
                    // A 404 code gets its own status; every other code shares the status that
                    // onOssOtherError reports.
                    if (ERROR_CODE_NOT_FOUND == errorCode) {
                        mediaSourceStateListener.onStatus(2004);
                    } else {
                        mediaSourceStateListener.onStatus(2003);
                    }
                }
            }
        };
    }

    /**
     * 停止下载线程
     */
    public final void stopDownloadThread() {
        if (downloadRunnable != null) {
            // The loop checks running only between iterations, so the interrupt below is what
            // wakes a thread blocked in take(). The caught InterruptedException then lets the loop
            // see false and exit.
            downloadRunnable.setRunning(false);
        }
        if (downloadThread != null) {
            try {
                if (!downloadThread.isInterrupted()) {
                    downloadThread.interrupt();
                }
            } catch (Throwable ignored) {
            }
            downloadThread = null;
        }
    }

    public final void stopDecodeThread() {
        TGLog.i(LOG_TAG, "[stopDecodeThread] ");
        if (cloudDecoder != null) {
            cloudDecoder.clearData();
            cloudDecoder.stop();
        }
        // The decoder is stopped and cleared before its thread is interrupted.
        if (decodeThread != null && !decodeThread.isInterrupted()) {
            decodeThread.interrupt();
        }
    }

    /**
     * 开启下载线程
     */
    public final void startDownloadThread() {
        TGLog.i(LOG_TAG, "[startDownloadThread] ");
        downloadRunnable = new CloudFileDownloader();
        downloadRunnable.setRunning(true);
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }

    public List<byte[]> cache() {
        return cacheList;
    }

    public void clearCache() {
        cacheList.clear();
    }

    @Deprecated
    public void enableCache(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    public boolean hasCache() {
        return cacheList.size() > 0;
    }

    /**
     * Runs on downloadThread, fetching one queued time per iteration until running is false.
     */
    public class CloudFileDownloader implements Runnable {
        public boolean running = false;

        public CloudFileDownloader() {
        }

        @Override
        public void run() {
            TGLog.i(LOG_TAG, "[GetCloudFileRunnable] start running ...");
            while (running) {
                try {
                    // take() blocks until submit offers a time. currentDownloadTime is assigned
                    // before getFile, so a later error can refer back to this request.
                    currentDownloadTime = downloadQueue.take();
                    ossManager.getFile(currentDownloadTime);
                    TGLog.i(LOG_TAG, "[GetCloudFileRunnable] task submit, currentDownloadTime = " + currentDownloadTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    TGLog.i(LOG_TAG, "[GetCloudFileRunnable] InterruptedException " + e);
                }
            }
            TGLog.i(LOG_TAG, "[GetCloudFileRunnable] stop.");
        }

        public void setRunning(boolean running) {
            this.running = running;
        }
    }
}
