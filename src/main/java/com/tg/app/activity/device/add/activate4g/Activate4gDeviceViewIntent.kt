/*
 * Events for the 4G activation screen: banner dragging, banner settling on a first visible
 * position, resume and pause.
 */
package com.tg.app.activity.device.add.activate4g

sealed class Activate4gDeviceViewIntent {

    object OnBannerDragging : Activate4gDeviceViewIntent()

    data class OnBannerIdle(
        val firstPosition: Int
    ) : Activate4gDeviceViewIntent()

    object OnResume : Activate4gDeviceViewIntent()

    object OnPause : Activate4gDeviceViewIntent()

}
