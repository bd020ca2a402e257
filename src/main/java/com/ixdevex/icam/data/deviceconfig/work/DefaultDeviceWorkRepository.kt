/*
 * Exposes a device's work mode configuration by delegating to a network data source and converting
 * between the network model and the external WorkModeConfig.
 */
package com.ixdevex.icam.data.deviceconfig.work

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.data.deviceconfig.work.model.toExternal
import com.ixdevex.icam.data.deviceconfig.work.model.toNetwork
import com.ixdevex.icam.data.deviceconfig.work.source.DeviceWorkNetworkDataSource

import javax.inject.Inject

internal class DefaultDeviceWorkRepository @Inject constructor(
  private val deviceBatteryWorkInstructDataSource: DeviceWorkNetworkDataSource,
) : DeviceWorkRepository {
  override suspend fun getWorkModeConfig(deviceId: String): Result<WorkModeConfig> {
    // A failed fetch is returned unchanged; only a success is mapped, through toExternal, into the
    // external model.
    return when (val networkResult = deviceBatteryWorkInstructDataSource.getWorkModeConfig(deviceId)) {
      is Result.Failed -> networkResult
      is Result.Success -> Result.Success(networkResult.data.toExternal())
    }
  }

  override suspend fun setWorkModeConfig(
    deviceId: String,
    config: WorkModeConfig,
  ): Result<*> {
    // The config is converted with toNetwork first, and the data source's result is passed back as
    // is.
    return deviceBatteryWorkInstructDataSource.setWorkModeConfig(
      deviceId,
      config.toNetwork(),
    )
  }
}
