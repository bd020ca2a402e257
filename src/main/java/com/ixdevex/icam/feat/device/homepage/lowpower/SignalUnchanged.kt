/*
 * True when signal matches in the old and new states, with all other fields ignored.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

internal object SignalUnchanged : (LowPowerHomepageUiState, LowPowerHomepageUiState) -> Boolean {
    override fun invoke(old: LowPowerHomepageUiState, new: LowPowerHomepageUiState): Boolean {
        return old.signal == new.signal
    }
}
