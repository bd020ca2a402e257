/*
 * Sends microphone audio from the shared AudioRecorder to a connected camera for two-way talk. The
 * constructor sets the recorder's sample rate and default-audio flag and builds a listener that
 * forwards each recorded buffer to the camera. startTalk starts recording with that listener and
 * tells the camera to speak. stopTalk pauses recording and stops speaking. reset releases the
 * recorder and sets it up again, which is how a changed sampleRate reaches the recorder.
 */
package com.brirolin.feature.media.play.talkback;

import com.tg.app.camera.Camera;
import com.tg.appcommon.android.TGLog;
import com.tg.data.media.AudioRecorder;
import com.tg.data.media.OnICameraRecordListener;

/**
 * 设备通话回调。负责控制摄像机对讲提供对讲的接口
 */
@Deprecated
public class DeviceTalkback {
    public static final String TAG = "DeviceTalkback";

    public AudioRecorder audioRecorder;
    public boolean defaultAudio; // 是否使用默认的语音数据
    public int sampleRate = 8000; // 默认 8000
    public final OnICameraRecordListener recordListener;
    public Camera camera;
    public AudioTransform audioTransform;

    public DeviceTalkback(boolean defaultAudio, Camera camera) {
        audioRecorder = AudioRecorder.getInstance();
        this.defaultAudio = defaultAudio;
        audioRecorder.setAudioSampleRate(sampleRate);
        this.camera = camera;
        if (audioRecorder != null) {
            audioRecorder.createDefaultAudio(defaultAudio);
        }
        // The lambda uses the camera passed to the constructor, so assigning the public camera
        // field later does not change where audio is sent.
        recordListener = data -> sendRecordedAudio(camera, data);
    }

    /**
     * Buffers are dropped while the camera is null or disconnected. The second argument is 10 when
     * sampleRate is 16000 and 2 otherwise, so the default of 8000 sends 2. setSampleRate changes
     * this value at once, but changes the recorder's rate only after reset.
     */
    private void sendRecordedAudio(Camera camera, byte[] data) {
        if (camera != null && camera.isConnected()) {
            byte[] out = audioTransform != null ? audioTransform.transform(data) : data;
            camera.sendAudioData(out, this.sampleRate == 16000 ? 10 : 2);
        }
    }

    /**
     * Recording is paused and the recorder released before sampleRate and defaultAudio are applied
     * again, so the recorder restarts with the current settings.
     */
    public void reset() {
        if (audioRecorder != null) {
            audioRecorder.pauseRecord();
            audioRecorder.release();
            audioRecorder.setAudioSampleRate(sampleRate);
            audioRecorder.createDefaultAudio(defaultAudio);
        }
    }

    @Deprecated
    public void startTalk() {
        TGLog.i(TAG, "[startTalk] ");
        if (recordListener != null && audioRecorder != null) {
            audioRecorder.startRecord(recordListener);
        }
        if (camera != null && camera.isConnected()) {
            camera.startSpeaking();
        }
    }

    @Deprecated
    public void stopTalk() {
        TGLog.i(TAG, "[stopTalk] ");
        // The recorder is paused only while its status is STATUS_START, while stopSpeaking is sent
        // to any non-null camera, connected or not.
        if (audioRecorder != null && audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START) {
            audioRecorder.pauseRecord();
        }
        if (camera != null) {
            camera.stopSpeaking();
        }
    }

    @Deprecated
    public static DeviceTalkback create(boolean defaultAudio, Camera camera) {
        return new DeviceTalkback(defaultAudio, camera);
    }

    @Deprecated
    public void onReceiveCameraCommand(int IOCtrlType, byte[] data) {
        // The command is only logged, with its type in hexadecimal, and otherwise ignored.
        TGLog.i(TAG, "[receiveIOCtrlData] type = %x ", IOCtrlType);
    }

    public void setAudioTransform(AudioTransform audioTransform) {
        this.audioTransform = audioTransform;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public interface AudioTransform {
        byte[] transform(byte[] data);
    }
}
