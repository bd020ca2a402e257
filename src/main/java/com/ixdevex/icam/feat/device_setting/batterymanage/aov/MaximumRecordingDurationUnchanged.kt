/*
 * Compares maximumRecordingDuration between an old and a new UI state; true means the duration
 * value did not change.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

internal object MaximumRecordingDurationUnchanged :
    (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    override fun invoke(
        old: AovBatterManageUiState,
        state: AovBatterManageUiState
    ): Boolean {
        return old.maximumRecordingDuration ==
                state.maximumRecordingDuration
    }
}
