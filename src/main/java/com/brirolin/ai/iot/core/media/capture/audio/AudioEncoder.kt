package com.brirolin.ai.iot.core.media.capture.audio

/** Encodes captured PCM for sending. */
interface AudioEncoder {
    fun encode(pcm: ByteArray): ByteArray
}
