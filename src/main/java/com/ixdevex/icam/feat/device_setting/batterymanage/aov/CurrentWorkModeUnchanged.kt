package com.ixdevex.icam.feat.device_setting.batterymanage.aov

/**
 * @className CurrentWorkModeUnchanged
 * @description 比较 old 与 new 是否相同
 */
private object CurrentWorkModeUnchanged :
    (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    /**
     * Only currentWorkMode is compared via equals; other field changes count as no change.
     */
    override fun invoke(old: AovBatterManageUiState, new: AovBatterManageUiState): Boolean {
        return old.currentWorkMode == new.currentWorkMode
    }
}
