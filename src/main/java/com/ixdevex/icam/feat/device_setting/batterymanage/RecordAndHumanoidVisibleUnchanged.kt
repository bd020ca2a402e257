/*
 * Returns true when the old and new UI states hold equal recordAndHumanoidVisible values, ignoring
 * all other fields.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

internal object RecordAndHumanoidVisibleUnchanged :
    (BatterManageUiState, BatterManageUiState) -> Boolean {
    override fun invoke(
        old: BatterManageUiState,
        new: BatterManageUiState,
    ): Boolean = old.recordAndHumanoidVisible == new.recordAndHumanoidVisible
}
