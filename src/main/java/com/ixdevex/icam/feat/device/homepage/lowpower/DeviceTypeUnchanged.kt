/*
 * Returns true when the old and new homepage states report the same deviceType value.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

internal object DeviceTypeUnchanged : (LowPowerHomepageUiState, LowPowerHomepageUiState) -> Boolean {
    override fun invoke(old: LowPowerHomepageUiState, new: LowPowerHomepageUiState): Boolean {
        return old.deviceType == new.deviceType
    }
}
