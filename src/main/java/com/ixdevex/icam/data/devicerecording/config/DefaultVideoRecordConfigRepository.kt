/*
 * Exposes a device's video recording settings by passing each call to the instruct data source.
 * Reading mode and resolution converts the source's form to the external model with toExternal,
 * and updating converts back with toInstruct. The single-recording maximum duration passes through
 * unchanged as an Int in both directions.
 */
package com.ixdevex.icam.data.devicerecording.config

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicerecording.config.model.VideoRecordModeAndResolution
import com.ixdevex.icam.data.devicerecording.config.model.toExternal
import com.ixdevex.icam.data.devicerecording.config.model.toInstruct
import com.ixdevex.icam.data.devicerecording.config.source.instruct.VideoRecordConfigInstructDataSource

import javax.inject.Inject

internal class DefaultVideoRecordConfigRepository @Inject constructor(
    private val videoRecordConfigInstructDataSource: VideoRecordConfigInstructDataSource,
) : VideoRecordConfigRepository {

    override suspend fun getVideoRecordModeAndResolution(deviceId: String): Result<VideoRecordModeAndResolution> {
        // The when covers only Success and Failed. A failure is returned as received, keeping its
        // code and message, and only success data is converted.
        return when (val result = videoRecordConfigInstructDataSource.getVideoRecordModeAndResolution(deviceId)) {
            is Result.Success -> Result.Success(result.data.toExternal())
            is Result.Failed -> result
        }
    }

    /**
     * The update result is returned as the data source reports it, with no conversion.
     */
    override suspend fun updateVideoRecordModeAndResolution(deviceId: String, resolution: VideoRecordModeAndResolution): Result<*> {
        return videoRecordConfigInstructDataSource.updateVideoRecordModeAndResolution(deviceId, resolution.toInstruct())
    }

    override suspend fun getVideoRecordSingleMaxDuration(deviceId: String): Result<Int> {
        return videoRecordConfigInstructDataSource.getVideoRecordSingleMaxDuration(deviceId)
    }

    override suspend fun updateVideoRecordSingleMaxDuration(deviceId: String, duration: Int): Result<*> {
        return videoRecordConfigInstructDataSource.updateVideoRecordSingleMaxDuration(deviceId, duration)
    }
}
