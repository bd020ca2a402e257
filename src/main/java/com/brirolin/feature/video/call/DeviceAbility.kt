/*
 * Holds per-device call flags; playEnable and captorEnable are each true when the voice or the
 * video flag of that kind is set.
 */
package com.brirolin.feature.video.call

data class DeviceAbility(
    @JvmField var deviceCallEnable: Boolean = false,
    @JvmField var voicePlayEnable: Boolean = false,
    @JvmField var videoPlayEnable: Boolean = false,
    @JvmField var voiceCaptorEnable: Boolean = false,
    @JvmField var videoCaptorEnable: Boolean = false,
) {
    val playEnable: Boolean
        get() = voicePlayEnable || videoPlayEnable

    val captorEnable: Boolean
        get() = voiceCaptorEnable || videoCaptorEnable
}
