/*
 * Equality check reporting whether two UI states agree on their loading flag.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

object AiSceneHomePageLoadingUnchanged : (AiSceneHomepageUiState, AiSceneHomepageUiState) -> Boolean {
    override fun invoke(old: AiSceneHomepageUiState, new: AiSceneHomepageUiState): Boolean = old.isLoading == new.isLoading
}
