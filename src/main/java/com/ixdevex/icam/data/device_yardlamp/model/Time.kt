/*
 * A Parcelable clock time of four bytes (hour, minute, second, reserved), matching the 4-byte time
 * groups in the task binary layout. formatting renders hour and minute as text, and
 * syncByFormatTime parses that text back while keeping second and reserved. Parcel reading and
 * writing use the same field order.
 */
package com.ixdevex.icam.data.device_yardlamp.model

import android.os.Parcel
import android.os.Parcelable

data class Time(
    val hour: Byte = 0,
    val minute: Byte = 0,
    val second: Byte = 0,
    val reserved: Byte = 0
) : Parcelable {
    private val separator = ":"

    /**
     * Reads in exactly the order writeToParcel writes, so changing either order breaks the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte()
    )

    /**
     * Hour 7 and minute 5 give "07:05". Seconds are not shown.
     */
    val formatting: String get() = "%02d".format(hour) + separator + "%02d".format(minute)

    fun syncByFormatTime(formatting: String): Time {
        val list = formatting.split(separator)
        // Fewer than two parts returns this unchanged, and extra parts are ignored. Text that is
        // not a number, or is above 127, throws from toByte. "13:30" sets hour 13 and minute 30.
        return if (list.size < 2) this else {
            this.copy(hour = list[0].toByte(), minute = list[1].toByte())
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Time

        if (hour != other.hour) return false
        if (minute != other.minute) return false
        if (second != other.second) return false
        return reserved == other.reserved
    }

    override fun hashCode(): Int {
        var result = hour.toInt()
        result = 31 * result + minute
        result = 31 * result + second
        result = 31 * result + reserved
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(hour)
        parcel.writeByte(minute)
        parcel.writeByte(second)
        parcel.writeByte(reserved)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Time> {
        override fun createFromParcel(parcel: Parcel): Time = Time(parcel)

        override fun newArray(size: Int): Array<Time?> = arrayOfNulls(size)
    }
}
