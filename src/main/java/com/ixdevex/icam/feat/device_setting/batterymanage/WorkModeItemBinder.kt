/*
 * Fills one work-mode row of a QuickViewHolder from a WorkModeUiState: its title, its description,
 * a colored tag and a radio-style checked icon.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.common.ktx.dpf
import com.ixdevex.icam.feat.device_setting.R
import com.noober.background.drawable.DrawableCreator

internal object WorkModeItemBinder : (QuickViewHolder, Int, WorkModeUiState) -> Unit {
    override fun invoke(holder: QuickViewHolder, position: Int, item: WorkModeUiState) {
        holder.setText(R.id.modeName, item.title)
        (holder.getView(R.id.tag) as TextView).apply {
            // A new rounded drawable is built on each bind, so a reused holder never keeps the
            // previous item's tag color.
            background = DrawableCreator.Builder()
                .setSolidColor(item.tagBgColor)
                .setCornersRadius(5.dpf)
                .build()
            text = item.tag
        }
        holder.setText(R.id.modeDesc, item.description)
        // When isChecked is true this shows the yes radio drawable, otherwise the no one.
        holder.setImageResource(
            R.id.checkedView,
            if (item.isChecked) {
                R.drawable.ic_brirolin_global_icon_radio_btn_yes
            } else {
                R.drawable.ic_brirolin_global_icon_radio_btn_no
            },
        )
    }
}
