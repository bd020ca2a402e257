/*
 * Binds service entries into cards for the low-power home page, each showing icon, name, an
 * optional badge and an expiry line over a rounded horizontal gradient. onBindViewHolder does all
 * the binding and also sizes every card from the adapter's current item count, while
 * onCreateViewHolder inflates one card layout for every view type.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.common.ktx.dp
import com.ixdevex.icam.core.common.ktx.parseColor
import com.ixdevex.icam.core.common.ktx.resStr
import com.ixdevex.icam.feat.device.R
import com.brirolin.base.toolkit.AppUtil
import com.tg.data.http.entity.IconEntranceBean

internal class LowPowerHomepageDeviceServiceAdapter : BaseQuickAdapter<IconEntranceBean, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, bean: IconEntranceBean?) {
        // Null entries leave the holder unbound.
        bean ?: return

        val imageView = holder.getView<ImageView>(R.id.serviceIcon)
        Glide.with(imageView)
            .load(bean.icon)
            .into(imageView)

        holder.setText(R.id.serviceName, bean.text)

        // Non-activated services have no expiry to show, so the line is hidden; otherwise the text
        // picks the expired or still-valid string, both fed the date formatted as yyyy/MM/dd.
        if (bean.isNonactivated) {
            holder.setGone(R.id.serviceExpire, true)
        } else {
            holder.setText(
                R.id.serviceExpire, if (bean.isExpired) {
                    resStr(R.string.expiration_date, bean.expirationDate("yyyy/MM/dd"))
                } else {
                    resStr(R.string.ontime_date, bean.expirationDate("yyyy/MM/dd"))
                }
            ).setGone(R.id.serviceExpire, false)
        }

        // A missing badge or blank badge text hides the status label.
        val serviceStatusTxt = bean.badge?.text ?: ""
        holder.setVisible(R.id.serviceStatus, !serviceStatusTxt.isBlank())
            .setText(R.id.serviceStatus, serviceStatusTxt)

        // 动态设置背景颜色
        val gradientDrawable = GradientDrawable().apply {
            // Falls back to the fixed default pair of colors when the entry has no gradient style
            // or lacks either end color.
            colors = intArrayOf(
                (bean.detailPageBackGroundStyle?.linearGradients?.startColor ?: "#AEB2FF").parseColor,
                (bean.detailPageBackGroundStyle?.linearGradients?.endColor ?: "#7379E6").parseColor
            )
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            gradientType = GradientDrawable.LINEAR_GRADIENT
            cornerRadius = SizeUtils.dp2px(20f).toFloat()
            setGradientCenter(0.5f, 0.5f)
            // Alpha runs from 0 to 255, so 200 leaves the background slightly see-through.
            alpha = 200 // 设置透明度
        }
        holder.getView<ViewGroup>(R.id.itemService).background = gradientDrawable
        holder.apply {
            setTextColor(R.id.serviceStatus, Color.WHITE)
            setTextColor(R.id.serviceExpire, Color.WHITE)
        }

        val itemLayoutParams = holder.itemView.layoutParams
        val itemServiceLayoutParams = holder.getView<ViewGroup>(R.id.itemService).layoutParams

        val screenWidth = AppUtil.getScreenWidth(context)
        // With more than two entries each card gets a fixed 140dp width; with one or two, each
        // takes half the screen less 20dp, e.g. a 1080px screen at density 3 gives 540 - 60 =
        // 480px.
        if (itemCount > 2) {
            itemLayoutParams.width = SizeUtils.dp2px(140f)
            itemServiceLayoutParams.width = SizeUtils.dp2px(140f)
        } else {
            itemLayoutParams.width = (screenWidth / 2) - 20.dp
            itemServiceLayoutParams.width = (screenWidth / 2) - 20.dp
        }

        holder.itemView.layoutParams = itemLayoutParams
        holder.getView<ViewGroup>(R.id.itemService).layoutParams = itemServiceLayoutParams
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder = QuickViewHolder(R.layout.layout_device_service, parent)
}
