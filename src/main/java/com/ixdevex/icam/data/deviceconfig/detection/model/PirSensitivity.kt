/*
 * Maps raw PIR sensitivity integers to named levels and back.
 */
package com.ixdevex.icam.data.deviceconfig.detection.model

enum class PirSensitivity(private val value: Int) {
    UNKNOWN(-1),
    CLOSE(0),
    LOW(1),
    MIDDLE(2),
    HIGH(3);

    companion object {
        /**
         * Values outside 0-3, including -1, become UNKNOWN, so of(UNKNOWN.getValue()) returns
         * UNKNOWN again.
         */
        fun of(value: Int) : PirSensitivity {
            return when (value) {
                0 -> CLOSE
                1 -> LOW
                2 -> MIDDLE
                3 -> HIGH
                else -> UNKNOWN
            }
        }
    }

    fun getValue() : Int = value
}
