/*
 * Parses a color string into a color int; blank input gives the default, white unless given.
 */
package com.ixdevex.icam.core.common.util

import android.graphics.Color
import androidx.annotation.ColorInt
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object ColorUtils {
    @JvmStatic
    @JvmOverloads
    fun parseColor(colorString: String, @ColorInt defaultColor: Int = Color.WHITE): Int {
        return if (colorString.isBlank()) {
            defaultColor
        } else {
            // Non-blank text that is not a valid color makes Color.parseColor throw.
            Color.parseColor(colorString)
        }
    }
}
