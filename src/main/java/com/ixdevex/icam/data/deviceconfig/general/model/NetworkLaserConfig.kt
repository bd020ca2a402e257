/*
 * Holds the laser status and converts it to and from the little-endian byte form exchanged with
 * the device.
 */
package com.ixdevex.icam.data.deviceconfig.general.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class NetworkLaserConfig(
    val status: Int
) {
    val laserOn get() = status == 1

    fun toByteArray(): ByteArray {
        // Status fills the first four bytes and the rest stay zero, so status 1 gives 01 00 00 00
        // 00 00 00 00.
        return ByteBuffer.allocate(8)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(status)
            .array()
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): NetworkLaserConfig {
            val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            // Only the first four bytes are read; fewer throws BufferUnderflowException.
            val status = buffer.int
            return NetworkLaserConfig(
                status = status
            )
        }
    }
}
