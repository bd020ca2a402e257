package com.tg.app.widget

/**
 * A click on a row of a service-status list: its index, and whether it is the collapsed
 * ("more") row or the row's arrow.
 */
fun interface OnServiceStatusClickListener {
    fun onClick(index: Int, collapsed: Boolean)
}
