/*
 * Packs detection frequency and sensitivity into exactly 8 little-endian bytes and parses them
 * back. NetworkBadPostureConfig embeds this record as its final 8 bytes.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class NetworkPostureDetectConfig(
    val detectionFrequency: Int,
    val sensitivity: Int
) {

    fun toByteArray(): ByteArray {
        // The order is fixed: frequency in bytes 0 to 3, sensitivity in bytes 4 to 7, so 2 and 5
        // give 02 00 00 00 05 00 00 00.
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(detectionFrequency)
            .putInt(sensitivity)
            .array()
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): NetworkPostureDetectConfig {
            val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            // The fields are read in the same order they are written.
            val detectionFrequency = buffer.int
            val sensitivity = buffer.int

            return NetworkPostureDetectConfig(detectionFrequency, sensitivity)
        }
    }
}
