/*
 * Compares autoToLowPower between an old and a new UI state; true means that field did not change.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

internal object AutoToLowPowerUnchanged :
    (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    override fun invoke(
        old: AovBatterManageUiState, state: AovBatterManageUiState
    ): Boolean {
        return old.autoToLowPower ==
                state.autoToLowPower
    }
}
