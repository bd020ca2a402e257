/*
 * One-off screen events: show a toast message, or finish the screen.
 */
package com.ixdevex.icam.feat.devicerecording.manage

sealed class VideoRecordManageUiEffect {
    data class Toast(val msg: String) : VideoRecordManageUiEffect()
    object Finish : VideoRecordManageUiEffect()
}
