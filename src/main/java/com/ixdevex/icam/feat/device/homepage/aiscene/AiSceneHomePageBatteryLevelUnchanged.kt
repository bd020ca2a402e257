/*
 * Equality check telling whether two UI states carry the same battery level.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

object AiSceneHomePageBatteryLevelUnchanged : (AiSceneHomepageUiState, AiSceneHomepageUiState) -> Boolean {
    override fun invoke(old: AiSceneHomepageUiState, new: AiSceneHomepageUiState): Boolean = old.batteryLevel == new.batteryLevel
}
