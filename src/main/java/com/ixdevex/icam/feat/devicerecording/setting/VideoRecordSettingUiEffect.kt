/*
 * Sealed set of one-off UI effects; its only subtype carries a message string.
 */
package com.ixdevex.icam.feat.devicerecording.setting

sealed class VideoRecordSettingUiEffect {
    /**
     * 显示提示消息
     */
    class Toast(
        val msg: String
    ) : VideoRecordSettingUiEffect()
}
