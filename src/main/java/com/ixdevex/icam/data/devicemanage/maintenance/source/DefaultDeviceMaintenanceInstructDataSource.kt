/*
 * Sends the external-storage format instruction to a device through the device client and turns
 * the reply into a result. A successful response has its data payload parsed into the raw format
 * result. Any other response becomes a failure carrying the response code and message.
 */
package com.ixdevex.icam.data.devicemanage.maintenance.source

import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.maintenance.model.InstructFormatSDDiskResult
import com.ixdevex.icam.data.devicemanage.maintenance.model.toInstructFormatSDDiskResult

import javax.inject.Inject

internal class DefaultDeviceMaintenanceInstructDataSource @Inject constructor(
    private val deviceClient: DeviceClient,
) : DeviceMaintenanceInstructDataSource {

    override suspend fun formatSDDisk(deviceId: String): Result<InstructFormatSDDiskResult> {
        // The request sends an eight-byte zero payload and waits up to 180,000 ms (three minutes)
        // for the device to answer.
        return deviceClient.post(
            uuid = deviceId,
            code = TCI_CMD_FORMATEXTSTORAGE_REQ,
            data = ByteArray(8), // 8 zero bytes
            timeMillis = 180_000L,
        ).let { response ->
            if (response.isSuccessful) {
                Result.Success(response.data.toInstructFormatSDDiskResult())
            } else {
                Result.Failed(response.code, response.msg)
            }
        }
    }

    companion object {
        const val TCI_CMD_FORMATEXTSTORAGE_REQ = 0x0380
    }
}
