/*
 * Adds view binding to CompatDialogFragment: createView calls the subclass's bindingInflater,
 * keeps the result in viewBinding and returns its root as the dialog content.
 */
package com.ixdevex.icam.core.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

@Deprecated("Use CompatDialogFragment")
abstract class VBCompatDialogFragment<VB : ViewBinding>(
    tag: String? = null,
    style: Int = 0,
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    gravity: Int = Gravity.CENTER,
    animationStyle: Int = 0,
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    dimBehind: Boolean = true
) : CompatDialogFragment(
    tag, style, width, height, gravity, animationStyle,
    cancelable, canceledOnTouchOutside, dimBehind
) {

    /**
     * Matches the shape of a generated binding's three-argument inflate.
     */
    abstract val bindingInflater: (inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) -> VB
    /**
     * Set only in createView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: VB

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment places the root in the dialog itself.
        viewBinding = bindingInflater.invoke(inflater, container, false)
        return viewBinding.root
    }

}
