/*
 * Binds each RadioOptions row for the radio picker, inflating rows with the dialog's inflater. It
 * picks the checked or normal radio icon by comparing the row position with the dialog's
 * checkedPosition. A row's icon changes only when the dialog calls notifyItemChanged after
 * updating that position.
 */
package com.ixdevex.icam.core.widget.dialog

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.widget.R

class RadioOptionsAdapter(
    private val dialog: AppRadioPickerDialog,
) : BaseQuickAdapter<RadioOptions, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): QuickViewHolder {
        val view = dialog.layoutInflater.inflate(
            R.layout.layout_radio_options, parent, false
        )
        return QuickViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: RadioOptions?,
    ) {
        if (item == null) return
        holder.setText(R.id.title, item.title)

        // A null or blank description hides its view, but the text is still set.
        holder.setVisible(R.id.description, !item.description.isNullOrBlank())
        holder.setText(R.id.description, item.description)

        holder.setImageResource(
            R.id.checkBox,
            if (dialog.checkedPosition == position) R.drawable.ic_radio_btn_checked else R.drawable.ic_radio_btn_normal
        )
    }
}
