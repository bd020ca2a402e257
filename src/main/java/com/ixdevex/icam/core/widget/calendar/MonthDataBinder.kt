/*
 * Styles each day cell of a month calendar, choosing its background, text colour, lock icon and
 * event badge from state read off the owning CalendarView: selected dates, marked dates, lock
 * bounds, the message-page flag and event flags. For each cell, bind calls the getDay* helpers,
 * which in turn use the is* checks. create attaches one click listener per cell, and that listener
 * reads whichever day bind stored last. Today is taken from LocalDate.now() on every call, so the
 * results change when the date rolls over.
 */
package com.ixdevex.icam.core.widget.calendar

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import com.blankj.utilcode.util.ResourceUtils
import com.ixdevex.icam.core.widget.R
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.MonthDayBinder
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Every styling argument has a default, so callers pass only what they restyle; the drawables are
 * loaded once at construction and the same instances are set on every cell.
 */
class MonthDataBinder constructor(
    val calendarView: CalendarView,
    val outsideTextColor: Int = Color.parseColor("#D0D8E4"),
    val normalBackground: Drawable? = ResourceUtils.getDrawable(R.drawable.shape_day_normal),
    val todayTextColor: Int? = Color.parseColor("#D0D8E4"),
    val todayBackground: Drawable? = ResourceUtils.getDrawable(R.drawable.shape_day_normal),
    val markTextColor: Int? = Color.parseColor("#0E1012"),
    val markBackground: Drawable? = ResourceUtils.getDrawable(R.drawable.shape_day_normal),
    val selectedTextColor: Int? = Color.parseColor("#FFFFFF"),
    val selectedBackground: Drawable? = ResourceUtils.getDrawable(R.drawable.shape_day_selected),
    val messageBackground: Drawable? = ResourceUtils.getDrawable(R.drawable.shape_day_message)
) : MonthDayBinder<DayViewContainer> {
    /**
     * 日期背景设置
     *
     * 被选择的日期填充背景；
     * 消息页使用消息背景；
     * 有日记的日期填充背景；
     * 今天使用今天的背景；
     * 否则为普通背景
     */
    fun getDayBackground(day: CalendarDay): Drawable? {
        // The first matching branch wins; on the message page every unselected day gets
        // messageBackground, so the marked and today backgrounds never apply there.
        return when {
            // 判断条件顺序很重要：被选择 > 有日记（information page 和 message page 不同）
            isSelectedDate(day) -> selectedBackground
            calendarView.fromMessagePage -> messageBackground
            isMarkedDate(day) -> markBackground
            isToday(day) -> todayBackground
            else -> normalBackground
        }
    }

    /**
     * 日期字体颜色设置
     *
     * 未来日期字体颜色有别于其他
     * 被选择的日期字体变白；
     * 有日记的日期字体变色
     */
    fun getDayTextColor(day: CalendarDay): Int {
        return when {
            // Greying comes before selection, so a selected future day or a day before preLockDate
            // still gets outsideTextColor.
            isFutureDate(day) || (calendarView.preLockDate != null && day.date.isBefore(calendarView.preLockDate)) -> {// 锁定灰色日期计算
                outsideTextColor
            }
            isSelectedDate(day) -> selectedTextColor
            isMarkedDate(day) -> markTextColor
            isToday(day) -> {
                if (calendarView.supportNewApp) {// 为支持新的app显示的个性化
                    todayTextColor
                } else {
                    markTextColor
                }
            }
            else -> {
                if (calendarView.supportNewApp) {
                    outsideTextColor
                } else {
                    markTextColor
                }
            }
        } ?: outsideTextColor
    }

    override fun bind(container: DayViewContainer, data: CalendarDay) {
        // Containers are reused across days, so the current day is stored here for the click
        // listener made in create.
        container.data = data
        val binding = container.binding
        val dayText = binding.textView
        val dayBadge = binding.badge
        val lockDay = binding.lockImageView
        if (isInMonth(data)) {
            dayText.visibility = View.VISIBLE
            dayText.text = data.date.dayOfMonth.toString()
            dayText.background = getDayBackground(data)
            dayText.setTextColor(getDayTextColor(data))
            // 锁定和圆点显示
            if (calendarView.fromMessagePage) {
                // Days outside the preLockDate..lastLockDate window are unlocked and days inside
                // it show the lock; a null bound means nothing is unlocked on that side.
                if ((calendarView.preLockDate != null && data.date.isBefore(calendarView.preLockDate))
                    || (calendarView.lastLockDate != null && data.date.isAfter(calendarView.lastLockDate))
                ) {
                    lockDay.visibility = View.GONE
                    // 今天未来日期不显示
                    if (calendarView.lastLockDate != null && data.date.isAfter(calendarView.lastLockDate) && !isFutureDate(data)) {
                        // Counts back from today, so index 0 is today; a date three days ago gives
                        // 3 and reads eventsEntity[3]. Future days were excluded above, so the
                        // result is never negative.
                        val days = ChronoUnit.DAYS.between(data.date, LocalDate.now())
                        if (days >= 0 && days < calendarView.eventsEntity.size) {
                            // 有事件
                            if (calendarView.eventsEntity[days.toInt()]) {
                                dayBadge.visibility = View.VISIBLE
                                if (isSelectedDate(data)) {
                                    // The white dot stands out against the selected background;
                                    // unselected days use the blue dot.
                                    dayBadge.setBackgroundResource(R.drawable.circle_shape_white)
                                } else {
                                    dayBadge.setBackgroundResource(R.drawable.circle_shape_blue)
                                }
                            } else {
                                dayBadge.visibility = View.GONE
                            }
                        } else {
                            dayBadge.visibility = View.GONE
                        }
                    } else {
                        dayBadge.visibility = View.GONE
                    }
                } else {
                    lockDay.visibility = View.VISIBLE
                    dayBadge.visibility = View.GONE
                }
            } else {
                dayBadge.visibility = View.GONE
                lockDay.visibility = View.GONE
            }
        } else {
            // INVISIBLE keeps the cell's space, so out-of-month cells still hold their grid slots
            // while showing nothing.
            dayText.visibility = View.INVISIBLE
            dayBadge.visibility = View.GONE
            lockDay.visibility = View.GONE
        }
    }

    override fun create(view: View) = DayViewContainer(view).also { container ->
        container.binding.calendarDayLayout.setOnClickListener {
            // Must check validity of day object before using it.
            val day = container.data ?: return@setOnClickListener
            // Clicks on days outside the month are ignored, since those cells show no text.
            if (isInMonth(day)) {
                calendarView.onCalendarDayClickListener?.onDayClick(day)
            }
        }
    }

    /**
     * 日期是否被选择
     */
    fun isSelectedDate(day: CalendarDay): Boolean {
        val selectedDates = calendarView.selectedDates
        // Matches by LocalDate equality with a linear scan of the list.
        return selectedDates.indexOf(day.date) > -1
    }

    /**
     * 日期是否在当前月内
     */
    fun isInMonth(day: CalendarDay): Boolean {
        return day.position == DayPosition.MonthDate
    }

    /**
     * 日期是否有日记标记
     */
    fun isMarkedDate(day: CalendarDay): Boolean {
        val markDates = calendarView.markDates
        return markDates.indexOf(day.date) > -1
    }

    /**
     * 日期是不是今天
     */
    fun isToday(day: CalendarDay): Boolean {
        // Compares against the current date in the system default time zone.
        return day.date == LocalDate.now()
    }

    /**
     * 日期是不是未来
     */
    fun isFutureDate(day: CalendarDay): Boolean {
        return day.date.isAfter(LocalDate.now())
    }
}
