/*
 * Converts an alarm setting to and from little-endian bytes and reports whether the alarm is on.
 */
package com.ixdevex.icam.data.deviceconfig.detection.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class NetworkScreenAttrConfig(
    var alarm: Int = 0,
) {
    fun toByteArray(): ByteArray {
        // The alarm fills bytes 0-3, and bytes 4-7 stay zero.
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(alarm)
            .array()
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): NetworkScreenAttrConfig {
            val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            return NetworkScreenAttrConfig(
                alarm = buffer.getInt()
            )
        }
    }

    /**
     * Only exactly 1 counts as opened, so values such as 0, 2 or -1 all read as off.
     */
    val isOpened: Boolean get() = alarm == 1
}
