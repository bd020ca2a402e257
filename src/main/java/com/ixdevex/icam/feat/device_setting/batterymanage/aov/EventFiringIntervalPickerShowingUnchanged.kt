/*
 * Compares the eventFiringIntervalPickerShowing flag between an old and a new UI state; true means
 * the picker's visibility did not change.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

internal object EventFiringIntervalPickerShowingUnchanged :
    (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    override fun invoke(
        old: AovBatterManageUiState, state: AovBatterManageUiState
    ): Boolean {
        return old.eventFiringIntervalPickerShowing ==
                state.eventFiringIntervalPickerShowing
    }
}
