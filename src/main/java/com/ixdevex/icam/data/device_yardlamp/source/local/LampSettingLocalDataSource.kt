package com.ixdevex.icam.data.device_yardlamp.source.local

import com.ixdevex.icam.data.device_yardlamp.model.LampDetectSetting

/** The last known detector setting of each lamp, kept on the phone. */
interface LampSettingLocalDataSource {
    suspend fun getLampDetectorSetting(deviceId: String): LampDetectSetting?
    suspend fun updateLampDetectorStatus(deviceId: String, status: Int)
}
