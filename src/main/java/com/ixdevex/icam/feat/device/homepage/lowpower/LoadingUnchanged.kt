/*
 * Compares only isLoading, so every other field of the two states is ignored by this check.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

internal object LoadingUnchanged : (LowPowerHomepageUiState, LowPowerHomepageUiState) -> Boolean {
    override fun invoke(old: LowPowerHomepageUiState, new: LowPowerHomepageUiState): Boolean {
        return old.isLoading == new.isLoading
    }
}
