package com.ixdevex.icam.data.deviceconfig.work.source

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.work.model.NetworkWorkModeConfig

/** The power strategy as the device sends and takes it (internal, as its network model is). */
internal interface DeviceWorkNetworkDataSource {
    suspend fun getWorkModeConfig(deviceSN: String): Result<NetworkWorkModeConfig>

    suspend fun setWorkModeConfig(deviceSN: String, networkWorkModeConfig: NetworkWorkModeConfig): Result<*>
}
