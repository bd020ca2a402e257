package com.brirolin.ai.iot.core.media.capture.audio

import com.tg.data.media.G711Code

/** 16-bit little-endian PCM to G.711 A-law, one byte a sample. */
class G711AEncoder : AudioEncoder {
    override fun encode(pcm: ByteArray): ByteArray {
        val out = ByteArray(pcm.size / 2)
        for (i in out.indices) {
            val sample = ((pcm[2 * i + 1].toInt() shl 8) or (pcm[2 * i].toInt() and 0xff)).toShort()
            out[i] = G711Code.linearToAlaw(sample)
        }
        return out
    }
}
