/*
 * Equality check telling whether two home page states share the same battery level.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

internal val BatteryLevelUnchanged = { old: LowPowerHomepageUiState, new: LowPowerHomepageUiState ->
    old.batteryLevel == new.batteryLevel
}
