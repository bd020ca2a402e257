/*
 * Pairs a mutable name with a checked flag that defaults to false.
 */
package com.ixdevex.icam.core.widget.dialog

data class RadioItem(
    var name: String,
    var isChecked: Boolean = false,
)
