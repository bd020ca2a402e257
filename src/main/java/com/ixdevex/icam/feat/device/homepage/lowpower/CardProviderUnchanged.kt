/*
 * A predicate over an old and a new state that returns true when both have equal cardProvider
 * values.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

internal object CardProviderUnchanged : (LowPowerHomepageUiState, LowPowerHomepageUiState) -> Boolean {
    override fun invoke(old: LowPowerHomepageUiState, new: LowPowerHomepageUiState): Boolean {
        return old.cardProvider == new.cardProvider
    }
}
