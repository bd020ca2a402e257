package com.ixdevex.icam.feat.device_setting.batterymanage.aov

/**
 * @className PirSensitivityUnchanged
 * @description 比较 old 与 new 是否相同
 */
private object PirSensitivityUnchanged :
    (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    /**
     * Equality rests on pirSensitivity alone, so changes elsewhere return true.
     */
    override fun invoke(old: AovBatterManageUiState, new: AovBatterManageUiState): Boolean {
        return old.pirSensitivity == new.pirSensitivity
    }
}
