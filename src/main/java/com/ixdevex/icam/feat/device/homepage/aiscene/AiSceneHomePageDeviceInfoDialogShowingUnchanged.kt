/*
 * Compares two UI states and reports true when the device-info dialog showing flag is unchanged.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

object AiSceneHomePageDeviceInfoDialogShowingUnchanged : (AiSceneHomepageUiState, AiSceneHomepageUiState) -> Boolean {
    override fun invoke(old: AiSceneHomepageUiState, new: AiSceneHomepageUiState): Boolean = old.deviceInfoDialogShowing == new.deviceInfoDialogShowing
}
