/*
 * Bridges yard-lamp settings to a device over DeviceClient by encoding requests as little-endian
 * byte payloads and decoding replies into LampDetectSetting and LampTimingTask models. Each method
 * sends one command code. A failed transport response becomes Response.error carrying the device's
 * code and message. The two write methods also check a result int in the reply, and timing tasks
 * have their end-time seconds normalized in both directions.
 */
package com.ixdevex.icam.data.device_yardlamp.source.remote

import com.ixdevex.icam.core.remote.Response
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.device_yardlamp.model.LampDetectSetting
import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask
import com.ixdevex.icam.data.device_yardlamp.model.distinct
import com.ixdevex.icam.data.device_yardlamp.model.fromByteArray
import com.ixdevex.icam.data.device_yardlamp.model.toByteArray
import com.tg.appcommon.android.Packet
import javax.inject.Inject

class DefaultLampSettingRemoteDataSource @Inject constructor(
    private val deviceClient: DeviceClient
) : LampSettingRemoteDataSource {
    /**
     * Sends no payload and decodes the whole reply into a fresh LampDetectSetting through its
     * fromByteArray extension.
     */
    override suspend fun getLampDetectorSetting(deviceId: String): Response<LampDetectSetting> {
        val response = deviceClient.get(
            deviceId,
            TCI_CMD_GET_DETECT_STATUS
        )
        return if (response.isSuccessful) {
            Response.success(response.msg, LampDetectSetting().fromByteArray(response.data))
        } else {
            Response.error(response.code, response.msg, null)
        }
    }

    override suspend fun getTimingTasks(deviceId: String,  type: Int, id: Int): Response<List<LampTimingTask>> {
        // type and id are each packed as two little-endian bytes and concatenated, giving a
        // four-byte payload with type first.
        val typeData: ByteArray = Packet.shortToByteArray_Little(type.toShort())
        val idData: ByteArray = Packet.shortToByteArray_Little(id.toShort())
        val response = deviceClient.post(
            deviceId,
            TCI_CMD_GET_TIMER_TASK,
            typeData + idData
        )
        return if (response.isSuccessful) {
            // End-time seconds are zeroed before distinct, so tasks that differ only in that
            // second collapse into one entry.
            Response.success(response.msg, ArrayList<LampTimingTask>().fromByteArray(response.data).map {
                it.copy(
                    toTime = it.toTime.copy(
                        second = 0
                    )
                )
            }.distinct())
        } else {
            Response.error(response.code, response.msg, null)
        }
    }

    /**
     * Only status is set, so every other LampDetectSetting field is encoded with its default
     * value.
     */
    override suspend fun updateLampDetectorStatus(deviceId: String, status: Int): Response<*> {

        val data = (
            LampDetectSetting(
                status = status
            )
        ).toByteArray()
        val response = deviceClient.post(
            deviceId,
            TCI_CMD_SET_DETECT_STATUS,
            data
        )
        return if (response.isSuccessful) {
            // Reads a little-endian int starting at byte 4 of the reply. Only 0 counts as success;
            // any other value gives a generic error without the device's code.
            val result = Packet.byteArrayToInt_Little(response.data, 4)
            if (result == 0) {
                Response.success(response.msg, result)
            } else {
                Response.error(msg = "Update failed", data = null)
            }
        } else {
            Response.error(response.code, response.msg, null)
        }
    }

    override suspend fun updateTimingTasks(
        deviceId: String,
        tasks: List<LampTimingTask>
    ): Response<*> {
        val data = (tasks.map {
            // Every task is sent with its end-time second set to 1, and getTimingTasks resets it
            // to 0 when reading back.
            it.copy(toTime = it.toTime.copy(second = 1))
        }).toByteArray()

        val response = deviceClient.post(
            deviceId,
            TCI_CMD_SET_TIMER_TASK,
            data
        )
        return if (response.isSuccessful) {
            val result = Packet.byteArrayToInt_Little(response.data, 4)
            if (result == 0) {
                Response.success(response.msg, result)
            } else {
                Response.error(msg = "Update failed", data = null)
            }
        } else {
            Response.error(response.code, response.msg, null)
        }
    }

    companion object {

        const val TCI_CMD_GET_TIMER_TASK: Int = 0x048A // 1162
        const val TCI_CMD_SET_TIMER_TASK: Int = 0x0488 // 1160
        const val TCI_CMD_SET_DETECT_STATUS: Int = 36866
        const val TCI_CMD_GET_DETECT_STATUS: Int = 36868
    }
}
