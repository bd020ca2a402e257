/*
 * Reads and writes a device's detection, PIR and screen-attribute settings by sending numbered
 * commands through the injected DeviceClient. Each getter sends a get command and, on success,
 * decodes the response bytes into its network model; otherwise it returns the response as a failed
 * Result. Each setter turns its model into bytes and posts them with the matching set command. The
 * methods share no state beyond the client, so they need no call order.
 */
package com.ixdevex.icam.data.deviceconfig.detection.source

import com.ixdevex.icam.core.remote.Response
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.common.result.toResult
import com.ixdevex.icam.data.common.result.toResultFailed
import com.ixdevex.icam.data.deviceconfig.detection.model.NetworkDetectionConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.NetworkPirConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.NetworkScreenAttrConfig

import javax.inject.Inject

class DefaultDeviceDetectionConfigInstructDataSource @Inject constructor(
    private val deviceClient: DeviceClient,
) : DeviceDetectionConfigInstructDataSource{

    /**
     * Codes pair up by setting (AI, PIR, APP_LCD_PIR), and each model is read with the get code
     * and written with the set code of the same pair.
     */
    companion object {
        // get cmd
        const val TCI_CMD_GET_AI = 0x032E // Detection Settings
        const val TCI_CMD_GET_PIR = 0x0448 // PIR Settings
        const val TCI_CMD_GET_APP_LCD_PIR = 0x900A

        // set cmd
        const val TCI_CMD_SET_AI = 0x032C // Detection Settings
        const val TCI_CMD_SET_PIR = 0x0446 // PIR Settings
        const val TCI_CMD_SET_APP_LCD_PIR = 0x9008
    }

    override suspend fun getDetectionConfig(deviceId: String): Result<NetworkDetectionConfig> {
        val resp = deviceClient.get(deviceId, TCI_CMD_GET_AI)
        // Bytes are decoded only after a successful response, and the failure path returns the
        // response unchanged through toResultFailed.
        return if (resp.isSuccessful) {
            Result.Success(
                NetworkDetectionConfig.fromByteArray(resp.data)
            )
        } else {
            resp.toResultFailed()
        }
    }

    override suspend fun getPirConfig(deviceId: String): Result<NetworkPirConfig> {
        val resp = deviceClient.get(deviceId, TCI_CMD_GET_PIR)
        return if (resp.isSuccessful) {
            Result.Success(
                NetworkPirConfig.fromByteArray(resp.data)
            )
        } else {
            resp.toResultFailed()
        }
    }

    override suspend fun getScreenAttrConfig(deviceId: String): Result<NetworkScreenAttrConfig> {
        // Unlike the other two getters, this request carries a one-byte payload of zero.
        val resp = deviceClient.get(deviceId, TCI_CMD_GET_APP_LCD_PIR, byteArrayOf(0x00))
        return if (resp.isSuccessful) {
            Result.Success(
                NetworkScreenAttrConfig.fromByteArray(resp.data)
            )
        } else {
            resp.toResultFailed()
        }
    }

    override suspend fun setDetectionConfig(
        deviceId: String,
        config: NetworkDetectionConfig
    ): Result<*> {
        val resp = deviceClient.post(deviceId,TCI_CMD_SET_AI, config.toByteArray())
        // isSuccessful is not checked here; toResult alone maps the response for the caller.
        return resp.toResult()
    }

    override suspend fun setPirConfig(
        deviceId: String,
        config: NetworkPirConfig
    ): Result<*> {
        val resp = deviceClient.post(deviceId,TCI_CMD_SET_PIR, config.toByteArray())
        return resp.toResult()
    }

    override suspend fun setScreenAttrConfig(
        deviceId: String,
        config: NetworkScreenAttrConfig
    ): Result<*> {
        val resp = deviceClient.post(deviceId, TCI_CMD_SET_APP_LCD_PIR, config.toByteArray())
        return resp.toResult()
    }

}
