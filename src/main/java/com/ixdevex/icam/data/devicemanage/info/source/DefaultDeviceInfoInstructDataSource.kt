/*
 * Queries a device by uuid through DeviceClient, using a fixed command code for each of battery
 * status, Wi-Fi signal level and external storage. A successful reply's data is mapped into a
 * model and wrapped in Result.Success, and a failed reply becomes Result.Failed. Only the storage
 * query runs on the injected IO dispatcher. It re-sends its request while the reply reports a
 * total size of -4, waiting a second before each repeat and sending at most five requests.
 */
package com.ixdevex.icam.data.devicemanage.info.source

import com.ixdevex.icam.core.common.di.Dispatcher
import com.ixdevex.icam.core.common.di.DispatchersName
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.common.result.toResultFailed
import com.ixdevex.icam.data.devicemanage.info.model.InstructBatteryStatusInfo
import com.ixdevex.icam.data.devicemanage.info.model.InstructDeviceSDInfo
import com.ixdevex.icam.data.devicemanage.info.model.InstructDeviceSignalLevel
import com.ixdevex.icam.data.devicemanage.info.model.toInstructBatterStatusInfo
import com.ixdevex.icam.data.devicemanage.info.model.toInstructDeviceSDInfo
import com.ixdevex.icam.data.devicemanage.info.model.toInstructDeviceSignalLevel
import com.tg.appcommon.android.TGLog
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class DefaultDeviceInfoInstructDataSource @Inject constructor(
    @Dispatcher(disName = DispatchersName.IO) val dispatcher: CoroutineDispatcher,
    val deviceClient: DeviceClient
) : DeviceInfoInstructDataSource {
    /**
     * Each of the three queries below sends exactly one of these codes through deviceClient.get.
     */
    companion object {
        // 电量信息查询
        const val TCI_CMD_GET_BATTERY_STATUS = 0x0426
        // 外部存储卡系统指令
        const val TCI_CMD_GET_EXTERNAL_STORAGE_RESP = 0x8030
        // Wifi信号强度返回
        const val TCI_CMD_GET_WIFI_SIGNALLEVEL = 0x0428
    }

    override suspend fun getBatteryInfo(uuid: String): Result<InstructBatteryStatusInfo> {
        val result = deviceClient.get(uuid, TCI_CMD_GET_BATTERY_STATUS)
        return when (result.isSuccessful) {
            true -> Result.Success(result.data.toInstructBatterStatusInfo())
            else -> result.toResultFailed()
        }
    }

    override suspend fun getDeviceSignalLevel(uuid: String): Result<InstructDeviceSignalLevel> {
        val result = deviceClient.get(uuid, TCI_CMD_GET_WIFI_SIGNALLEVEL)
        return when (result.isSuccessful) {
            true -> Result.Success(result.data.toInstructDeviceSignalLevel())
            else -> Result.Failed(result.code, result.msg)
        }
    }

    override suspend fun getDeviceSDInfo(uuid: String): Result<InstructDeviceSDInfo> {
        return withContext(dispatcher) {
            // 延迟重试次数
            var retry = 5
            var value: InstructDeviceSDInfo? = null

            // True only while the parsed total size is -4 and retries remain; a null value from a
            // failed request never matches, so a failure ends the loop at once.
            fun isDelayDeviceRespon(value: InstructDeviceSDInfo?): Boolean {
                return value?.totalSize?.toInt() == -0x04 && retry > 0
            }

            // retry is still 5 here, so the first request goes out without waiting.
            if (retry in 1..4) {
                delay(1000)
            }

            var result =
                deviceClient.get(uuid, TCI_CMD_GET_EXTERNAL_STORAGE_RESP)

            while (true) {
                value = when (result.isSuccessful) {
                    true -> result.data.toInstructDeviceSDInfo()
                    else -> null
                }

                // Replies leave retry at 4, 3, 2, 1 and then 0, so the -4 check fails on the fifth
                // reply and at most five requests are sent.
                retry -= 1
                TGLog.d("DefaultDeviceInfoInstructDataSource", value?.totalSize?.toInt().toString())
                if (isDelayDeviceRespon(value)) {
                    // Whenever the loop repeats, retry has already been checked to be above zero
                    // and is at most 4, so every repeat waits 1000 ms.
                    if (retry in 1..4) {
                        delay(1000)
                    }
                    result =
                        deviceClient.get(uuid, TCI_CMD_GET_EXTERNAL_STORAGE_RESP)
                    continue
                }
                break
            }

            // Parses the last reply again, so if all five replies gave -4 that reply is still
            // returned as a success.
            when (result.isSuccessful) {
                true -> Result.Success(result.data.toInstructDeviceSDInfo())
                else -> Result.Failed(result.code, result.msg)
            }

        }
    }
}
