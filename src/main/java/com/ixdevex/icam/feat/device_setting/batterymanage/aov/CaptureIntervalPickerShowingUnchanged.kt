/*
 * Returns true when two UI states have equal captureIntervalPickerShowing values, ignoring any
 * difference in their other fields.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

/**
 * @className CaptureIntervalPickerShowingUnchanged
 * @description 比较 old 与 new 是否相同
 */
private object CaptureIntervalPickerShowingUnchanged :
    (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    override fun invoke(old: AovBatterManageUiState, new: AovBatterManageUiState): Boolean {
        return old.captureIntervalPickerShowing == new.captureIntervalPickerShowing
    }
}
