/*
 * Configures a full-width, wrap-height dialog anchored to the bottom of the screen, with
 * BottomAnimationStyle as its window animations. The tag, cancel choices and dim choice pass
 * through to ViewBindingDialogFragment.
 */
package com.ixdevex.icam.core.widget.dialog

import android.view.Gravity
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ixdevex.icam.core.widget.R

@Deprecated("Use BottomVBCompatDialogFragment")
abstract class ViewBindingBottomDialogFragment<VB : ViewBinding>(
    tag: String? = null,
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    dimBehind: Boolean = true
) : ViewBindingDialogFragment<VB>(
    tag = tag,
    width = ViewGroup.LayoutParams.MATCH_PARENT,
    height = ViewGroup.LayoutParams.WRAP_CONTENT,
    gravity = Gravity.BOTTOM,
    windowAnimations = R.style.BottomAnimationStyle,
    cancelable = cancelable,
    canceledOnTouchOutside = canceledOnTouchOutside,
    dimBehind = dimBehind
)
