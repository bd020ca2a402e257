/*
 * Feeds a list of SettingItem into a RecyclerView as two row kinds: view type 0 builds a
 * GeneralSettingItemViewHolder and view type 1 a SwitchSettingItemViewHolder. Each row's type is
 * read from the item's own viewType, so that number decides both which layout is inflated and
 * which subclass the item is cast to in onBind. Row clicks go through handleItemClick, which acts
 * only for general items, while switch rows react through the switch listener that onBind
 * attaches.
 */
package com.ixdevex.icam.feat.device_setting.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixdevex.icam.feat.device_setting.databinding.LayoutDeviceSettingItemBinding
import com.ixdevex.icam.feat.device_setting.databinding.LayoutDeviceSettingItemSwitchBinding

internal class SettingItemAdapter : BaseMultiItemAdapter<SettingItem>() {
    init {
        addItemType(0, object : OnMultiItemAdapterListener<SettingItem, GeneralSettingItemViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): GeneralSettingItemViewHolder {
                val binding = LayoutDeviceSettingItemBinding.inflate(LayoutInflater.from(context), parent, false)
                return GeneralSettingItemViewHolder(binding)
            }

            override fun onBind(holder: GeneralSettingItemViewHolder, position: Int, item: SettingItem?) {
                val item = item ?: return
                // Precondition: an item whose viewType is 0 must be a GeneralSettingItem, or this
                // cast throws.
                holder.bind(item as SettingItem.GeneralSettingItem)
            }
        })

        addItemType(1, object : OnMultiItemAdapterListener<SettingItem, SwitchSettingItemViewHolder> {
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): SwitchSettingItemViewHolder {
                val binding = LayoutDeviceSettingItemSwitchBinding.inflate(LayoutInflater.from(context), parent, false)
                return SwitchSettingItemViewHolder(binding)
            }

            override fun onBind(holder: SwitchSettingItemViewHolder, position: Int, item: SettingItem?) {
                // A null item leaves the row untouched, and a non-null item of type 1 that is not
                // a SwitchSettingItem makes the cast throw.
                val switchSettingItem = (item ?: return) as SettingItem.SwitchSettingItem
                // Cleared before bind, so setting the new item's state calls no listener, in
                // particular not the one left over from the item the holder showed before.
                holder.onCheckedChangeListener = null
                holder.bind(switchSettingItem)
                // Reassigned on every bind because holders are recycled.
                holder.onCheckedChangeListener = switchSettingItem.onCheckedChangeListener
            }
        })

        onItemViewType { position, list ->
            resolveViewType(position, list)
        }

        setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }
    }

    companion object {
        fun resolveViewType(position: Int, list: List<SettingItem>): Int = list[position].viewType

        fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // A null item ends the click with no action.
            val item = adapter.getItem(position) ?: return
            // Only general items carry a click listener here, so a click on a switch row or any
            // other subclass does nothing.
            when (item) {
                is SettingItem.GeneralSettingItem -> {
                    item.onClickListener.onClick(view)
                }
                else -> Unit
            }
        }
    }

}
