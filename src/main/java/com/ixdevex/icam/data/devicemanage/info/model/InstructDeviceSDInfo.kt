/*
 * Holds SD card total and free sizes as unsigned values, with named Int codes for total-size
 * states.
 */
package com.ixdevex.icam.data.devicemanage.info.model

data class InstructDeviceSDInfo(
    val totalSize: UInt, // -1:Error -2:Read -3:Formatting
    val freeSize: UInt,
) {
    companion object {
        const val TOTAL_STATE_NOT_SD = 0
        const val TOTAL_STATE_ERROR = -1
        const val TOTAL_STATE_READ = -2
        const val TOTAL_STATE_FORMATTING = -3
        const val TOTAL_STATE_INITIALIZING = -4
    }
}
