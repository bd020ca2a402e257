/*
 * Packs the AI recognition settings into a 16-byte little-endian record and reads them back.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class NetworkAiDiscernConfig(
    val showBox: Int,
    val aiType: Int
) {

    fun toByteArray(): ByteArray {
        // The wire order is aiType then showBox, the reverse of the constructor, and the last 8
        // bytes stay zero.
        return ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(aiType)
            .putInt(showBox)
            .array()
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): NetworkAiDiscernConfig {
            val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            val aiType = buffer.int
            val showBox = buffer.int

            // The values are passed back in constructor order, so the two fields survive a round
            // trip.
            return NetworkAiDiscernConfig(showBox, aiType)
        }
    }
}
