/*
 * Stores one DeviceConfig per device id as a JSON string in the "device_config" MMKV store. Every
 * accessor goes through getConfigById, which returns defaults when nothing usable is stored.
 * Updates read the whole config, copy it with one field changed, and write it back.
 */
package com.tg.app.activity.device.settings.config

import com.ixdevex.icam.core.common.mmkv.MMKVWrapper
import com.ixdevex.icam.core.common.serialization.fromJson
import com.ixdevex.icam.core.common.serialization.toJson

object DeviceConfigManager {

    private const val storeName = "device_config"


    @JvmStatic
    fun getConfigById(id: String): DeviceConfig {
        val json = MMKVWrapper.getValue(id, "", storeName)
        // A missing or blank entry gives a default config, so the fore-sight flag reads as true
        // for an id that was never saved.
        if (json.isBlank()) {
            return DeviceConfig()
        }
        return json.fromJson(DeviceConfig::class.java)
    }

    @JvmStatic
    fun updateConfigForeSightById(id: String, value: Boolean) {
        val config = getConfigById(id)
        // Fields other than openForeSight are kept as they were read.
        setConfigById(id, config.copy(openForeSight = value))
    }

    @JvmStatic
    fun getConfigForeSightById(id: String): Boolean {
        val config = getConfigById(id)
        return config.openForeSight
    }

    @JvmStatic
    fun setConfigById(id: String, config: DeviceConfig) {
        MMKVWrapper.setValue(id, config.toJson(), storeName)
    }

}
