/*
 * Compares only batteryLeftVisible of two UI states with ==, returning true when the old and new
 * values match.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

internal object BatteryLeftVisibleUnchanged :
    (BatterManageUiState, BatterManageUiState) -> Boolean {
    override fun invoke(
        old: BatterManageUiState,
        new: BatterManageUiState,
    ): Boolean = old.batteryLeftVisible == new.batteryLeftVisible
}
