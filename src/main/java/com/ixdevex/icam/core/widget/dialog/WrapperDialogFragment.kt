/*
 * Wraps AppCompatDialogFragment so that its window look, size and cancel behaviour come from
 * constructor values. onCreateView first applies the cancel flags and window attributes, then
 * hands content creation to the abstract createView. onStart sizes the window afterwards, once the
 * dialog has started. The show overloads skip adding when already added or when the host is going
 * away, and dismiss skips when not added. onDismiss reports each dismissal through onDisappear.
 */
package com.ixdevex.icam.core.widget.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

@Deprecated("Use CompatDialogFragment")
abstract class WrapperDialogFragment(
    private val tag: String? = null,
    private val width: Int = WindowManager.LayoutParams.WRAP_CONTENT,
    private val height: Int = WindowManager.LayoutParams.WRAP_CONTENT,
    private val gravity: Int = Gravity.CENTER,
    @StyleRes private val windowAnimations: Int = 0,
    private val cancelable: Boolean = true,
    private val canceledOnTouchOutside: Boolean = true,
    private val dimBehind: Boolean = true,
) : AppCompatDialogFragment() {

    /**
     * Invoked after every dismissal that reaches onDismiss, whether by dismiss, back press or an
     * outside touch.
     */
    var onDisappear: (() -> Unit)? = null

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    override fun dismiss() {
        // Guards against dismissing a fragment that was never shown or is already removed.
        if (!isAdded) return
        super.dismiss()
    }

    open fun show(activity: FragmentActivity) {
        // Prevents a second add of the same instance, which the fragment manager would reject.
        if (isAdded) return
        if (!activity.isActivityAvailable()) return
        // The constructor tag becomes the fragment manager tag; null adds the fragment without
        // one.
        show(activity.supportFragmentManager, tag)
    }

    open fun show(fragment: Fragment) {
        if (isAdded) return
        if (!fragment.isFragmentAvailable()) return
        // Uses childFragmentManager so the dialog is tied to the host fragment's lifecycle, not
        // the activity's.
        show(fragment.childFragmentManager, tag)
    }

    private fun FragmentActivity.isActivityAvailable(): Boolean = !isDestroyed && !isFinishing

    /**
     * A hidden or removing fragment is treated as unavailable, so show does nothing there.
     */
    private fun Fragment.isFragmentAvailable(): Boolean = !isHidden && !isRemoving

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(width, height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.run {
            setCancelable(cancelable)
            setCanceledOnTouchOutside(canceledOnTouchOutside)
        }
        dialog?.window?.apply {
            // Window features must be requested before content is set, so this runs before
            // createView.
            requestFeature(Window.FEATURE_NO_TITLE)
            // Transparent background leaves only the inflated layout visible, with no default
            // frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (!dimBehind) clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes.gravity = gravity
            attributes.windowAnimations = windowAnimations
        }
        return createView(inflater, container, savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDisappear?.invoke()
    }

}
