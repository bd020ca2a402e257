/*
 * A predicate over old and new states that is true when their online values are equal.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

internal object OnlineUnchanged : (LowPowerHomepageUiState, LowPowerHomepageUiState) -> Boolean {
    override fun invoke(old: LowPowerHomepageUiState, new: LowPowerHomepageUiState): Boolean {
        return old.online == new.online
    }
}
