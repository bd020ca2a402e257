/*
 * Holds a single calendar date with a mutable lock flag; toString prints both fields.
 */
package com.ixdevex.icam.feat.device.reader_companion.bean

import java.time.LocalDate

data class WeekCalendar(var isLocked: Boolean = false, val date: LocalDate) {
    override fun toString(): String {
        return "WeekCalendar(isLocked=$isLocked, date=$date)"
    }
}
