/*
 * Downloads a sound from a URL into an app-private cache file named by the URL's MD5 digest and,
 * if asked, plays it with one reused MediaPlayer. download checks its input and hands the work to
 * TGThreadPool. On that thread downloadFile either finds the cached file or fetches it with a
 * blocking OkHttp call, then calls playFile. playFile prepares the player asynchronously;
 * onPrepared starts it and onCompletion releases it. destroy and both play points in downloadFile
 * synchronize on lock and check destroyed, so once destroy has run no new playback starts from
 * downloadFile.
 */
package com.tg.appcommon.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.brirolin.base.toolkit.TGThreadPool;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class SoundPlayerManager {

    public static final String TAG = "SoundPlayerManager";
    public final Context context;
    /**
     * Created lazily by prepareMediaPlayer and set back to null by releaseMediaPlayer, so null
     * means no player is held.
     */
    public MediaPlayer mediaPlayer = null;

    public SoundPlayerManager(Context context) {
        this.context = context;
    }

    /**
     * Guards the destroyed flag together with the player, so the release in destroy cannot run
     * between downloadFile's destroyed check and its playFile call.
     */
    public final Object lock = new Object();

    public void destroy() {
        synchronized (lock) {
            TGLog.i(TAG, "[destroy] ...");
            // Set before releasing, so a worker waiting on the lock sees it and skips playback.
            destroyed = true;
            releaseMediaPlayer();
        }
    }

    /**
     * Only ever set to true; after destroy this instance ignores all further download calls.
     */
    public boolean destroyed = false;

    public void download(final String url, final boolean playAfterDownload) {
        if (TextUtils.isEmpty(url)) {
            TGLog.i(TAG, "[download]: url empty");
            return;
        }

        if (destroyed) {
            TGLog.i(TAG, "[download]: destroyed , skip");
            return;
        }
        TGLog.i(TAG, "[download]: url = " + url);
        TGLog.i(TAG, "[download]: playAfterDownload = " + playAfterDownload);
        // The work runs off the caller's thread because downloadFile uses the blocking
        // Call.execute.
        TGThreadPool.execute(() -> downloadFile(url, playAfterDownload));
    }

    public static final String CACHE_DIR = "online_sound_cache";


    private void downloadFile(String url, boolean playAfterDownload) {

        try {
            File file = new File(context.getFilesDir(), CACHE_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
            // 以 url 的 MD5 作为本地缓存文件名
            byte[] bytes_url = url.getBytes("UTF-8");
            MessageDigest digest_url = MessageDigest.getInstance("MD5");
            byte[] buffer_url = digest_url.digest(bytes_url);
            // Signum 1 makes BigInteger read the digest as positive, and toString(16) drops
            // leading zeros. A digest starting with byte 0x0A therefore gives a name starting with
            // "a", and names can be shorter than 32 characters. The same URL still always maps to
            // the same name.
            String md5_url = new BigInteger(1, buffer_url).toString(16);
            File fullPath = new File(file, md5_url);
            TGLog.i(TAG, "[download]: local cache path = " + fullPath.getAbsolutePath());

            // A cached file skips the network request entirely; with playAfterDownload false
            // nothing else happens.
            if (fullPath.exists()) {
                TGLog.i(TAG, "[download]: local cache already exist.");
                if (playAfterDownload) {
                    TGLog.i(TAG, "[download]: play local cache");
                    synchronized (lock) {
                        if (!destroyed) {
                            playFile(fullPath.getAbsolutePath());
                        }
                    }
                }
                return;
            }


            OkHttpClient okHttpClient = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Call call = okHttpClient.newCall(request);
            Response response = call.execute();

            // A failed response leaves no file behind because the sink has not been opened yet.
            if (!response.isSuccessful()) {
                TGLog.i(TAG, "[download]: response failed");
                response.close();
                return;
            } else {
                TGLog.i(TAG, "[download]: response = " + response);

            }


            ResponseBody body = response.body();

            // Read only for the log line; OkHttp reports -1 when the length is unknown.
            long contentLength = body.contentLength();
            BufferedSource source = body.source();
            BufferedSink sink = Okio.buffer(Okio.sink(fullPath));
            boolean complete = false;
            // complete stays false if writeAll or flush throws, so the finally block deletes the
            // partial file before the exception reaches the outer catch. Otherwise a truncated
            // file would count as a cache hit on the next call.
            try {
                sink.writeAll(source);
                sink.flush();
                complete = true;
            } finally {
                if (!complete) {
                    fullPath.delete();
                }
                response.close();
                sink.close();
            }
            TGLog.i(TAG, "[download]: download finish , contentLength = " + contentLength);

            if (!playAfterDownload) {
                TGLog.i(TAG, "[download]: would not play.");
                return;
            }
            if (fullPath.exists()) {
                TGLog.i(TAG, "[download]: file exist , start play");
                synchronized (lock) {
                    if (!destroyed) {
                        TGLog.i(TAG, "[download]: playing ...");
                        playFile(fullPath.getAbsolutePath());
                    } else {
                        TGLog.i(TAG, "[download]: can not play because destroyed");
                    }
                }
            } else {
                TGLog.i(TAG, "[download]: file NOT exist !");
            }

        } catch (Throwable throwable) {
            // Every failure is only logged, whether from hashing, HTTP or file I/O; the caller
            // gets no signal.
            TGLog.i(TAG, "[download]: e = " + Log.getStackTraceString(throwable));
        }
    }

    /**
     * Reuses an existing player after reset, which returns it to the idle state that setDataSource
     * needs.
     */
    public final void prepareMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
    }


    public final void playFile(String filePath) {
        final File file = new File(filePath);
        TGLog.d(TAG, "[playSound] file path =" + file.getAbsolutePath());
        // Missing, non-regular or zero-length files are rejected before the player is touched.
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            TGLog.i(TAG, "[playSound] file not exist");
            return;
        }

        try {
            prepareMediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //异步prepare
            mediaPlayer.prepareAsync();

            // Playback does not begin here; it begins only when onPrepared fires after the
            // asynchronous prepare.
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.setOnCompletionListener(this::onCompletion);

        } catch (Throwable throwable) {
            TGLog.d(TAG, "[playSound] error =" + Log.getStackTraceString(throwable));
        }
    }



    private void onPrepared(MediaPlayer mp) {
        // destroyed is checked again because preparation can finish after destroy has run.
        if (!destroyed) {
            TGLog.d(TAG, "[playSound] prepared, start play");
            mediaPlayer.start();
        }else {
            TGLog.d(TAG, "[playSound] prepared, but destroyed, not play");
        }

    }

    private void onCompletion(MediaPlayer mp) {
        TGLog.d(TAG, "[playSound] complete.");
        // Releasing after each clip means the next playFile creates a fresh player.
        releaseMediaPlayer();
    }

    /**
     * 释放mediaPlayer
     */
    public final void releaseMediaPlayer() {
        TGLog.d(TAG, "[releaseMediaPlayer] mediaPlayer = " + mediaPlayer);
        // Pauses if playing, then releases. Exceptions are swallowed and the field is nulled
        // either way, so later calls start from a clean state.
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    TGLog.d(TAG, "[releaseMediaPlayer] pause");
                    mediaPlayer.pause();
                }
                mediaPlayer.release();
                TGLog.d(TAG, "[releaseMediaPlayer] release");
            } catch (Throwable ignore) {
            }
            mediaPlayer = null;
        }
    }

    public static SoundPlayerManager create(Context context) {
        return new SoundPlayerManager(context);
    }

}
