/*
 * Holds one option for the definition list: a numeric code, the name shown in its row, and a
 * selected flag that the list dialog changes in place.
 */
package com.brirolin.feature.video.call.chat.ui.dialog

data class Definition(
    var code: Int,
    var name: String,
    var selected: Boolean = false,
)
