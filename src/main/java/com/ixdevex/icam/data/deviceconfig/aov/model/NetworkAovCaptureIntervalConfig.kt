/*
 * Converts one capture interval between an Int and little-endian bytes; both directions use the
 * same byte order, so a round trip keeps the value.
 */
package com.ixdevex.icam.data.deviceconfig.aov.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal data class NetworkAovCaptureIntervalConfig(
    val interval: Int = 0,
) {
    fun toByteArray(): ByteArray {
        // Allocate zero-fills, so bytes 4 to 7 stay zero.
        return ByteBuffer.allocate(8)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(interval)
            .array()
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): NetworkAovCaptureIntervalConfig {
            val byteBuffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            return NetworkAovCaptureIntervalConfig(
                interval = byteBuffer.int,
            )
        }
    }
}
