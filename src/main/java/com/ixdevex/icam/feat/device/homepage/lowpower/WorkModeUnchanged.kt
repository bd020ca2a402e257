/*
 * Equality check telling whether two home page states share the same work mode.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

internal val WorkModeUnchanged = { old: LowPowerHomepageUiState, new: LowPowerHomepageUiState ->
    old.workMode == new.workMode
}
