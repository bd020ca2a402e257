/*
 * Maps stored integers to event display modes.
 */
package com.tg.app.view

enum class EventDisplayMode(val value: Int) {
    LIST_MODE(0),  //列表模式
    COMBINE_MODE(1);  //合并模式

    companion object {
        private val ENUMS = EventDisplayMode.values()

        @JvmStatic
        fun of(value:Int): EventDisplayMode? {
            // The value must equal the ordinal: 0 gives LIST_MODE, 1 gives COMBINE_MODE, and 5
            // gives null.
            return if (value >= 0 && value < 2) ENUMS[value] else null
        }
    }
}
