/*
 * Reads and updates a device's record mode with its resolution, and its longest single recording.
 * Each call returns a Result; the updates return Result<*> because only success or failure
 * matters.
 */
package com.ixdevex.icam.data.devicerecording.config

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicerecording.config.model.VideoRecordModeAndResolution

/** Record mode, record resolution and the longest single recording of a device. */
interface VideoRecordConfigRepository {
    suspend fun getVideoRecordModeAndResolution(deviceId: String): Result<VideoRecordModeAndResolution>
    suspend fun updateVideoRecordModeAndResolution(deviceId: String, resolution: VideoRecordModeAndResolution): Result<*>
    suspend fun getVideoRecordSingleMaxDuration(deviceId: String): Result<Int>
    suspend fun updateVideoRecordSingleMaxDuration(deviceId: String, duration: Int): Result<*>
}
