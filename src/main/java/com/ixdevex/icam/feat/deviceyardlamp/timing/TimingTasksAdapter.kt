package com.ixdevex.icam.feat.deviceyardlamp.timing

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseDifferAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask
import com.ixdevex.icam.feat.deviceyardlamp.R
import com.zaldefen.view.SettingItemSwitchViewEx

/** Rows of the lamp's timed tasks: time span, repeat days, on/off switch and, in delete mode, a check. */
class TimingTasksAdapter(
    diff: DiffUtil.ItemCallback<LampTimingTask>,
    private val lifecycle: TimingTasksActivity,
) : BaseDifferAdapter<LampTimingTask, QuickViewHolder>(diff) {

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: LampTimingTask?) {
        item ?: return
        (holder.itemView as SettingItemSwitchViewEx).apply {
            setText("${item.formTime.formatting}-${item.toTime.formatting}")
            setMark(item.weeksDescription)
            setDeleteMode(item.isDeleteMode)
            setImageCheckState(item.isChecked)
            setChecked(item.isOpened)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        val holder = QuickViewHolder(R.layout.layout_work_tasks_item, parent)
        // Binding sets the switch too; the view model drops a value equal to the task's.
        (holder.itemView as SettingItemSwitchViewEx).setOnCheckedChangeListener { _, isChecked ->
            lifecycle.viewModel.intent = TimingTasksViewIntent.OnItemSwitchClicked(holder.layoutPosition, isChecked)
        }
        return holder
    }
}

/** Rows are the same task when their times and days match; their content also by switch and marks. */
class TimingTasksDiff : DiffUtil.ItemCallback<LampTimingTask>() {
    override fun areItemsTheSame(oldItem: LampTimingTask, newItem: LampTimingTask) = oldItem.hashCode() == newItem.hashCode()

    override fun areContentsTheSame(oldItem: LampTimingTask, newItem: LampTimingTask) = oldItem == newItem
}
