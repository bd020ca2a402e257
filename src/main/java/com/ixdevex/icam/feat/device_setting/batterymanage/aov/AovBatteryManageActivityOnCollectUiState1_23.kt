package com.ixdevex.icam.feat.device_setting.batterymanage.aov

/**
 * @className AovBatteryManageActivityOnCollectUiState1_23
 * @description 比较 old 与 new 是否相同
 */
private object AovBatteryManageActivityOnCollectUiState1_23 :
    (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    /**
     * Only autoToLowPowerRatioPickerShowing is compared; any other field difference still returns
     * true.
     */
    override fun invoke(old: AovBatterManageUiState, new: AovBatterManageUiState): Boolean {
        return old.autoToLowPowerRatioPickerShowing == new.autoToLowPowerRatioPickerShowing
    }
}
