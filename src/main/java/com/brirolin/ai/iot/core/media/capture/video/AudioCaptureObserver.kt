package com.brirolin.ai.iot.core.media.capture.video

import com.brirolin.ai.iot.core.media.capture.audio.RawAudioFrame

/** Told when the microphone starts and stops, and of each frame captured (raw and encoded). */
interface AudioCaptureObserver {
    fun onCaptureStarted()
    fun onCaptureStopped()
    fun onAudioFrameProcessed(raw: RawAudioFrame, encoded: ByteArray)
}
