package com.brirolin.ai.iot.core.media.capture.video

import android.media.AudioFormat
import android.media.MediaRecorder

/** How the microphone is recorded (AudioRecord's arguments). */
data class AudioCaptureConfigure(
    var audioSource: Int = MediaRecorder.AudioSource.MIC,
    var sampleRateInHz: Int = 8000,
    var channelConfig: Int = AudioFormat.CHANNEL_IN_MONO,
    var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT
)
