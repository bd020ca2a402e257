/*
 * Device-level counterpart of the record-config repository. Mode and resolution travel as the
 * instruct model, which toInstruct and toExternal convert, while the longest single recording
 * stays a plain Int.
 */
package com.ixdevex.icam.data.devicerecording.config.source.instruct

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicerecording.config.model.InstructVideoRecordModeAndResolution

interface VideoRecordConfigInstructDataSource {
    suspend fun getVideoRecordModeAndResolution(deviceId: String): Result<InstructVideoRecordModeAndResolution>
    suspend fun getVideoRecordSingleMaxDuration(deviceId: String): Result<Int>
    suspend fun updateVideoRecordModeAndResolution(deviceId: String, resolution: InstructVideoRecordModeAndResolution): Result<*>
    suspend fun updateVideoRecordSingleMaxDuration(deviceId: String, maxDuration: Int): Result<*>
}
