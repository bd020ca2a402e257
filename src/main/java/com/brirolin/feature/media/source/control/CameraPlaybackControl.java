/*
 * Runs playback of recorded video on a camera from a start time at a set speed, and follows its
 * progress through a listener. setCamera registers the listener. The listener stores each reported
 * time in playbackTime and passes it to the callback. pause and destroy stop video and audio and
 * remove the listener. resume plays again from the last stored time, registers the listener again
 * and restarts audio if it is wanted.
 */
package com.brirolin.feature.media.source.control;

import com.tg.app.camera.Camera;
import com.tg.appcommon.android.TGLog;
import com.tg.data.media.OnICameraPlaybackListener;

@Deprecated
public class CameraPlaybackControl {
    public static final String TAG = "CameraPlaybackControl";
    /**
     * Zero means no position is known yet, so resume does not restart playback.
     */
    public long playbackTime = 0;
    public int playbackSpeed = 1;
    public Camera camera;
    public boolean shouldReceiveAudio = false;
    public CameraPlaybackCallback playbackCallback;

    /**
     * One listener instance is kept, so the listener that is set and the one later cleared by
     * passing null are the same object.
     */
    public final OnICameraPlaybackListener playbackListener = this::onPlaybackNext;

    private void onPlaybackNext(long nextTime) {
        TGLog.i(TAG, "[receivePlaybackNext] " + nextTime);
        playbackTime = nextTime;
        if (playbackCallback != null) {
            playbackCallback.onReceiveNextTime(nextTime);
        }
    }

    public void destroy() {
        TGLog.i(TAG, "[destroy] ");
        if (camera != null) {
            stopReceiveVideo();
            stopReceiveAudio();
            camera.setPlaybackListener(null);
        }
    }

    public void disableAudioReceive() {
        TGLog.i(TAG, "[enableAudioReceive] ");
        shouldReceiveAudio = false;
        stopReceiveAudio();
    }

    public void enableAudioReceive() {
        TGLog.i(TAG, "[enableAudioReceive] ");
        shouldReceiveAudio = true;
        startReceiveAudio();
    }

    public void pause() {
        TGLog.i(TAG, "[pause] ");
        if (camera != null) {
            stopReceiveVideo();
            stopReceiveAudio();
            camera.setPlaybackListener(null);
        }
    }

    public void resume() {
        TGLog.i(TAG, "[resume] ");
        if (camera != null) {
            if (playbackTime != 0) {
                // Playback continues from the latest time, whether started or reported. For
                // example, start(1000) followed by a report of 1005 resumes at 1005.
                start(playbackTime);
            }
            camera.setPlaybackListener(playbackListener);
            if (shouldReceiveAudio) {
                startReceiveAudio();
            }
        }
    }

    public void setCamera(Camera camera) {
        TGLog.i(TAG, "[setCamera] camera = " + camera);
        this.camera = camera;
        // The argument must not be null, because the listener is registered on it straight away.
        camera.setPlaybackListener(playbackListener);
    }

    public void setSpeed(int speed) {
        TGLog.i(TAG, "[setSpeed] speed = " + speed);
        playbackSpeed = speed;
        // The speed is stored even when no camera is set, so start applies it later.
        if (camera != null) {
            camera.playback_speed(speed);
        }
    }

    public void start(long playTime) {
        TGLog.i(TAG, "[start] time = " + playTime);
        // Times of 0 or less, or a disconnected camera, are ignored and playbackTime stays as it
        // was.
        if (camera != null && playTime > 0 && camera.isConnected()) {
            this.playbackTime = playTime;
            camera.playback_PlayRecord(playTime);
            // The saved speed is sent again after each play request, so a new position keeps the
            // chosen speed.
            setSpeed(playbackSpeed);
        }
    }

    public final void startReceiveAudio() {
        if (camera != null && camera.isConnected()) {
            camera.startAudio();
            TGLog.i(TAG, "[startReceiveAudio] start audio");
        } else {
            TGLog.i(TAG, "[startReceiveAudio] camera is null or not connected");
        }
    }

    public final void stopReceiveVideo() {
        TGLog.i(TAG, "[stopReceiveVideo] ");
        if (camera != null && camera.isConnected()) {
            camera.playback_stopShow();
        }
    }

    public final void stopReceiveAudio() {
        TGLog.i(TAG, "[stopReceiveAudio] ");
        // Unlike the live control, the stop command is sent only while the camera is connected.
        if (camera != null && camera.isConnected()) {
            TGLog.i(TAG, "[stopReceiveAudio] send cmd");
            camera.stopAudio();
        } else {
            TGLog.i(TAG, "[stopReceiveAudio] camera not connect");
        }
    }

    public void setCameraPlaybackCallback(CameraPlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }
}
