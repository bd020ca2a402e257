package com.ixdevex.icam.feat.device_setting.batterymanage.aov

/**
 * @className AutoToLowPowerRatioUnchanged
 * @description 比较 old 与 new 是否相同
 */
private object AutoToLowPowerRatioUnchanged :
    (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    /**
     * Only autoToLowPowerRatio is compared; changes to any other field count as equal.
     */
    override fun invoke(old: AovBatterManageUiState, new: AovBatterManageUiState): Boolean {
        return old.autoToLowPowerRatio == new.autoToLowPowerRatio
    }
}
