/*
 * Rewrites a "prefix,zoneId" string so that the prefix becomes a "GMT±hh:mm" raw offset. Input
 * with a bad shape, a GMT core, an unknown zone ID or a prefix that already starts with GMT is
 * returned as given. forceUTC applies this to the device default built by defaultTimezone, and
 * falls back to the unconverted string if it throws.
 */
package com.brirolin.base.toolkit

import java.util.TimeZone

object TimeZoneKtUtil {

    // "EST,America/New_York" 转换为 "GMT-05:00, America/New_York"
    @JvmStatic
    fun withGmtOffset(zone: String): String {
        var outzone: String = zone
        // 拆分时区
        val fields = zone.split(",")
        // Needs exactly one comma; "EST,America/New_York" gives two fields.
        if (fields.size != 2) {
            // 非法格式
            return outzone
        }
        // 拆分时区前缀
        val prefix = fields[0].trim()
        // 拆分时区核心
        val timename = fields[1].trim()

        if (timename.isEmpty()
            || timename.equals("GMT", ignoreCase = true)
        ) { // GMT时区无需处理
            return outzone
        }
        val timezone = TimeZone.getTimeZone(timename)
        // TimeZone.getTimeZone returns GMT for unknown IDs, so a mismatched ID marks an invalid
        // zone.
        if (!timezone.id.equals(timename, ignoreCase = true)) { // 非法时区核心
            // 非法时区核心
            return outzone
        }

        if (prefix.startsWith("GMT")) {
            return outzone
        }

        // 重新计算时区前缀
        val offset = timezone.rawOffset
        // rawOffset ignores daylight saving. For example, 19800000 ms gives 5 hours and 330 % 60 =
        // 30 minutes, so "GMT+05:30".
        var hours: Int = offset / (60 * 60 * 1000)
        var minutes: Int = offset / (60 * 1000) % 60
        val minus: String = if (hours >= 0) "+" else "-"
        hours = Math.abs(hours)
        minutes = Math.abs(minutes)
        outzone = "GMT" + minus + String.format("%02d", hours) + ":" + String.format(
            "%02d",
            minutes
        ) + ", " + timename
        return outzone
    }

    // expected: GMT+08:00, Asia/Shanghai
    fun forceUTC(): String = try {
        withGmtOffset(defaultTimezone())
    } catch (th: Throwable) {
        defaultTimezone() // 返回默认时区
    }

    // expected: CST,Asia/Shanghai
    fun defaultTimezone(): String =
        TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + "," + TimeZone.getDefault().id
}
