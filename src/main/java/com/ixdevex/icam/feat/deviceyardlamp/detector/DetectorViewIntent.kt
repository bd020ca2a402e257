/*
 * Intents for the detector screen: initialize with a device uuid, or report an open state.
 */
package com.ixdevex.icam.feat.deviceyardlamp.detector

// 检测操作模块
sealed class DetectorViewIntent {

    class OnInitialize(val uuid: String) : DetectorViewIntent()

    class OnCheckStatus(val isOpened: Boolean) : DetectorViewIntent()
}
