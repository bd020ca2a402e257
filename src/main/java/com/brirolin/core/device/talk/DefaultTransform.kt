package com.brirolin.core.device.talk

/**
 * Hands the recorded PCM on unchanged.
 */
class DefaultTransform : Transform() {
    override fun emit(pcmData: ByteArray) {
        output(pcmData)
    }
}
