/*
 * Shows a switch setting row whose switch is wired once in init to forward each checked change to
 * the replaceable onCheckedChangeListener, so each bind can swap the target.
 */
package com.ixdevex.icam.feat.device_setting.main

import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.ixdevex.icam.feat.device_setting.databinding.LayoutDeviceSettingItemSwitchBinding

internal class SwitchSettingItemViewHolder(
    val binding: LayoutDeviceSettingItemSwitchBinding
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.rightSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChangeListener?.onCheckedChanged(buttonView, isChecked)
        }
    }

    var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    internal fun bind(data: SettingItem.SwitchSettingItem) {
        binding.title.text = data.title
        binding.leftIcon.loadSettingItemIcon(data)
        // A change of isChecked here reaches the forwarding listener, which is why the adapter
        // clears it before bind.
        binding.rightSwitch.isChecked = data.isSwitched
    }
}
