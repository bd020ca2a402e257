/*
 * Returns true when workModeList is equal in both states; == on lists compares the elements in
 * order by equals.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

internal object WorkModeListUnchanged :
    (BatterManageUiState, BatterManageUiState) -> Boolean {
    override fun invoke(
        old: BatterManageUiState,
        new: BatterManageUiState,
    ): Boolean = old.workModeList == new.workModeList
}
