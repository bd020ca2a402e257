/*
 * True when the events of both states compare equal with ==, which treats two nulls as equal.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

internal object EventsUnchanged : (LowPowerHomepageUiState, LowPowerHomepageUiState) -> Boolean {
    override fun invoke(old: LowPowerHomepageUiState, new: LowPowerHomepageUiState): Boolean {
        return old.events == new.events
    }
}
