/*
 * Stores one lamp detector status integer per device in MMKV, as a single JSON object keyed by
 * device id. Every read parses the whole stored string. Every update parses it, puts the new value
 * and writes the whole map back.
 */
package com.ixdevex.icam.data.device_yardlamp.source.local

import com.ixdevex.icam.core.common.mmkv.MMKVDelegates
import com.ixdevex.icam.core.common.serialization.fromJson
import com.ixdevex.icam.core.common.serialization.toJson
import com.ixdevex.icam.data.device_yardlamp.model.LampDetectSetting
import javax.inject.Inject

class DefaultLampSettingLocalLocalDataSource @Inject constructor() : LampSettingLocalDataSource {

    /**
     * An empty default means no device has been stored yet; parseStatusMap turns it into an empty
     * map.
     */
    private var lampDetectorStatusJson: String by MMKVDelegates(
        "device_setting_lamp_detector_status",
        "",
        "device_setting_lamp"
    )

    override suspend fun getLampDetectorSetting(deviceId: String): LampDetectSetting? {
        val statusMap = parseStatusMap(lampDetectorStatusJson)
        // A device with no stored status gives null rather than a default setting.
        val status = statusMap[deviceId] ?: return null
        return LampDetectSetting(status)
    }

    override suspend fun updateLampDetectorStatus(
        deviceId: String,
        status: Int
    ) {
        // put replaces any earlier status for the same device id.
        val statusMap = parseStatusMap(lampDetectorStatusJson).apply { put(deviceId, status) }
        lampDetectorStatusJson = serializeStatusMap(statusMap)
    }

    private fun parseStatusMap(raw: String): MutableMap<String, Int> {
        if (raw.isBlank()) {
            return mutableMapOf()
        }
        // The boxed Integer class is passed because map values must be objects.
        return fromJson<MutableMap<String, Int>>(
            raw,
            Map::class.java,
            String::class.java,
            Int::class.javaObjectType
        )
    }

    private fun serializeStatusMap(statusMap: Map<String, Int>): String {
        return toJson(
            statusMap,
            Map::class.java,
            String::class.java,
            Int::class.javaObjectType
        )
    }
}
