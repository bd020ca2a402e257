/*
 * Immutable state of the settings screen, with a default for every field; as a data class it can
 * be updated through copy(), and its rows are split into three lists.
 */
package com.ixdevex.icam.feat.device_setting.main

import com.ixdevex.icam.data.devicemanage.info.model.BatteryStatusInfo

data class DeviceSettingUiState(
    val isLoading: Boolean = false,
    val name: String = "",
    val signal: Int = 0,
    val batteryStatusInfo: BatteryStatusInfo = BatteryStatusInfo(0, 100, -1),
    val chieflyItems: List<SettingItem> = emptyList(),
    val secondlyItems: List<SettingItem> = emptyList(),
    val otherItems: List<SettingItem> = emptyList(),
    val isOwner: Boolean = false,
)
