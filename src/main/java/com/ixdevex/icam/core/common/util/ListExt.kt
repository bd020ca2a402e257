package com.ixdevex.icam.core.common.util

/** Exchanges the elements at [index1] and [index2]. */
fun <T> MutableList<T>.swap(index1: Int, index2: Int) {
    val element = this[index1]
    this[index1] = this[index2]
    this[index2] = element
}
