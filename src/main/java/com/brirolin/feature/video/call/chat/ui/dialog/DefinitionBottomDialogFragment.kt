/*
 * Shows a bottom sheet listing definitions and adds a cancel row as the last entry, drawing the
 * selected entry in a different color. Setting definitionList copies the items into a new list,
 * appends the cancel row and submits that list to a lazily built adapter. Setting selectedPosition
 * changes the selected flags on those same item objects and refreshes the affected rows. A tap on
 * any row other than the last goes to the constructor's listener, and every tap closes the dialog.
 */
package com.brirolin.feature.video.call.chat.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.widget.dialog.BottomDialogFragment
import com.brirolin.module.device.call.R

class DefinitionBottomDialogFragment(
    private val itemClickListener: BaseQuickAdapter.OnItemClickListener<Definition>,
) : BottomDialogFragment() {
    // For the system when it re-creates the fragment; that instance lists nothing and calls no one.
    constructor() : this(BaseQuickAdapter.OnItemClickListener { _, _, _ -> })

    private lateinit var recyclerView: RecyclerView

    /**
     * Set this before selectedPosition. While this list is empty, setItemSelected changes nothing,
     * but the position is still recorded.
     */
    var definitionList: List<Definition> = emptyList()
        set(value) {
            field = value
            // An empty value is stored but not submitted, so the adapter keeps its previous rows.
            // The return also protects addCancelItem, which calls last() and would throw on an
            // empty list.
            if (value.isEmpty()) return
            // The copy keeps the cancel row out of definitionList. For example, three options give
            // four adapter rows, and setItemSelected rejects position 3. Both lists hold the same
            // Definition objects, so flag changes made through definitionList show in the adapter.
            val list = mutableListOf<Definition>().apply {
                addAll(value)
            }
            addCancelItem(list)
            definitionAdapter.submitList(list)
        }

    /**
     * -1 means no row is selected. Changing from 0 to 2 clears row 0, then marks row 2, and stores
     * 2 last, so the old index is still available when the setter clears it. Setting the current
     * value again does nothing.
     */
    var selectedPosition = -1
        set(value) {
            if (field == value) return
            setItemSelected(field, false)
            setItemSelected(value, true)
            field = value
        }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The adapter may already hold items here, because the definitionList setter can build it
        // before the view exists.
        return inflater.inflate(R.layout.fragment_definition_bottom_dialog, container, false).also {
            recyclerView = it.findViewById(R.id.definitionRv)
            recyclerView.adapter = definitionAdapter
        }
    }

    /**
     * Built on first use, either by the definitionList setter or by createView, so both work on
     * the same instance.
     */
    private val definitionAdapter: BaseQuickAdapter<Definition, QuickViewHolder> by lazy {
        object : BaseQuickAdapter<Definition, QuickViewHolder>() {

            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: Definition?,
            ) {
                holder.setText(R.id.hintTitle, item?.name)
                holder.setTextColor(
                    R.id.hintTitle,
                    getParseColor(if (item?.selected == true) "#3BBEFF" else "#8B9FBC")
                )
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int,
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.layout_definition_bottom_item, parent)
            }

        }.apply {
            // For every row except the cancel row, position is the same as the entry's index in
            // definitionList.
            setOnItemClickListener { adapter, view, position ->
                // The last item is the cancel entry and only dismisses the dialog
                if (position < adapter.itemCount - 1) {
                    itemClickListener.onClick(adapter, view, position)
                }
                dismiss()
            }
        }
    }

    private fun setItemSelected(position: Int, selected: Boolean) {
        // Out-of-range indices, including the initial -1, are ignored.
        if (definitionList.isNotEmpty() && position >= 0 && position < definitionList.size) {
            definitionList[position].selected = selected
            definitionAdapter.notifyItemChanged(position)
        }
    }

    // Appends a cancel entry unless the list already ends with one
    private fun addCancelItem(list: MutableList<Definition>) {
        val cancel = StringUtils.getString(R.string.brirolin_cancel)
        if (list.last().name != cancel) {
            // The cancel row gets code -1 and is never selected.
            list.add(
                Definition(
                    -1,
                    cancel,
                    false
                )
            )
        }
    }
}
