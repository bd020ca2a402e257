/*
 * Converts a detection mask and flags pair to and from a little-endian byte layout, with the mask
 * first and the flags second.
 */
package com.ixdevex.icam.data.deviceconfig.detection.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class NetworkDetectionConfig(
    val aiMask: Int,
    val aiFlags: Int
) {
    fun toByteArray(): ByteArray {
        // Produces 16 bytes: the mask at offset 0, the flags at offset 4, and the last eight bytes
        // left zero.
        return ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(aiMask)
            .putInt(aiFlags)
            .array()
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): NetworkDetectionConfig {
            // Reads only the first eight bytes, and input shorter than that throws
            // BufferUnderflowException.
            val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            return NetworkDetectionConfig(
                buffer.getInt(),
                buffer.getInt()
            )
        }
    }
}
