package com.ixdevex.icam.data.deviceconfig.work.source

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.work.model.NetworkWorkModeConfig

/** The power strategy as the device sends and takes it. */
interface DeviceWorkNetworkDataSource {
    // internal: the network model is internal to this module
    internal suspend fun getWorkModeConfig(deviceSN: String): Result<NetworkWorkModeConfig>

    internal suspend fun setWorkModeConfig(deviceSN: String, networkWorkModeConfig: NetworkWorkModeConfig): Result<*>
}
