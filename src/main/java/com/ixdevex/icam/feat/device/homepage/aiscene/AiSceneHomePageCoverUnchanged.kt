/*
 * Reports true when the old and new UI states hold equal cover values.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

object AiSceneHomePageCoverUnchanged : (AiSceneHomepageUiState, AiSceneHomepageUiState) -> Boolean {
    override fun invoke(old: AiSceneHomepageUiState, new: AiSceneHomepageUiState): Boolean = old.cover == new.cover
}
