/*
 * Shows the device's service entrances as cards. Each row loads its icon with Glide and shows the
 * name. It also shows an expiry or on-time date unless the service is not activated, and a status
 * badge only when the badge text is not blank. The card background is a left-to-right gradient
 * taken from the item's detail page style, with fallback colors, and the text over it is forced to
 * white. Row and card widths are recomputed on every bind from itemCount and the screen width.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getDp
import com.ixdevex.icam.core.common.ktx.resStr
import com.ixdevex.icam.feat.device.R
import com.brirolin.base.toolkit.AppUtil
import com.tg.data.http.entity.IconEntranceBean

class AiSceneHomePageDeviceServiceAdapter :
    BaseQuickAdapter<IconEntranceBean, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: IconEntranceBean?) {
        item ?: return
        val serviceIcon = holder.getView<ImageView>(R.id.serviceIcon)
        Glide.with(serviceIcon)
            .load(item.icon)
            .into(serviceIcon)
        holder.setText(R.id.serviceName, item.text)
        // Entries that are not activated have no date, so the expiry line is removed from the
        // layout. Other entries set it back to visible because a recycled holder may still be
        // gone.
        if (item.isNonactivated) {
            holder.setGone(R.id.serviceExpire, true)
        } else {
            holder.setText(
                R.id.serviceExpire,
                if (item.isExpired) {
                    resStr(R.string.expiration_date, item.expirationDate("yyyy/MM/dd"))
                } else {
                    resStr(R.string.ontime_date, item.expirationDate("yyyy/MM/dd"))
                }
            )
            holder.setGone(R.id.serviceExpire, false)
        }
        // A missing badge or badge text becomes an empty string, which hides the status and clears
        // stale text left in a recycled row.
        val play = item.badge?.text ?: ""
        holder.setVisible(R.id.serviceStatus, play.isNotBlank())
        holder.setText(R.id.serviceStatus, play)
        val drawable = GradientDrawable().apply {
            colors = intArrayOf(
                (item.detailPageBackGroundStyle?.linearGradients?.startColor ?: "#AEB2FF").getParseColor(),
                (item.detailPageBackGroundStyle?.linearGradients?.endColor ?: "#7379E6").getParseColor()
            )
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            setGradientType(GradientDrawable.LINEAR_GRADIENT)
            cornerRadius = SizeUtils.dp2px(20f).toFloat()
            setGradientCenter(0.5f, 0.5f)
            // Alpha runs from 0 to 255, so 200 leaves the gradient about 78 percent opaque.
            alpha = 200
        }
        holder.getView<ViewGroup>(R.id.itemService).background = drawable

        holder.setTextColor(R.id.serviceStatus, Color.WHITE)
        holder.setTextColor(R.id.serviceExpire, Color.WHITE)

        // 如果 itemCount>2 那么每个宽度设置为 140dp，否则设置为屏幕一半 - 20dp
        val itemLayoutParams = holder.itemView.layoutParams
        val clItemLayoutParams = holder.getView<ViewGroup>(R.id.itemService).layoutParams
        val wp = AppUtil.getScreenWidth(context)
        // itemCount is read at bind time. Rows bound while the list had two or fewer items keep
        // the half-screen width until they are bound again.
        if (itemCount > 2)  {
            itemLayoutParams.width = SizeUtils.dp2px(140f)
            clItemLayoutParams.width = SizeUtils.dp2px(140f)
        } else {
            itemLayoutParams.width = ((wp) / 2)-(20.getDp())
            clItemLayoutParams.width = ((wp) / 2)-(20.getDp())
        }
        holder.itemView.layoutParams = itemLayoutParams
        holder.getView<ViewGroup>(R.id.itemService).layoutParams = clItemLayoutParams
    }


    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_device_service, parent)
    }
}
