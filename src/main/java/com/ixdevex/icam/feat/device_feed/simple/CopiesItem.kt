/*
 * One portion-count option, with a selection flag that defaults to false.
 */
package com.ixdevex.icam.feat.device_feed.simple

data class CopiesItem(
    val copies: Int,
    val isSelected: Boolean = false
) {
}
