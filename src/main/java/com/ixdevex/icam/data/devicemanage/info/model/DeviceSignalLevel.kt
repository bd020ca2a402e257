/*
 * Pairs activeNetWork with signalLevel and buckets the level into a SignalStrength.
 */
package com.ixdevex.icam.data.devicemanage.info.model

data class DeviceSignalLevel(
    val activeNetWork: Int,
    val signalLevel: Int,
) {
    fun getSignalStrength(): SignalStrength {
        return if (signalLevel in 66..100) {
            SignalStrength.STRONG
        } else if (signalLevel in 33..66){
            SignalStrength.MEDIUM
        } else {
            SignalStrength.WEAK
        }
    }
}
