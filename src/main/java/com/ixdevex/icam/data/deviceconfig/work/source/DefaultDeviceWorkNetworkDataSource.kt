/*
 * Reads and writes a device's work-mode configuration by exchanging power-strategy commands with
 * the device client. A read decodes the response bytes into a NetworkWorkModeConfig, while a write
 * encodes the config to bytes and posts them.
 */
package com.ixdevex.icam.data.deviceconfig.work.source

import com.ixdevex.icam.core.remote.Response
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.common.result.toResult
import com.ixdevex.icam.data.common.result.toResultFailed
import com.ixdevex.icam.data.deviceconfig.work.model.NetworkWorkModeConfig
import javax.inject.Inject

/**
 * 设备工作网络数据源的默认实现类
 *
 * @property deviceClient 设备客户端接口，用于通信
 */
internal class DefaultDeviceWorkNetworkDataSource @Inject constructor(
    private val deviceClient: DeviceClient,
) : DeviceWorkNetworkDataSource {

    /**
     * Reading and writing use separate command codes, so swapping them would send the wrong
     * command to the device.
     */
    companion object {
        /**
         * 获取电源策略的命令码
         */
        const val TCI_CMD_GET_POWER_STRATEGY = 1166

        /**
         * 设置电源策略的命令码
         */
        const val TCI_CMD_SET_POWER_STRATEGY = 1164
    }

    override suspend fun getWorkModeConfig(deviceSN: String):
            Result<NetworkWorkModeConfig> {
        // 从设备客户端获取电源策略数据
        val response: Response<*> =
            deviceClient.get(deviceSN, TCI_CMD_GET_POWER_STRATEGY)
        // The cast assumes a successful response carries a ByteArray, so any other payload type
        // throws ClassCastException; failed responses are not decoded.
        return if (response.isSuccessful) {
            // 将返回的字节数组转换为网络工作模式配置并返回成功结果
            Result.Success(
                NetworkWorkModeConfig.fromByteArray(response.data as ByteArray)
            )
        } else {
            // 返回失败结果
            response.toResultFailed()
        }
    }

    override suspend fun setWorkModeConfig(
        deviceSN: String,
        networkWorkModeConfig: NetworkWorkModeConfig,
    ): Result<*> {
        // 将工作模式配置转换为字节数组
        val byteArray = networkWorkModeConfig.toByteArray()
        // 向设备客户端发送设置电源策略的请求
        val response: Response<*> =
            deviceClient.post(deviceSN, TCI_CMD_SET_POWER_STRATEGY, byteArray)
        // No payload is decoded for a write, so the caller gets only the mapped success or
        // failure.
        return response.toResult()
    }
}
