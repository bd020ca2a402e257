/*
 * Lets callers read and change the detection settings of the device named by sn, in the external
 * types; the setters report only success or failure.
 */
package com.ixdevex.icam.data.deviceconfig.detection

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.detection.model.DetectConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.NetworkScreenAttrConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.PirConfig

/** AI detection switches, PIR sensitivity and screen attributes of a device. */
interface DeviceDetectionConfigRepository {
    /**
     * DetectConfig splits the device's aiMask and aiFlags into a supported flag and an opened flag
     * for each detection.
     */
    suspend fun getDetectionConfig(sn: String): Result<DetectConfig>
    suspend fun getPirConfig(sn: String): Result<PirConfig>
    suspend fun getScreenAttrConfig(sn: String): Result<NetworkScreenAttrConfig>
    suspend fun setDetectionConfig(sn: String, config: DetectConfig): Result<*>
    suspend fun setPirConfig(sn: String, config: PirConfig): Result<*>
    suspend fun setScreenAttrConfig(sn: String, config: NetworkScreenAttrConfig): Result<*>
}
