package com.brirolin.feature.media.play.decoration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.CloudDecodeThread;
import com.tg.data.media.OnCloudDecodeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns downloaded cloud files of a message (encrypted with the device key) into a recording kept
 * in the cache folder: their frames go through a screen record, which export() can copy out
 * afterwards. The callback is told on the main thread when it is done.
 */
public class MediaLocalFileParser {
    private static final String TAG = "MediaLocalFileParser";

    public interface Callback {
        void onFinish();
    }

    private final Context context;
    private final String desKey;
    private final MediaScreenRecord screenRecord;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public MediaLocalFileParser(Context context, String desKey) {
        this.context = context;
        this.desKey = desKey;
        this.screenRecord = new MediaScreenRecord(context);
    }

    public MediaScreenRecord screenRecord() {
        return screenRecord;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Decodes the files in order on a thread of its own and records their frames. */
    public void submit(List<byte[]> files) {
        List<byte[]> copy = new ArrayList<>(files);
        CloudDecodeThread decoder = new CloudDecodeThread();
        decoder.setDesKey(desKey);
        decoder.setListener(new OnCloudDecodeListener() {
            @Override
            public void onCloudDecodeFileStart() {
            }

            @Override
            public void onCloudDecodeFileError() {
                TGLog.i(TAG, "[submit] a file could not be read");
            }

            @Override
            public void onCloudDecodeVideoData(AVFrames video) {
                screenRecord.parserInfo(video);
                if (!screenRecord.isStarted()) {
                    screenRecord.start();
                }
                screenRecord.appendVideo(video);
            }

            @Override
            public void onCloudDecodeAudioData(AVFrames audio) {
                screenRecord.appendAudio(audio);
            }
        });
        decoder.setEmptyListener(() -> {
            decoder.stop();
            File cache = new File(context.getCacheDir(), "message_" + System.currentTimeMillis() + ".video");
            screenRecord.finish(cache.getPath(), saved -> {
                TGLog.i(TAG, "[submit] done, saved = " + saved);
                Callback c = callback;
                if (c != null) {
                    mainHandler.post(c::onFinish);
                }
            });
        });
        for (byte[] file : copy) {
            decoder.addData(file);
        }
        new Thread(decoder, TAG).start();
    }
}
