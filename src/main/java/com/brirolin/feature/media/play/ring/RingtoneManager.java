/*
 * Plays a sound resource on a loop on the music stream at full volume, then puts back the volume
 * the user had. startPlay saves the current stream volume only when none is saved yet. It then
 * releases any earlier player, raises the stream to its maximum and starts a new looping
 * MediaPlayer. stopPlay() restores the saved volume, clears it and releases the player, so the
 * saved volume links a start to its matching stop.
 */
package com.brirolin.feature.media.play.ring;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.tg.appcommon.android.TGLog;

@Deprecated
public class RingtoneManager {
    public static final String TAG = "RingtoneManager";
    public static final int streamType = AudioManager.STREAM_MUSIC;
    public final int resId;
    public MediaPlayer mediaPlayer;
    public int userVolume = -1;

    public RingtoneManager(int resId) {
        this.resId = resId;
    }

    public void startPlay() {
        AudioManager audioManager = (AudioManager) GlobalApplicationContext.application().getSystemService(Context.AUDIO_SERVICE);
        // Only the first start since the last restore saves the volume. For example, with a user
        // volume of 5 and a maximum of 15, a second startPlay would otherwise save 15 and never
        // give back the 5.
        if (userVolume < 0) {
            userVolume = audioManager.getStreamVolume(streamType);
        }
        // Passing false releases an earlier player but keeps the saved volume, so the restore done
        // later still uses the user's original value.
        stopPlay(false);
        int maxVolume = audioManager.getStreamMaxVolume(streamType);
        audioManager.setStreamVolume(streamType, maxVolume, 0);
        TGLog.i(TAG, "[startPlay] userVolume = " + userVolume);
        TGLog.i(TAG, "[startPlay] maxVolume = " + maxVolume);
        mediaPlayer = MediaPlayer.create(GlobalApplicationContext.application(), resId);
        mediaPlayer.setLooping(true);
        mediaPlayer.setAudioStreamType(streamType);
        mediaPlayer.start();
    }

    public void stopPlay() {
        stopPlay(true);
    }

    public void stopPlay(boolean needResetVolume) {
        TGLog.i(TAG, "[stopPlay] ");
        // -1 means startPlay() has not raised the volume since the last restore, so the volume is left untouched.
        if (needResetVolume && userVolume >= 0) {
            AudioManager audioManager = (AudioManager) GlobalApplicationContext.application().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(streamType, userVolume, 0);
            TGLog.i(TAG, "[stopPlay] reset volume to " + userVolume);
            userVolume = -1;
        }
        // A playing player is stopped; any player is released; after that the field is null.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static RingtoneManager create(int resId) {
        return new RingtoneManager(resId);
    }
}
