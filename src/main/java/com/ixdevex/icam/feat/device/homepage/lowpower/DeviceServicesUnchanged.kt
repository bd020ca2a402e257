/*
 * True when both UI states hold equal deviceServices, where == compares with equals rather than by
 * reference.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

internal object DeviceServicesUnchanged :
    (LowPowerHomepageUiState, LowPowerHomepageUiState) -> Boolean {
    override fun invoke(old: LowPowerHomepageUiState, new: LowPowerHomepageUiState): Boolean {
        return old.deviceServices == new.deviceServices
    }
}
