/*
 * Deprecated centred base on CompatDialogFragment: content-sized width and height, centre gravity
 * and an animation style of 0, with tag, theme style, cancel and dim flags passed through.
 */
package com.ixdevex.icam.core.widget.dialog

import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.StyleRes

@Deprecated("Use CompatDialogFragment")
abstract class CenterCompatDialogFragment(
    tag: String? = null,
    @StyleRes style: Int = 0,
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    dimBehind: Boolean = true
) : CompatDialogFragment(
    tag = tag,
    style = style,
    width = ViewGroup.LayoutParams.WRAP_CONTENT,
    height = ViewGroup.LayoutParams.WRAP_CONTENT,
    gravity = Gravity.CENTER,
    animationStyle = 0,
    cancelable = cancelable,
    canceledOnTouchOutside = canceledOnTouchOutside,
    dimBehind = dimBehind
)
