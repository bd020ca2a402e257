/*
 * Extension properties turn Android resource IDs and color strings into colors, strings, string
 * lists and int lists, using the utilcode helpers and the app's resources. The JvmName exposes
 * them to Java on ResourceKt.
 */
@file:JvmName("ResourceKt")

package com.tg.ad.core.common.ktx

import android.graphics.Color
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils

// int
val @receiver:ColorRes Int.resColor: Int
    get() = ColorUtils.getColor(this)

// String
val String.resColor: Int
    get() = Color.parseColor(this)

// IntArray
val @receiver:ArrayRes Int.resIntList: List<Int>
    get() = Utils.getApp().resources.getIntArray(this).toList()

// 获取字符串资源
val @receiver:StringRes Int.resStr: String
    get() = StringUtils.getString(this)

// 获取字符串列表
val @receiver:ArrayRes Int.resStrList: List<String>
    get() = Utils.getApp().resources.getStringArray(this).toList()

/**
 * Formats the string resource with the given arguments, which are spread on as a vararg.
 */
fun @receiver:StringRes Int.resStr(vararg arg: Any): String = StringUtils.getString(this, *arg)
