/*
 * Date helpers that work on day offsets from today and on date strings, using java.time for local
 * dates and SimpleDateFormat/Calendar for timestamps. Offsets are added to the device's current
 * date in the system default zone, and the timestamp methods turn days into UTC-midnight epoch
 * milliseconds. Parse failures are printed and replaced by a fallback of 0, or -1 for the weekday
 * index, instead of being thrown. parseDate is the exception: it passes ParseException to its
 * caller.
 */
package com.tg.app.util;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    // 获取指定偏移量的日期，返回 LocalDate 对象
    public static LocalDate castToLocalDate(int offset) {
        // A negative offset goes back in time, so -1 is yesterday; "today" comes from the system
        // default zone.
        return LocalDate.now().plus(offset, ChronoUnit.DAYS);
    }

    // 将日期格式化为字符串
    public static String formatLocalDate(LocalDate date) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return date.format(formatter);
    }

    // 格式化指定偏移量的日期
    public static String formatLocalDateIndex(int dateStr) {
        // dateStr holds a day offset, so 0 gives today as yyyy-MM-dd.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate date = castToLocalDate(dateStr);
        return date.format(formatter);
    }

    // 获取指定偏移量日期的星期几索引
    public static int getCurrentDayIndex(int dateStr) {
        // Otherwise the result is 0–6, counted from Monday as in getDayOfWeekIndex.
        int dayOfWeek = -1; // 初始化为一个无效值，表示未设置
        try {

            LocalDate date = castToLocalDate(dateStr);

            dayOfWeek = getDayOfWeekIndex(date);

            System.out.println("星期几的索引: " + dayOfWeek);
        } catch (DateTimeParseException e) {
            System.out.println("日期格式不正确: " + e.getMessage());
        }

        return dayOfWeek; // 返回计算后的星期几索引
    }

    // 获取星期几的索引，0=星期一, 1=星期二, ..., 6=星期日
    public static int getDayOfWeekIndex(LocalDate date) {
        DayOfWeek dayOfWeek = date.getDayOfWeek();
        // Example: a Sunday has ISO value 7 and yields 6.
        return dayOfWeek.getValue() - 1; // 1=星期一 ... 7=星期日，减去1后0=周一...6=周日
    }

    public static String getLastSomeDate(int dayOffset, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        // A zero or negative offset leaves the calendar at now, so every such offset gives today's
        // date.
        if (dayOffset > 0) {
            // 减去不想要的天数
            calendar.add(Calendar.DAY_OF_YEAR, -dayOffset);
        }
        Date today = calendar.getTime();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // With a null zone the date is rendered in the device default zone. With another zone, the
        // same instant may fall on a different calendar day near midnight.
        if (timeZone != null) {
            df.setTimeZone(timeZone);
        }
        return df.format(today);
    }


    /**
     * Returns time2 minus time1 in whole seconds, negative when time2 is earlier. It returns 0
     * when either string is empty or fails to parse. Example: 10:00:00 and 10:01:30 on the same
     * day give 90. Both strings are read in the default zone, so the zone cancels out.
     */
    public static int getSecondsDifference(String time1, String time2) {
        if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)) {
            return 0;
        }
        int sec = 0;
        try {
            Date t1 = parseDate(time1, "yyyy-MM-dd HH:mm:ss");
            Date t2 = parseDate(time2, "yyyy-MM-dd HH:mm:ss");

            long diffInMillis = t2.getTime() - t1.getTime(); // 毫秒差

            // The int cast wraps for gaps longer than about 68 years.
            sec = (int) (diffInMillis / 1000); // 转换为秒

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sec;
    }

    /**
     * Returns midnight UTC of the given yyyy-MM-dd day in epoch milliseconds, regardless of the
     * device zone; an unparsable string gives 0.
     */
    public static long getTimeStamp(String dateStr) {
        long timestamp = 0;
        try {
            // 定义日期格式
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

            // 将字符串解析为 LocalDate
            LocalDate date = LocalDate.parse(dateStr, formatter);
            // 将 LocalDate 转换为毫秒级时间戳, 转换为当天零时零分
            timestamp = date.atStartOfDay(ZoneId.of("UTC")).toInstant().toEpochMilli();
            System.out.println("Timestamp: " + timestamp);
        } catch (DateTimeParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Works like getTimeStamp, but the string holds only MM-dd and the current year is filled in.
     * MonthDay.atYear moves a leap day in a non-leap year to the last day of that month.
     */
    public static long getTimeStampCurrent(String dateStr){
        long timestamp = 0;
        try {
            // 定义日期格式
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM-dd");

            // 将字符串解析为 LocalDate
            LocalDate date = MonthDay.parse(dateStr, formatter).atYear(LocalDate.now().getYear());
            // 将 LocalDate 转换为毫秒级时间戳, 转换为当天零时零分
            timestamp = date.atStartOfDay(ZoneId.of("UTC")).toInstant().toEpochMilli();
            Log.i("Timestamp: ", timestamp + ",");
        } catch (DateTimeParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default zone and locale.
     */
    public static Date parseDate(String text, String formatPattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(formatPattern);
        return sdf.parse(text);
    }
}
