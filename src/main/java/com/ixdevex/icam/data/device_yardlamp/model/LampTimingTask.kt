/*
 * Models one lamp timing task: an on/off state, a weekday bitmask in repeat, an action, a from and
 * a to Time, plus UI flags for delete mode and selection. The sync methods return modified copies,
 * and syncByWeeks turns names from the weeks string array into repeat bits. The weeks and
 * weeksDescription properties turn those bits back into names. Tasks pass through Parcel with
 * every field written and read in the same order, and overlap compares two tasks by their times
 * and shared days.
 */
package com.ixdevex.icam.data.device_yardlamp.model

import android.os.Parcel
import android.os.Parcelable
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.getResStrList
import com.ixdevex.icam.data.device_yardlamp.R
import java.util.Objects
import kotlin.experimental.and

data class LampTimingTask(
    val size: Int = 20,
    val state: Short = 1, // 开关
    val repeat: Short = 0, // 周期
    val action: Int = 0, // 动作
    val formTime: Time = Time(),
    val toTime: Time = Time(),
    val isDeleteMode: Boolean = false,
    val isChecked: Boolean = false
) : Parcelable {
    /**
     * Only 1 counts as opened or lit up; any other value reads as off.
     */
    val isOpened: Boolean get() = state.toInt() == 1
    val isLightUp: Boolean get() = action == 1

    fun syncByOpened(isOpened: Boolean): LampTimingTask {
        return copy(state = (if (isOpened) 1 else 0).toShort())
    }

    fun syncByLightUp(isLightUp: Boolean): LampTimingTask {
        return copy(action = (if (isLightUp) 1 else 0).toInt())
    }

    fun syncByWeeks(weeks: List<String>): LampTimingTask {
        return copy(repeat = weeksToRepeat(weeks))
    }

    /**
     * Bit n of repeat maps to weeks array entry n-1, and the last entry wraps to bit 0; for
     * example, the first and last entries give 2 + 1 = 3.
     */
    private fun weeksToRepeat(weeks: List<String>): Short {
        val resWeeks = R.array.weeks.getResStrList()
        return weeks.sumOf { week ->
            val weekIdx = (resWeeks.indexOfFirst { it.contains(week) } + 1).let {
                if (it >= 7) // 最后一项对应第0位
                    it % 7
                else
                    it
            }
            1 shl weekIdx
        }.toShort()
    }

    /**
     * 起止时间相同且重复周期有交集（或未设置重复）时视为重叠
     */
    fun overlap(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LampTimingTask

        if (formTime != other.formTime) return false
        if (toTime != other.toTime) return false
        // 判断该时间段是否有干涉
        if (repeat > 0 && other.repeat > 0 && (repeat and other.repeat) <= 0) return false

        return true
    }

    /**
     * Reads must follow the order used in writeToParcel; state and repeat are sent as Int and
     * narrowed back to Short.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt().toShort(),
        parcel.readInt().toShort(),
        parcel.readInt(),
        parcel.readParcelable(Time::class.java.classLoader)!!,
        parcel.readParcelable(Time::class.java.classLoader)!!,
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(size)
        parcel.writeInt(state.toInt())
        parcel.writeInt(repeat.toInt())
        parcel.writeInt(action)
        parcel.writeParcelable(formTime, flags)
        parcel.writeParcelable(toTime, flags)
        parcel.writeByte(if (isDeleteMode) 1 else 0)
        parcel.writeByte(if (isChecked) 1 else 0)
    }

    override fun toString(): String {
        return "LampTimingTask(size=${size}, state=${state}, repeat=${repeat}, action=${action}, formTime=${formTime}, toTime=${toTime}, isDeleteMode=${isDeleteMode}, isChecked=${isChecked})"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LampTimingTask> {
        override fun createFromParcel(parcel: Parcel): LampTimingTask {
            return LampTimingTask(parcel)
        }

        override fun newArray(size: Int): Array<LampTimingTask?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LampTimingTask

        if (size != other.size) return false
        if (state != other.state) return false
        if (repeat != other.repeat) return false
        if (action != other.action) return false
        if (formTime != other.formTime) return false
        if (toTime != other.toTime) return false
        if (isDeleteMode != other.isDeleteMode) return false

        return isChecked == other.isChecked
    }

    /**
     * Hashes only three of the fields that equals compares, so equal tasks still hash alike.
     */
    override fun hashCode(): Int {
        return Objects.hash(formTime, toTime, repeat)
    }

    val weeks: List<String>
        get() {
            val list = mutableListOf<String>()
            // Splits repeat into bits from the lowest up. Bit 0 appends the last weeks entry, and
            // each higher bit n inserts entry n-1 at the front, so repeat 7 gives [entry 1, entry
            // 0, last entry].
            var number = repeat.toInt()
            if (number == 0) return list
            val weeksRes = R.array.weeks.getResStrList()
            // When all seven day bits are set, the array is returned in resource order.
            if (number == 0x007F) return weeksRes
            val array = mutableListOf<Int>()

            while (number > 0) {
                array.add(number % 2)
                number /= 2
            }

            array.forEachIndexed { index, item ->
                if (item == 1) {
                    if (index == 0) {
                        list.add(weeksRes.last())
                    } else {
                        val i = index - 1
                        list.add(0, weeksRes[i])
                    }
                }
            }
            // 使用add(0), 它的位置和选择顺序是相反的.
            return list
        }

    val weeksDescription: String get() {
        return when {
            weeks.isEmpty() -> getResStr(R.string.week_unselected)
            weeks.size == 7 -> getResStr(R.string.area_alarm_mode_plan_every_day)
            else -> weeks.asReversed().joinToString(separator = "、")
        }
    }
}
