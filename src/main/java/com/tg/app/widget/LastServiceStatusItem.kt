/*
 * Row data: an icon URL, a message and colors, arrow and collapse flags, and an optional badge.
 */
package com.tg.app.widget

import com.tg.data.http.entity.Badge

data class LastServiceStatusItem(
    val leftIconUrl: String,
    val msg: String = "", val msgColor: Int = -1,
    val bgColor: Int = 0,
    val arrowsShowing: Boolean = false,
    val collapsed: Boolean = false,
    val badge: Badge?,
)
