/*
 * Copies each checkbox change into a shared Ref.BooleanRef, so anything holding the same reference
 * reads the latest checked value afterward.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.core.widget.dialog.OnCheckedListener
import kotlin.jvm.internal.Ref

// 不再提示
internal class WorkModeAlertNotPromptCheckedListener(private val notPrompt: Ref.BooleanRef) :
    OnCheckedListener {
    override fun onCheckChanged(element: Boolean) {
        notPrompt.element = element
    }
}
