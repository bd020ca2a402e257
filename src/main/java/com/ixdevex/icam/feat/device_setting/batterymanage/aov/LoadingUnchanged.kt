/*
 * Compares isLoading between an old and a new UI state; true means the loading flag did not
 * change.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

internal object LoadingUnchanged : (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    override fun invoke(
        old: AovBatterManageUiState,
        state: AovBatterManageUiState
    ): Boolean {
        return old.isLoading == state.isLoading
    }
}
