/*
 * Checks only recordDuration, returning true when the old and new UI states hold equal values.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

internal object RecordDurationUnchanged :
    (BatterManageUiState, BatterManageUiState) -> Boolean {
    override fun invoke(
        old: BatterManageUiState,
        new: BatterManageUiState,
    ): Boolean = old.recordDuration == new.recordDuration
}
