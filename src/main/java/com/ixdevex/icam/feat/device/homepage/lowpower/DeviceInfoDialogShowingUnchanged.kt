/*
 * A predicate over an old and a new UI state that is true when deviceInfoDialogShowing is the same
 * in both.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

internal object DeviceInfoDialogShowingUnchanged : (LowPowerHomepageUiState, LowPowerHomepageUiState) -> Boolean {
    override fun invoke(old: LowPowerHomepageUiState, new: LowPowerHomepageUiState): Boolean {
        return old.deviceInfoDialogShowing == new.deviceInfoDialogShowing
    }
}
