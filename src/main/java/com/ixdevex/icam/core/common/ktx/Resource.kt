package com.ixdevex.icam.core.common.ktx

import android.graphics.Color
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils

/**
 * Color.parseColor throws IllegalArgumentException when the string is not a color it recognizes.
 */
val String.parseColor: Int
    get() = Color.parseColor(this)

val Int.resColor: Int
    get() = ColorUtils.getColor(this)

val Int.resStr: String
    get() = StringUtils.getString(this)

/**
 * The spread operator passes each argument separately to the format string, not the whole array as
 * one argument.
 */
fun Int.resStr(vararg arg: Any): String =
    StringUtils.getString(this, *arg)

val Int.resStrList: List<String>
    get() = Utils.getApp().resources.getStringArray(this).toList()

val Int.resIntList: List<Int>
    get() = Utils.getApp().resources.getIntArray(this).toList()
