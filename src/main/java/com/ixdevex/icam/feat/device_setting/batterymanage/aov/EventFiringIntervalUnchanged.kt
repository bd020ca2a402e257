/*
 * Compares eventFiringInterval between an old and a new UI state; true means the interval value
 * did not change.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

internal object EventFiringIntervalUnchanged :
    (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    override fun invoke(
        old: AovBatterManageUiState,
        state: AovBatterManageUiState
    ): Boolean {
        return old.eventFiringInterval ==
                state.eventFiringInterval
    }
}
