/*
 * Records PCM audio from an AudioRecord on its own thread. Each read runs through the custom
 * processors in list order, is encoded by audioEncoder, and is handed to the observer as both the
 * raw and the encoded frame. start() sizes the recorder from the configuration and launches the
 * loop, which runs while the shared started flag is true. stop() clears that flag, stops the
 * recorder, waits for the thread and then releases the recorder.
 */
package com.brirolin.ai.iot.core.media.capture.audio

import android.media.AudioFormat
import android.media.AudioRecord
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.AudioCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.AudioCaptureObserver
import java.util.LinkedList

/**
 * 音频采集类
 * 1、通过audioEncoder进行编码
 * 2、可通过customAudioProcessors进行音频处理
 */
class AudioStreamCapture {

    companion object {
        private const val TAG = "TMEDIA_AudioStreamCapture_";
    }

    /**
     * Volatile because the capture thread polls it as its loop condition while start() and stop()
     * write it from the caller's thread.
     */
    @Volatile
    var started = false;

    /**
     * Minimum buffer size that AudioRecord reports for the configured rate, channels and format;
     * used both as the recorder buffer and as the length of every read.
     */
    private var bufferSize = 0;
    private var audioRecord: AudioRecord? = null;

    /**
     * 音频采集观察者
     */
    var audioCaptureObserver: AudioCaptureObserver? = null;
    private var captureLoop: AudioCaptureLoop? = null;
    private var captureThread: Thread? = null;
    /**
     * Applied in insertion order to every frame, each processor receiving the previous one's
     * output.
     */
    val customAudioProcessors = LinkedList<AudioProcessor>();//所有后续的音频处理链

    /**
     * 音频编码器
     */
    var audioEncoder: AudioEncoder = G711AEncoder();


    /**
     * A second start() while running is ignored. The flag is set before the thread exists, so the
     * loop's first check sees true. onCaptureStarted fires before recording begins, because
     * startRecording runs on the capture thread.
     */
    fun start(audioCaptureConfigure: AudioCaptureConfigure){
        if (started){
            MediaCaptureLogging.i(TAG, "[start] already started.");
            return;
        }
        started = true;
        MediaCaptureLogging.i(TAG, "[start] ...");
        bufferSize = AudioRecord.getMinBufferSize(audioCaptureConfigure.sampleRateInHz, audioCaptureConfigure.channelConfig, audioCaptureConfigure.audioFormat);
        audioRecord = AudioRecord(audioCaptureConfigure.audioSource, audioCaptureConfigure.sampleRateInHz, audioCaptureConfigure.channelConfig, audioCaptureConfigure.audioFormat, bufferSize);
        audioCaptureObserver?.onCaptureStarted();
        captureLoop = AudioCaptureLoop(this);
        captureThread = Thread(captureLoop).apply { start() };
    }

    fun stop(){
        if (!started){
            MediaCaptureLogging.i(TAG, "[stop] not started.");
            return;
        }
        started = false;
        MediaCaptureLogging.i(TAG, "[stop] ...");
        // Only a recorder that is recording gets stopped. It is released below in either case, once
        // the capture loop has seen started turn false and ended.
        if (audioRecord != null && audioRecord!!.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord!!.stop();
        }
        // When stop() runs on the capture thread itself, for example from an observer callback,
        // the join is skipped, since a thread joining itself never returns.
        if (captureThread != Thread.currentThread()) {
            captureThread?.join();
        }
        // Called from another thread, this runs only after the loop has ended, so no read overlaps
        // the release.
        audioCaptureObserver?.onCaptureStopped();
        audioRecord?.release();
    }

    /**
     * 音频采集循环
     */
    private class AudioCaptureLoop(val audioCapture: AudioStreamCapture): Runnable {

        override fun run() {
            // One buffer is reused for every read; a full read passes this same array into the
            // frame uncopied, and the next read overwrites it.
            var frameBuffer = ByteArray(audioCapture.bufferSize);//最新帧Buffer
            audioCapture.audioRecord?.startRecording();
            while (audioCapture.started){
                try {
                    // A null recorder counts as zero bytes, and non-positive results, including
                    // AudioRecord error codes, skip the frame.
                    val readedBytes = audioCapture.audioRecord?.read(frameBuffer, 0, audioCapture.bufferSize) ?: 0;
                    if (readedBytes > 0){
                        // Metadata is read back from the recorder: 16 bits for ENCODING_PCM_16BIT,
                        // otherwise 8. A partial read is trimmed, so 320 bytes read into a
                        // 640-byte buffer give a 320-byte copy.
                        var rawAudioFrame = RawAudioFrame(AUDIO_FORMAT_PCM, audioCapture.audioRecord?.channelCount ?: 1,
                            audioCapture.audioRecord?.sampleRate ?: 8000,
                            if (audioCapture.audioRecord?.audioFormat == AudioFormat.ENCODING_PCM_16BIT) 16 else 8,
                            if (readedBytes == frameBuffer.size) frameBuffer else frameBuffer.copyOf(readedBytes));

                        //处理音频
                        for (audioProcessor in audioCapture.customAudioProcessors){
                            rawAudioFrame = audioProcessor.process(rawAudioFrame);
                        }
                        //音频编码并通知
                        val encodedAudioFrame = audioCapture.audioEncoder.encode(rawAudioFrame.data);
                        audioCapture.audioCaptureObserver?.onAudioFrameProcessed(rawAudioFrame, encodedAudioFrame);
                    }
                }catch (e: IllegalArgumentException) {
                    // Exceptions are only logged and the loop continues, so a lasting error
                    // repeats on each pass until stop() clears started.
                    MediaCaptureLogging.i(TAG, "IllegalArgumentException, " + e);
                } catch (e: IllegalStateException) {
                    MediaCaptureLogging.i(TAG, "IllegalStateException, " + e);
                } catch (e: NullPointerException) {
                    MediaCaptureLogging.i(TAG, "NullPointerException, " + e);
                } catch (e: Exception) {
                    MediaCaptureLogging.i(TAG, "AudioCaptureLoop Exception, " + e);
                }
            }
        }
    }
}
