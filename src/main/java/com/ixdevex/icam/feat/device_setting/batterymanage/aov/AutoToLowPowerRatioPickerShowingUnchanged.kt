/*
 * Returns true when two UI states have equal autoToLowPowerRatioPickerShowing values, no matter
 * how any other field differs.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

/**
 * @className AutoToLowPowerRatioPickerShowingUnchanged
 * @description 比较 old 与 new 是否相同
 */
private object AutoToLowPowerRatioPickerShowingUnchanged :
    (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    override fun invoke(old: AovBatterManageUiState, new: AovBatterManageUiState): Boolean {
        return old.autoToLowPowerRatioPickerShowing == new.autoToLowPowerRatioPickerShowing
    }
}
