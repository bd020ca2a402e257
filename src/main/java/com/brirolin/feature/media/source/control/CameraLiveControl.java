/*
 * Turns live video and audio reception on a camera on and off, and remembers which streams are
 * wanted so that pause and resume can restore them. enable and disable set a shouldReceive flag
 * and act at once. pause stops both streams but keeps the flags, and resume restarts only the
 * flagged streams. A camera must be set and connected before any start has effect.
 */
package com.brirolin.feature.media.source.control;

import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraCMDHelper;
import com.tg.appcommon.android.TGLog;

@Deprecated
public class CameraLiveControl {
    public static final String TAG = "CameraLiveControl";
    public boolean shouldReceiveVideo = false;
    public boolean shouldReceiveAudio = false;
    public Camera camera;
    /**
     * This is sent as the second argument of the stream command each time video starts, so
     * setStreamQuality takes effect at the next video start.
     */
    public int streamQuality = 1;

    public CameraLiveControl() {
        TGLog.i(TAG, "[CameraLiveControl][new-instance]");
    }

    /**
     * Stops video and audio without checking the connection, and leaves the wanted flags as they
     * are.
     */
    public void destroy() {
        TGLog.i(TAG, "[destroy] ");
        if (camera != null) {
            camera.stopShow();
            camera.stopAudio();
        }
    }

    public void disableAudioReceive() {
        TGLog.i(TAG, "[enableAudioReceive] ");
        shouldReceiveAudio = false;
        stopReceiveAudio();
    }

    public void disableVideoReceive() {
        TGLog.i(TAG, "[disableVideoReceive] ");
        shouldReceiveVideo = false;
        stopReceiveVideo();
    }

    public void enableAudioReceive() {
        TGLog.i(TAG, "[enableAudioReceive] ");
        shouldReceiveAudio = true;
        startReceiveAudio();
    }

    public void enableVideoReceive() {
        TGLog.i(TAG, "[enableVideoReceive] ");
        shouldReceiveVideo = true;
        startReceiveVideo();
    }

    public void pause() {
        TGLog.i(TAG, "[pause] ");
        stopReceiveVideo();
        stopReceiveAudio();
    }

    public void resume() {
        TGLog.i(TAG, "[resume] shouldReceiveVideo = " + shouldReceiveVideo + " , shouldReceiveAudio = " + shouldReceiveAudio);
        if (shouldReceiveVideo) {
            startReceiveVideo();
        }
        if (shouldReceiveAudio) {
            startReceiveAudio();
        }
    }

    public final void startReceiveVideo() {
        // If live video is already running, the camera is not started again and the stream command
        // is not sent again.
        if (camera != null && camera.isConnected() && !camera.isRunningLiveVideo()) {
            camera.startShow();
            CameraCMDHelper cameraCMDHelper = new CameraCMDHelper(camera);
            cameraCMDHelper.setStreamCtrlCMD(0, streamQuality);
            TGLog.i(TAG, "[startReceiveVideo] start video");
        } else {
            TGLog.i(TAG, "[startReceiveVideo] camera is null or not connected or is live running");
        }
    }

    public final void stopReceiveVideo() {
        TGLog.i(TAG, "[stopReceiveVideo] ");
        if (camera != null && camera.isConnected()) {
            camera.stopShow();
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

    public final void stopReceiveAudio() {
        TGLog.i(TAG, "[stopReceiveAudio] ");
        // stopAudio is sent even to a disconnected camera, while stopReceiveVideo needs a
        // connection.
        if (camera != null) {
            camera.stopAudio();
        }
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setStreamQuality(int streamQuality) {
        this.streamQuality = streamQuality;
    }

}
