/*
 * Plays one sound at a time through a single lazily created MediaPlayer, from an app asset or from
 * a file path or URL. Each play call resets or recreates the player, sets a data source and
 * prepares asynchronously. Playback starts in the prepared callback, and the completion callback
 * releases the player, so the next call builds a fresh one. Failures inside the play calls are
 * caught and logged.
 */
package com.tg.appcommon.android;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.brirolin.base.toolkit.StringUtils;

import java.io.File;

public class MediaPlayerHelper {

    public static final String TAG = "MediaPlayerHelper";

    public MediaPlayer player;

    public void playAssetsSound(String fileName) {
        resetMediaPlayer();

        try {
            AssetManager assets = TGApplicationBase.getApplication().getAssets();

            // An asset is addressed as a byte range inside the packaged app, hence the start
            // offset and length; the descriptor is closed when this block ends.
            try (AssetFileDescriptor assetFileDescriptor = assets.openFd(fileName)) {
                player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            }

            // Asset sounds go to the voice-call stream, while path and URL sounds use the music
            // stream.
            player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            prepareAndPlay();
        } catch (Exception e) {
            e.printStackTrace();
            TGLog.i(TAG, "playAssetsSound Exception =" + e.getMessage());
        }
    }

    public void playSound(String uri) {
        if(!StringUtils.isUrl(uri)){
            File file = new File(uri);
            // A missing path, a directory or an empty file returns silently before the player is
            // touched; URLs skip this check.
            if(!file.exists() || !file.isFile() || file.length() <= 0){
                return;
            }
            TGLog.i(TAG, "playSound =" + file.getAbsolutePath());
        }

        resetMediaPlayer();

        try {
            player.setDataSource(uri);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            prepareAndPlay();
        } catch (Exception e) {
            e.printStackTrace();
            TGLog.i(TAG, "Exception =" + e.getMessage());
        }
    }

    public final void prepareAndPlay() {
        player.prepareAsync();
        player.setOnPreparedListener(this::onPrepared);
        player.setOnCompletionListener(this::onCompletion);
    }

    public void releaseMediaPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * A player is created on first use or after release. An existing player is reset before reuse.
     */
    public final void resetMediaPlayer(){
        if (player == null) {
            player = new MediaPlayer();
        } else {
            player.reset();
        }
    }
    private void onPrepared(MediaPlayer mediaPlayer) {
        //准备完毕，开始播放音频.
        player.start();
    }

    private void onCompletion(MediaPlayer mediaPlayer) {
        releaseMediaPlayer();
    }

}
