/*
 * Shows a bottom-anchored alert with an optional title, message, two buttons and a "not prompt"
 * toggle, all set through the nested Builder. The builder collects values through chained setters.
 * onViewCreated copies them into the fragment's fields and reveals only the views whose values are
 * present. It wires clicks to private handlers that pass the dialog itself to the listeners. After
 * that copy the toggle state lives in the fragment, so flipping it changes the icon and the
 * reported value without touching the builder.
 */
package com.ixdevex.icam.core.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdevex.icam.core.widget.R
import com.ixdevex.icam.core.widget.databinding.DialogAlertBottomBinding

/**
 * Builder.build() creates this; the no-argument constructor is for the system when it re-creates
 * the fragment. The builder is kept by reference and read in onViewCreated,
 * so builder calls made after build() but before the view exists still take effect.
 */
class BottomAlertDialog private constructor(val builder: Builder) : AppBottomDialogFragment<DialogAlertBottomBinding>() {
    /**
     * Re-creation by the system gets an empty Builder, so every copied field is null and
     * onViewCreated reveals none of the optional views.
     */
    constructor() : this(Builder())

    override val bindingInflater: (
            LayoutInflater,
            ViewGroup?,
            Boolean
    ) -> DialogAlertBottomBinding = DialogAlertBottomBinding::inflate

    private var title: String? = null
    private var message: String? = null

    private var positiveButtonText: String? = null
    private var positiveListener: OnDialogClickListener? = null

    private var negativeButtonText: String? = null
    private var negativeListener: OnDialogClickListener? = null

    private var showAgainChecked: Boolean? = null
    private var checkedListener: OnCheckedListener? = null

    /**
     * Nothing here hides a view, so any view whose data is absent keeps the visibility the layout
     * gives it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = builder.title
        message = builder.message
        positiveButtonText = builder.positiveButtonText
        positiveListener = builder.positiveButtonDialogClickListener
        negativeButtonText = builder.negativeButtonText
        negativeListener = builder.negativeButtonDialogClickListener
        showAgainChecked = builder.showAgainButtonChecked
        checkedListener = builder.showAgainButtonCheckedListener

        // A title or message that is an empty string still makes its view visible, because only
        // null is checked.
        title?.let {
            viewBinding.title.visibility = View.VISIBLE
            viewBinding.title.text = title
        }
        message?.let {
            viewBinding.message.visibility = View.VISIBLE
            viewBinding.message.text = message
        }

        // A button appears only with both a non-blank text and a listener; for example, text "  "
        // with a listener keeps it out.
        if (positiveButtonText.isNullOrBlank().not() && positiveListener != null) {
            viewBinding.positiveButton.visibility = View.VISIBLE
            viewBinding.positiveButton.text = positiveButtonText
            viewBinding.positiveButton.setOnClickListener { onPositiveClick(it) }
        }
        if (negativeButtonText.isNullOrBlank().not() && negativeListener != null) {
            viewBinding.negativeButton.visibility = View.VISIBLE
            viewBinding.negativeButton.text = negativeButtonText
            viewBinding.negativeButton.setOnClickListener { onNegativeClick(it) }
        }
        // The toggle needs both a start state and a listener; a checked value set with no listener
        // shows nothing.
        showAgainChecked?.also {
            if (checkedListener != null) {
                viewBinding.notPrompt.visibility = View.VISIBLE
                updateNotPromptIcon(it)
                viewBinding.notPrompt.setOnClickListener { v -> onNotPromptClick(v) }
            }
        }
    }

    /**
     * Draws the chosen radio drawable at the start side and passes 0 for the other three sides,
     * which leaves them without drawables.
     */
    fun updateNotPromptIcon(checked: Boolean) {
        val id = if (checked) R.drawable.ic_brirolin_global_icon_radio_btn_yes
        else R.drawable.ic_brirolin_global_icon_radio_btn_no
        viewBinding.notPrompt.setCompoundDrawablesRelativeWithIntrinsicBounds(id, 0, 0, 0)
    }

    /**
     * The !! assertions hold because this handler is attached only when showAgainChecked was
     * non-null; for example, starting at true, a click stores false, shows the "no" icon, then
     * reports false.
     */
    private fun onNotPromptClick(v: View) {
        showAgainChecked = !showAgainChecked!!
        updateNotPromptIcon(showAgainChecked!!)
        checkedListener?.onCheckChanged(showAgainChecked!!)
    }

    /**
     * The listener receives the dialog rather than the clicked view v.
     */
    private fun onNegativeClick(v: View) {
        negativeListener?.onClick(this)
    }

    /**
     * The listener receives the dialog rather than the clicked view v.
     */
    private fun onPositiveClick(v: View) {
        positiveListener?.onClick(this)
    }

    /**
     * Properties have private setters, so only the chained methods below change them. Each method
     * returns the same builder, and a later call overwrites an earlier one.
     */
    class Builder {
        var title: String? = null
            private set
        var message: String? = null
            private set

        var positiveButtonText: String? = null
            private set
        var positiveButtonDialogClickListener: OnDialogClickListener? = null
            private set

        var negativeButtonText: String? = null
            private set
        var negativeButtonDialogClickListener: OnDialogClickListener? = null
            private set

        var showAgainButtonChecked: Boolean? = null
            private set
        var showAgainButtonCheckedListener: OnCheckedListener? = null
            private set

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setPositiveButton(
            text: String,
            listener: OnDialogClickListener
        ): Builder {
            positiveButtonText = text
            positiveButtonDialogClickListener = listener
            return this
        }

        fun setNegativeButton(
            text: String,
            listener: OnDialogClickListener
        ): Builder {
            negativeButtonText = text
            negativeButtonDialogClickListener = listener
            return this
        }

        /**
         * checked is only the toggle's starting state; the listener later receives each flipped
         * value.
         */
        fun setNotPromptButton(
            checked: Boolean, listener: OnCheckedListener
        ): Builder {
            showAgainButtonChecked = checked
            showAgainButtonCheckedListener = listener
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun build(): BottomAlertDialog = BottomAlertDialog(this)
    }
}
