/*
 * Parcelable model of one timed feeding task, holding its time, the days it repeats, the number of
 * portions and its switch and check-mode selection state. Computed properties turn repeatList into
 * a bitmask and into localized summary text. description builds on weeksDescription.
 */
package com.ixdevex.icam.feat.device_feed.timingtask

import android.os.Parcelable
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.getResStrList
import com.ixdevex.icam.core.common.ktx.resStr
import com.ixdevex.icam.data.device_feed.model.DateItem
import com.ixdevex.icam.feat.device_feed.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class FeedTimingTaskItem(
    val time: String = "00:00:00",
    val repeatList: List<DateItem> = getResStrList(R.array.weeks).map { DateItem(it, true) },
    val amount: Int = 1,
    val isSwitched: Boolean = false, // open the timing task switch
    val isCheckMode: Boolean = false,
    val isChecked: Boolean = false,
) : Parcelable {

    // Bit i is set when the i-th day of repeatList repeats
    val repeatFlag: Int
        get() {
            var flag = 0
            repeatList.forEachIndexed { index, item ->
                if (item.isRepeat)
                    // The bit is the day's index in repeatList, so if only the first and third
                    // days repeat the flag is 1 + 4 = 5.
                    flag += 1 shl index
            }
            return flag
        }

    val weeksDescription: String
        get() {
            val weeks = repeatList.filter { it.isRepeat }
            // No repeating day gives the unselected text, and seven or more give the every-day
            // text. Otherwise the selected names are listed last to first, so selected days A and
            // C give "C,A".
            return when {
                weeks.isEmpty() -> getResStr(R.string.week_unselected)
                weeks.size >= 7 -> {
                    getResStr(R.string.area_alarm_mode_plan_every_day)
                }

                else -> {
                    // Reverse the weeks
                    weeks.asReversed().joinToString(",") { it.name }
                }
            }
        }


    val description: String
        get() {
            // The day summary and the portion text are joined with a comma.
            return weeksDescription + "," + resStr(R.string.how_many_copies, amount)
        }

}
