/*
 * Suspend calls, keyed by uuid, that switch water-level monitoring, read the switch back and read
 * the current level.
 */
package com.ixdevex.icam.data.deviceconfig.water

import com.ixdevex.icam.data.common.result.Result

/** Water level monitoring of a device. */
interface WaterRepository {
    suspend fun setWaterLevelMonitoring(uuid: String, opened: Boolean): Result<*>
    suspend fun getWaterLevelMonitoring(uuid: String): Result<Boolean>
    suspend fun getWaterLevelStatus(uuid: String): Result<WaterLevel>
}
