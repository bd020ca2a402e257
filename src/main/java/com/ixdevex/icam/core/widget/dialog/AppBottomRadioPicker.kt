/*
 * Shows a bottom dialog with an optional title, a single-choice list of RadioBean titles, and
 * confirm and cancel buttons. The adapter draws a row as checked only when its position equals
 * checkedPosition. Tapping a row moves checkedPosition and redraws the old and new rows. The
 * confirm button reports checkedPosition to onPositiveListener and then dismisses, while the
 * cancel button only dismisses.
 */
package com.ixdevex.icam.core.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.widget.R
import com.ixdevex.icam.core.widget.databinding.DialogAppRadioPickerBinding

class AppBottomRadioPicker(
    var title: String? = null,
    var radioList: List<RadioBean> = emptyList(),
    var positiveButtonTitle: String? = null,
    var checkedPosition: Int = -1,
    var onPositiveListener: OnPositiveListener
) : AppBottomDialogFragment<DialogAppRadioPickerBinding>() {
    // For the system when it re-creates the fragment; that instance lists nothing and calls no one.
    constructor() : this(onPositiveListener = {})

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogAppRadioPickerBinding =
        DialogAppRadioPickerBinding::inflate
    /**
     * Created lazily on first use in onViewCreated. It reads checkedPosition from the dialog on
     * every bind, so the dialog field is the single source of the selection.
     */
    private val mAdapter by lazy {
        object : BaseQuickAdapter<RadioBean, QuickViewHolder>() {
            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: RadioBean?
            ) {
                if (item == null) return
                holder.setText(R.id.title, item.title)
                // With the default checkedPosition of -1, no row is checked until the user taps
                // one.
                holder.getView<CheckBox>(R.id.checkbox).isChecked = (position == checkedPosition)
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                return QuickViewHolder(
                    layoutInflater.inflate(
                        R.layout.layout_radio_title,
                        parent,
                        false
                    )
                )
            }
        }.apply {
            // Refresh both the previously checked row and the newly checked one
            setOnItemClickListener { _, _, position ->
                val oldPosition = checkedPosition
                checkedPosition = position
                // Redrawing only these two rows is enough to move the single check mark. For
                // example, going from 2 to 5 rebinds rows 2 and 5, which unchecks 2 and checks 5.
                notifyItemChanged(oldPosition)
                notifyItemChanged(checkedPosition)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.title.apply {
            visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
            text = title
        }
        viewBinding.radioRv.apply {
            adapter = mAdapter
            setHasFixedSize(true)
        }
        // The list is submitted after the adapter is attached, so the rows bind with the
        // checkedPosition passed in.
        mAdapter.submitList(radioList)
        viewBinding.positive.apply {
            text = positiveButtonTitle
            // The listener receives -1 if no row was ever picked and none was preset.
            setOnClickListener { onPositiveListener.onClick(checkedPosition);dismiss() }
        }
        viewBinding.negative.setOnClickListener { dismiss() }
    }

    fun interface OnPositiveListener {
        fun onClick(checkedPosition: Int)
    }
}
