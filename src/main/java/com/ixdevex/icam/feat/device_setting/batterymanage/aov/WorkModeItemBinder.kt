/*
 * Binds one work mode entry to a list row: it fills the name, tag and description texts and picks
 * the radio icon from the item's checked flag.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.common.ktx.dpf
import com.ixdevex.icam.feat.device_setting.R
import com.noober.background.drawable.DrawableCreator

internal object WorkModeItemBinder : (QuickViewHolder, Int, AovWorkModeUiState) -> Unit {
    override fun invoke(
        holder: QuickViewHolder,
        position: Int,
        item: AovWorkModeUiState
    ) {
        holder.setText(R.id.modeName, item.title)
        holder.getView<TextView>(R.id.tag).run {
            // The tag background is rebuilt on every bind as a solid fill in the item's tag colour
            // with 5 dp rounded corners.
            background = DrawableCreator.Builder().setSolidColor(item.tagBgColor)
                .setCornersRadius(5.dpf).build()
            text = item.tag
        }
        holder.setText(R.id.modeDesc, item.description)
        holder.setImageResource(
            R.id.checkedView,
            if (item.isChecked) R.drawable.ic_brirolin_global_icon_radio_btn_yes else R.drawable.ic_brirolin_global_icon_radio_btn_no
        )
    }
}
