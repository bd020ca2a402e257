/*
 * Sits between callers and a detection-config data source. Each getter passes the serial number to
 * the source. On success, detection and PIR configs are mapped from their network form with
 * toExternal, while screen attributes pass through unchanged. Setters map detection and PIR
 * configs with toNetwork and return the source's result as it is. No state is held, and failures
 * come back untouched.
 */
package com.ixdevex.icam.data.deviceconfig.detection

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.detection.model.DetectConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.NetworkScreenAttrConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.PirConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.toExternal
import com.ixdevex.icam.data.deviceconfig.detection.model.toNetwork
import com.ixdevex.icam.data.deviceconfig.detection.source.DeviceDetectionConfigInstructDataSource

import javax.inject.Inject

internal class DefaultDeviceDetectionConfigRepository @Inject constructor(
    private val detectionConfigInstructDataSource: DeviceDetectionConfigInstructDataSource,
) : DeviceDetectionConfigRepository {

    override suspend fun getDetectionConfig(sn: String): Result<DetectConfig> {
        // The when has no else branch, so Result.Failed and Result.Success must be its only cases;
        // a Failed result is returned as is, not remapped.
        return when (val result = detectionConfigInstructDataSource.getDetectionConfig(sn)) {
            is Result.Failed -> result
            is Result.Success -> {
                Result.Success(result.data.toExternal())
            }
        }
    }

    override suspend fun getPirConfig(sn: String): Result<PirConfig> {
        return when (val result = detectionConfigInstructDataSource.getPirConfig(sn)) {
            is Result.Failed -> result
            is Result.Success -> {
                Result.Success(result.data.toExternal())
            }
        }
    }

    override suspend fun getScreenAttrConfig(sn: String): Result<NetworkScreenAttrConfig> {
        // Screen attributes use the network model on both sides, so the success data is rewrapped
        // without mapping.
        return when (val result = detectionConfigInstructDataSource.getScreenAttrConfig(sn)) {
            is Result.Failed -> result
            is Result.Success -> {
                Result.Success(result.data)
            }
        }
    }

    override suspend fun setDetectionConfig(sn: String, config: DetectConfig): Result<*> {
        // Mapping with toNetwork happens before the call; the source's result, success or failure,
        // is returned untyped as Result<*>.
        return detectionConfigInstructDataSource.setDetectionConfig(sn, config.toNetwork())
    }

    override suspend fun setPirConfig(sn: String, config: PirConfig): Result<*> {
        return detectionConfigInstructDataSource.setPirConfig(sn, config.toNetwork())
    }

    override suspend fun setScreenAttrConfig(
        sn: String,
        config: NetworkScreenAttrConfig
    ): Result<*> {
        return detectionConfigInstructDataSource.setScreenAttrConfig(sn, config)
    }
}
