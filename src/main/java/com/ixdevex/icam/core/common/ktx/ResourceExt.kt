package com.ixdevex.icam.core.common.ktx

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes

// Call forms of the Resource.kt properties: getResStr(id) and id.getResStr() both read id.resStr.

fun getResStr(@StringRes id: Int): String = id.resStr

@JvmName("getResStrOf")
fun @receiver:StringRes Int.getResStr(): String = resStr

fun resStr(@StringRes id: Int, vararg arg: Any): String = id.resStr(*arg)

fun getResStrList(@ArrayRes id: Int): List<String> = id.resStrList

@JvmName("getResStrListOf")
fun @receiver:ArrayRes Int.getResStrList(): List<String> = resStrList

fun getParseColor(color: String): Int = color.parseColor

@JvmName("getParseColorOf")
fun String.getParseColor(): Int = parseColor
