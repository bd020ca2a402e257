/*
 * This bottom dialog lists recording durations in seconds and highlights the one chosen before.
 * When a row is tapped, it closes and passes that duration to the listener. The caller sets the
 * options, the checked value and the listener before the view is created, because the list is
 * filled only once.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.common.ktx.getDp
import com.ixdevex.icam.core.common.ktx.getDpf
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.widget.adapter.quickAdapter
import com.ixdevex.icam.core.widget.dialog.AppBottomDialogFragment
import com.ixdevex.icam.core.widget.recylerview.DividerItemColorDecoration
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.databinding.DialogVideoRecordDurationBinding
import com.noober.background.drawable.DrawableCreator

internal class RecordDurationPicker
    : AppBottomDialogFragment<DialogVideoRecordDurationBinding>() {
    // This is read only once, in `onViewCreated`. Changes made after that do not reach the list.
    var durationOptions: List<Int> = emptyList()
    // The binder compares each row with this value. A row equal to it is drawn as selected, and if
    // no option matches, no row is selected.
    var checkedDuration: Int = 0// 之前选的
    var onDurationClickListener: ((duration: Int) -> Unit)? = null

    override val bindingInflater: (inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) -> DialogVideoRecordDurationBinding get() =
        DialogVideoRecordDurationBinding::inflate

    // The lazy adapter is first created here. It is attached to the list before `durationOptions`
    // is submitted.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) =
        viewBinding.run {
            // This spaces rows with a 10dp divider. No divider is drawn after the last row.
            durationList.addItemDecoration(
                DividerItemColorDecoration(
                    view.context,
                    10.getDp(),
                    drawLastDivider = false
                )
            )
            durationList.adapter = durationAdapter
            durationAdapter.submitList(durationOptions)
        }

    // Each row shows the value followed by the "second" string, for example 30 becomes "30" plus
    // that text. The row equal to `checkedDuration` gets white text, a visible check mark and a
    // blue fill. Other rows get dark text and a pale fill, with 10dp corners on both.
    private val durationAdapter: BaseQuickAdapter<Int, QuickViewHolder> by lazy {
        quickAdapter<Int>(
            resId = R.layout.item_recording_duration_options,
            binder = { item, position, data ->
                item.setText(R.id.title, "${data}${getResStr(R.string.second)}")
                val selected = data == checkedDuration
                item.setTextColor(
                    R.id.title,
                    if (data == checkedDuration) Color.WHITE else "#0E1012".getParseColor()
                )
                item.setVisible(R.id.selected, data == checkedDuration)
                item.itemView.setBackground(DrawableCreator.Builder()
                    .setSolidColor((if (selected) "#3BBEFF" else "#F2F8FF").getParseColor())
                    .setCornersRadius(10.getDpf())
                    .build())
            }).apply {
            //点击某一个时长
            setOnItemClickListener { adapter, _, position ->
                val duration = adapter.getItem(position) ?: return@setOnItemClickListener
                // The dialog is dismissed before the listener is called. If the row has no item,
                // neither step happens.
                dismiss()
                onDurationClickListener?.invoke(duration)
            }
        }
    }

}
