/*
 * Checks only isLoading, returning true when the old and new states agree on it.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

internal object LoadingUnchanged :
    (BatterManageUiState, BatterManageUiState) -> Boolean {
    override fun invoke(
        old: BatterManageUiState,
        new: BatterManageUiState,
    ): Boolean = old.isLoading == new.isLoading
}
