/*
 * Shows each copies option as a rounded chip with its count. The selected item gets a solid blue
 * fill and white text, and every other item gets a thin light outline and dark text. The owner
 * passes the items in with submitList, and it also attaches the click listener.
 */
package com.ixdevex.icam.feat.device_feed.simple

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.common.ktx.dpf
import com.ixdevex.icam.core.common.ktx.parseColor
import com.ixdevex.icam.feat.device_feed.R
import com.noober.background.drawable.DrawableCreator

class CopiesAdapter : BaseQuickAdapter<CopiesItem, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CopiesItem?) {
        // The base adapter gives a nullable item, so a null item leaves the recycled view as it
        // was.
        item ?: return

        holder.setText(R.id.number, item.copies.toString()).run {
            // The background is rebuilt on every bind, so a recycled view never keeps the previous
            // item's selected look. Both styles share the 10dp corner radius.
            val bg = if (item.isSelected) DrawableCreator.Builder()
                .setCornersRadius(10.dpf)
                .setSolidColor("#3BBEFF".parseColor)
                .build()
            else DrawableCreator.Builder()
                .setCornersRadius(10.dpf)
                .setStrokeColor("#DDEDFE".parseColor)
                .setStrokeWidth(1.dpf)
                .build()

            // The count and its caption always get the same color, so both flip together when the
            // selection changes.
            val textColor = if (item.isSelected) Color.WHITE else "#0E1012".parseColor
            itemView.background = bg
            setTextColor(R.id.number, textColor)
            setTextColor(R.id.copiesText, textColor)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_feed_copies_item, parent)
    }
}
