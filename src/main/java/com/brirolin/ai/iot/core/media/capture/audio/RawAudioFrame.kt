package com.brirolin.ai.iot.core.media.capture.audio

/** Format of linear PCM samples. */
const val AUDIO_FORMAT_PCM = 1

/** Captured sound as the microphone gave it. */
class RawAudioFrame(
    val format: Int,
    val channels: Int,
    val sampleRate: Int,
    val bitsPerSample: Int,
    val data: ByteArray
)
