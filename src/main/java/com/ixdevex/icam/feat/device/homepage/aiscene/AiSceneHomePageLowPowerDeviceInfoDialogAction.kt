/*
 * When invoked, sends DeviceDialogDismiss to the activity's view model.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

internal class AiSceneHomePageLowPowerDeviceInfoDialogAction(
    private val activity: AiSceneHomePageActivity
) : () -> Unit {

    override fun invoke() {
        activity.viewModel.sendViewIntent(AiSceneHomepageViewIntent.DeviceDialogDismiss)
    }
}
