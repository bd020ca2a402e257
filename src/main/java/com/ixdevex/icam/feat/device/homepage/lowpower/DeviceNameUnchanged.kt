/*
 * Equality check telling whether two home page states share the same device name.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

internal val DeviceNameUnchanged = { old: LowPowerHomepageUiState, new: LowPowerHomepageUiState ->
    old.deviceName == new.deviceName
}
