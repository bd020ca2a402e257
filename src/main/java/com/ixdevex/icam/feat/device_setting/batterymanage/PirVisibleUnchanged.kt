/*
 * Compares pirVisible alone between the old and new states and returns true when they match.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

internal object PirVisibleUnchanged :
    (BatterManageUiState, BatterManageUiState) -> Boolean {
    override fun invoke(
        old: BatterManageUiState,
        new: BatterManageUiState,
    ): Boolean = old.pirVisible == new.pirVisible
}
