/*
 * Returns true when screenAlarmOpened matches between the old and new UI states; other fields play
 * no part.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

internal object ScreenAlarmOpenedUnchanged :
    (BatterManageUiState, BatterManageUiState) -> Boolean {
    override fun invoke(
        old: BatterManageUiState,
        new: BatterManageUiState,
    ): Boolean = old.screenAlarmOpened == new.screenAlarmOpened
}
