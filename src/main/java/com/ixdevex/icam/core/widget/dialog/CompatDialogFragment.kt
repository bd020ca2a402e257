/*
 * Base dialog fragment that applies window settings taken from its constructor. onCreate sets the
 * no-title theme; onCreateView applies the cancel rules, transparent background, dimming, gravity
 * and animation, then calls createView last for the subclass's content; onStart sets the width and
 * height. The show overloads and tryDismiss keep the same instance from being added twice and from
 * being dismissed while not visible.
 */
package com.ixdevex.icam.core.widget.dialog

import android.app.Dialog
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

@Deprecated("Use CompatDialogFragment")
abstract class CompatDialogFragment(
    private val tag: String? = null,
    private val style: Int = 0,
    private val width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    private val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    private val gravity: Int = Gravity.CENTER,
    private val animationStyle: Int = 0,
    private val cancelable: Boolean = true,
    private val canceledOnTouchOutside: Boolean = true,
    private val dimBehind: Boolean = true
) : AppCompatDialogFragment() {

    /**
     * Called after each dismissal, including cancels, once the base onDismiss has run.
     */
    var onDisappear: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, style)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        dialog?.apply {
            setCancelable(cancelable)
            setCanceledOnTouchOutside(canceledOnTouchOutside)
        }

        // Runs before the content view is set, as requestFeature requires; the transparent
        // background lets the layout's own background act as the visible frame.
        dialog?.window?.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (!dimBehind) {
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            attributes?.apply {
                this.gravity = this@CompatDialogFragment.gravity
                windowAnimations = animationStyle
            }
        }
        return createView(inflater, container, savedInstanceState)
    }

    abstract fun createView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDisappear?.invoke()
    }

    /**
     * Returns false while the fragment is being removed, so a dismiss in progress reads as not
     * showing.
     */
    fun isShowing(): Boolean {
        return dialog?.isShowing == true && !isRemoving
    }

    /**
     * The isAdded check stops a second show from adding the same instance twice, which the
     * fragment manager rejects.
     */
    open fun show(fragment: Fragment) {
        if (isAdded) {
            return
        }
        show(fragment.childFragmentManager, tag)
    }

    open fun show(activity: FragmentActivity) {
        if (isAdded) {
            return
        }
        show(activity.supportFragmentManager, tag)
    }


    /**
     * Runs after super.onStart has shown the dialog, so the width and height are applied to the
     * live window.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(width, height)
    }

    fun tryDismiss() {
        if (!isShowing()) {
            return
        }
        dismiss()
    }

}
