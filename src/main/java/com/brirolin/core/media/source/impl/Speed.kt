/*
 * Lists playback speed multipliers 1, 2 and 4 and maps each to and from its integer.
 */
package com.brirolin.core.media.source.impl

enum class Speed {
    x1, x2, x4;

    fun toValue(): Int {
        return when (this) {
            x1 -> 1
            x2 -> 2
            x4 -> 4
        }
    }

    companion object {
        /**
         * Returns null for any other value, such as 3.
         */
        fun fromValue(value: Int): Speed? {
            for (speed in values()) {
                if (speed.toValue() == value) return speed
            }
            return null
        }
    }
}
