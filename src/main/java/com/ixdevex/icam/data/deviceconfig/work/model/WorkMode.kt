/*
 * Lists work modes with the integer codes used on the wire.
 */
package com.ixdevex.icam.data.deviceconfig.work.model

enum class WorkMode(val value: Int) {
  UNKNOWN(-1),
  POWER_SAVING(0),
  PERFORMANCE_FIRST(1),
  SUPER_POWER_SAVING(2),
  USER_DEFINED(3),
  MICRO_POWER(4),
  POWER_SUPPLY(5),
  ;

  companion object {
    /**
     * Any code outside 0 to 5, such as 7, maps to UNKNOWN, whose own value is -1.
     */
    fun of(type: Int): WorkMode {
      return when (type) {
        0 -> POWER_SAVING
        1 -> PERFORMANCE_FIRST
        2 -> SUPER_POWER_SAVING
        3 -> USER_DEFINED
        4 -> MICRO_POWER
        5 -> POWER_SUPPLY
        else -> UNKNOWN
      }
    }
  }
}
