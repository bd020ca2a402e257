/*
 * Bottom dialog that keeps its calendar settings in public fields and copies them onto the root
 * view of its binding when the view is created. Set these fields before the view exists, because
 * later changes are not pushed to the view.
 */
package com.ixdevex.icam.core.widget.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdevex.icam.core.widget.databinding.DialogCalendarBinding
import com.ixdevex.icam.core.widget.dialog.BottomVBCompatDialogFragment
import java.time.LocalDate

/**
 * 日历
 */
class CalendarDialog : BottomVBCompatDialogFragment<DialogCalendarBinding>() {

    var onCalendarDayClickListener: CalendarDayClickListener? = null
    var selectedDate: LocalDate? = null
    var fromMessagePage = false
    var supportNewApp = true
    var markDates: List<LocalDate> = emptyList()
    var eventsEntity: List<Boolean> = emptyList()
    var lastLockDate: LocalDate? = null
    var preLockDate: LocalDate? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogCalendarBinding =
        DialogCalendarBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Inside apply, plain names refer to the root view's properties, and the
        // this@CalendarDialog labels pick the dialog's fields that have the same names.
        viewBinding.root.apply {
            supportNewApp = this@CalendarDialog.supportNewApp
            onCalendarDayClickListener = this@CalendarDialog.onCalendarDayClickListener
            // A null selectedDate is not forwarded, so the view keeps its own value. A non-null
            // date is set and then scrolled into view.
            this@CalendarDialog.selectedDate?.let {
                selectedDate = it
                scrollToDate(it)
            }
            eventsEntity = this@CalendarDialog.eventsEntity
            fromMessagePage = this@CalendarDialog.fromMessagePage
            preLockDate = this@CalendarDialog.preLockDate
            lastLockDate = this@CalendarDialog.lastLockDate
            markDates = this@CalendarDialog.markDates
        }
    }

}
