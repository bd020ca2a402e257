/*
 * Deprecated ViewBinding variant of the bottom base, built on VBCompatDialogFragment with binding
 * type VB. It fixes full width, content height, bottom gravity and the bottom animation style, and
 * passes tag, theme style, cancel and dim flags through unchanged.
 */
package com.ixdevex.icam.core.widget.dialog

import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.viewbinding.ViewBinding
import com.ixdevex.icam.core.widget.R

@Deprecated("Use CompatDialogFragment")
abstract class BottomVBCompatDialogFragment<VB : ViewBinding>(
    tag: String? = null,
    @StyleRes style: Int = 0,
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    dimBehind: Boolean = true
) : VBCompatDialogFragment<VB>(
    tag = tag,
    style = style,
    width = ViewGroup.LayoutParams.MATCH_PARENT,
    height = ViewGroup.LayoutParams.WRAP_CONTENT,
    gravity = Gravity.BOTTOM,
    animationStyle = R.style.BottomAnimationStyle,
    cancelable = cancelable,
    canceledOnTouchOutside = canceledOnTouchOutside,
    dimBehind = dimBehind
)
