/*
 * Shows searched devices as a vertical list of rows. refresh replaces the whole backing list, each
 * bind fills one row from a SearchedDevice, and a row click reports that device to the listener.
 */
package com.brirolin.feature.device.binding.search

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.visible
import com.brirolin.feature.device.binding.R

internal class DeviceSearchAdapter(
    private val listener: OnSearchedDeviceSelected
) : RecyclerView.Adapter<ViewHolder>() {

    private val items: MutableList<SearchedDevice> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(ret: List<SearchedDevice>?) {
        items.clear()
        // A null argument leaves the list empty.
        ret?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_device_binding_searched, viewGroup, false
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val device = items[position]
        // With a name, the row shows the name above the identity. Without one, as with
        // SearchedDevice(identity = "X"), X goes in the name view and the identity view is hidden.
        // visible() is needed because a recycled row may have been hidden.
        if (device.name.isNotEmpty()) {
            viewHolder.name.text = device.name
            viewHolder.identity.visible()
            viewHolder.identity.text = device.identity
        } else {
            viewHolder.identity.gone()
            viewHolder.name.text = device.identity
        }
        viewHolder.itemView.onClicked {
            listener.onSelected(device)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
