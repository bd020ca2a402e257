/*
 * Returns true when two UI states hold equal events, compared with == rather than identity.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

internal object AiSceneHomePageUiStateEventsComparator : (AiSceneHomepageUiState, AiSceneHomepageUiState) -> Boolean {
    override fun invoke(old: AiSceneHomepageUiState, state: AiSceneHomepageUiState): Boolean {
        return old.events == state.events
    }
}
