/*
 * Holds a title plus an optional description, null by default.
 */
package com.ixdevex.icam.core.widget.dialog

data class RadioOptions(
    var title: String,
    var description: String? = null
)
