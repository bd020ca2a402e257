/*
 * Binds each timed feeding task to a switch row and reports switch toggles to the activity's view
 * model as TaskItemSwitchChanged.
 */
package com.ixdevex.icam.feat.device_feed.timingtask

import android.content.Context
import android.view.ViewGroup
import android.widget.CompoundButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.zaldefen.view.SettingItemSwitchViewEx
import com.ixdevex.icam.feat.device_feed.R
import com.ixdevex.icam.feat.device_feed.timingtask.details.shortTime

class TaskAdapter(
    private val activity: FeedTimingTasksActivity
) : BaseQuickAdapter<FeedTimingTaskItem, QuickViewHolder>() {

    companion object {
        /**
         * Reads layoutPosition at the moment of the toggle, so a recycled holder reports the row
         * it currently shows.
         */
        private fun onTaskSwitchChanged(
            activity: FeedTimingTasksActivity, holder: QuickViewHolder,
            compoundButton: CompoundButton, enabled: Boolean
        ) = activity.viewModel.sendViewIntent(
            FeedTimingTasksViewIntent.TaskItemSwitchChanged(holder.layoutPosition, enabled)
        )
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FeedTimingTaskItem?) {
        // Null items leave the row as it was.
        if (item == null) return

        (holder.itemView as SettingItemSwitchViewEx).let { itemView ->
            itemView.setText(item.time.shortTime())
            itemView.setMark(item.description)
            // isCheckMode puts the row into delete mode, where isChecked drives the selection
            // image; isSwitched drives the switch itself.
            itemView.setDeleteMode(item.isCheckMode)
            itemView.setImageCheckState(item.isChecked)
            itemView.isChecked = item.isSwitched
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(R.layout.layout_timing_tasks_item, parent).apply {
            val itemView = itemView as SettingItemSwitchViewEx
            itemView.setOnCheckedChangeListener { buttonView, isChecked ->
                onTaskSwitchChanged(activity, this, buttonView, isChecked)
            }
        }
}
