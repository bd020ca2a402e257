package com.ixdevex.icam.feat.device_setting.batterymanage.aov

/**
 * @className AovBatteryManageActivityOnCollectUiState1_7
 * @description 比较 old 与 new 是否相同
 */
private object AovBatteryManageActivityOnCollectUiState1_7 :
    (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    /**
     * Uses == (equals), not identity, on workModeList; other fields are ignored.
     */
    override fun invoke(old: AovBatterManageUiState, new: AovBatterManageUiState): Boolean {
        return old.workModeList == new.workModeList
    }
}
