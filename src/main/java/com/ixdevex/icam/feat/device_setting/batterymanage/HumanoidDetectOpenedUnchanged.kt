/*
 * Reports whether humanoidDetectOpened is equal in the old and new UI states, comparing only that
 * field.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

internal object HumanoidDetectOpenedUnchanged :
    (BatterManageUiState, BatterManageUiState) -> Boolean {
    override fun invoke(
        old: BatterManageUiState,
        new: BatterManageUiState,
    ): Boolean = old.humanoidDetectOpened == new.humanoidDetectOpened
}
