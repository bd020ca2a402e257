/*
 * Renders suggested names as a single-choice list and reports the tapped name to the listener
 * given at construction. refresh replaces the whole list. onBindViewHolder styles each row by its
 * position and checks the row whose index equals selectedPosition. A tap updates that index,
 * redraws every row and then calls the listener.
 */
package com.brirolin.feature.device.binding.result

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.visible
import com.brirolin.feature.device.binding.R

class NameListAdapter(
    private val onItemSelectedListener: OnItemSelectedListener
) : RecyclerView.Adapter<NameListAdapter.ViewHolder>() {

    interface OnItemSelectedListener {
        fun onSelected(name: String)
    }

    /**
     * Owned copy of the names; refresh clears it first, so a new response replaces earlier results
     * instead of being appended to them.
     */
    private val items = mutableListOf<String>()
    /**
     * -1 means nothing is chosen, so every row shows the unchecked radio until the first tap.
     */
    private var selectedPosition = -1

    fun refresh(ret: List<String>?) {
        items.clear()
        if (ret != null) {
            items.addAll(ret)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val name = items[position]
        val ctx = viewHolder.name.context
        viewHolder.name.text = name
        // Rounds the first row's top corners and the last row's bottom corners. With a single
        // item, position 0 matches first, so that row gets only the top-rounded background.
        viewHolder.itemView.background = when (position) {
            0 -> loadDrawable(ctx, R.drawable.basic_white_top_round_background)
            itemCount - 1 -> loadDrawable(ctx, R.drawable.basic_white_bottom_round_background)
            else -> loadDrawable(ctx, R.drawable.basic_white_background)
        }
        // The divider is hidden only under the last row; for example, with 3 items, rows 0 and 1
        // show it.
        if (position == itemCount - 1) {
            gone(viewHolder.line)
        } else {
            visible(viewHolder.line)
        }
        val checkedRes = when (position) {
            selectedPosition -> R.drawable.basic_radio_btn_yes
            else -> R.drawable.basic_radio_btn_no
        }
        viewHolder.checked.setImageDrawable(
            loadDrawable(
                ctx = ctx,
                resId = checkedRes
            )
        )
        // The position is captured at bind time. Tapping row 2 while row 0 is selected sets the
        // index to 2 and rebinds all rows, so row 0 loses its check and row 2 gains it before the
        // listener fires.
        onClicked(viewHolder.itemView) {
            selectedPosition = position
            notifyDataSetChanged()
            onItemSelectedListener.onSelected(name)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.item_device_binding_name_builtin, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val line: View = view.findViewById(R.id.split_line)
        val checked: ImageView = view.findViewById(R.id.checked)
    }

    private fun loadDrawable(ctx: Context, resId: Int): Drawable? {
        return ContextCompat.getDrawable(ctx, resId)
    }
}
