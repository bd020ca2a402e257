package com.ixdevex.icam.core.common.util

/** The device's 0/1 flags: true is 1, false is 0. */
fun Boolean.toInt(): Int = if (this) 1 else 0

/** Any value but 0 reads as true. */
fun Boolean.Companion.parse(value: Int): Boolean = value != 0
