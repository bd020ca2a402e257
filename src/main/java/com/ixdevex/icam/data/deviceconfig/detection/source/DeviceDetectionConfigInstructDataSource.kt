/*
 * Device-side calls for detection, PIR and screen attribute settings, keyed by device id, in the
 * raw Network types that DetectionMapping converts.
 */
package com.ixdevex.icam.data.deviceconfig.detection.source

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.detection.model.NetworkDetectionConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.NetworkPirConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.NetworkScreenAttrConfig

interface DeviceDetectionConfigInstructDataSource {
    /**
     * NetworkDetectionConfig packs one bit per detection; for example, aiMask 5 means humanoid
     * (bit 0) and face detection (bit 2) are supported.
     */
    suspend fun getDetectionConfig(deviceId: String): Result<NetworkDetectionConfig>
    suspend fun getPirConfig(deviceId: String): Result<NetworkPirConfig>
    suspend fun getScreenAttrConfig(deviceId: String): Result<NetworkScreenAttrConfig>
    suspend fun setDetectionConfig(deviceId: String, config: NetworkDetectionConfig): Result<*>
    suspend fun setPirConfig(deviceId: String, config: NetworkPirConfig): Result<*>
    suspend fun setScreenAttrConfig(deviceId: String, config: NetworkScreenAttrConfig): Result<*>
}
