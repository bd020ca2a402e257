/*
 * Packs the eye-light switch into an 8-byte little-endian record and parses it back from the first
 * 4 bytes.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class NetworkEyeShieldConfig(
    val eyelightSwitch: Int
) {

    fun toByteArray(): ByteArray {
        // Only 4 bytes are written, so the remaining 4 stay zero.
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(eyelightSwitch)
            .array()
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): NetworkEyeShieldConfig {
            val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            // Extra bytes are ignored; fewer than 4 throw BufferUnderflowException.
            val eyelightSwitch = buffer.int

            return NetworkEyeShieldConfig(eyelightSwitch)
        }
    }
}
