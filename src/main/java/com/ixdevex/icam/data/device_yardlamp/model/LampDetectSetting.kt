/*
 * Holds a lamp detector's status value, zero by default.
 */
package com.ixdevex.icam.data.device_yardlamp.model

data class LampDetectSetting(
    val status: Int = 0
)
