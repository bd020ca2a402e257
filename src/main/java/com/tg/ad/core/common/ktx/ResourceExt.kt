package com.tg.ad.core.common.ktx

import androidx.annotation.StringRes

// Call forms of the ResourceKt properties.

fun getResStr(@StringRes id: Int): String = id.resStr

fun resStr(@StringRes id: Int, vararg arg: Any): String = id.resStr(*arg)

val Int.dp: Int
    get() = SizeKt.getDp(this)
