/*
 * Backs a dialog fragment with a view binding. The subclass supplies an inflater function, and
 * createView calls it and keeps the result. onDestroyView then drops that result, so the binding
 * lives only as long as the view. The window and cancel settings pass unchanged to
 * WrapperDialogFragment.
 */
package com.ixdevex.icam.core.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StyleRes
import androidx.viewbinding.ViewBinding

@Suppress("FunctionName", "DEPRECATION")
@Deprecated("Use VBCompatDialogFragment")
abstract class ViewBindingDialogFragment<VB : ViewBinding>(
    tag: String? = null,
    width: Int = WindowManager.LayoutParams.WRAP_CONTENT,
    height: Int = WindowManager.LayoutParams.WRAP_CONTENT,
    gravity: Int = Gravity.CENTER,
    @StyleRes windowAnimations: Int = 0,
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    dimBehind: Boolean = true,
) : WrapperDialogFragment(tag, width, height, gravity, windowAnimations, cancelable, canceledOnTouchOutside, dimBehind) {

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    /**
     * Non-null only from createView until onDestroyView. Read viewBinding and viewBindingRoot only
     * within that span.
     */
    private var binding: VB? = null

    val viewBinding: VB
        get() = binding as VB

    val viewBindingRoot: View
        get() = viewBinding.root

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passes false so that the dialog, not the inflater, attaches the root to its window.
        binding = bindingInflater.invoke(inflater, container, false)
        return viewBindingRoot
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the fragment does not hold the old view tree once the view is
        // destroyed.
        binding = null
    }

}
