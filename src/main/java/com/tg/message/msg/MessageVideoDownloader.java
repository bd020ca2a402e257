/*
 * Downloads a message's event video from OSS as a run of up to six chunks and plays them through a
 * decoder thread. Once every chunk is in, it decodes the kept chunks a second time into an MP4
 * cache file that can be copied to the album; it can also save a cover bitmap there. Control
 * starts in start(), which builds the playback decoder and OssMgr, and OssMgr's init callback
 * triggers startDownload(). After that, each OSS result calls downloadNextFile() until the request
 * count reaches MAX_FILE_COUNT. Each chunk goes to the playback decoder and into dataBuffer, which
 * onAllDownloadFinished() replays into a second decoder whose frames are written through Mp4Writer
 * under writeLock. The status flags are shared by OSS callbacks, worker threads and the save
 * methods, and start, failure and write-success notices and toasts are posted to the main looper.
 */
package com.tg.message.msg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.welveto.custom.oss.OnGetOssResultCallback;
import com.ecomer.mp4.Mp4Writer;
import com.hjq.permissions.XXPermissions;
import com.module.appcommon.R;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.FileUtil;
import com.tg.appcommon.android.BitmapUtil;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.ThreadUtil;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.data.media.CloudDecodeThread;
import com.tg.data.media.OnCloudDecodeEmptyListener;
import com.tg.data.media.OnCloudDecodeListener;
import com.tg.oss.OssMgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 消息视频回放，每次最多保存6次OSS返回的视频数据。
 */
