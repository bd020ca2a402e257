/*
 * Holds one row of the service status list; only leftIconUrl and badge have no default.
 */
package com.tg.app.widget

import android.graphics.Color
import com.tg.data.http.entity.Badge

data class ServiceStatusItem(
    val leftIconUrl: String,
    val msg: String = "",
    val msgColor: Int = Color.WHITE,
    val bgColor: Int = 0,
    val arrowsShowing: Boolean = false,
    val collapsed: Boolean = false,
    val badge: Badge?
)
