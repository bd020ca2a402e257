/*
 * A dialog that lists options with radio-style single selection and reports the chosen index when
 * the confirm button is pressed. Callers set the title, message, texts, gravities, options and
 * checkedPosition as properties before showing. onStart copies them into the views and resubmits
 * the list each time the dialog starts. The adapter reads checkedPosition back from this dialog to
 * draw its check marks. Cancel only dismisses and does not notify the listener.
 */
package com.ixdevex.icam.core.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.annotation.StyleRes
import androidx.core.view.isVisible
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.widget.R
import com.ixdevex.icam.core.widget.databinding.LayoutRadioDialogBinding

class AppRadioPickerDialog @JvmOverloads constructor(
    context: Context,
    @StyleRes style: Int = 0,
) : AppDialog(context, style) {
    var title: String? = null
    var message: String? = null
    var confirmText: String? = getResStr(R.string.saved)

    var onAppRadioPickerDialogListener: OnAppRadioPickerDialogListener? = null

    private val viewBindingLazy =
        lazy { LayoutRadioDialogBinding.inflate(layoutInflater) }
    private val binding by viewBindingLazy

    private val adapterLazy = lazy {
        RadioOptionsAdapter(this).apply {
            // 切换选中项，并刷新新旧两个选项
            setOnItemClickListener { _, _, position ->
                if (position == this@AppRadioPickerDialog.checkedPosition) return@setOnItemClickListener
                val lastPosition = this@AppRadioPickerDialog.checkedPosition
                this@AppRadioPickerDialog.checkedPosition = position
                notifyItemChanged(this@AppRadioPickerDialog.checkedPosition)
                // Example: moving from 2 to 5 redraws rows 5 and 2. From -1 (nothing checked),
                // only row 5 is redrawn.
                if (lastPosition >= 0) {
                    notifyItemChanged(lastPosition)
                }
            }
        }
    }
    private val adapter by adapterLazy

    /**
     * -1 means no selection. It is an index into options.
     */
    var checkedPosition = -1
    var options = listOf<RadioOptions>()

    var titleGravity = Gravity.START

    var messageGravity = Gravity.START

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.optionsRv.adapter = adapter
        binding.affirm.setOnClickListener {
            // The listener runs before dismiss and can receive -1 if nothing was picked.
            onAppRadioPickerDialogListener?.onPickerResult(checkedPosition)
            dismiss()
        }
        binding.cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        binding.title.gravity = titleGravity
        binding.message.gravity = messageGravity

        // A null or blank title or message hides its view instead of leaving an empty gap.
        binding.title.isVisible = !title.isNullOrBlank()
        binding.title.text = title
        binding.message.isVisible = !message.isNullOrBlank()
        binding.message.text = message
        binding.affirm.text = confirmText

        adapter.submitList(options)
    }
}
