/*
 * Converts an enable flag and a ratio between Ints and little-endian bytes, enable first;
 * isEnabled treats any nonzero flag as on.
 */
package com.ixdevex.icam.data.deviceconfig.aov.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal data class NetworkAutoToLowPowerConfig(
    val enable: Int = 0,
    val ratio: Int = 0,
) {
    val isEnabled: Boolean get() = enable != 0

    companion object {
        fun fromByteArray(byteArray: ByteArray): NetworkAutoToLowPowerConfig {
            // Needs at least 8 bytes; fewer throw BufferUnderflowException.
            val byteBuffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            return NetworkAutoToLowPowerConfig(
                enable = byteBuffer.int,
                ratio = byteBuffer.int,
            )
        }
    }

    fun toByteArray(): ByteArray {
        // The last 4 of the 12 bytes stay zero.
        return ByteBuffer.allocate(12)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(enable)
            .putInt(ratio)
            .array()
    }
}
