/*
 * True when two UI states hold equal device services, as judged by their equals.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

object AiSceneHomePageDeviceServicesUnchanged : (AiSceneHomepageUiState, AiSceneHomepageUiState) -> Boolean {
    override fun invoke(old: AiSceneHomepageUiState, new: AiSceneHomepageUiState): Boolean = old.deviceServices == new.deviceServices
}
