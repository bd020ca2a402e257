/*
 * Equality check reporting whether two UI states carry the same device type.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

object AiSceneHomePageDeviceTypeUnchanged : (AiSceneHomepageUiState, AiSceneHomepageUiState) -> Boolean {
    override fun invoke(old: AiSceneHomepageUiState, new: AiSceneHomepageUiState): Boolean = old.deviceType == new.deviceType
}
