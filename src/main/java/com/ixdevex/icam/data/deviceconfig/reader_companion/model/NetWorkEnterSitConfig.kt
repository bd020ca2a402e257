/*
 * Packs the sit reminder time into an 8-byte little-endian record and parses it back from the
 * first 4 bytes.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class NetWorkEnterSitConfig(
    val sitremindTime: Int
) {

    fun toByteArray(): ByteArray {
        // Only 4 bytes are written, so bytes 4 to 7 stay zero; for example, 1 becomes 01 00 00 00
        // 00 00 00 00.
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(sitremindTime)
            .array()
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): NetWorkEnterSitConfig {
            val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            // An array shorter than 4 bytes throws BufferUnderflowException.
            val sitremindTime = buffer.int

            return NetWorkEnterSitConfig(sitremindTime)
        }
    }
}
