/*
 * Converts between date strings, epoch milliseconds or seconds, Calendar fields and seconds of the
 * day, with helpers for "today minus n days", weekdays, zone labels and start/end time ranges.
 * Most parsing goes through string2Millis, which returns -1 on null or unparseable input, so
 * string2Date, getCalendar and the seconds-of-day helpers then work on the instant one millisecond
 * before the epoch instead of failing. Each call builds its own SimpleDateFormat, and without a
 * zone argument, parsing and formatting use the device's default zone.
 */
package com.brirolin.base.toolkit;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    /**
     * getFormatMd splits on this separator, and a string with MAX_PART_FORMAT parts is taken as
     * yyyy-MM-dd.
     */
    public static final String SPLIT_CHAR = "-";
    /** 定义字符串格式 - 最大 3段. */
    public static final int MAX_PART_FORMAT = 3;
    public static final String formatYMdHms3s = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String formatYMdHms = "yyyy-MM-dd HH:mm:ss";
    public static final String formatYMd = "yyyy-MM-dd";
    public static final String formatHms3s = "HH:mm:ss:SSS";

    public static final String formatHHMMSS = "HH:mm:ss";
    public static final String formatHHMM = "HH:mm";

    /**
     * Seconds in one day, 86400, the upper bound the formatTime helpers declare.
     */
    public static final int MAX_TIME_VALUE = 60 * 60 * 24; // 最大时间值.

    /**
     * Formats now in zone, then reparses that text in the default zone, so the Calendar's fields
     * show zone's wall clock. An offset above 0 steps back that many days. Calendar numbers Sunday
     * 1 through Saturday 7, and subtracting 1 then mapping Sunday's 0 to 7 gives Monday 1 through
     * Sunday 7.
     */
    public static int getDayOffWeek(int offset, TimeZone zone) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatYMdHms);
        if(zone != null) {
            simpleDateFormat.setTimeZone(zone);
        }
        String strDate = simpleDateFormat.format(new Date());
        Calendar calendar = getCalendar(strDate);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        if(offset > 0) {
            calendar.add(Calendar.DAY_OF_YEAR, -offset);
        }
        int nDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if(nDayOfWeek == 0) {
            nDayOfWeek = 7;
        }

        return nDayOfWeek;
    }

    /**
     * True only when currentDate is a strictly later day than endTime; equal days, or either
     * string failing to parse as yyyy-MM-dd, give false.
     */
    public static boolean compareToDate(String currentDate, String endTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatYMd);
        try {
            Date currentTime = dateFormat.parse(currentDate);
            Date expireTime = dateFormat.parse(endTime);
            return currentTime.after(expireTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Negative input is clamped to 0 and leftover seconds are dropped; e.g. 3725 gives hours 1 and
     * minutes 2, so "01:02".
     */
    public static String formatTimeHHmm(@IntRange(from=0, to=MAX_TIME_VALUE) int second) {
        if(second < 0) {
            second = 0;
        }

        int hours = second / 3600;
        int min = second % 3600 / 60;

        StringBuilder time = new StringBuilder();
        if(hours < 10) {
            time.append('0');
        }
        time.append(hours).append(':');
        if(min < 10){
            time.append('0');
        }
        time.append(min);
        return time.toString();
    }

    /**
     * 通过秒数生成时间格式({@code HH:mm:ss})
     *
     * @param second
     * @return
     */
    public static String formatTimeHHmmss(@IntRange(from=0, to=MAX_TIME_VALUE) int second) {
        // Each part is zero-padded to two digits; e.g. 3725 gives 1 h, 2 min, 5 s, so "01:02:05".
        int hours = second / (60 * 60);
        int min = (second % 3600) / 60;
        int sec = second % 60;

        StringBuilder time = new StringBuilder();
        if(hours < 10) {
            time.append('0');
        }
        time.append(hours).append(':');
        if(min < 10){
            time.append('0');
        }
        time.append(min).append(':');
        if(sec < 10){
            time.append('0');
        }
        time.append(sec);
        return time.toString();
    }

    public static String generateTime(long timeMs) {
        // The pattern separates milliseconds with a colon, e.g. "13:05:09:042", in the default
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatHms3s);
        return simpleDateFormat.format(timeMs);
    }

    /**
     * 通过指定的时间{@code time}获取相应的日期
     *
     *
     * @param time 时间 {@code yyyy-MM-dd HH:mm:ss}
     * @return
     */
    public static Calendar getCalendar(String time) {
        // A string that does not match yyyy-MM-dd HH:mm:ss yields the instant for string2Millis's
        // -1.
        Date date = string2Date(time, formatYMdHms);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static int getCalendarDayOfMonth(String time) {
        // Parses yyyy-MM-dd in the default zone and returns the day of the month, 1 to 31.
        Date date = string2Date(time, formatYMd);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }


    public static String getCurrentTime(){
        SimpleDateFormat formatter = new SimpleDateFormat(formatYMdHms);
        return formatter.format(new Date());
    }

    /**
     * A pday above 0 steps back that many days from now; the result is the short weekday name that
     * "E" gives in the default locale, shown in zone when one is given.
     */
    public static String getWeek(int pday, TimeZone zone) {
        Date dt;
        DateFormat formatter;
        Calendar c = Calendar.getInstance();

        if(pday > 0) {
            c.add(Calendar.DAY_OF_YEAR, -pday);
        }

        dt = c.getTime();
        formatter = new SimpleDateFormat("E");
        if(zone != null) {
            formatter.setTimeZone(zone);
        }

        return formatter.format(dt);
    }

    public static String getFormatMd(String time) {
        // 检查格式
        String[] parts = time.split(SPLIT_CHAR);
        // yyyy-MM-dd
        if(parts.length == MAX_PART_FORMAT) {
            // e.g. "2024-03-05" gives "03-05"; any other number of parts returns the input
            // unchanged.
            return parts[1]+ "-" + parts[2];
        }
        return time;
    }


    /**
     * 转换date为当天的秒数
     *
     * @param timeDate 时间 {@code yyyy-MM-dd HH:mm:ss}
     * @return 时间秒数
     */
    public static int getSecondDay(String timeDate) {
        int nTime = 0;

        // null or empty text returns 0 before any parsing.
        if(TextUtils.isEmpty(timeDate)) {
            return nTime;
        }

        Date date = string2Date(timeDate, formatYMdHms);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min  = calendar.get(Calendar.MINUTE);
        int sec  = calendar.get(Calendar.SECOND);
        // e.g. "2024-03-05 01:02:05" gives 3600 + 120 + 5 = 3725.
        nTime = hour * 3600 + min * 60 + sec;
        return nTime;
    }

    /**
     * 得到当前时区相对GMT的偏移, 格式 {@code GMT+hh:mm}
     * @return
     */
    public static String getTimeZone(){
        // 取得系统默认时区
        TimeZone localTimeZone = TimeZone.getDefault();
        Calendar rightNow = Calendar.getInstance(localTimeZone);
        long timeInMillis = rightNow.getTimeInMillis();
        // 偏移量，单位为毫秒
        int offset = localTimeZone.getOffset(timeInMillis);
        // Integer division truncates toward zero and abs drops the sign, which is added back
        // separately. For example, -12600000 ms gives -3 hours and -210 % 60 = -30 minutes, so
        // "GMT-03:30", while 19800000 gives "GMT+05:30".
        String str = String.format("%02d:%02d",
                Math.abs(offset / 3600000), Math.abs((offset / 60000) % 60));
        str = "GMT" + (offset >= 0 ? "+" : "-") + str;
        return str;
    }

    /**
     * 取得自1970年1月1日起经过的秒数
     *
     * @return 秒数，String值
     */
    public static String getTimeStamp() {
        Calendar calendar = Calendar.getInstance();
        // Epoch seconds, truncated, as decimal text.
        return String.valueOf(calendar.getTimeInMillis() / 1000);
    }

    /**
     * 获取指定日期({@code yyyy-MM-dd HH:mm:ss})的毫秒数
     * @param date
     * @return
     */
    public static long get2MillisYMDHHMMSS(String date){
        // Returns -1 when date is null or does not parse.
        return string2Millis(date, formatYMdHms);
    }

    /**
     * 根据当前时区获取时间戳
     *
     * @param time
     * @param zone
     * @return
     */
    public static String getTimeStamp(String time, TimeZone zone) {
        if(zone == null) {
            zone = TimeZone.getDefault();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formatYMdHms, Locale.getDefault());
        sdf.setTimeZone(zone);
        String strTimeStamp = "";
        try {
            // The text is read as wall-clock time in zone, so one string gives different seconds
            // for different zones.
            Date date = sdf.parse(time);
            if(date != null) {
                strTimeStamp = String.valueOf(date.getTime() / 1000);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure this returns the current time instead of an empty string.
            strTimeStamp = getTimeStamp();
        }

        return strTimeStamp;
    }

    public static int getSecondDay(long timeStamp) {
       return getSecondDay(timeStamp, TimeZone.getDefault());
    }

    /**
     * Splits timeStamp, in milliseconds, into hour, minute and second in zone, or in the default
     * zone when zone is null.
     */
    public static int getSecondDay(long timeStamp, TimeZone zone) {
        int nTime = 0;
        Date date = new Date(timeStamp);
        Calendar calendar = Calendar.getInstance();
        if(zone != null) {
            calendar.setTimeZone(zone);
        }
        calendar.setTime(date);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min  = calendar.get(Calendar.MINUTE);
        int sec  = calendar.get(Calendar.SECOND);
        nTime = hour * 3600 + min * 60 + sec;
        return nTime;
    }

    public static int getTimeFiveSec(int second) {
        // Rounds down to a multiple of 5, e.g. 17 gives 15; a negative value rounds toward zero,
        // so -17 gives -15.
        return second - (second % 5);
    }

    public static long getTimestampFiveSec(long second) {
        // Input is in milliseconds: 17450 becomes 17 s, rounds down to 15, and returns 15000.
        second = second / 1000;

        return (second - (second % 5)) * 1000;
    }

    /**
     * Formats a millisecond timestamp as yyyy-MM-dd HH:mm:ss in the default zone.
     */
    public static String getStrToTime(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatYMdHms);
        return sdf.format(new Date(timeStamp));
    }

    public static String getSDFTimeYMdHm() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // Goes through getTimeStamp, so the minute comes from now truncated to whole seconds.
        Long timeLong = Long.valueOf(getTimeStamp());
        return sdf.format(new Date(1000 * timeLong));
    }

    public static String getStrToTime(long timeStamp, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatYMdHms);
        sdf.setTimeZone(timeZone);
        return sdf.format(new Date(timeStamp));
    }

    public static long string2Millis(String timeStr, String format) {
        if (timeStr == null || format == null) {
            // -1 doubles as the failure value, so it cannot be told apart from a real instant one
            // millisecond before the epoch.
            return -1;
        }

        long millis = -1;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            Date date = sdf.parse(timeStr);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static Date string2Date(String timeStr, String format) {
        // Becomes new Date(-1) when parsing fails.
        return new Date(string2Millis(timeStr, format));
    }

    public static Date millis2Date(long millis) {
        return new Date(millis);
    }

    public static String getStrToTimeWithMs(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatYMdHms3s);
        return sdf.format(new Date(timeStamp));
    }

    public static String getHmss() {
        SimpleDateFormat formatter = new SimpleDateFormat(formatHms3s);
        return formatter.format(new Date());
    }

    public static String getStrToTimeHm(String timeStamp) {
        // Input is epoch seconds as text. null, empty or the literal "null" give "", and other
        // non-numeric text makes Long.valueOf throw NumberFormatException.
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null")) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(formatHHMM);
        // Seconds are scaled to milliseconds before formatting as HH:mm in the default zone.
        Long timeLong = Long.valueOf(timeStamp);
        return sdf.format(new Date(1000 * timeLong));
    }

    public static String getStrToTimeYMdHm(String timeStamp) {
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null")) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Long timeLong = Long.valueOf(timeStamp);
        return sdf.format(new Date(1000 * timeLong));
    }
    
    public static String getMinStrToTime(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(timeStamp));
    }

    public static String getSecStrToTime(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date(timeStamp));
    }

    public static String getSDFTimeYMd(TimeZone timeZone) {
        return getTimeByZone(timeZone, "yyyy-MM-dd");
    }

    public static String getSDFTimeYMdHmsByZone(TimeZone timeZone) {
        return getTimeByZone(timeZone, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * str is any SimpleDateFormat pattern; now is formatted in timeZone, or in the default zone
     * when timeZone is null.
     */
    public static String getTimeByZone(TimeZone timeZone, String str) {
        if(timeZone == null) {
            timeZone = TimeZone.getDefault();
        }

        SimpleDateFormat sdf = new SimpleDateFormat(str, Locale.getDefault());
        sdf.setTimeZone(timeZone);
        Long tempCost = Long.valueOf(getTimeStamp());
        return sdf.format(new Date(1000 * tempCost));
    }

    /**
     * 判断时间是否在指定日期之后
     *
     * @param dstTimeZone 当前显示的时区
     * @param ts 毫秒数
     * @param time:  yyyy-MM-dd 这种格式,
     */
    public static boolean isAfterDays(TimeZone dstTimeZone, long ts, String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        // Setting the zone after the time keeps the instant and recomputes the fields read below
        // in dstTimeZone.
        calendar.setTimeZone(dstTimeZone);
        int dayForMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int formatMonth = calendar.get(Calendar.MONTH);
        String strTime = time + " 00:00:00";

        // 转换到某个日期的时间
        Calendar targetCalendar = getCalendar(strTime);
        // Both sides are packed as year*10000 + month*100 + day with zero-based months, e.g.
        // 2024-03-05 becomes 20240205, so integer order matches calendar-day order.
        int expireDay = targetCalendar.get(Calendar.DAY_OF_MONTH);
        int targetMonth = targetCalendar.get(Calendar.MONTH);

        // 在某个月份之前
        return calendar.get(Calendar.YEAR) * 10000 + formatMonth * 100 + dayForMonth
                > targetCalendar.get(Calendar.YEAR) * 10000 + targetMonth * 100 + expireDay;
    }

    /**
     * 判断时间是否在指定日期时间之前
     *
     * @param dstTimeZone
     * @param ts           毫秒数
     * @param time:        yyyy-MM-dd 这种格式,
     */
    public static boolean isBeforeDays(TimeZone dstTimeZone, long ts, String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        calendar.setTimeZone(dstTimeZone);
        int dayForMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int formatMonth = calendar.get(Calendar.MONTH);
        String strTime = time + " 00:00:00";

        // 转换到某个日期的时间
        Calendar targetCalendar = getCalendar(strTime);
        // Uses the same packed comparison as isAfterDays but with <, so the same day gives false
        // for both methods.
        int expireDay = targetCalendar.get(Calendar.DAY_OF_MONTH);
        int targetMonth = targetCalendar.get(Calendar.MONTH);

        // 获取的时间在指定时间之后
        return calendar.get(Calendar.YEAR) * 10000 + formatMonth * 100 + dayForMonth
                < targetCalendar.get(Calendar.YEAR) * 10000 + targetMonth * 100 + expireDay;
    }

    public static String getLastSomeDate(int pday){
        return getLastSomeDate(pday, null);
    }

    /**
     * 获取前 pday 天的时间日期 yyyy-MM-dd
     *
     * @param pday
     * @return
     */
    public static String getLastSomeDate(int pday, TimeZone zone){
        Date dt;
        DateFormat formatter;
        // 获取系统时间
        Calendar c = Calendar.getInstance();

        // A pday of 0 or below leaves the date as today.
        if(pday > 0) {
            // 得到前 pday 天
            c.add(Calendar.DAY_OF_YEAR, -pday);
        }

        dt = c.getTime();
        // Days are subtracted in the default zone before formatting in zone, so near midnight the
        // two zones can disagree on the resulting day.
        formatter = new SimpleDateFormat(formatYMd);
        if(zone != null) {
            formatter.setTimeZone(zone);
        }

        return formatter.format(dt);
    }

    /**
     * 获取前一天的时间日期
     * @return  yyyy-MM-dd
     */
    public static String getYesterdayDate() {
        return getLastSomeDate(1);
    }

    /**
     * 获取今天的时间  yyyy-MM-dd
     *
     * @return
     */
    public static String getTodayDate(){
        Date dt;
        DateFormat formatter;
        // 获取系统时间
        Date mDate = new Date();
        // Formats now as yyyy-MM-dd in the default zone.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(mDate);

        // 正数表示加，负数表示减
        calendar.add(Calendar.DATE, 0);

        dt = calendar.getTime();
        formatter = new SimpleDateFormat(formatYMd);

        return formatter.format(dt);
    }

    public static String getTodayDate(TimeZone zone){
        Date dt;
        DateFormat formatter;
        // 获取系统时间
        Date mDate = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(mDate);

        // 正数表示加，负数表示减
        calendar.add(Calendar.DATE, 0);

        dt = calendar.getTime();
        formatter = new SimpleDateFormat(formatYMd);
        // The text follows zone, while the calendar above works in the default zone.
        formatter.setTimeZone(zone);

        return formatter.format(dt);
    }

    /**
     * 获取指定日期时间
     *
     * @param pday
     * @return
     */
    public static String getOldDate(int pday){
        Date finalDate;
        DateFormat formatter;

        formatter = new SimpleDateFormat(formatYMd);

        Date mDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);

        // Calendar is lenient by default, so an out-of-range day rolls over; e.g. day 31 plus 1
        // becomes the 1st of the next month, and a negative pday moves back.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)+pday);
        try {
            // Formatting and then parsing drops the time of day, leaving midnight of the target
            // date.
            finalDate = formatter.parse(formatter.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();

            finalDate = null;
        }
        return formatter.format(finalDate);
    }

    public static String getOldDate(int pday, TimeZone timeZone){
        Date finalDate;
        DateFormat formatter;

        formatter = new SimpleDateFormat(formatYMd);
        // Only the text output uses timeZone; the day arithmetic below runs in the default zone.
        formatter.setTimeZone(timeZone);
        Date mDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);

        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + pday);
        try {
            finalDate = formatter.parse(formatter.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();

            finalDate = null;
        }
        return formatter.format(finalDate);
    }

    public static List<String> getStartEndTime(@NonNull String startTime, @NonNull String endTime) {
        return getStartEndTime(startTime, endTime, false);
    }

    /**
     * 返回开始和结束时间, 结束时间跨天时追加 "+1"
     */
    public static List<String> getStartEndTime(@NonNull String startTime, @NonNull String endTime, boolean flag) {
        // 移除+号
        if(startTime.startsWith("+")) {
            // replace removes every '+' in the string, not just the leading one.
            startTime = startTime.replace("+", "");
        }
        // 移除+号
        if(endTime.startsWith("+")) {
            endTime = endTime.replace("+", "");
        }

        int startTimes = getSecondDayHHMM(startTime);
        int endTimes = getSecondDayHHMM(endTime);
        List<String> listTime = new ArrayList<String>();

        listTime.add(startTime);
        listTime.add(endTime);
        // With flag set, equal times also count as crossing midnight. For example, "22:00" and
        // "06:00" give 79200 > 21600, so the list is ["22:00", "06:00", "+1"].
        if (flag) {
            if (startTimes >= endTimes) {
                listTime.add("+1");
            }
        } else {
            // Without flag, equal start and end times stay on the same day.
            if (startTimes > endTimes) {
                listTime.add("+1");
            }
        }

        return listTime;
    }

    public static int getSecondDayHHMMSS(String timeDate) {
        // Parses HH:mm:ss with no date part, so the date is the epoch day in the default zone, and
        // reading the fields back in that same zone returns the parsed clock time.
        Date date = string2Date(timeDate, formatHHMMSS);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min  = calendar.get(Calendar.MINUTE);
        int sec  = calendar.get(Calendar.SECOND);
        int nTime = hour * 3600 + min * 60 + sec;
        return nTime;
    }

    public static int getSecondDayHHMM(String timeDate) {
        // Same approach as getSecondDayHHMMSS, with seconds fixed at 0; e.g. "06:30" gives 23400.
        Date date = string2Date(timeDate, formatHHMM);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min  = calendar.get(Calendar.MINUTE);
        int nTime = hour * 3600 + min * 60;
        return nTime;
    }
}
