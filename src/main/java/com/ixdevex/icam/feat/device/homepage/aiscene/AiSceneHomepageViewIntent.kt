/*
 * Lists the closed set of user actions the homepage screen can send, and being sealed lets a
 * `when` over them be exhaustive.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

sealed class AiSceneHomepageViewIntent {
    object LiveClick : AiSceneHomepageViewIntent()
    /**
     * Carries only an index, so the receiver must resolve it against its current list.
     */
    data class ServiceItemClick(val position: Int) : AiSceneHomepageViewIntent()
    object FullDynamicClick : AiSceneHomepageViewIntent()
    /**
     * Opens the device dialog, and DeviceDialogDismiss below closes it.
     */
    object DeviceDialogClick : AiSceneHomepageViewIntent()
    object DeviceDialogDismiss : AiSceneHomepageViewIntent()
    data class MessageItemClick(val position: Int) : AiSceneHomepageViewIntent()

    object BatteryClick : AiSceneHomepageViewIntent()
}
