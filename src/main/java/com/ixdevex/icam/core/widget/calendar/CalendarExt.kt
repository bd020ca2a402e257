@file:JvmName("CalendarExtKt")

package com.ixdevex.icam.core.widget.calendar

import java.time.LocalDate

/** The day before, for the calendars' "previous day" buttons. */
val LocalDate.previousDay: LocalDate
    get() = minusDays(1)

/** The day after. */
val LocalDate.nextDay: LocalDate
    get() = plusDays(1)
