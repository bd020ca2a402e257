/*
 * Records newly added device ids as one comma-joined string in the "squeal_config" MMKV store.
 * addNewDeviceId appends an id, isNewlyAddedDevice splits the string to look one up, and reset
 * clears the list.
 */
package com.tg.app.activity.device.squeal

import com.ixdevex.icam.core.common.mmkv.MMKVDelegates

object SquealConfig {
    private const val STORE_NAME = "squeal_config"
    private const val SEPARATOR = ","

    private var newDeviceIds by
        MMKVDelegates<String>(key = "new_device_ids", defaultValue = "", mmkvId = STORE_NAME)

    @JvmStatic
    fun addNewDeviceId(id: String) {
        if (id.isBlank()) return
        // Duplicates are not checked: adding "a", then "b", then "a" stores "a,b,a".
        newDeviceIds = if (newDeviceIds.isBlank()) id else "${newDeviceIds}$SEPARATOR$id"
    }

    /**
     * 判断是否新添加设备
     * */
    @JvmStatic
    fun isNewlyAddedDevice(id: String): Boolean {
        if (id.isBlank()) return false
        // Entries must match whole after the split, so with "ab,c" stored, "a" is not found.
        return newDeviceIds.split(SEPARATOR).contains(id)
    }

    /**
     * 重置新设备id
     * */
    @JvmStatic
    fun reset() {
        newDeviceIds = ""
    }

}
