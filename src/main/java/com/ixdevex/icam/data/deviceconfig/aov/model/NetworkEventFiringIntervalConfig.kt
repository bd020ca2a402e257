/*
 * Converts one event-firing interval between an Int and little-endian bytes, using the same layout
 * as the capture interval.
 */
package com.ixdevex.icam.data.deviceconfig.aov.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal data class NetworkEventFiringIntervalConfig(
    val interval: Int = 0,
) {
    fun toByteArray(): ByteArray {
        // Bytes 4 to 7 stay zero.
        return ByteBuffer.allocate(8)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(interval)
            .array()
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): NetworkEventFiringIntervalConfig {
            // Fewer than 4 bytes throw BufferUnderflowException; extra bytes are ignored.
            val byteBuffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            return NetworkEventFiringIntervalConfig(
                interval = byteBuffer.int,
            )
        }
    }
}
