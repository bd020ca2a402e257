/*
 * Fetches the days with SD recordings by sending TCI_CMD_LIST_RECORDDAYS for the uuid through
 * DeviceClient. On success it decodes the reply's byte payload into day entries. Otherwise it
 * returns the response code and message as Failed.
 */
package com.ixdevex.icam.data.devicerecording.video.source.instruct

import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.model.device.InstructYearDay
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicerecording.video.model.toInstructSDVideoRecorded
import javax.inject.Inject

class DefaultSDVideoInstructDataSource @Inject constructor(
    private val deviceClient: DeviceClient
) : SDVideoInstructDataSource {
    override suspend fun getSDVideoRecorded(uuid: String): Result<List<InstructYearDay>> {
        val response = deviceClient.get(uuid, TCI_CMD_LIST_RECORDDAYS)
        return if (response.isSuccessful) {
            Result.Success(
                (response.data as ByteArray).toInstructSDVideoRecorded().days
            )
        } else {
            Result.Failed(response.code, response.msg)
        }
    }


    companion object {
        const val TCI_CMD_LIST_RECORDDAYS = 32778
    }
}
