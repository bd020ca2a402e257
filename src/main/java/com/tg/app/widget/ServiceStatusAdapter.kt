/*
 * Binds each ServiceStatusItem to an item_vertical_service_status row. Glide loads leftIconUrl
 * into the icon, and the message is shown in msgColor only when it holds non-blank text.
 */
package com.tg.app.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.tg.app.R

/**
 * Adapter for the vertical service status list: icon plus message.
 */
class ServiceStatusAdapter : BaseQuickAdapter<ServiceStatusItem, QuickViewHolder>() {

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: ServiceStatusItem?
    ) {
        // A null item returns early and leaves the recycled row's views as they were.
        item ?: return
        val iv = holder.getView<ImageView>(R.id.serviceIcon)
        Glide.with(iv)
            .load(item.leftIconUrl)
            .into(iv)

        val tvMsg = holder.getView<TextView>(R.id.serviceMsg)
        // Blank text, such as spaces only, hides the view with GONE so it takes no room. The text
        // and color are still set on the hidden view.
        tvMsg.visibility = if (item.msg.isNotBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tvMsg.text = item.msg
        tvMsg.setTextColor(item.msgColor)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_vertical_service_status, parent)
    }

}
