package com.ixdevex.icam.feat.device_setting.batterymanage.aov

/**
 * @className CaptureIntervalUnchanged
 * @description 比较 old 与 new 是否相同
 */
private object CaptureIntervalUnchanged :
    (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    /**
     * Only captureInterval is compared; states differing in other fields still count as equal.
     */
    override fun invoke(old: AovBatterManageUiState, new: AovBatterManageUiState): Boolean {
        return old.captureInterval == new.captureInterval
    }
}
