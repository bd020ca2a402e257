/*
 * The device-side counterpart of LampSettingRepository, with the same Response results; only the
 * timing read differs, taking type and id instead of a page.
 */
package com.ixdevex.icam.data.device_yardlamp.source.remote

import com.ixdevex.icam.core.remote.Response
import com.ixdevex.icam.data.device_yardlamp.model.LampDetectSetting
import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask

/**
 * Implemented by DefaultLampSettingRemoteDataSource, as bound in LampSettingModule.
 */
interface LampSettingRemoteDataSource {
    suspend fun getLampDetectorSetting(deviceId: String): Response<LampDetectSetting>
    suspend fun getTimingTasks(deviceId: String, type: Int, id: Int): Response<List<LampTimingTask>>
    suspend fun updateLampDetectorStatus(deviceId: String, status: Int): Response<*>
    suspend fun updateTimingTasks(deviceId: String, tasks: List<LampTimingTask>): Response<*>
}
