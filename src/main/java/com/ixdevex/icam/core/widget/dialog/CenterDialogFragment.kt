/*
 * Deprecated centred base on WrapperDialogFragment: content-sized both ways, centre gravity and
 * animation style 0, with tag, cancel and dim flags passed positionally.
 */
package com.ixdevex.icam.core.widget.dialog

import android.view.Gravity
import android.view.ViewGroup

@Deprecated("Use CenterCompatDialogFragment")
abstract class CenterDialogFragment(
    tag: String? = null,
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    dimBehind: Boolean = true
) : WrapperDialogFragment(
    tag,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    Gravity.CENTER,
    0,
    cancelable,
    canceledOnTouchOutside,
    dimBehind
)
