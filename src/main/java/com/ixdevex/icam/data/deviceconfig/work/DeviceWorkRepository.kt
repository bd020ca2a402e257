package com.ixdevex.icam.data.deviceconfig.work

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig

/** The work mode (power strategy) of a battery device and its timed tasks. */
interface DeviceWorkRepository {
    suspend fun getWorkModeConfig(deviceId: String): Result<WorkModeConfig>

    suspend fun setWorkModeConfig(deviceId: String, config: WorkModeConfig): Result<*>
}
