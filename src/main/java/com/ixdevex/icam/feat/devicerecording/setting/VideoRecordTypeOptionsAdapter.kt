/*
 * Maps each VideoRecordTypeItem to an item_video_record_options row: its title becomes the text,
 * its description the mark, and isSelected the checked state. Each row's checkbox is made
 * non-clickable and disabled when the row is created, so a tap cannot toggle it directly, and the
 * check only changes when the row is bound again.
 */
package com.ixdevex.icam.feat.devicerecording.setting

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.zaldefen.view.SettingItemCheckBoxView
import com.zaldefen.view.SettingItemCheckBoxViewEx
import com.ixdevex.icam.feat.devicerecording.R

/**
 * 录像类型选择适配器，负责将动态录像类型映射到可视化列表项。
 */
class VideoRecordTypeOptionsAdapter :
    BaseQuickAdapter<VideoRecordTypeItem, QuickViewHolder>() {

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: VideoRecordTypeItem?
    ) {
        // A null item returns early and leaves the row's previous content in place.
        item ?: return
        val currentView = holder.itemView as SettingItemCheckBoxViewEx
        currentView.setText(item.title)
        currentView.setMark(item.description)
        currentView.setChecked(item.isSelected)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_video_record_options, parent).let {
            // The layout's root view must be a SettingItemCheckBoxViewEx, or this cast throws.
            val currentView: SettingItemCheckBoxView = it.itemView as SettingItemCheckBoxViewEx
            currentView.mCheckBox.isClickable = false
            currentView.mCheckBox.isEnabled = false
            it
        }
    }
}
