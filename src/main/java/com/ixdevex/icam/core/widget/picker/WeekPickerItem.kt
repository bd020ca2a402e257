/*
 * Named entry with a mutable checked flag whose hash comes from name alone, matching equals, so
 * sets and list lookups treat items differing only in isChecked as one.
 */
package com.ixdevex.icam.core.widget.picker

import java.util.Objects

data class WeekPickerItem(var name: String, var isChecked: Boolean = false) {

    // Items are considered equal by name only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WeekPickerItem
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        return Objects.hashCode(name)
    }
}
