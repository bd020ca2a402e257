/*
 * Deprecated bottom list dialog that shows RadioItem rows in a RecyclerView with a cancel button.
 * Setting data hands a copy of the list to the adapter. Setting checkedIndex clears the old row's
 * flag and sets the new one, refreshing only those two rows. Row clicks go to onItemClickListener;
 * the dialog never changes checkedIndex on its own.
 */
package com.ixdevex.icam.core.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixdevex.icam.core.widget.R

@Deprecated("Use RadioDialog")
open class BottomItemListDialog : BottomDialogFragment() {

    /**
     * The click lambda reads onItemClickListener on each click, so a listener set later is still
     * used.
     */
    private val adapterLazy: Lazy<RadioAdapter> = lazy {
        RadioAdapter(this).apply {
            setOnItemClickListener { adapter, view, position ->
                onItemClickListener?.onClick(adapter, view, position)
            }
        }
    }

    val adapter: RadioAdapter get() = adapterLazy.value

    /**
     * The adapter gets a fresh ArrayList holding the same item objects, so flag changes made
     * through data also reach the rows the adapter shows.
     */
    var data: List<RadioItem> = adapter.items
        set(value) {
            field = value
            val list = arrayListOf<RadioItem>()
            list.addAll(value)
            adapter.submitList(list)
        }

    var onItemClickListener: BaseQuickAdapter.OnItemClickListener<RadioItem>? = null

    /**
     * -1 means no row is checked, and an equal value returns early. For example, moving from 2 to
     * 5 clears row 2 and sets row 5. An out-of-range value is still stored even though no row
     * changes.
     */
    var checkedIndex: Int = -1
        set(value) {
            if (field == value) return
            updateItemChecked(field, false)
            updateItemChecked(value, true)
            field = value
        }


    private lateinit var mRadioRv: RecyclerView

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_radio_list_bottom, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRadioRv = view.findViewById(R.id.radioRv)!!
        mRadioRv.adapter = adapter
        view.findViewById<View>(R.id.cancel)!!.setOnClickListener(::onCancelClick)
    }

    /**
     * Indexes outside 0 until data.size are ignored, which lets -1 pass through safely.
     */
    fun updateItemChecked(index: Int, checked: Boolean) {
        if (data.isEmpty() || index < 0 || index >= data.size) return
        data[index].isChecked = checked
        adapter.notifyItemChanged(index)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }
}
