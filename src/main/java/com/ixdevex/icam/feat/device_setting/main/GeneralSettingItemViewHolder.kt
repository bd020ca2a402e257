/*
 * Holds one inflated general setting row and fills its title and left icon from a
 * GeneralSettingItem each time the adapter binds it.
 */
package com.ixdevex.icam.feat.device_setting.main

import androidx.recyclerview.widget.RecyclerView
import com.ixdevex.icam.feat.device_setting.databinding.LayoutDeviceSettingItemBinding

internal class GeneralSettingItemViewHolder(
    val binding: LayoutDeviceSettingItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(data: SettingItem.GeneralSettingItem) {
        binding.title.text = data.title
        binding.leftIcon.loadSettingItemIcon(data)
    }
}
