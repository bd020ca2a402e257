/*
 * Fixes a view-binding dialog fragment to a wrap-content window centered on screen. Only the tag,
 * theme, cancel choices and dim choice pass through to VBCompatDialogFragment.
 */
package com.ixdevex.icam.core.widget.dialog

import android.view.Gravity
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * animationStyle is not forwarded, so the parent's default of 0 applies.
 */
@Deprecated("Use CompatDialogFragment")
abstract class CenterVBCompatDialogFragment<VB : ViewBinding>(
    tag: String? = null,
    style: Int = 0,
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    dimBehind: Boolean = true
) : VBCompatDialogFragment<VB>(
    tag = tag,
    style = style,
    width = ViewGroup.LayoutParams.WRAP_CONTENT,
    height = ViewGroup.LayoutParams.WRAP_CONTENT,
    gravity = Gravity.CENTER,
    cancelable = cancelable,
    canceledOnTouchOutside = canceledOnTouchOutside,
    dimBehind = dimBehind
)
