/*
 * Returns true when pirSensitivity compares equal with == in the old and new UI states.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

internal object PirSensitivityUnchanged :
    (BatterManageUiState, BatterManageUiState) -> Boolean {
    override fun invoke(
        old: BatterManageUiState,
        new: BatterManageUiState,
    ): Boolean = old.pirSensitivity == new.pirSensitivity
}
