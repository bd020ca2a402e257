/*
 * A base for dialog fragments whose theme, window size, gravity, cancel behavior and dimming all
 * come from constructor arguments. onCreate applies a no-title style with the given theme.
 * onCreateView sets the cancel flags and window options on the dialog, then inflates the subclass
 * binding. onStart sizes the window, and onDismiss passes each dismissal on to onDisappear.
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
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

abstract class AppDialogFragment<VB : ViewBinding>(
    private val style: Int = 0,
    private val width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    private val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    private val gravity: Int = Gravity.CENTER,
    private val cancelable: Boolean = true,
    private val canceledOnTouchOutside: Boolean = true,
    private val dimBehind: Boolean = true,
) : AppCompatDialogFragment() {

    /**
     * 子类提供创建 ViewBinding 的方法，为空时不创建视图
     */
    open val bindingInflater:
            ((LayoutInflater, ViewGroup?, Boolean) -> VB)? = null

    private var binding: VB? = null
    /**
     * Throws if read before onCreateView, or if bindingInflater is null.
     */
    val viewBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.apply {
            setCancelable(cancelable)
            setCanceledOnTouchOutside(canceledOnTouchOutside)
        }

        dialog?.window?.apply {
            // Window.requestFeature only works before content is set on the window, so it is
            // called here before the view is returned.
            requestFeature(Window.FEATURE_NO_TITLE)

            // Swaps the default window background for a transparent one, so only what the inflated
            // layout draws is visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            if (!dimBehind) {
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }

            attributes.gravity = gravity
        }

        // attachToRoot is false because the fragment attaches the returned root itself.
        binding = bindingInflater?.invoke(inflater, container, false)

        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart has shown the dialog, so the size applies to the live window.
        // The top variant, for example, gets MATCH_PARENT by WRAP_CONTENT.
        dialog?.window?.setLayout(width, height)
    }

    var onDisappear: (() -> Unit)? = null
    /**
     * Called for every dismissal, including cancel by back press or outside touch, so onDisappear
     * fires in each case.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDisappear?.invoke()
    }

    open fun show(activity: FragmentActivity, tag: String? = null) {
        show(activity.supportFragmentManager, tag)
    }

    /**
     * Uses the child manager so the dialog follows the host fragment's lifecycle rather than the
     * activity's.
     */
    open fun show(fragment: Fragment, tag: String? = null) {
        show(fragment.childFragmentManager, tag)
    }

    /**
     * 仅在 Dialog 已被 show 且未被移除时才执行 dismiss
     */
    @Suppress("DEPRECATION")
    override fun dismiss() {
        // Skips dismissal when never shown (DialogFragment.dismiss needs a fragment manager) or
        // already removing, so repeated calls do nothing.
        if (isRemoving || fragmentManager == null) return
        super.dismiss()
    }

    /**
     * Reports false once removal has begun, even while the dialog is still on screen.
     */
    val isShowing get() = dialog?.isShowing == true && !isRemoving
}