@Deprecated
public class MessageVideoDownloader implements OnCloudDecodeListener, OnCloudDecodeEmptyListener,
        OnGetOssResultCallback {

    public static final String TAG = "MessagePlay#VideoDownloader";
    public static final String TEMP_FILE_NAME = "message_play_temp.mp4";
    /**
     * Upper bound for downloadFilesCount; the chunk whose success arrives at this count ends the
     * download run.
     */
    public static final int MAX_FILE_COUNT = 6;
    /**
     * Temporary MP4 built by the second decoder; it is deleted before a new write and in
     * destroy().
     */
    public File cacheFile;
    /**
     * Millisecond timestamp passed to the current OssMgr.getFile() request; advanced by 5000 per
     * chunk.
     */
    public long fileTime;
    /**
     * Last Mp4Writer video codec id chosen in writeMp4Video(); shared only because it is a field.
     */
    public int codecType;
    public Context context;
    public String cacheFilePath;
    public String desKey;
    /**
     * Handle returned by Mp4Writer.begin(); 0 means no writer is open, and the write and finish
     * methods check for that.
     */
    public long mp4WriterIndex;
    /**
     * Number of getFile() requests issued in the current run, counting the first one from
     * startDownload().
     */
    public int downloadFilesCount = 1;
    public OssMgr ossMgr;
    public CloudDecodeThread decodeThread;
    public Thread playThread;
    public StatusListener statusListener;
    public MessageDataBean.ItemsBean eventMessage;
    /**
     * Each successful OSS chunk in arrival order, kept so playback can be replayed and the MP4 can
     * be built after the download.
     */
    public final List<byte[]> dataBuffer = new ArrayList<>();
    public String albumDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;
    /**
     * Keeps Mp4Writer.write() calls for audio and video one at a time on the same writer handle.
     */
    public final Lock writeLock = new ReentrantLock();
    /**
     * Blocks a second start(); it is cleared again when the MP4 write ends or the download fails
     * with no data.
     */
    public boolean started = false;
    public boolean downloadFailed = false;
    public boolean copying = false;
    public boolean savingCover = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public CloudDecodeThread mp4WriterDecodeThread;
    public Thread mp4WriterThread;
    /**
     * Set only after Mp4Writer.end() leaves a non-empty cache file; saveVideoToSdCard() requires
     * it.
     */
    public boolean mp4WriteSuccess = false;
    public Bitmap coverBitmap;
    /**
     * Starts true, so saving the cover is refused only after setCoverDownloadSuccess(false).
     */
    public boolean coverDownloadSuccess = true;
    /**
     * Marks an OSS error that was not retried because playback was paused; resume() checks it to
     * restart the chain.
     */
    public boolean ossFailed = false;
    /**
     * Cleared by pause() and set by resume(); decides whether onOssOtherError() moves straight on
     * to the next request.
     */
    public boolean resumeEnabled = true;


    /**
     * Any missing input (null message, empty start time or empty key) returns early and leaves
     * every field unset, so start() later logs and does nothing.
     */
    public MessageVideoDownloader(String desKey, MessageDataBean.ItemsBean message,
                                  Context context, StatusListener statusListener) {
        if (message == null || TextUtils.isEmpty(message.getStart_time())
                || TextUtils.isEmpty(desKey)) {
            return;
        }
        this.statusListener = statusListener;
        this.desKey = desKey;
        this.context = context;
        this.eventMessage = message;
        // The cache path is fixed per instance, so all downloads share one TEMP_FILE_NAME file
        // inside the app's disk directory.
        File file = FileUtil.getDiskFileDir(context, TEMP_FILE_NAME);
        cacheFilePath = file.getAbsolutePath();
        cacheFile = new File(cacheFilePath);
    }

    /**
     * Copies with a 5 KB buffer and returns true only when every byte is written and both streams
     * are closed; any Throwable is logged and gives false.
     */
    public static boolean copyFile(File source, File target) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            // The inner catch closes whichever streams were opened and rethrows, so the outer
            // catch is the single place that turns failures into false.
            try {
                in = new BufferedInputStream(new FileInputStream(source));
                out = new BufferedOutputStream(new FileOutputStream(target));
                byte[] buffer = new byte[1024 * 5];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            } catch (Throwable err) {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                throw err;
            }
            in.close();
            out.close();
            return true;
        } catch (Throwable err) {
            TGLog.i(TAG, "copyFile: err " + err);
            return false;
        }
    }

    public void clearCache() {

    }

    /**
     * Stops both decoder threads and OssMgr, then deletes the MP4 cache, so a saved video must be
     * copied to the album before this is called.
     */
    public void destroy() {
        TGLog.i(TAG, "destroy");
        interruptAllThreads();
        if (ossMgr != null) {
            ossMgr.onDestroy();
        }
        if (cacheFile != null && cacheFile.exists()) {
            TGLog.i(TAG, "destroy: remove cache : " + cacheFile);
            cacheFile.delete();
        }
    }

    @Override
    public void onCloudDecodeAudioData(AVFrames av) {
        if (statusListener != null) {
            statusListener.onAudioDataDecoded(av);
        }
    }

    /**
     * Playback decoder ran out of queued data; reported to the listener as the end of decoding.
     */
    @Override
    public void onCloudDecodeEmpty() {
        TGLog.i(TAG, "onCloudDecodeEmpty: ");
        if (statusListener != null) {
            statusListener.onDecodeFinished();
        }
    }

    @Override
    public void onCloudDecodeFileError() {
        TGLog.i(TAG, "onCloudDecodeFileError: ");
    }

    @Override
    public void onCloudDecodeFileStart() {
        TGLog.i(TAG,"onCloudDecodeFileStart: ");
    }

    @Override
    public void onCloudDecodeVideoData(AVFrames av) {
        if (statusListener != null) {
            statusListener.onVideoDataDecoded(av);
        }
    }

    @Override
    public void onOssFailed(String fileName, int errorCode) {
        TGLog.i(TAG, "onOssFailed: " + fileName + " , " + errorCode);
        downloadNextFile();
    }

    /**
     * OssMgr is created in start(), and the download run only begins from this callback.
     */
    @Override
    public void onOssInitSuccess() {
        TGLog.i(TAG, "onOssInitSuccess: ");
        startDownload();
    }

    @Override
    public void onOssOtherError(String error) {
        TGLog.i(TAG, "onOssOtherError: error = " + error);
        TGLog.i(TAG, "onOssOtherError: isResume = " + resumeEnabled);
        ossFailed = true;
        downloadFilesCount--;
        if (resumeEnabled) {
            ossFailed = false;
            downloadNextFile();
        }
        TGLog.i(TAG, "onOssOtherError: reset mDownloadFilesCount = " + downloadFilesCount);
    }

    @Override
    public void onOssSuccess(byte[] bytes, long ts) {
        TGLog.i(TAG, "onOssSuccess: " + ts);
        if (eventMessage != null) {
            TGLog.i(TAG, "onOssSuccess: add " + (bytes == null ? 0 : bytes.length) + " to buffer.");
            decodeThread.addData(bytes);
            dataBuffer.add(bytes);
            downloadNextFile();
        }
    }

    /**
     * Clearing resumeEnabled stops onOssOtherError() from chaining further requests, and the
     * playback decoder's pending data is dropped.
     */
    public void pause() {
        TGLog.i(TAG, "pause: ");
        resumeEnabled = false;
        if (decodeThread != null) {
            decodeThread.clearData();
        }
    }

    public void resume() {
        TGLog.i(TAG, "resume: ");
        resumeEnabled = true;
        // Retries only when an OSS error happened while paused and the six-request budget is not
        // used up.
        if (downloadFilesCount < MAX_FILE_COUNT && ossFailed) {
            TGLog.i(TAG, "resume: download again because oss failed before");
            ossFailed = false;
            downloadNextFile();
        }
    }

    /**
     * Checks, in order, a save already running, context, the image permission, a failed cover
     * download and a cover not yet set; only when all pass is saveCoverFile() run on a worker
     * thread.
     */
    public void saveCoverToSdCard() {
        TGLog.i(TAG, "saveCoverToSdCard:");

        // savingCover is set before the worker is queued, so a second quick call is skipped.
        if (savingCover) {
            TGLog.i(TAG, "saveCoverToSdCard: under copy, skip");
            return;
        }

        if (context == null) {
            return;
        }

        // Without permission it only asks for it and returns; the registered callback has no body,
        // so the caller must invoke this method again after granting.
        if (!XXPermissions.isGranted(context, "android.permission.READ_MEDIA_IMAGES")) {
            String rationaleTitle = context.getString(R.string.no_storage_permission_to_finish);
            String rationaleMessage = context.getString(R.string.enable_permission_storage);
            PermissionUtil permissionUtil = new PermissionUtil(context);
            permissionUtil.checkPermissionFirst("android.permission.READ_MEDIA_IMAGES",
                    MessageVideoDownloader::onImagePermissionGranted,
                    rationaleTitle, rationaleMessage);
            TGLog.i(TAG, "saveCoverToSdCard: no permission");
            return;
        }

        // A failed cover download shows a toast and reports onSaveToAlbum(false) without touching
        // the file system.
        if (!coverDownloadSuccess) {
            TGLog.i(TAG, "saveCoverToSdCard: download failed ");
            mainHandler.post(this::showDownloadFailedToast);
            if (statusListener != null) {
                statusListener.onSaveToAlbum(false);
            }
            return;
        }

        if (coverBitmap == null) {
            TGLog.i(TAG, "saveCoverToSdCard: not done yet");
            mainHandler.post(this::showCoverDownloadingToast);
            return;
        }

        savingCover = true;
        ThreadUtil.getInstance().execute(this::saveCoverFile);
    }

    /**
     * Follows the same guard order as the cover save, but uses copying, downloadFailed and
     * mp4WriteSuccess, then copies the cache MP4 on a worker thread.
     */
    public void saveVideoToSdCard() {
        TGLog.i(TAG, "saveVideoToSdCard:");

        if (copying) {
            TGLog.i(TAG, "saveVideoToSdCard: under copy, skip");
            return;
        }

        if (context == null) {
            return;
        }

        if (!XXPermissions.isGranted(context, "android.permission.READ_MEDIA_VIDEO")) {
            String rationaleTitle = context.getString(R.string.no_storage_permission_to_finish);
            String rationaleMessage = context.getString(R.string.enable_permission_storage);
            PermissionUtil permissionUtil = new PermissionUtil(context);
            permissionUtil.checkPermissionFirst("android.permission.READ_MEDIA_VIDEO",
                    MessageVideoDownloader::onVideoPermissionGranted,
                    rationaleTitle, rationaleMessage);
            TGLog.i(TAG, "saveVideoToSdCard: no permission");
            return;
        }

        if (downloadFailed) {
            TGLog.i(TAG, "saveVideoToSdCard: download failed");
            mainHandler.post(this::showDownloadFailedToastOnSave);
            if (statusListener != null) {
                statusListener.onSaveToAlbum(false);
            }
            return;
        }

        // Returns here while the download or MP4 write is still running; the user sees a
        // downloading toast and no result is reported.
        if (!mp4WriteSuccess) {
            TGLog.i(TAG, "saveVideoToSdCard: not done yet");
            mainHandler.post(this::showVideoDownloadingToast);
            return;
        }

        // Set before queueing the copy so a repeated tap is skipped before the worker thread
        // starts.
        copying = true;
        ThreadUtil.getInstance().execute(this::saveVideoFile);
    }


    /**
     * Needs a constructor that got valid input; it starts playback decoding and creates OssMgr,
     * whose init callback then starts the download.
     */
    public void start() {
        TGLog.i(TAG, "start: ");
        if (eventMessage == null) {
            TGLog.i(TAG, "start: eventMessage == null");
            return;
        }

        if (started) {
            TGLog.i(TAG, "start: already started");
            return;
        }

        // Posted so the listener hears onStart on the main thread even when start() runs
        // elsewhere.
        mainHandler.post(this::notifyStart);

        decodeThread = new CloudDecodeThread();
        decodeThread.setListener(this);
        decodeThread.setEmptyListener(this);
        decodeThread.setDesKey(desKey);
        playThread = new Thread(decodeThread);
        playThread.start();
        ossMgr = new OssMgr(context, eventMessage.getDevice_id(), eventMessage.getOssid(),
                this);
        TGLog.i(TAG, "start: mDesKey = " + desKey);
        started = true;
    }

    /**
     * Called on the MP4 decoder thread; frames arriving before begin() or after a failed begin()
     * (index 0) are dropped.
     */
    public void writeMp4Audio(AVFrames av) {
        writeLock.lock();
        if (av != null && mp4WriterIndex != 0L) {
            byte[] bytes = av.getData();
            // 2: Mp4Writer audio codec id
            Mp4Writer.write(mp4WriterIndex,
                    2,
                    bytes,
                    bytes.length,
                    (int) av.getTimestamp(), false);
        }
        writeLock.unlock();
    }

    /**
     * Only frames with subtype 0 and a non-zero media codec are written; three codec ids are
     * translated to the writer's ids and others pass through unchanged.
     */
    public final void writeMp4Video(AVFrames av) {
        writeLock.lock();
        int avMediaCodecType = av.getMediaCodec();
        if (mp4WriterIndex != 0L
                && av.getSubType() == 0
                && avMediaCodecType != 0) {
            // map the frame's media codec id to the Mp4Writer codec id
            if (avMediaCodecType == 80) {
                codecType = 13;
            } else if (avMediaCodecType == 78) {
                codecType = 1;
            } else if (avMediaCodecType == 79) {
                codecType = 12;
            } else {
                codecType = avMediaCodecType;
            }
            Mp4Writer.write(mp4WriterIndex,
                    codecType,
                    av.getData(),
                    av.getData().length,
                    (int) av.getTimestamp(), av.isKeyFrame());
        }
        writeLock.unlock();
    }

    /**
     * Restarts playback from the first chunk by clearing the decoder and re-queueing every kept
     * chunk; start() must have created decodeThread first.
     */
    public void decodeAgain() {
        TGLog.i(TAG, "decodeAgain: ");
        decodeThread.clearData();
        for (byte[] data : dataBuffer) {
            TGLog.i(TAG, "decodeAgain: start add data ...");
            decodeThread.addData(data);
        }
    }

    /**
     * Each decoder is stopped before its thread is interrupted, and each pair has its own try so
     * an error on one does not skip the other.
     */
    public final void interruptAllThreads() {
        TGLog.i(TAG, "interruptAllThread: ");
        try {
            if (decodeThread != null) {
                decodeThread.stop();
                if (playThread != null && playThread.isAlive()) {
                    playThread.interrupt();
                }
            }
        } catch (Throwable e) {
            TGLog.i(TAG, "interruptAllThread: ERR for playThread = " + e);
        }

        try {
            if (mp4WriterDecodeThread != null) {
                mp4WriterDecodeThread.stop();
                if (mp4WriterThread != null && mp4WriterThread.isAlive()) {
                    mp4WriterThread.interrupt();
                }
            }
        } catch (Throwable e) {
            TGLog.i(TAG, "interruptAllThread: ERR for mp4WriterThread = " + e);
        }
    }

    /**
     * Example: start time T gives requests at T-3000, T+2000, T+7000, T+12000, T+17000 and
     * T+22000. After the sixth result the count is 6, so the else branch finishes the run.
     */
    public final void downloadNextFile() {
        TGLog.i(TAG, "downloadNextTime: mDownloadFilesCount = " + downloadFilesCount);
        if (downloadFilesCount < MAX_FILE_COUNT) {
            downloadFilesCount++;
            fileTime += 1000 * 5;
            TGLog.i(TAG, "downloadNextTime: download next file : " + fileTime);
            if (ossMgr != null) {
                ossMgr.getFile(fileTime);
            }
        } else {
            TGLog.i(TAG, "downloadNextTime: all finished !");
            // Here statusListener is used without a null check, so a listener must be supplied for
            // the run to complete.
            statusListener.onDownloadFinished();
            onAllDownloadFinished();
        }
    }

    /**
     * Closes the writer and accepts the result only when the cache file exists with non-zero
     * length; in both outcomes started is cleared so start() is accepted again.
     */
    public final void finishMp4Writer() {
        TGLog.i(TAG, "finishMp4Writer: ");
        if (mp4WriterIndex != 0L) {
            Mp4Writer.end(mp4WriterIndex);
            TGLog.i(TAG, "finishMp4Writer: mp4 writer end on file = " + cacheFilePath);
            if (cacheFile.exists() && cacheFile.length() > 0) {
                TGLog.i(TAG, "finishMp4Writer: cache file ok, notify write success");
                mp4WriteSuccess = true;
                // A zero delay still defers the listener call to the main looper's next pass.
                mainHandler.postDelayed(this::notifyMp4WriteSuccess, 0L);
            } else {
                TGLog.i(TAG, "finishMp4Writer: file not exist");
                mainHandler.post(this::notifyFailed);
            }
            started = false;
        } else {
            TGLog.i(TAG, "finishMp4Writer: no mp4 writer opened");
            mainHandler.post(this::notifyFailed);
            downloadFailed = true;
            started = false;
        }
    }

    /**
     * Resets the run: the buffer, the decoder queue and the count are cleared, and the first
     * request is 3000 ms before the message start time.
     */
    public final void startDownload() {
        if (eventMessage != null) {
            dataBuffer.clear();
            if (decodeThread != null) {
                decodeThread.clearData();
            }
            downloadFilesCount = 1;
            int offset = -3000;
            // The start time must match this pattern; the result is then shifted by the -3000
            // offset.
            long timeMillis = DateUtil.string2Millis(eventMessage.getStart_time(),
                    "yyyy-MM-dd HH:mm:ss");
            fileTime = timeMillis + offset;
            TGLog.i(TAG, "downloadTime: " + fileTime);
            if (ossMgr != null) {
                ossMgr.getFile(fileTime);
            }
        }
    }

    /**
     * Runs once per instance: a second call finds mp4WriterDecodeThread set and returns. The old
     * cache file is removed before begin() opens a new one.
     */
    public final void initMp4WriterThreadAndStart() {
        TGLog.i(TAG, "initMp4WriterThreadAndStart: ======================");
        if (mp4WriterDecodeThread != null) {
            return;
        }

        if (cacheFile != null && cacheFile.exists()) {
            TGLog.i(TAG, "initMp4WriterThreadAndStart: remove existing cache = " + mp4WriterIndex);
            cacheFile.delete();
        }

        mp4WriterIndex = Mp4Writer.begin(cacheFilePath);
        TGLog.i(TAG, "initMp4WriterThreadAndStart: mp4 writer begin, mRecordIndex = " + mp4WriterIndex);

        mp4WriterDecodeThread = new CloudDecodeThread();
        // This decoder is not for playback; its frames go straight to the MP4 writer instead of
        // the listener.
        mp4WriterDecodeThread.setListener(new OnCloudDecodeListener() {
            @Override
            public void onCloudDecodeAudioData(AVFrames av) {
                writeMp4Audio(av);
            }

            @Override
            public void onCloudDecodeFileError() {
                TGLog.i(TAG, "[MP4-Writer]" + "[onCloudDecodeFileError]: ");
            }

            @Override
            public void onCloudDecodeFileStart() {
                TGLog.i(TAG, "[MP4-Writer]" + "[onCloudDecodeFileStart]: ");
            }

            @Override
            public void onCloudDecodeVideoData(AVFrames av) {
                writeMp4Video(av);
            }
        });
        // When this decoder drains all replayed chunks, onMp4DecodeEmpty() ends the MP4 file.
        mp4WriterDecodeThread.setEmptyListener(this::onMp4DecodeEmpty);
        mp4WriterDecodeThread.setDesKey(desKey);
        mp4WriterThread = new Thread(mp4WriterDecodeThread);
        mp4WriterThread.start();

        int totalSize = 0;

        // Every kept chunk is queued in download order; totalSize is used only for the log line.
        for (byte[] data : dataBuffer) {
            totalSize += data.length;
            mp4WriterDecodeThread.addData(data);
            TGLog.i(TAG, "initMp4WriterThreadAndStart: offer = " + data.length);
        }

        TGLog.i(TAG, "initMp4WriterThreadAndStart: total byte size = " + totalSize);
    }

    /**
     * Reached from downloadNextFile() when the budget is used up. With no chunks at all, the run
     * is marked failed instead of writing an empty MP4.
     */
    public final void onAllDownloadFinished() {
        if (dataBuffer.size() > 0) {
            TGLog.i(TAG, "onAllDownloadFinished: download finished, start mp4 writing ...");
            initMp4WriterThreadAndStart();
        } else {
            TGLog.i(TAG, "onAllDownloadFinished: no any data downloaded , failed !");
            mainHandler.post(this::notifyDownloadFailed);
            started = false;
            downloadFailed = true;
        }
    }

    private void onMp4DecodeEmpty() {
        TGLog.i(TAG, "[MP4-Writer]" + "[onCloudDecodeEmpty]: ");
        finishMp4Writer();
    }

    /**
     * The file name is the message uuid plus the current millis, so repeated saves do not
     * overwrite each other. A media-scan broadcast makes the file visible in the gallery.
     */
    private void saveCoverFile() {
        savingCover = true;
        if (coverBitmap != null) {
            File coverFile = new File(albumDir, eventMessage.getUuid() + "-"
                    + System.currentTimeMillis() + ".jpg");
            BitmapUtil.saveBitmapToFile(coverFile, coverBitmap, Bitmap.CompressFormat.JPEG);
            if (coverFile.exists()) {
                Intent in = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                in.setData(Uri.fromFile(coverFile));
                context.sendBroadcast(in);
                mainHandler.post(this::showPictureSavedToast);
                savingCover = false;
                if (statusListener != null) {
                    statusListener.onSaveToAlbum(true);
                }
                TGLog.i(TAG, "saveCoverToSdCard: done " + coverFile);
            }
        } else {
            TGLog.i(TAG, "saveCoverToSdCard: cover not exist !");
        }
        // Reset on every path so a later call is not blocked, including when the bitmap is
        // missing.
        savingCover = false;
    }

    /**
     * Creates the album folder if needed and copies the cache MP4 under a uuid-and-millis name;
     * copying is cleared at the end whatever the result.
     */
    private void saveVideoFile() {
        // A copy that fails is logged and reported through onSaveToAlbum(false).
        copying = true;
        File saveFile = new File(albumDir);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        TGLog.i(TAG, "saveVideoToSdCard: getInstance ");
        File sdCardVideoFile = new File(albumDir, eventMessage.getUuid() + "-"
                + System.currentTimeMillis() + ".mp4");

        boolean ret = copyFile(cacheFile, sdCardVideoFile);
        TGLog.i(TAG, "saveVideoToSdCard: ret = " + ret);
        TGLog.i(TAG, "saveVideoToSdCard: sdCardVideoFile = " + sdCardVideoFile);

        if (ret) {
            copySuccess(sdCardVideoFile);
        } else if (statusListener != null) {
            statusListener.onSaveToAlbum(false);
        }

        copying = false;
    }

    private void showPictureSavedToast() {
        Toast.makeText(context, com.tg.message.R.string.label_picture_been_saved,
                Toast.LENGTH_SHORT).show();
    }

    private void showDownloadFailedToast() {
        Toast.makeText(context, context.getResources()
                        .getString(com.tg.message.R.string.video_is_download_failed),
                Toast.LENGTH_SHORT).show();
    }

    private void showCoverDownloadingToast() {
        Toast.makeText(context, context.getResources()
                        .getString(com.tg.message.R.string.video_is_downloading),
                Toast.LENGTH_SHORT).show();
    }

    private void notifyFailed() {
        statusListener.onFailed();
    }

    private void notifyDownloadFailed() {
        statusListener.onFailed();
    }

    private void notifyStart() {
        statusListener.onStart();
    }

    private void notifyMp4WriteSuccess() {
        statusListener.onMp4WriteSuccess(cacheFilePath);
    }

    private void showDownloadFailedToastOnSave() {
        Toast.makeText(context, context.getResources()
                        .getString(com.tg.message.R.string.video_is_download_failed),
                Toast.LENGTH_SHORT).show();
    }

    private void showVideoDownloadingToast() {
        Toast.makeText(context, context.getResources()
                        .getString(com.tg.message.R.string.video_is_downloading),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Permission callback given to PermissionUtil; it has no body, so granting does not by itself
     * continue the save.
     */
    public static void onImagePermissionGranted() {

    }

    public static void onVideoPermissionGranted() {

    }

    /**
     * Receives decoded frames from the playback decoder and the lifecycle and save results of the
     * download.
     */
    public interface StatusListener {
        /**
         * Called on the playback decoder's thread for each decoded audio frame.
         */
        void onAudioDataDecoded(AVFrames av);

        /**
         * Called when the playback decoder has no more queued data.
         */
        void onDecodeFinished();

        /**
         * Called once all download requests are used up, before the MP4 write starts.
         */
        void onDownloadFinished();

        /**
         * Posted on the main thread when no chunk was downloaded or the MP4 write failed.
         */
        void onFailed();

        /**
         * Posted on the main thread with the cache file path once a non-empty MP4 exists.
         */
        void onMp4WriteSuccess(String cachePath);

        /**
         * Called with true after a successful album save, and false when a save is refused or the
         * copy fails.
         */
        void onSaveToAlbum(boolean ret);

        void onStart();

        void onVideoDataDecoded(AVFrames av);
    }

    /**
     * Sends a media-scan broadcast for the copied file so it shows in the gallery, then reports
     * success and posts a toast.
     */
    public void copySuccess(File sdCardVideoFile) {
        Intent in = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        in.setData(Uri.fromFile(sdCardVideoFile));
        context.sendBroadcast(in);
        if (statusListener != null) {
            statusListener.onSaveToAlbum(true);
        }
        mainHandler.post(this::showVideoSavedToast);
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    /**
     * True once at least one OSS chunk has arrived in the current run.
     */
    public boolean hasBuffer() {
        return dataBuffer.size() > 0;
    }

    public boolean isMp4WriteSuccess() {
        return mp4WriteSuccess;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    public void setCoverDownloadSuccess(boolean coverDownloadSuccess) {
        this.coverDownloadSuccess = coverDownloadSuccess;
    }

    private void showVideoSavedToast() {
        Toast.makeText(context, com.tg.message.R.string.label_video_been_saved,
                Toast.LENGTH_SHORT).show();
    }
}
