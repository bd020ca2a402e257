/*
 * Declares the lamp settings calls. They hand back the device link's Response itself rather than a
 * Result, so callers must check isSuccessful themselves.
 */
package com.ixdevex.icam.data.device_yardlamp

import com.ixdevex.icam.core.remote.Response
import com.ixdevex.icam.data.device_yardlamp.model.LampDetectSetting
import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask

/** The yard lamp's PIR detector and its timed on/off tasks. */
interface LampSettingRepository {
    suspend fun getLampDetectorSetting(deviceId: String): Response<LampDetectSetting>
    suspend fun updateLampDetectorStatus(deviceId: String, status: Int): Response<*>
    /**
     * Reads one page of tasks, holding at most pageSize entries.
     */
    suspend fun getTimingTasks(deviceId: String, page: Int, pageSize: Int): Response<List<LampTimingTask>>
    suspend fun updateTimingTasks(deviceId: String, tasks: List<LampTimingTask>): Response<*>
}
