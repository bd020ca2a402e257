/*
 * Builds the call abilities for a device. The doorbell flag is parsed from the device's abilities
 * JSON. The capture and playback flags come from DeviceItemHelper checks on attrs and abilities,
 * and from the DeviceFeature.
 */
package com.brirolin.feature.video.call

import com.ixdevex.icam.core.common.serialization.fromJson
import com.brirolin.module.device.feature.DeviceFeature
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import com.tg.data.helper.DeviceItemHelper

object CallAbilityFactory {

    private const val TAG = "CallAbilityFactory"

    @JvmStatic
    fun create(device: DeviceItem, feature: DeviceFeature): DeviceAbility {
        val ability = DeviceAbility()
        // A parse failure is only logged, so deviceCallEnable stays false while the remaining
        // flags are still filled in.
        try {
            val abilities: DeviceAbilities =
                fromJson(
                    device.abilities,
                    DeviceAbilities::class.java,
                )
            ability.deviceCallEnable = abilities.canDoorBell
        } catch (ex: Exception) {
            TGLog.e(TAG, ex)
        }
        // Whether to turn on or play voice
        ability.voiceCaptorEnable = !DeviceItemHelper.onlyPicture(device.attrs)
        // Whether to turn on or play video
        val enabledVideo = !(DeviceItemHelper.onlyPicture(device.attrs) || DeviceItemHelper.onlyAudioAndPicture(device.abilities))
        ability.videoCaptorEnable = enabledVideo
        // Voice playback follows the video flag, so an audio-and-picture device that is not
        // picture-only gets voice capture but no voice playback.
        ability.voicePlayEnable = enabledVideo
        ability.videoPlayEnable = feature.videoPlayEnable()
        return ability
    }
}
