/*
 * Copies a dialog checkbox's state into a shared boolean holder, so the code that created the
 * holder can read it later.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import com.ixdevex.icam.core.widget.dialog.OnCheckedListener
import kotlin.jvm.internal.Ref.BooleanRef

/**
 * 提示框 "不再提示" 勾选状态回写到 [notPrompt] 的监听器。
 */
class NotPromptCheckedListener(private val notPrompt: BooleanRef) : OnCheckedListener {
    override fun onCheckChanged(element: Boolean) {
        // Setting the holder's element, instead of replacing the holder, lets every reference to
        // it see the latest value.
        notPrompt.element = element
    }
}
