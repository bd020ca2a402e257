/*
 * Binds RadioItem rows for BottomItemListDialog, setting each row's title from the item's name and
 * its checkbox from isChecked. Rows are inflated with the dialog's layoutInflater. A null item
 * returns early, so the recycled row keeps its previous text and check state.
 */
package com.ixdevex.icam.core.widget.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.widget.R

class RadioAdapter(private val dialog: BottomItemListDialog) :
    BaseQuickAdapter<RadioItem, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: RadioItem?) {
        if (item == null) return
        holder.setText(R.id.title, item.name)
        holder.getView<CheckBox>(R.id.checkbox).apply {
            isChecked = item.isChecked
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        val view = dialog.layoutInflater.inflate(R.layout.layout_radio_title, parent, false)
        return QuickViewHolder(view)
    }
}
