/*
 * Declares the closed set of events a feeder control screen can emit: lifecycle pauses and
 * resumes, button taps, a confirmed feed amount, camera and device feature updates, and Ptz
 * commands. Because the class is sealed, a when expression over these intents can be exhaustive,
 * so adding a subclass makes every such exhaustive when fail to compile until it handles the new
 * case.
 */
package com.ixdevex.icam.feat.device_feed.control

import com.brirolin.module.device.feature.DeviceFeature
import com.tg.app.camera.Camera

sealed class FeederControlViewIntent {
    /**
     * Both values are nullable, so an Init can be sent before a camera or feature is available.
     */
    data class Init(val camera: Camera?, val feature: DeviceFeature?) : FeederControlViewIntent()

    object OnPause : FeederControlViewIntent()

    object OnResume : FeederControlViewIntent()

    object ManualFeedingClick : FeederControlViewIntent()

    data class UpdateCamera(val camera: Camera?) : FeederControlViewIntent()

    data class UpdateDeviceFeature(val feature: DeviceFeature?) : FeederControlViewIntent()

    data class FeedAmountPickerAffirm(val amount: Int) : FeederControlViewIntent()

    object FeedAmountPickerDisappear : FeederControlViewIntent()

    object MicrophoneButtonClick : FeederControlViewIntent()

    object TimingButtonClick : FeederControlViewIntent()

    object RecordsButtonClick : FeederControlViewIntent()

    object SettingButtonClick : FeederControlViewIntent()

    object LaserOnOffClick : FeederControlViewIntent()

    object CircleClick : FeederControlViewIntent()

    object ShakeClick : FeederControlViewIntent()

    object TeaseDialogDisappear : FeederControlViewIntent()

    /**
     * PtzShort and PtzLong carry the same kind of Int code and differ only by their subclass.
     */
    data class PtzShort(val code: Int) : FeederControlViewIntent()

    data class PtzLong(val code: Int) : FeederControlViewIntent()

    object PtzReset : FeederControlViewIntent()

    object PtzStop : FeederControlViewIntent()

}
