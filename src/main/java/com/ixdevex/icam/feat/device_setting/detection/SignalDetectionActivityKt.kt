/*
 * Turns a measured SignalStrength into what the result box shows: a localized label, a fill color
 * and a localized description. Each level has a fixed mapping (WEAK is red, MEDIUM yellow, STRONG
 * green), and the strings are looked up again on every call to toInfo.
 */
@file:JvmName("SignalDetectionActivityKt")

package com.ixdevex.icam.feat.device_setting.detection

import android.graphics.Color
import androidx.annotation.ColorInt
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.data.devicemanage.info.model.SignalStrength
import com.ixdevex.icam.feat.device_setting.R

/**
 * Holds a color int rather than a resource id, so it can go straight to setSolidColor.
 */
data class SignalStrengthInfo(
    val result: String,
    @param:ColorInt val backgroundColor: Int,
    val description: String,
)

fun SignalStrength.toInfo(): SignalStrengthInfo = when (this) {
    SignalStrength.WEAK -> SignalStrengthInfo(
        getResStr(R.string.device_signal_level_weak),
        Color.RED,
        getResStr(R.string.device_signal_level_weak_desc),
    )

    SignalStrength.MEDIUM -> SignalStrengthInfo(
        getResStr(R.string.device_signal_level_medium),
        Color.YELLOW,
        getResStr(R.string.device_signal_level_medium_desc),
    )

    SignalStrength.STRONG -> SignalStrengthInfo(
        getResStr(R.string.device_signal_level_strong),
        Color.GREEN,
        getResStr(R.string.device_signal_level_strong_desc),
    )
}
