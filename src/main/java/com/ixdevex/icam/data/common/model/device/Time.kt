/*
 * Represents a time of day as four integer fields. Each field maps to one byte of a 4-byte wire
 * form, and all text output goes through one shared format string. The class is Parcelable so it
 * can travel in Android bundles.
 */
package com.ixdevex.icam.data.common.model.device

import android.os.Parcelable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.parcelize.Parcelize

@Parcelize
data class Time(
    val hour: Int,
    val minute: Int,
    val second: Int,
    val reserved: Int,
) : Parcelable {


    /**
     * Each field is cut to its low byte, so only values from 0 to 127 read back unchanged through
     * fromByteArray.
     */
    fun toByteArray(): ByteArray {
        return ByteBuffer.allocate(4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put(hour.toByte())
            .put(minute.toByte())
            .put(second.toByte())
            .put(reserved.toByte())
            .array()
    }

    /**
     * Arguments are always passed as hour, minute, second, reserved, so a pattern with fewer
     * specifiers uses only the leading fields. For example, toHHmm of 9:05 gives "09:05".
     */
    fun format(format: String): String {
        return String.format(
            format,
            hour,
            minute,
            second,
            reserved
        )
    }

    /**
     * Ignores reserved: for example, 1:02:03 gives 3,723,000. The result stays within Int range
     * only below about 596 hours.
     */
    fun getMillisecond(): Int = (hour * 3600 * 1000) + (minute * 60 * 1000) + (second * 1000)

    fun toHHmm(): String = format("%02d:%02d")
    fun toHHmmss(): String = format("%02d:%02d:%02d")

    override fun toString(): String {
        return format("%02d:%02d:%02d:%d")
    }

    override fun hashCode(): Int {
        var result = hour
        result = 31 * result + minute
        result = 31 * result + second
        result = 31 * result + reserved
        return result
    }

    companion object {
        val ZERO = Time(hour = 0, minute = 0, second = 0, reserved = 0)

        /**
         * Reads the first four bytes and ignores any extra ones. Fewer than four bytes makes
         * ByteBuffer throw BufferUnderflowException.
         */
        fun fromByteArray(byteArray: ByteArray): Time {
            val byteBuffer = ByteBuffer.wrap(byteArray)
                .order(ByteOrder.LITTLE_ENDIAN)

            return Time(
                hour = byteBuffer.get().toInt(),
                minute = byteBuffer.get().toInt(),
                second = byteBuffer.get().toInt(),
                reserved = byteBuffer.get().toInt()
            )
        }
    }
}
