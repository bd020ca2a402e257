/*
 * Equality check reporting whether two UI states hold the same work mode.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

object AiSceneHomePageWorkModeUnchanged : (AiSceneHomepageUiState, AiSceneHomepageUiState) -> Boolean {
    override fun invoke(old: AiSceneHomepageUiState, new: AiSceneHomepageUiState): Boolean = old.workMode == new.workMode
}
