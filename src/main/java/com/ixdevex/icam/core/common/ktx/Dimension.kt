package com.ixdevex.icam.core.common.ktx

import com.tg.ad.core.common.ktx.SizeKt

// dp to px, through the ad module's SizeKt (blankj SizeUtils).

val Int.dp: Int
    get() = SizeKt.getDp(this)

val Int.dpf: Float
    get() = SizeKt.getDpf(this)

@JvmName("dpOf")
fun getDp(dp: Int): Int = dp.dp

@JvmName("getDpOf")
fun Int.getDp(): Int = dp

@JvmName("dpfOf")
fun getDpf(dp: Int): Float = dp.dpf

@JvmName("getDpfOf")
fun Int.getDpf(): Float = dpf
