/*
 * Immutable snapshot of the feeder control screen, covering loading, online, voice call, feed
 * amount picker, tease and laser flags.
 */
package com.ixdevex.icam.feat.device_feed.control

data class FeederControlUiState(
    val isLoading: Boolean = false,
    // 设备在线态
    val deviceOnline: Boolean = true,
    val isVoiceCallOpened: Boolean = false,
    val maxFeedAmount: Int = 1,
    //选中的份量
    val selectedAmount: Int = 1,
    val isFeedAmountPickerShowing: Boolean = false,
    val supportTease: Boolean = false,
    val teaseDialogShowing: Boolean = false,
    val laserOn: Boolean = false
)
