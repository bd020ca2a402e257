package com.ixdevex.icam.feat.device_setting.detection

/**
 * Display values for one signal-strength result: label, background colour, description.
 */
data class SignalStrengthInfo(
    val result: String,
    val backgroundColor: Int,
    val description: String
)
