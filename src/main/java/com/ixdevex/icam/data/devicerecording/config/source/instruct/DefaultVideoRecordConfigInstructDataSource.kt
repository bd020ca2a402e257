/*
 * Reads and writes two recording settings of a device: the recording mode with resolution, and the
 * longest single recording. It sends numbered instruction commands through DeviceClient and wraps
 * each response in a Result. Reads go through get and writes go through post. Mode and resolution
 * bytes are converted by the model's conversion functions, while the duration is packed as a
 * little-endian int. Each setting has its own Mutex, so a read and a write of the same setting
 * never overlap on one instance, while the two settings can proceed at the same time.
 */
package com.ixdevex.icam.data.devicerecording.config.source.instruct

import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.common.result.toResult
import com.ixdevex.icam.data.devicerecording.config.model.InstructVideoRecordModeAndResolution
import com.ixdevex.icam.data.devicerecording.config.model.toByteArray
import com.ixdevex.icam.data.devicerecording.config.model.toInstructVideoRecordModeAndResolution

import java.nio.ByteBuffer
import java.nio.ByteOrder

import javax.inject.Inject

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class DefaultVideoRecordConfigInstructDataSource @Inject constructor(
    private val deviceClient: DeviceClient
) : VideoRecordConfigInstructDataSource {

    private val modeAndResolutionMutex = Mutex()
    private val maxDurationMutex = Mutex()

    override suspend fun getVideoRecordModeAndResolution(deviceId: String): Result<InstructVideoRecordModeAndResolution> = modeAndResolutionMutex.withLock {
        val response = deviceClient.get(deviceId, TCI_CMD_GETRECORD_REQ)
        if (response.isSuccessful)
            // A failed response keeps the device's code and message in Result.Failed instead of
            // being decoded.
            Result.Success(response.data.toInstructVideoRecordModeAndResolution())
        else
            Result.Failed(response.code, response.msg)
    }

    override suspend fun getVideoRecordSingleMaxDuration(deviceId: String): Result<Int> = maxDurationMutex.withLock {
        val response = deviceClient.get(deviceId, TCI_CMD_GET_MAX_AWAKE_TIME)
        if (response.isSuccessful)
            Result.Success(
                ByteBuffer.wrap(response.data).order(ByteOrder.LITTLE_ENDIAN).int
            )
        else
            Result.Failed(response.code, response.msg)
    }

    override suspend fun updateVideoRecordModeAndResolution(deviceId: String, resolution: InstructVideoRecordModeAndResolution): Result<*> = modeAndResolutionMutex.withLock {
        val data = resolution.toByteArray()
        val response = deviceClient.post(deviceId, TCI_CMD_SETRECORD_REQ, data = data)
        // On success, Result.SUCCESS is returned and carries no payload.
        if (response.isSuccessful) Result.SUCCESS else Result.Failed(response.code, response.msg)
    }

    override suspend fun updateVideoRecordSingleMaxDuration(deviceId: String, maxDuration: Int): Result<*> = maxDurationMutex.withLock {
        // The buffer is eight bytes, but only the first four are written and the rest stay zero,
        // so 60 is sent as 3C 00 00 00 00 00 00 00.
        val data = ByteBuffer
            .allocate(8)
            .order(ByteOrder.LITTLE_ENDIAN)
            .run {
                putInt(maxDuration)
            }
            .array()
        deviceClient.post(deviceId, TCI_CMD_SET_MAX_AWAKE_TIME, data = data).toResult()
    }

    companion object {
        /**
         * 获取录制模式和制分辨率
         */
        const val TCI_CMD_GETRECORD_REQ = 786

        /**
         * Command id used to write the recording mode and resolution, paired with the read command
         * above.
         */
        const val TCI_CMD_SETRECORD_REQ = 784

        /**
         * 获取录制单次最大时长
         */
        const val TCI_CMD_GET_MAX_AWAKE_TIME = 1068

        /**
         * 配置录制单次最大时长
         */
        const val TCI_CMD_SET_MAX_AWAKE_TIME = 1066
    }
}
