/*
 * Fixes the base dialog fragment to full width, content height and top gravity. Subclasses choose
 * only the cancel and dim behavior, and the theme stays at 0.
 */
package com.ixdevex.icam.core.widget.dialog

import android.view.Gravity
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class AppTopDialogFragment<VB : ViewBinding>(
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    dimBehind: Boolean = true
) : AppDialogFragment<VB>(
    width = ViewGroup.LayoutParams.MATCH_PARENT,
    height = ViewGroup.LayoutParams.WRAP_CONTENT,
    gravity = Gravity.TOP,
    canceledOnTouchOutside = canceledOnTouchOutside,
    cancelable = cancelable,
    dimBehind = dimBehind
)
