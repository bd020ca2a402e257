package com.ixdevex.icam.feat.device.homepage.aiscene

/**
 * True while cover is unchanged; changes to other fields are ignored.
 */
object AiSceneHomePageOnCollectUiState17 : (AiSceneHomepageUiState, AiSceneHomepageUiState) -> Boolean {
    override fun invoke(old: AiSceneHomepageUiState, new: AiSceneHomepageUiState): Boolean = old.cover == new.cover
}
