/*
 * Deprecated base that places a WrapperDialogFragment at the bottom with full width, content
 * height and the bottom animation style, passing tag, cancel and dim flags through in positional
 * order.
 */
package com.ixdevex.icam.core.widget.dialog

import android.view.Gravity
import android.view.ViewGroup
import com.ixdevex.icam.core.widget.R

@Deprecated("Use BottomCompatDialogFragment")
abstract class BottomDialogFragment(
    tag: String? = null,
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    dimBehind: Boolean = true
) : WrapperDialogFragment(
    tag,
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    Gravity.BOTTOM,
    R.style.BottomAnimationStyle,
    cancelable,
    canceledOnTouchOutside,
    dimBehind
)
