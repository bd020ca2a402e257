/*
 * Converts a PIR sensitivity integer to and from an 8-byte little-endian layout.
 */
package com.ixdevex.icam.data.deviceconfig.detection.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class NetworkPirConfig(
    val sens: Int
) {
    /**
     * Absolute putInt does not move the position, so bytes 0-3 stay zero and array() still returns
     * all eight bytes.
     */
    fun toByteArray(): ByteArray {
        // The sensitivity lives in the second 4-byte slot
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(4, sens)
            .array()
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): NetworkPirConfig {
            // Reads offset 4 directly, so the input needs at least eight bytes or getInt throws.
            val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            return NetworkPirConfig(
                sens = buffer.getInt(4)
            )
        }
    }
}
