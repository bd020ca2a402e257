/*
 * Binds service status rows for a HorizontalServiceStatusList, and keeps no state of its own: at
 * create and bind time it reads the owner's layoutResId, serviceStatusData and collapsedItems.
 * Each row shows a Glide-loaded icon, a TickerView message and an optional badge. The row flagged
 * arrowsShowing can instead show a direction arrow in place of the icon and message. The arrow
 * direction comes from comparing the owner's two lists, so the owner must update them before rows
 * rebind.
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

class HorizontalServiceStatusAdapter(
    private val owner: HorizontalServiceStatusList
) : BaseQuickAdapter<ServiceStatusItem, QuickViewHolder>() {

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: ServiceStatusItem?,
    ) {
        // Null items return early, so a recycled holder keeps whatever it showed before.
        item ?: return

        // Only this layout gets a per-item rounded background built from bgColor, with a 10-unit
        // corner; other layouts are left as inflated.
        if (owner.layoutResId == R.layout.item_horizontal_service_status) {
            val drawable = DrawableCreator.Builder()
                .setSolidColor(item.bgColor)
                .setCornersRadius(10.getDpf())
                .build()
            holder.itemView.background = drawable
        }

        val leftIconImg = holder.getView<ImageView>(R.id.leftIcon)
        // Binding Glide to the ImageView replaces any earlier load on a recycled holder with this
        // one.
        Glide.with(leftIconImg).load(item.leftIconUrl).into(leftIconImg)

        val messageTickerView = holder.getView<TickerView>(R.id.message)

        holder.setGone(R.id.rightArrow, !item.arrowsShowing)

        // Example: with 5 items of which 3 are uncollapsed, the full list is shown and
        // collapsedItems holds 3, so 3 < 5 picks the left arrow. After changeCollapsedMode, 3 are
        // shown and 5 are held, so the right arrow is picked. Equal sizes also give the right
        // arrow.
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
            // This reset is needed because holders are recycled, and one may come from the arrow
            // row with its icon and message hidden.
            holder.setGone(R.id.leftIcon, false)
            holder.setGone(R.id.message, false)
        }

        // Runs after the visibility set above and only narrows it, so the arrow row keeps the message hidden.
        if (messageTickerView.isVisible) messageTickerView.isVisible = item.msg.isNotBlank()
        // The ticker gets the text and color even when hidden, so it is current if later shown.
        messageTickerView.setText(item.msg)
        messageTickerView.setTickerTextColor(item.msgColor)

        // The badge view is hidden whenever the item has no badge, clearing any badge left on a
        // recycled holder.
        holder.setGone(R.id.tvDesc, item.badge == null)
        item.badge?.let {
            val tvDesc = holder.getView<TextView>(R.id.tvDesc)
            tvDesc.text = it.text
            // toColorInt parses the badge's color strings and throws IllegalArgumentException on a
            // string it can't parse.
            tvDesc.setTextColor(it.textColor.toColorInt())
            tvDesc.setBackgroundColor(it.bgColor.toColorInt())
            tvDesc.isVisible = true

            // mutate() so the color change does not leak into other views sharing this resource
            val bgDrawable =
                (ContextCompat.getDrawable(owner.context, R.drawable.text_service_btn_background_r6)
                        as GradientDrawable).mutate() as GradientDrawable
            // Both gradient stops get the same color, so the fill is solid in the resource's shape
            // and replaces the plain background color set above. The cast requires the resource to
            // be a GradientDrawable, or it throws ClassCastException.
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
        // Every view type inflates owner.layoutResId, so changing it only affects holders created
        // afterwards.
        return QuickViewHolder(owner.layoutResId, parent)
    }
}
