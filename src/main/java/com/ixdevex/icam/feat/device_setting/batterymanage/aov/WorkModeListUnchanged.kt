package com.ixdevex.icam.feat.device_setting.batterymanage.aov

/**
 * @className WorkModeListUnchanged
 * @description 比较 old 与 new 是否相同
 */
private object WorkModeListUnchanged :
    (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    /**
     * Uses == (equals), not identity, on workModeList; other fields are ignored.
     */
    override fun invoke(old: AovBatterManageUiState, new: AovBatterManageUiState): Boolean {
        return old.workModeList == new.workModeList
    }
}
