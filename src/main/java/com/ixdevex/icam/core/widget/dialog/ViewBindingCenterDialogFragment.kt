/*
 * Configures a wrap-content dialog centered on screen with window animations set to 0. The tag,
 * cancel choices and dim choice pass through to ViewBindingDialogFragment.
 */
package com.ixdevex.icam.core.widget.dialog

import android.view.Gravity
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

@Deprecated("Use CenterVBCompatDialogFragment")
abstract class ViewBindingCenterDialogFragment<VB : ViewBinding>(
    tag: String? = null,
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    dimBehind: Boolean = true
) : ViewBindingDialogFragment<VB>(
    tag = tag,
    width = ViewGroup.LayoutParams.WRAP_CONTENT,
    height = ViewGroup.LayoutParams.WRAP_CONTENT,
    gravity = Gravity.CENTER,
    windowAnimations = 0,
    cancelable = cancelable,
    canceledOnTouchOutside = canceledOnTouchOutside,
    dimBehind = dimBehind
)
