/*
 * An alert dialog with an optional title, message and two buttons, configured through plain
 * properties. onStart copies those properties into the inflated layout on every start, so changes
 * made before each show take effect. A button appears only when it has non-blank text and a
 * listener, and clicking it hands the dialog to that listener.
 */
package com.ixdevex.icam.core.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.annotation.StyleRes
import androidx.core.view.isVisible
import com.ixdevex.icam.core.widget.databinding.DialogAppAlertBinding

open class AppAlertDialog @JvmOverloads constructor(
    context: Context, @StyleRes themeResId: Int = 0
) : AppDialog(context, themeResId) {

    var positionListener: AppAlertDialogListener? = null

    var negativeListener: AppAlertDialogListener? = null

    /**
     * Inflation waits until the first access, which is in onCreate, when layoutInflater is ready.
     */
    private val bindingLazy = lazy {
        DialogAppAlertBinding.inflate(layoutInflater)
    }
    private val binding: DialogAppAlertBinding
        get() = bindingLazy.value

    var title: String? = ""
    var titleGravity: Int = Gravity.START
    var message: String? = ""
    var messageGravity: Int = Gravity.START
    var positiveButtonText: String? = ""
    var negativeButtonText: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.positiveButton.setOnClickListener {
            // The listener is read at click time, so it may be set or replaced after the dialog is
            // created.
            positionListener?.onButtonClick(this)
        }
        binding.negativeButton.setOnClickListener {
            negativeListener?.onButtonClick(this)
        }
    }

    override fun onStart() {
        super.onStart()
        binding.title.text = title
        // A null or blank title hides the view instead of leaving an empty gap; the message below
        // follows the same rule.
        binding.title.isVisible = !title.isNullOrBlank()
        binding.title.gravity = titleGravity

        binding.message.text = message
        binding.message.isVisible = !message.isNullOrBlank()
        binding.message.gravity = messageGravity

        binding.positiveButton.text = positiveButtonText
        // Text alone is not enough: a button without a listener stays hidden, so it never shows as
        // a button that does nothing.
        binding.positiveButton.isVisible =
            !positiveButtonText.isNullOrBlank() && positionListener != null

        binding.negativeButton.text = negativeButtonText
        binding.negativeButton.isVisible =
            !negativeButtonText.isNullOrBlank() && negativeListener != null
    }
}
