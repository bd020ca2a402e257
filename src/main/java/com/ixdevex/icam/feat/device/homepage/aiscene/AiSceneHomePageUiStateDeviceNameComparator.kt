/*
 * Returns true when two UI states have equal deviceName values, compared with ==.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

internal object AiSceneHomePageUiStateDeviceNameComparator : (AiSceneHomepageUiState, AiSceneHomepageUiState) -> Boolean {
    override fun invoke(old: AiSceneHomepageUiState, state: AiSceneHomepageUiState): Boolean {
        return old.deviceName == state.deviceName
    }
}
