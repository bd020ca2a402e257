/*
 * Bottom-sheet dialog with two wheels, one for hours and one for minutes, that reports the chosen
 * time as strings. When the view is created, the wheels are filled from hours and minutes with
 * selectHour and selectMinute preselected, and the cancel and submit buttons are wired. Each wheel
 * change is forwarded to the optional listener, and submit dismisses the dialog before passing on
 * both wheels' current items.
 */
package com.ixdevex.icam.core.widget.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdevex.icam.core.widget.databinding.LayoutTimePickerBinding
import com.ixdevex.icam.core.widget.dialog.AppBottomDialogFragment

/**
 * 时间选择器，可以选择小时和分钟
 */
class TimePicker : AppBottomDialogFragment<LayoutTimePickerBinding>() {
    companion object {

        /**
         * Pads to at least two digits using the default locale, so 7 gives "07" and 23 stays "23".
         */
        fun formatTwoDigits(value: Int): String {
            return String.format("%02d", value)
        }

        /**
         * Holds "00" through "23", 24 entries.
         */
        val DEFAULT_HOURS: List<String> = ArrayList<String>().also { list ->
            for (i in 0..23)
                list.add(formatTwoDigits(i))
        }

        /**
         * Holds "00" through "59", 60 entries.
         */
        val DEFAULT_MINUTES: List<String> = ArrayList<String>().also { list ->
            for (i in 0..59)
                list.add(formatTwoDigits(i))
        }
    }

    var onTimePickerListener: OnTimePickerListener? = null

    /**
     * Read by setupPickers when the view is created, so later changes only reach the wheels
     * through another setupPickers call.
     */
    var hours: List<String> = DEFAULT_HOURS
    /**
     * Must equal an entry of hours to be found by indexOf; otherwise the index passed to setItems
     * is -1.
     */
    var selectHour = "00"
    var minutes: List<String> = DEFAULT_MINUTES
    var selectMinute = "00"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupPickers()
        viewBinding.dialogWeekTimeCancel.setOnClickListener(::onCancelClicked)
        viewBinding.dialogWeekTimeSubmit.setOnClickListener {
            onSubmitClicked(viewBinding, it)
        }
    }

    fun setupPickers() {

        viewBinding.dialogWeekTimeHour.setOnItemSelectedListener(::onHourSelected)
        viewBinding.dialogWeekTimeMinute.setOnItemSelectedListener(::onMinuteSelected)

        val hourIndex = hours.indexOf(selectHour)
        val minuteIndex = minutes.indexOf(selectMinute)
        viewBinding.dialogWeekTimeHour.setItems(hours, hourIndex)
        viewBinding.dialogWeekTimeMinute.setItems(minutes, minuteIndex)
    }

    private fun onCancelClicked(view: View) {
        dismiss()
        onTimePickerListener?.onCancel()
    }

    /**
     * Reads the wheels' selectedItem values, not selectHour and selectMinute.
     */
    private fun onSubmitClicked(binding: LayoutTimePickerBinding, view: View) {
        dismiss()
        onTimePickerListener?.onSubmit(
            binding.dialogWeekTimeHour.selectedItem,
            binding.dialogWeekTimeMinute.selectedItem
        )
    }

    private fun onHourSelected(index: Int, hour: String) {
        onTimePickerListener?.onHourChanged(hour)
    }

    private fun onMinuteSelected(index: Int, minute: String) {
        onTimePickerListener?.onMinuteChanged(minute)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> LayoutTimePickerBinding
        get() = { layoutInflater, viewGroup, b ->
            LayoutTimePickerBinding.inflate(
                layoutInflater,
                viewGroup,
                b
            )
        }
}
