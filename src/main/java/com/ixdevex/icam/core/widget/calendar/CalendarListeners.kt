package com.ixdevex.icam.core.widget.calendar

import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.CalendarMonth

/** A day of the month shown was tapped. */
fun interface CalendarDayClickListener {
    fun onDayClick(day: CalendarDay)
}

/** The calendar scrolled to another month. */
fun interface CalendarMonthScrollListener {
    fun onScrolled(month: CalendarMonth)
}
