package com.ixdevex.icam.feat.device.homepage.aiscene

/**
 * True while workMode is unchanged; changes to other fields are ignored.
 */
object AiSceneHomePageOnCollectUiState7 : (AiSceneHomepageUiState, AiSceneHomepageUiState) -> Boolean {
    override fun invoke(old: AiSceneHomepageUiState, new: AiSceneHomepageUiState): Boolean = old.workMode == new.workMode
}
