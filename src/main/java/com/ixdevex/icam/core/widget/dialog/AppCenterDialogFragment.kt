/*
 * Base for dialog fragments shown centred at wrap-content size. It fixes those layout values and
 * passes the cancel, dim and outside-touch choices straight through to AppDialogFragment.
 */
package com.ixdevex.icam.core.widget.dialog

import android.view.Gravity
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class AppCenterDialogFragment<VB : ViewBinding>(
    cancelable: Boolean = true,
    dimBehind: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
) : AppDialogFragment<VB>(
    0,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    Gravity.CENTER,
    cancelable,
    dimBehind,
    canceledOnTouchOutside
)
