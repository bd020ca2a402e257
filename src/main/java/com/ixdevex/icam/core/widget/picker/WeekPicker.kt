package com.ixdevex.icam.core.widget.picker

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
import com.ixdevex.icam.core.widget.dialog.AppBottomDialogFragment

/** Answers of [WeekPicker]: [onAffirm] gets every day and the checked ones, in the given order. */
interface OnWeekPickerListener {
    fun onCancel()
    fun onAffirm(weeks: List<WeekPickerItem>, checkedWeeks: List<WeekPickerItem>)
}

/**
 * A bottom sheet of week days, each with a check box; a tap toggles the day. The items are copied,
 * so the caller's list is changed only through [OnWeekPickerListener.onAffirm].
 */
class WeekPicker() : AppBottomDialogFragment<DialogAppRadioPickerBinding>() {
    companion object {
        private const val ARG_NAMES = "arg_names"
        private const val ARG_CHECKS = "arg_checks"
    }

    // The days go in the arguments: the system re-creates the sheet through the no-argument
    // constructor, and the arguments come back with it.
    constructor(weeks: List<WeekPickerItem>) : this() {
        arguments = Bundle().apply {
            putStringArrayList(ARG_NAMES, ArrayList(weeks.map { it.name }))
            putBooleanArray(ARG_CHECKS, weeks.map { it.isChecked }.toBooleanArray())
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogAppRadioPickerBinding =
        DialogAppRadioPickerBinding::inflate

    var onWeekPickerListener: OnWeekPickerListener? = null

    private val items by lazy {
        val checks = requireArguments().getBooleanArray(ARG_CHECKS)!!
        requireArguments().getStringArrayList(ARG_NAMES)!!.mapIndexed { i, name -> WeekPickerItem(name, checks[i]) }
    }

    private val mAdapter by lazy {
        object : BaseQuickAdapter<WeekPickerItem, QuickViewHolder>(items) {
            override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: WeekPickerItem?) {
                if (item == null) return
                holder.setText(R.id.title, item.name)
                holder.getView<CheckBox>(R.id.checkbox).isChecked = item.isChecked
            }

            override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
                QuickViewHolder(layoutInflater.inflate(R.layout.layout_radio_title, parent, false))
        }.apply {
            setOnItemClickListener { _, _, position ->
                items[position].isChecked = !items[position].isChecked
                notifyItemChanged(position)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.title.visibility = View.GONE
        viewBinding.radioRv.adapter = mAdapter
        viewBinding.positive.setText(R.string.sure)
        viewBinding.positive.setOnClickListener {
            onWeekPickerListener?.onAffirm(items, items.filter { it.isChecked })
            dismiss()
        }
        viewBinding.negative.setOnClickListener {
            onWeekPickerListener?.onCancel()
            dismiss()
        }
    }
}
