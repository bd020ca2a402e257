/*
 * A month calendar widget that wraps a library calendar view and adds a year/month header, weekday
 * labels and previous/next buttons. Setting the day-marking lists rebinds the visible day cells.
 * The scroll listener keeps the header and selectedYearMonth in step with the visible month and
 * then notifies the caller. setup() can replace the month range and first weekday after
 * construction.
 */
package com.ixdevex.icam.core.widget.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.children
import com.ixdevex.icam.core.widget.databinding.LayoutCalendarBinding
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.nextMonth
import com.kizitonwose.calendar.core.previousMonth
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale

class CalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding: LayoutCalendarBinding =
        LayoutCalendarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Fixes the weekday order used both for the header labels and as the default first day passed
     * to the calendar.
     */
    private val weekDays: List<DayOfWeek> = daysOfWeek()

    var supportNewApp = true

    var eventsEntity: List<Boolean> = emptyList()
        set(value) {
            field = value
            // Tells the calendar to rebind the visible day cells so the new list shows at once;
            // the same pattern is used by selectedDates and markDates.
            binding.calendar.notifyCalendarChanged()
        }

    /**
     * The day binder is built with this view and attached to the calendar in initCalendar.
     */
    private var monthDayBinder = MonthDataBinder(this)

    var selectedDates: List<LocalDate> = emptyList()
        set(value) {
            field = value
            binding.calendar.notifyCalendarChanged()
        }

    private fun setMonthDayBinder(binder: MonthDataBinder) {
        this.monthDayBinder = binder
        binding.calendar.dayBinder = binder
    }

    var markDates: List<LocalDate> = emptyList()
        set(value) {
            field = value
            binding.calendar.notifyCalendarChanged()
        }

    var preLockDate: LocalDate? = null
    var lastLockDate: LocalDate? = null

    var selectedDate: LocalDate? = null
        set(value) {
            field = value
            // A null assignment leaves selectedDates as it was, so the previous highlight stays.
            if (value != null) {
                selectedDates = listOf(value)
            }
        }

    var onCalendarDayClickListener: CalendarDayClickListener? = null

    var onCalendarMonthScrollListener: CalendarMonthScrollListener? = null

    var selectedYearMonth: YearMonth? = null
        private set

    var fromMessagePage = false

    init {
        setClickListeners()
        setupWeekTitle()
        initCalendar()
        setupMonthScrollListener()
    }

    private fun setClickListeners() {
        binding.lastMonth.setOnClickListener {
            // Steps from the first visible month, so with a partly scrolled view the target is one
            // month before or after that month, not the one mostly on screen.
            binding.calendar.findFirstVisibleMonth()?.let {
                binding.calendar.smoothScrollToMonth(it.yearMonth.previousMonth)
            }
        }
        binding.nextMonth.setOnClickListener {
            binding.calendar.findFirstVisibleMonth()?.let {
                binding.calendar.smoothScrollToMonth(it.yearMonth.nextMonth)
            }
        }
    }

    fun setWeekTextColor(@ColorInt color: Int) {
        // Every child of the weekday row must be a TextView, or the cast throws.
        binding.weekTitleLayout.root.children.forEach { view ->
            val textView = view as TextView
            textView.setTextColor(color)
        }
    }

    fun setYearMonthTitle(title: String) {
        binding.yearMonthTitle.text = title
    }

    private fun updateYearMonthTitle(month: CalendarMonth) {
        // The month number is not padded, so March shows as year/3.
        binding.yearMonthTitle.text = "${month.yearMonth.year}/${month.yearMonth.month.value}"
    }

    // Covers the past twelve months up to the current month
    private fun initCalendar() {
        val currentMonth = YearMonth.now()
        // With current month M this gives the range M-12 through M, thirteen months in all.
        val startMonth = currentMonth.minusMonths(12)
        val endMonth = currentMonth.plusMonths(0)

        binding.calendar.dayBinder = monthDayBinder
        binding.calendar.setup(startMonth, endMonth, weekDays.first())
        binding.calendar.scrollToMonth(currentMonth)
    }

    private fun setupWeekTitle() {
        // The index into weekDays requires the row to hold at most seven TextView children.
        binding.weekTitleLayout.root.children.forEachIndexed { index, view ->
            val textView = view as TextView
            textView.text = weekDays[index].getDisplayName(TextStyle.SHORT, Locale.getDefault())
        }
    }

    private fun setupMonthScrollListener() {
        binding.calendar.monthScrollListener = { month ->
            selectedYearMonth = month.yearMonth
            updateYearMonthTitle(month)
            onCalendarMonthScrollListener?.onScrolled(month)
        }
    }

    fun setYearMonthTitle(year: Int, month: Int) {
        binding.yearMonthTitle.text = "$year/$month"
    }

    fun setHeaderYearMonthTextColor(@ColorInt color: Int) {
        binding.yearMonthTitle.setTextColor(color)
    }

    fun scrollToDate(localDate: LocalDate) {
        binding.calendar.scrollToDate(localDate)
    }

    fun scrollToMonth(yMonth: YearMonth) {
        binding.calendar.scrollToMonth(yMonth)
    }

    fun smoothScrollToDate(localDate: LocalDate) {
        binding.calendar.smoothScrollToDate(localDate)
    }

    fun smoothScrollToMonth(yMonth: YearMonth) {
        binding.calendar.smoothScrollToMonth(yMonth)
    }

    fun setup(
        startMonth: YearMonth,
        endMonth: YearMonth,
        firstDayOfWeek: DayOfWeek = weekDays.first()
    ) {
        // Changes the range without a full setup call, so the day binder stays attached.
        binding.calendar.updateMonthData(startMonth, endMonth, firstDayOfWeek)
        // The weekday labels are rebuilt from firstDayOfWeek, so passing SUNDAY puts Sunday's
        // short name in the first header cell.
        val days = daysOfWeek(firstDayOfWeek)
        binding.weekTitleLayout.root.children.forEachIndexed { index, view ->
            (view as TextView).text = days[index].getDisplayName(TextStyle.SHORT, Locale.getDefault())
        }
    }

}
