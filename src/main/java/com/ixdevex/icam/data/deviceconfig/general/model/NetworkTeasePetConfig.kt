/*
 * Wraps the tease-pet type value and converts it to and from the same eight-byte little-endian
 * layout as the laser config.
 */
package com.ixdevex.icam.data.deviceconfig.general.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class NetworkTeasePetConfig(
    val type: Int
) {
    fun toByteArray(): ByteArray {
        // For example, type 3 encodes as 03 00 00 00 00 00 00 00.
        return ByteBuffer.allocate(8)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(type)
            .array()
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): NetworkTeasePetConfig {
            val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            // Bytes past the first four are ignored.
            val status = buffer.int
            return NetworkTeasePetConfig(
                type = status
            )
        }
    }
}
