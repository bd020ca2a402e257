/*
 * Implements water-level monitoring by sending numbered commands through DeviceClient. The switch
 * is written and read back as a little-endian int, and the status reply goes to WaterLevel to be
 * decoded. An unsuccessful reply becomes a failed Result through toResultFailed and is never
 * parsed.
 */
package com.ixdevex.icam.data.deviceconfig.water

import com.ixdevex.icam.core.common.util.parse
import com.ixdevex.icam.core.common.util.toInt
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.common.result.toResult
import com.ixdevex.icam.data.common.result.toResultFailed
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.inject.Inject

/**
 * Water level monitoring over the device link: a 4-byte little-endian switch (1 on) and a 4-byte
 * status. No file of the tree names these command codes.
 */
class DefaultWaterRepository @Inject constructor(
    private val deviceClient: DeviceClient,
) : WaterRepository {

    companion object {
        const val TCI_CMD_SET_WATER_LEVEL_MONITORING = 1180
        const val TCI_CMD_GET_WATER_LEVEL_MONITORING = 1182
        const val TCI_CMD_GET_WATER_LEVEL_STATUS = 1184
    }

    override suspend fun setWaterLevelMonitoring(uuid: String, opened: Boolean): Result<*> {
        // Writes the switch into the first 4 of 8 bytes, little-endian, and leaves the last 4
        // zero.
        val data = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(opened.toInt()).array()
        return deviceClient.post(uuid, TCI_CMD_SET_WATER_LEVEL_MONITORING, data).toResult()
    }

    override suspend fun getWaterLevelMonitoring(uuid: String): Result<Boolean> {
        val response = deviceClient.get(uuid, TCI_CMD_GET_WATER_LEVEL_MONITORING)
        // Returns before parsing, so an unsuccessful reply's data is never read as a flag.
        if (!response.isSuccessful) return response.toResultFailed()
        // Reads the first 4 bytes as a little-endian int and turns it into a Boolean through the
        // parse helper.
        return Result.Success(Boolean.parse(ByteBuffer.wrap(response.data).order(ByteOrder.LITTLE_ENDIAN).int))
    }

    override suspend fun getWaterLevelStatus(uuid: String): Result<WaterLevel> {
        val response = deviceClient.get(uuid, TCI_CMD_GET_WATER_LEVEL_STATUS)
        return if (response.isSuccessful) Result.Success(WaterLevel.fromByteArray(response.data)) else response.toResultFailed()
    }
}
