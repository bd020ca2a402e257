/*
 * Converts between a list of weekdays and a one-byte bit mask. Sunday is bit 0, Monday to Saturday
 * are bits 1 to 6, and bit 7 is never used.
 */
package com.ixdevex.icam.data.common.model.device

import java.time.DayOfWeek
import kotlin.experimental.and
import kotlin.experimental.or

const val SUNDAY_MASK = 1.toByte()
const val MONDAY_MASK = (1 shl 1).toByte()
const val TUESDAY_MASK = (1 shl 2).toByte()
const val WEDNESDAY_MASK = (1 shl 3).toByte()
const val THURSDAY_MASK = (1 shl 4).toByte()
const val FRIDAY_MASK = (1 shl 5).toByte()
const val SATURDAY_MASK = (1 shl 6).toByte()


/**
 * Duplicate days set the same bit only once: for example, [MONDAY, WEDNESDAY, MONDAY] gives 0x02
 * or 0x08 = 0x0A. Any list of seven or more entries returns 0x7F without looking at its contents.
 */
fun List<DayOfWeek>.toByteMask(): Byte {
    if (this.isEmpty()) return 0

    if (this.size >= 7) {
        return (MONDAY_MASK or TUESDAY_MASK or WEDNESDAY_MASK or THURSDAY_MASK or FRIDAY_MASK or SATURDAY_MASK or SUNDAY_MASK)
    }

    var result = 0
    for (dayOfWeek in this) {
        // Sunday (value 7) maps to bit 0, Monday..Saturday to bits 1..6
        val p = (dayOfWeek.value % 7)
        result = result or (1 shl p)
    }
    return result.toByte()
}


/**
 * Days come back in Monday-first order whatever order produced the mask, bit 7 is ignored, and 0
 * gives an empty list. For example, 0x0B gives [MONDAY, WEDNESDAY, SUNDAY].
 */
fun Byte.toDayOfWeekList(): List<DayOfWeek> {
    val value = this
    val list = mutableListOf<DayOfWeek>()
    if (value and MONDAY_MASK == MONDAY_MASK) {
        list.add(DayOfWeek.MONDAY)
    }
    if (value and TUESDAY_MASK == TUESDAY_MASK) {
        list.add(DayOfWeek.TUESDAY)
    }
    if (value and WEDNESDAY_MASK == WEDNESDAY_MASK) {
        list.add(DayOfWeek.WEDNESDAY)
    }
    if (value and THURSDAY_MASK == THURSDAY_MASK) {
        list.add(DayOfWeek.THURSDAY)
    }
    if (value and FRIDAY_MASK == FRIDAY_MASK) {
        list.add(DayOfWeek.FRIDAY)
    }
    if (value and SATURDAY_MASK == SATURDAY_MASK) {
        list.add(DayOfWeek.SATURDAY)
    }
    if (value and SUNDAY_MASK == SUNDAY_MASK) {
        list.add(DayOfWeek.SUNDAY)
    }
    return list
}
