/*
 * Binds WeekCalendar items to week tab cells, showing the short weekday name and the day of the
 * month, and showing a lock icon on locked days. The cell whose position equals the view model's
 * currentWeekPosition gets a different background. That position is read only at bind time, so a
 * new selection appears only after both the old and the new positions are rebound, which is what
 * updateWeekTabs asks for.
 */
package com.ixdevex.icam.feat.device.reader_companion

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.feat.device.R
import com.ixdevex.icam.feat.device.reader_companion.bean.WeekCalendar
import java.time.format.TextStyle
import java.util.Locale

class WeekCalendarAdapter(private val activity: AiReaderCompanionActivity) :
    BaseQuickAdapter<WeekCalendar, QuickViewHolder>() {

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: WeekCalendar?
    ) {
        // A null item returns early, so a recycled cell keeps whatever text and background it
        // showed before.
        val model = item ?: return
        // The weekday name follows the device's default locale, so an English device shows a name
        // such as "Mon".
        holder.setText(R.id.dayOfWeek, model.date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()))
        holder.setText(R.id.dayOfMonth, model.date.dayOfMonth.toString())
        // The selected cell gets the white background and every other cell gets the blue one, so
        // the background must be set on each bind.
        if (position==activity.viewModel.uiState.value.currentWeekPosition){
            holder.itemView.setBackgroundResource(R.drawable.bg_white_round_10dp)
        }else{
            holder.itemView.setBackgroundResource(R.drawable.bg_blue_round_10dp)
        }
        // Visibility is set on both branches because cells are recycled, and a lock shown earlier
        // would otherwise stay on an unlocked day.
        if (model.isLocked) {
            holder.itemView.findViewById<ImageView>(R.id.dayLock).visibility= View.VISIBLE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.dayLock).visibility= View.GONE
        }

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        // Every cell is built from the same layout, whatever the view type.
        return QuickViewHolder(R.layout.layout_week_item,parent)
    }
}
