/*
 * Supplies the days that have SD-card recordings for a device. It asks the instruct data source
 * for raw day entries and converts each one into a YearDay.
 */
package com.ixdevex.icam.data.devicerecording.video

import com.ixdevex.icam.data.common.model.device.YearDay
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicerecording.video.model.toExternalList
import com.ixdevex.icam.data.devicerecording.video.source.instruct.SDVideoInstructDataSource
import javax.inject.Inject

class DefaultSdVideoRepository @Inject constructor(
    private val instructDataSource: SDVideoInstructDataSource
) : SDVideoRepository {
    override suspend fun getSDVideoRecorded(uuid: String): Result<List<YearDay>> {
        // A Failed result is passed back as the same object. Only Success is rewrapped with the
        // converted list.
        return when (val result = instructDataSource.getSDVideoRecorded(uuid)) {
            is Result.Failed -> result
            is Result.Success -> {
                Result.Success(result.data.toExternalList())
            }
        }
    }
}
