package com.ixdevex.icam.data.device_feed.model

/**
 * clock_time_t:
clock hour 0～23
clock minute 0～59
clock second 0～59
 */
data class DeviceClockTime(
    val hour: UByte,
    val minute: UByte,
    val second: UByte,
    val reserved: UByte = 0u
)
