/*
 * Returns true when recordDurationPickerShowing is equal in the old and new states, comparing no
 * other field.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

internal object RecordDurationPickerShowingUnchanged :
    (BatterManageUiState, BatterManageUiState) -> Boolean {
    override fun invoke(
        old: BatterManageUiState,
        new: BatterManageUiState,
    ): Boolean = old.recordDurationPickerShowing == new.recordDurationPickerShowing
}
