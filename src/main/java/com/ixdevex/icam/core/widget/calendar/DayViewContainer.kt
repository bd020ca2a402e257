/*
 * Holds one calendar day cell, with the day it currently shows and a lazily bound view binding for
 * its layout.
 */
package com.ixdevex.icam.core.widget.calendar

import android.view.View
import com.ixdevex.icam.core.widget.databinding.LayoutCalendarDayBinding
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.view.ViewContainer

class DayViewContainer(view: View) : ViewContainer(view) {
    var data: CalendarDay? = null

    val binding: LayoutCalendarDayBinding by lazy { LayoutCalendarDayBinding.bind(view) }
}
