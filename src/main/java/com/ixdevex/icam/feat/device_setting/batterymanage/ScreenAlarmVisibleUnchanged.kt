/*
 * Compares screenAlarmVisible alone and returns true when the old and new states hold the same
 * value.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

internal object ScreenAlarmVisibleUnchanged :
    (BatterManageUiState, BatterManageUiState) -> Boolean {
    override fun invoke(
        old: BatterManageUiState,
        new: BatterManageUiState,
    ): Boolean = old.screenAlarmVisible == new.screenAlarmVisible
}
