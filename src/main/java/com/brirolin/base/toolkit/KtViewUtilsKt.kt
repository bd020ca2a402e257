/*
 * Click and visibility shortcuts for Views, plus top padding sized to the status bar.
 */
package com.brirolin.base.toolkit

import android.view.View

fun View.onClicked(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * 顶部留出状态栏高度的padding
 */
fun View.paddingStatusBar() {
    // The left, right and bottom padding are set to zero, replacing any existing values.
    setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0)
}
