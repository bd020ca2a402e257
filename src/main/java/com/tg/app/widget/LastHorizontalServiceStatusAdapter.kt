/*
 * Binds service status rows for a LastHorizontalServiceStatusList, taking the layout and both item
 * lists from the owner each time. Each row gets a Glide icon, a plain TextView message in the
 * item's color and an optional colored badge. On the arrowsShowing row, while the owner holds a
 * collapsed subset, an arrow replaces the icon and message. The arrow points left or right
 * depending on which of the owner's lists is currently larger.
 */
package com.tg.app.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.common.ktx.getDpf
import com.noober.background.drawable.DrawableCreator
import com.tg.app.R

class LastHorizontalServiceStatusAdapter(
    private val owner: LastHorizontalServiceStatusList,
) : BaseQuickAdapter<ServiceStatusItem, QuickViewHolder>() {

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: ServiceStatusItem?,
    ) {
        // A null item leaves the recycled holder's previous content in place.
        item ?: return

        // This is the owner's default layout, so normally every row gets the rounded bgColor
        // background.
        if (owner.layoutResId == R.layout.item_horizontal_service_status) {
            val drawable = DrawableCreator.Builder()
                .setSolidColor(item.bgColor)
                .setCornersRadius(10.getDpf())
                .build()
            holder.itemView.background = drawable
        }

        val leftIcon = holder.getView<ImageView>(R.id.leftIcon)
        // The Glide request is tied to the view, so a recycled holder drops its previous image
        // load.
        Glide.with(leftIcon).load(item.leftIconUrl).into(leftIcon)

        val messageTextView = holder.getView<TextView>(R.id.message)

        holder.setGone(R.id.rightArrow, !item.arrowsShowing)

        // For example, showing 6 items with 2 collapsed-mode items held gives 2 < 6 and the left
        // arrow; after a swap, showing 2 with 6 held gives the right arrow.
        if (item.arrowsShowing && owner.collapsedItems.isEmpty().not()) {
            if (owner.collapsedItems.size < owner.serviceStatusData.size) {
                holder.getView<ImageView>(R.id.rightArrow)
                    .setImageResource(R.drawable.ic_home_arraw_to_left)
            } else {
                holder.getView<ImageView>(R.id.rightArrow)
                    .setImageResource(R.drawable.ic_home_arraw_to_right)
            }
            holder.setGone(R.id.leftIcon, true)
            holder.setGone(R.id.message, true)
        } else {
            // Restores the icon and message that a recycled arrow-row holder may have hidden.
            holder.setGone(R.id.leftIcon, false)
            holder.setGone(R.id.message, false)
        }

        // Runs after the visibility set above, so a message hidden on the arrow row stays hidden.
        messageTextView.isVisible = messageTextView.isVisible && item.msg.isNotBlank()
        // The text is set even when hidden, so the view stays consistent with the item.
        messageTextView.text = item.msg
        messageTextView.setTextColor(item.msgColor)

        // No badge means the badge view is hidden, so stale badge text from recycling is not
        // shown.
        holder.setGone(R.id.tvDesc, item.badge == null)
        item.badge?.let {
            val tvDesc = holder.getView<TextView>(R.id.tvDesc)
            tvDesc.text = it.text
            // Malformed color strings make toColorInt throw IllegalArgumentException during
            // binding.
            tvDesc.setTextColor(it.textColor.toColorInt())
            tvDesc.setBackgroundColor(it.bgColor.toColorInt())
            tvDesc.isVisible = true

            // mutate() so the color change does not leak into other views sharing this resource
            val bgDrawable =
                (ContextCompat.getDrawable(owner.context, R.drawable.text_service_btn_background_r6)
                        as GradientDrawable).mutate() as GradientDrawable
            // Two equal stops give a solid fill in the drawable's shape, overriding the flat color
            // set above. The resource must be a GradientDrawable, or the cast throws.
            bgDrawable.colors = intArrayOf(
                it.bgColor.toColorInt(),
                it.bgColor.toColorInt()
            )
            tvDesc.background = bgDrawable

        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): QuickViewHolder {
        // Holders are inflated from whatever layoutResId holds at creation time.
        return QuickViewHolder(owner.layoutResId, parent)
    }
}
