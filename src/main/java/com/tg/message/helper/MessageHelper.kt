/*
 * Date helpers for the message screens, plus a once-per-day gate for the message web view that
 * keeps the last show time in preferences under SHOW_TIME_KEY. saveMessageWebViewTime writes the
 * current time and isSameDay later compares it with now.
 */
package com.tg.message.helper

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.brirolin.base.toolkit.PreferenceUtil
import com.tg.appcommon.android.TGLog
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar

object MessageHelper {
    const val TAG = "MessageHelper"
    private const val SHOW_TIME_KEY = "message_web_view_show_time"

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun getPreviousDate(number: Int): LocalDate {
        return LocalDate.now().minusDays(number.toLong())
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun getPreviousDateString(number: Int): String {
        val today = LocalDate.now()
        val yesterday = today.minusDays(number.toLong())
        val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        return yesterday.format(dateFormatter)
    }

    @JvmStatic
    fun getTodayDate(): String? {
        val instance = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the + 1. The string is never null despite the
        // nullable return type.
        return "" + (instance[Calendar.MONTH] + 1) + "月" + instance[Calendar.DATE] + "日"
    }

    @JvmStatic
    fun isSameDay(context: Context): Boolean {
        val lastTimes = PreferenceUtil.getLong(context, SHOW_TIME_KEY)
        TGLog.i(TAG, "lastTimes = $lastTimes")
        // A stored value of 0 is treated as no earlier show, so the web view is allowed.
        if (lastTimes == 0L) {
            return false
        }

        val lastCalendar = Calendar.getInstance()
        val nowCalendar = Calendar.getInstance()

        lastCalendar.timeInMillis = lastTimes
        nowCalendar.timeInMillis = System.currentTimeMillis()
        TGLog.i(
            TAG,
            "launch BannerAdHelper isSameDay calendar1.timeInMillis = " + lastCalendar.timeInMillis + ", calendar2.timeInMillis = " + nowCalendar.timeInMillis
        )
        // Same day means the same year and day of year in the default zone, not a span under 24
        // hours. A show late at night and a check minutes after midnight count as different days.
        return lastCalendar[Calendar.YEAR] == nowCalendar[Calendar.YEAR] &&
                lastCalendar[Calendar.DAY_OF_YEAR] == nowCalendar[Calendar.DAY_OF_YEAR]
    }

    @JvmStatic
    fun saveMessageWebViewTime(context: Context) {
        PreferenceUtil.setLong(context, SHOW_TIME_KEY, System.currentTimeMillis())
    }
}
