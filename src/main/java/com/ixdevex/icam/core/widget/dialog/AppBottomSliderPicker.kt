/*
 * Shows a bottom dialog with an optional title and message and a SeekBar that picks an integer
 * from start to end. Each shown number carries unit. SeekBar progress begins at 0, so the helper
 * functions shift between values and progress by start. Every label and the confirmed value pass
 * through toValue. The change listener keeps pickValue in step while the slider moves. Confirm
 * sends the current value to onPositiveListener and dismisses.
 */
package com.ixdevex.icam.core.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.ixdevex.icam.core.widget.databinding.DialogAppSliderPickerBinding

class AppBottomSliderPicker(
    var title: String? = null,
    var message: String? = null,
    var start: Int,
    var end: Int,
    var value: Int,
    var unit: String? = null,
    var positiveButtonTitle: String? = null,
    var onPositiveListener: OnPositiveListener
) : AppBottomDialogFragment<DialogAppSliderPickerBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogAppSliderPickerBinding =
        DialogAppSliderPickerBinding::inflate
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.title.apply {
            visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
            text = title
        }
        viewBinding.message.apply {
            visibility = if (message.isNullOrBlank()) View.GONE else View.VISIBLE
            text = message
        }
        viewBinding.slider.apply {
            // This is registered before max and progress are set, so setting them fills pickValue.
            // If value equals start, progress stays 0 and no change is reported, so pickValue is
            // filled after progress is set.
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Called for user drags and for programmatic changes alike, so the label
                    // always shows the current value.
                    viewBinding.pickValue.text = formatValue(toValue(progress))
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

            })
            // For example, start 10 and end 50 give max 40, and a value of 25 gives progress 15,
            // which shows as 25.
            max = toMaxProgress(end)
            progress = toProgress(value)
            viewBinding.pickValue.text = formatValue(toValue(progress))
        }
        viewBinding.run {
            // The end labels show the raw bounds, not progress, so they read 10 and 50 in that
            // example.
            startValue.text = formatValue(start)
            endValue.text = formatValue(end)
        }
        viewBinding.positive.apply {
            text = positiveButtonTitle
            setOnClickListener {
                // The progress is converted back by adding start, so the listener gets a value
                // between start and end.
                onPositiveListener.onClick(toValue(viewBinding.slider.progress))
                dismiss()
            }
        }
        viewBinding.negative.setOnClickListener { dismiss() }
    }

    private fun formatValue(value: Int): String {
        // Unit is appended with no space: value 25 with unit "ms" gives "25ms", and with no unit
        // it gives "25".
        return "$value${unit.orEmpty()}"
    }

    // SeekBar progress starts at 0, so values are shifted by start
    private fun toMaxProgress(value: Int): Int {
        return value - start
    }

    private fun toValue(progress: Int): Int {
        return progress + start
    }

    private fun toProgress(value: Int): Int {
        return value - start
    }

    fun interface OnPositiveListener {
        fun onClick(value: Int)
    }
}
