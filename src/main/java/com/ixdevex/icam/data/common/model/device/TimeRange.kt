/*
 * Pairs a start Time and an end Time. It serializes them as 8 bytes with the start first and
 * reuses Time's byte and text forms for each half.
 */
package com.ixdevex.icam.data.common.model.device

import android.os.Parcelable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.parcelize.Parcelize

@Parcelize
data class TimeRange(
    val from: Time,
    val to: Time,
) : Parcelable {


    fun toByteArray(): ByteArray {
        return ByteBuffer.allocate(8)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put(from.toByteArray())
            .put(to.toByteArray())
            .array()
    }

    fun format(format: String): String {
        // Formats both ends with the same pattern and joins them with " - ": for example, toHHmm
        // gives "08:00 - 17:30".
        return from.format(format) + " - " + to.format(format)
    }

    fun toHHmm(): String = format("%02d:%02d")
    fun toHHmmss(): String = format("%02d:%02d:%02d")

    override fun toString(): String {
        return format("%02d:%02d:%02d:%d")
    }

    override fun hashCode(): Int {
        var result = from.hashCode()
        result = 31 * result + to.hashCode()
        return result
    }

    companion object {
        val ZERO = TimeRange(from = Time.ZERO, to = Time.ZERO)

        /**
         * Bytes 0 to 3 become from and bytes 4 to 7 become to. Fewer than eight bytes makes get
         * throw BufferUnderflowException.
         */
        fun fromByteArray(byteArray: ByteArray): TimeRange {
            val time1 = ByteArray(4)
            val time2 = ByteArray(4)

            ByteBuffer.wrap(byteArray)
                .order(ByteOrder.LITTLE_ENDIAN)
                .get(time1)
                .get(time2)

            return TimeRange(
                from = Time.fromByteArray(time1),
                to = Time.fromByteArray(time2)
            )
        }
    }
}
