/*
 * Returns true when humanoidDetectVisible matches between the old and new states; every other
 * field is ignored.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

internal object HumanoidDetectVisibleUnchanged :
    (BatterManageUiState, BatterManageUiState) -> Boolean {
    override fun invoke(
        old: BatterManageUiState,
        new: BatterManageUiState,
    ): Boolean = old.humanoidDetectVisible == new.humanoidDetectVisible
}
